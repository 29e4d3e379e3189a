package evrilio.foxta.gui.wizard;

import javax.swing.JLabel;

import evrilio.common.GUIFactory;
import evrilio.foxta.business.module.taspie.TaspieVariant;
import evrilio.foxta.file.TaspieRes02Decoder;
import evrilio.foxta.file.TaspieRes03Decoder;

/**
 * Matelas de répartition au-dessus d'une inclusion : l'effort en tête Np (RES02) se diffuse dans le matelas
 * d'épaisseur hm selon un cône d'angle phi ; diamètre en surface Dd = D + 2 hm tan(phi), contrainte au-dessus
 * de l'inclusion Np / (pi Dd² / 4), rapportée à la contrainte moyenne dans le sol en tête sigmaS (RES03).
 */
public class MattressWizard extends AbstractFormulaWizard {

	private final double np;
	private final double sigmaS;
	private final double diameter;
	private final GUIFactory.PJSpinner hmSpinner;
	private final GUIFactory.PJSpinner phiSpinner;
	private final JLabel ddLabel;
	private final JLabel stressLabel;
	private final JLabel ratioLabel;

	public MattressWizard(TaspieVariant variant, TaspieRes02Decoder decoder02, TaspieRes03Decoder decoder03) {
		this(variant, decoder02, decoder03, new MattressWizardData(0.5, 35.0));
	}

	public MattressWizard(TaspieVariant variant, TaspieRes02Decoder decoder02, TaspieRes03Decoder decoder03, MattressWizardData data) {
		super("label_assistant_matelas");
		np = decoder02.getResult(0).getNp();
		sigmaS = decoder03.getResult(0).getSigmaS();
		diameter = variant.getPile().isCircular() ? variant.getDiametreConstant() : 2.0 * Math.sqrt(variant.getSectionConstante() / Math.PI);
		hmSpinner = addInput("epaisseur_matelas_m", data.hm());
		phiSpinner = addInput("angle_frottement_matelas", data.phi());
		ddLabel = addOutput("diametre_diffusion_m");
		stressLabel = addOutput("contrainte_sur_inclusion_kpa");
		ratioLabel = addOutput("rapport_contraintes");
		finish();
	}

	/** Contrainte au-dessus de l'inclusion, en haut du matelas (kPa). */
	public double getStressOnInclusion() {
		double dd = diameter + 2.0 * value(hmSpinner) * Math.tan(Math.toRadians(value(phiSpinner)));
		return np / (Math.PI * dd * dd / 4.0);
	}

	@Override
	protected void update() {
		if (ratioLabel == null) {
			return;
		}
		double stress = getStressOnInclusion();
		ddLabel.setText(GUIFactory.DECIMAL_FORMATTER_000.format(Math.sqrt(4.0 * np / (Math.PI * stress))));
		stressLabel.setText(GUIFactory.DECIMAL_FORMATTER_00.format(stress));
		ratioLabel.setText(GUIFactory.DECIMAL_FORMATTER_00.format(stress / sigmaS));
	}

	public MattressWizardData getMattressWizardData() {
		return new MattressWizardData(value(hmSpinner), value(phiSpinner));
	}
}

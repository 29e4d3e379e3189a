package evrilio.foxta.gui.wizard;

import javax.swing.JLabel;

import evrilio.common.GUIFactory;
import evrilio.foxta.business.module.taspie.TaspieVariant;

/**
 * Moments dans un dallage sur inclusions (maille carrée a) : la charge nette p = q - sigmaS (sigmaS : contrainte
 * reprise par le sol en tête, résultat de Taspie) est portée par les inclusions ; moment isostatique d'une
 * bande m0 = p a² / 8 (kN.m/m), réparti en 65 % sur appui et 35 % en travée (méthode directe des planchers-dalles),
 * contrainte de flexion 6 m / h² (kPa).
 */
public class SlabMomentWizard extends AbstractFormulaWizard {

	private final double sigmaS;
	private final GUIFactory.PJSpinner qSpinner;
	private final GUIFactory.PJSpinner aSpinner;
	private final GUIFactory.PJSpinner hSpinner;
	private final JLabel supportLabel;
	private final JLabel spanLabel;
	private final JLabel stressLabel;

	public SlabMomentWizard(TaspieVariant variant, double sigmaS) {
		this(variant, sigmaS, new SlabMomentWizardData(variant.getSurcharge(), Math.sqrt(variant.getSoleArea()), 0.2));
	}

	public SlabMomentWizard(TaspieVariant variant, double sigmaS, SlabMomentWizardData data) {
		super("label_assistant_dallage");
		this.sigmaS = sigmaS;
		qSpinner = addInput("charge_dallage_kpa", data.q());
		aSpinner = addInput("maille_inclusions_m", data.a());
		hSpinner = addInput("epaisseur_dallage_m", data.h());
		supportLabel = addOutput("moment_appui_knm_m");
		spanLabel = addOutput("moment_travee_knm_m");
		stressLabel = addOutput("contrainte_flexion_kpa");
		finish();
	}

	/** Moment sur appui (kN.m/m). */
	public double getSupportMoment() {
		double a = value(aSpinner);
		return 0.65 * (value(qSpinner) - sigmaS) * a * a / 8.0;
	}

	@Override
	protected void update() {
		if (stressLabel == null) {
			return;
		}
		double support = getSupportMoment();
		supportLabel.setText(GUIFactory.DECIMAL_FORMATTER_00.format(support));
		spanLabel.setText(GUIFactory.DECIMAL_FORMATTER_00.format(support * 0.35 / 0.65));
		stressLabel.setText(GUIFactory.DECIMAL_FORMATTER_00.format(6.0 * support / Math.pow(value(hSpinner), 2)));
	}

	public SlabMomentWizardData getSlabMomentWizardData() {
		return new SlabMomentWizardData(value(qSpinner), value(aSpinner), value(hSpinner));
	}
}

package evrilio.foxta.gui.wizard;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.foxta.business.WizardDataBank;
import evrilio.foxta.gui.datapanel.DynamicXTable;

/**
 * Paliers de réaction d'une couche (saisie assistée à 3 paliers) à partir d'un essai au
 * pénétromètre statique : la résistance de pointe qc donne par corrélation Em = β qc et
 * pl = qc / k, avec pf = pl / 2 ; puis kf1 est le module de Ménard, kf2 = kf1 / 2, p1 = pf et
 * p2 = pl. Transférer écrit kf1, p1, kf2, p2 et B dans la couche choisie.
 */
public class PiecoefCPTWizard extends TableTransferWizard {

	private static final long serialVersionUID = 1L;

	public PiecoefCPTWizard(DynamicXTable soilTable, WizardDataBank dataBank) {
		super("assistant_cpt", soilTable, dataBank,
				new String[] { "diametre_forage_b_m", "resistance_pointe_qc_kpa", "rapport_em_qc", "rapport_qc_pl", "coefficient_rheologique_alpha" },
				new double[] { 0.6, 5000.0, 3.0, 4.0, 0.5 }, new String[] { "kf1_kpa_m", "p1_kpa", "kf2_kpa_m", "p2_kpa", "diametre_forage_b_m" },
				new Formatter[] { GUIFactory.SCIENTIFIC_FORMATTER_00E00, GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.SCIENTIFIC_FORMATTER_00E00,
						GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00 },
				new int[] { 4, 5, 6, 7, 8 });
	}

	/**
	 * Refusé (null) si B, β, k ou α est nul.
	 */
	@Override
	protected double[] compute(double[] in) {
		double b = in[0], qc = in[1], beta = in[2], k = in[3], alpha = in[4];
		if (b == 0 || beta == 0 || k == 0 || alpha == 0) {
			return null;
		}
		double pl = qc / k, kf1 = menardReactionModulus(beta * qc, b, alpha);
		return new double[] { kf1, pl / 2, kf1 / 2, pl, b };
	}
}

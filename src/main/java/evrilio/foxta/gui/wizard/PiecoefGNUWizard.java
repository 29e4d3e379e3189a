package evrilio.foxta.gui.wizard;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.foxta.business.WizardDataBank;
import evrilio.foxta.gui.datapanel.DynamicXTable;

/**
 * Paliers de réaction d'une couche (saisie assistée à 3 paliers) à partir du module de
 * cisaillement G et du coefficient de Poisson ν du sol : E = 2 G (1 + ν), kf1 = 0,65 E / (B (1 - ν²))
 * (Vesic), kf2 = kf1 / 2 ; les paliers sont la pression de fluage p1 = pf et la pression limite
 * p2 = pl saisies. Transférer écrit kf1, p1, kf2, p2 et B dans la couche choisie.
 */
public class PiecoefGNUWizard extends TableTransferWizard {

	private static final long serialVersionUID = 1L;

	public PiecoefGNUWizard(DynamicXTable soilTable, WizardDataBank dataBank) {
		super("assistant_gnu", soilTable, dataBank,
				new String[] { "diametre_forage_b_m", "module_cisaillement_g_kpa", "coefficient_poisson_nu", "pression_fluage_nette_kpa", "pression_limite_nette_kpa" },
				new double[] { 0.6, 10000.0, 0.3, 500.0, 1000.0 }, new String[] { "kf1_kpa_m", "p1_kpa", "kf2_kpa_m", "p2_kpa", "diametre_forage_b_m" },
				new Formatter[] { GUIFactory.SCIENTIFIC_FORMATTER_00E00, GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.SCIENTIFIC_FORMATTER_00E00,
						GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00 },
				new int[] { 4, 5, 6, 7, 8 });
	}

	/**
	 * Refusé (null) si B est nul, si ν n'est pas inférieur à 0,5 ou si pf dépasse pl.
	 */
	@Override
	protected double[] compute(double[] in) {
		double b = in[0], g = in[1], nu = in[2], pf = in[3], pl = in[4];
		if (b == 0 || nu >= 0.5 || pf > pl) {
			return null;
		}
		double kf1 = 0.65 * 2 * g * (1 + nu) / (b * (1 - nu * nu));
		return new double[] { kf1, pf, kf1 / 2, pl, b };
	}
}

package evrilio.foxta.gui.wizard;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.foxta.business.WizardDataBank;
import evrilio.foxta.gui.datapanel.DynamicXTable;

/**
 * Rigidités d'un tronçon de pieu circulaire (plein, ou tube d'épaisseur t) : I = π (D⁴ - d⁴) / 64
 * et A = π (D² - d²) / 4 avec d = D - 2t (d = 0 pour t nul), EI = E I et GS = G A_s avec
 * G = E / (2 (1 + ν)) et l'aire de cisaillement A_s = 0,9 A. Transférer écrit EI et GS (ce dernier
 * quand la table le montre) dans le tronçon choisi.
 */
public class PiecoefSectionWizard extends TableTransferWizard {

	private static final long serialVersionUID = 1L;

	public PiecoefSectionWizard(DynamicXTable pileTable, WizardDataBank dataBank) {
		super("assistant_piecoef_ei_gs", pileTable, dataBank,
				new String[] { "module_young_e_kpa", "coefficient_poisson_nu", "diametre_pieu_d_m", "epaisseur_tube_t_m" },
				new double[] { 3.0e7, 0.2, 0.6, 0.0 }, new String[] { "ei_knm2", "gs_kn" },
				new Formatter[] { GUIFactory.SCIENTIFIC_FORMATTER_00E00, GUIFactory.SCIENTIFIC_FORMATTER_00E00 }, new int[] { 3, 5 });
	}

	/**
	 * Refusé (null) si D est nul ou si 2t dépasse D.
	 */
	@Override
	protected double[] compute(double[] in) {
		double e = in[0], nu = in[1], d = in[2], t = in[3], inner = t == 0 ? 0 : d - 2 * t;
		if (d == 0 || inner < 0) {
			return null;
		}
		double inertia = Math.PI * (Math.pow(d, 4) - Math.pow(inner, 4)) / 64, area = Math.PI * (d * d - inner * inner) / 4;
		return new double[] { e * inertia, e / (2 * (1 + nu)) * 0.9 * area };
	}
}

/*
 * Turns the Res06 decoder's summary values into six exportable two-column tables in a fixed order
 * of balances. Each table is built by model from alternating label keys and values. In single-pile
 * mode, the values that have no meaning for an isolated pile are passed as NaN, which model
 * renders as empty cells.
 */
package evrilio.foxta.gui.resultpanel;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import evrilio.common.Resource;
import evrilio.foxta.business.module.taspie.PileMode;
import evrilio.foxta.business.module.taspie.TaspieVariant;
import evrilio.foxta.file.TaspieRes06Decoder;

/**
 * Synthèse d'un calcul Taspie en tableaux à exporter : un tableau (libellé, valeur) par bilan, comme le panneau
 * de synthèse (valeurs sans objet pour un pieu isolé laissées vides).
 */
final class TaspieResultSynthesis {

	/**
	 * Static helper only; never instantiated.
	 */
	private TaspieResultSynthesis() {
	}

	static TableModel[] getExportableTableModels(TaspieRes06Decoder d, TaspieVariant variant) {
		// Decides which group-only values (sstete, sref, ksol, kinf) are replaced by NaN.
		boolean single = variant.getPileMode() == PileMode.SINGLE_PILE;
		return new TableModel[]{
				model("bilan_des_efforts", "qtete_kn_synthese", d.getEffortsQtete(), "eqpieu_synthese", d.getEffortsEqpieu(),
						"ntete_kn_synthese", d.getEffortsNtete(), "nmax_kn_synthese", d.getEffortsNmax(), "qzmax_m_synthese", d.getEffortsZmax(),
						"nbase_kn_synthese", d.getEffortsNbase()),
				model("bilan_des_contraintes", "smtete_kPa_synthese", d.getContraintesSmtete(), "sptete_kPa_synthese", d.getContraintesSptete(),
						"sstete_kPa_synthese", single ? Double.NaN : d.getContraintesSstete(), "spmax_kPa_synthese", d.getContraintesSpmax(),
						"szmax_m_synthese", d.getContraintesZmax(), "sbase_kPa", d.getContraintesSbase()),
				model("bilan_des_tassements", "yptete_m_synthese", d.getTassementsYptete(), "ystete_m_synthese", d.getTassementsYstete(),
						"ypbase_m_synthese", d.getTassementsYpbase(), "ysbase_m_synthese", d.getTassementsYsbase(),
						"sref_m_synthese", single ? Double.NaN : d.getTassementsSref()),
				model("raideurs_equivalentes", "km_kN_m_synthese", d.getRaideursKm(), "kp_kN_m_synthese", d.getRaideursKp(),
						"ksol_kPa_m_synthese", single ? Double.NaN : d.getRaideursKsol(), "kinf_kPa_m_synthese", single ? Double.NaN : d.getRaideursKinf()),
				model("verification_de_portance", "pNmax_kN_synthese", d.getPortanceNmax(), "pZmax_m_synthese", d.getPortanceZmax(),
						"ru_kN_synthese", d.getPortanceRu(), "rcr_kN_synthese", d.getPortanceRcr(), "fsult_synthese", d.getPortanceFsult(),
						"fscr_synthese", d.getPortanceFscr()),
				model("sollicitations_dans_la_geogrille", "dgr_m_synthese", d.getGeogrilleDgr(), "ngr1_kN_synthese", d.getGeogrilleNgr1(),
						"ngr2_kN_synthese", d.getGeogrilleNgr2(), "ngrm_kN_synthese", d.getGeogrilleNgrm())};
	}

	/** Tableau titré : paires (clé du libellé, valeur) ; NaN donne une cellule vide. */
	private static TableModel model(String titleKey, Object... keysAndValues) {
		// Two header columns, the translated title and then an empty header over the values, with
		// no rows yet.
		DefaultTableModel model = new DefaultTableModel(new Object[]{Resource.getLabel(titleKey), ""}, 0);
		// keysAndValues alternate key and value, so i steps by 2 and the array length must be
		// even.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			// Each value must be a Double; the double results passed above are autoboxed as
			// Object.
			double value = (Double) keysAndValues[i + 1];
			// A NaN value becomes a null cell (for example sstete when single is true); any other
			// value is stored as a Double.
			model.addRow(new Object[]{Resource.getLabel((String) keysAndValues[i]), Double.isNaN(value) ? null : value});
		}
		return model;
	}
}

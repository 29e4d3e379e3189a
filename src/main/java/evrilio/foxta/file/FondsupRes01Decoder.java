package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

import evrilio.foxta.business.module.fondsup.FondsupVariant;

/**
 * Décode le fichier RES01 d'une variante Fondsup : une ligne « q0 qu Qu qréf F s » : contrainte
 * des terres au niveau de la base (kPa), contrainte de rupture (kPa), charge limite (kN),
 * contrainte appliquée (kPa), coefficient de sécurité qu / qréf, tassement élastique sous V (mm).
 */
public class FondsupRes01Decoder extends FondsupResDecoder {

	public FondsupRes01Decoder(InputStream inputStream, FondsupVariant variant) throws IOException {
		super(inputStream, "RES01", "q0_kpa", "qu_kpa", "qu_kn", "qref_kpa", "coefficient_securite", "tassement_mm");
	}
}

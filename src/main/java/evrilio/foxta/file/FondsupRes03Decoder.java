package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

import evrilio.foxta.business.module.fondsup.FondsupVariant;

/**
 * Décode le fichier RES03 d'une variante Fondsup : une ligne par couche sous la base « couche
 * zhaut zbas E deltaSigma s » : cotes (m), module (kPa), supplément de contrainte au milieu (kPa),
 * tassement de la couche (mm).
 */
public class FondsupRes03Decoder extends FondsupResDecoder {

	public FondsupRes03Decoder(InputStream inputStream, FondsupVariant variant) throws IOException {
		super(inputStream, "RES03", "couche", "cote_haut_m", "cote_bas_m", "module_kpa", "delta_sigma_kpa", "tassement_mm");
	}
}

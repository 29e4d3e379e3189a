package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

import evrilio.foxta.business.module.fondsup.FondsupVariant;

/**
 * Décode le fichier RES04 d'une variante Fondsup : une ligne par cote sous la base « z deltaSigma
 * » : supplément de contrainte verticale sous le centre (m, kPa).
 */
public class FondsupRes04Decoder extends FondsupResDecoder {

	public FondsupRes04Decoder(InputStream inputStream, FondsupVariant variant) throws IOException {
		super(inputStream, "RES04", "cote_m", "delta_sigma_kpa");
	}
}

package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

import evrilio.foxta.business.module.fondsup.FondsupVariant;

/**
 * Décode le fichier RES05 d'une variante Fondsup : une ligne par palier de charge « Q s » : charge
 * verticale (kN) et tassement (mm), loi hyperbolique s = sél / (1 - Q / Qu) jusqu'à la charge
 * limite.
 */
public class FondsupRes05Decoder extends FondsupResDecoder {

	public FondsupRes05Decoder(InputStream inputStream, FondsupVariant variant) throws IOException {
		super(inputStream, "RES05", "charge_kn", "tassement_mm");
	}
}

package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

import evrilio.foxta.business.module.fondsup.FondsupVariant;

/**
 * Décode le fichier RES02 d'une variante Fondsup : une ligne « Nq Nc Ngamma sq sc sgamma iq ic
 * igamma » : facteurs de portance, de forme et d'inclinaison de la couche d'assise.
 */
public class FondsupRes02Decoder extends FondsupResDecoder {

	public FondsupRes02Decoder(InputStream inputStream, FondsupVariant variant) throws IOException {
		super(inputStream, "RES02", "nq", "nc", "ngamma", "sq", "sc", "sgamma", "iq", "ic", "igamma");
	}
}

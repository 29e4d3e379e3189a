package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

import evrilio.foxta.business.module.fondsup.FondsupVariant;

/**
 * Décode le fichier RES06 d'une variante Fondsup : une ligne « H Hlim F » : charge horizontale,
 * résistance au glissement (kN) et coefficient de sécurité Hlim / H (NaN sans charge horizontale).
 */
public class FondsupRes06Decoder extends FondsupResDecoder {

	public FondsupRes06Decoder(InputStream inputStream, FondsupVariant variant) throws IOException {
		super(inputStream, "RES06", "h_kn", "hlim_kn", "coefficient_securite");
	}
}

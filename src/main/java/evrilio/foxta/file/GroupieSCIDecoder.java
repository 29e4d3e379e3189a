package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Décode le fichier SCI d'une variante Groupie (mode simple) : mêmes lignes que le GP02 de
 * Groupie+, « cas pieu N Tx Ty Mx My ».
 */
public class GroupieSCIDecoder extends GP02Decoder {

	/**
	 * @throws DecodingException fichier absent, vide ou ligne illisible
	 */
	public GroupieSCIDecoder(InputStream inputStream) throws IOException {
		super(inputStream, "SCI");
	}
}

package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

import evrilio.foxta.business.module.groupie.GroupieVariant;

/**
 * Décode le fichier LOG d'une variante Groupie+ : une ligne par cas de charge, « cas convergé »
 * (1 quand le calcul du cas a convergé, 0 sinon). La variante n'est pas lue.
 */
public class GroupieLOGDecoder extends Decoder {

	private final boolean allLoadCasesConverged;

	/**
	 * @throws DecodingException fichier absent, vide ou ligne illisible
	 */
	public GroupieLOGDecoder(InputStream inputStream, GroupieVariant variant) throws IOException {
		allLoadCasesConverged = readRows(inputStream, 2, "LOG").stream().allMatch(row -> row[1] == 1);
	}

	public boolean areAllLoadCasesConverged() {
		return allLoadCasesConverged;
	}
}

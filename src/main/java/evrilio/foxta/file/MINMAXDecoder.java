package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

import evrilio.common.List2;

/**
 * Décode le fichier MINMAX d'une variante Groupie+ : deux lignes de 19 nombres, les minimums puis
 * les maximums sur tous les cas et tous les pieux de z, u1, u2, gz1, gz2, M1, M2, T1, T2, u3, gz3,
 * rz, qsl, Nz, Tr, Mr, ratiox, ratioy, ratioz.
 */
public class MINMAXDecoder extends Decoder {

	private final double[] min;
	private final double[] max;

	/**
	 * @throws DecodingException fichier absent, vide ou ligne illisible
	 */
	public MINMAXDecoder(InputStream inputStream) throws IOException {
		List2<double[]> rows = readRows(inputStream, 19, "MINMAX");
		if (rows.size() != 2) {
			throw new DecodingException("Le fichier MINMAX doit avoir deux lignes");
		}
		min = rows.get(0);
		max = rows.get(1);
	}

	public double[] getMin() {
		return min;
	}

	public double[] getMax() {
		return max;
	}
}

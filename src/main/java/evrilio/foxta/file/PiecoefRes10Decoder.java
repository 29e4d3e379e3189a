package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Décode le fichier RES10 de Piecoef : une ligne « rho1 rho2 rho3 t0 m0 ap0 », la souplesse de la
 * tête du pieu (rho1 = y/T en m/kN, rho2 = y/M = w/T en 1/kN, rho3 = w/M en 1/(kN.m)), les
 * efforts en tête T0 (kN) et M0 (kN.m) du calcul et la longueur de pieu active ap0 (m).
 */
public class PiecoefRes10Decoder extends Decoder {

	private final double[] values;

	/**
	 * @throws DecodingException fichier absent, vide, illisible ou de plus d'une ligne
	 */
	public PiecoefRes10Decoder(InputStream inputStream) throws IOException {
		var rows = readRows(inputStream, 6, "RES10");
		if (rows.size() != 1) {
			throw new DecodingException("Une seule ligne attendue dans le fichier RES10", String.valueOf(rows.size()));
		}
		values = rows.get(0);
	}

	public double getRho1() {
		return values[0];
	}

	public double getRho2() {
		return values[1];
	}

	public double getRho3() {
		return values[2];
	}

	public double getT0() {
		return values[3];
	}

	public double getM0() {
		return values[4];
	}

	public double getAp0() {
		return values[5];
	}
}

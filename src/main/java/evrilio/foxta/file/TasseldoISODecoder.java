package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Décode le fichier ISO de Tasseldo : tassements finaux de la surface aux nœuds d'une grille
 * couvrant les rectangles : « 0 x y tassement » (m, mm).
 */
public class TasseldoISODecoder extends TasseldoDecoder<TasseldoISODecoder.Result> {

	public static class Result extends TasseldoDecoder.Row {

		Result(double[] values) {
			super(values);
		}
	}

	public TasseldoISODecoder(InputStream inputStream) throws IOException {
		super(inputStream, 4, "ISO", Result::new);
	}
}

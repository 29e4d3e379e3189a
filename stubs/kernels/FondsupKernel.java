/*
 * STAND-IN: programme de remplacement du moteur de calcul Fondsup (fondsup_ldk.exe), qui ne peut
 * pas être obtenu ici. Ce n'est pas le moteur réel : c'est un calcul simple d'ingénieur.
 *
 * Semelle rectangulaire B x L à la cote zréf - D, charge verticale V et horizontale H (kN).
 * - Portance (formule générale) : qu = sc ic c Nc + sq iq q0 Nq + 0,5 sg ig gamma B Ng, avec
 *   Nq = exp(pi tan phi) tan²(45 + phi/2), Nc = (Nq - 1) / tan phi (pi + 2 si phi = 0),
 *   Ng = 2 (Nq - 1) tan phi ; sq = 1 + (B/L) tan phi, sc = 1 + 0,2 B/L, sg = 1 - 0,3 B/L ;
 *   inclinaison delta = atan(H/V) : iq = ic = (1 - delta/90)², ig = (1 - delta/phi)².
 * - Tassement : contrainte nette q - q0 diffusée sous le centre (Boussinesq, rectangle chargé),
 *   couches élastiques de module oedométrique E (1 - nu) / ((1 + nu)(1 - 2 nu)).
 * - Courbe de chargement : paliers de V/5 (Qu/10 au plus) jusqu'à 2 V, s = sél(Q) / (1 - Q / Qu)
 *   sous la charge limite.
 * - Glissement : Hlim = V tan phi (+ c B L pour une interface adhérente).
 * Usage : java FondsupKernel.java FICHIER.fs ; écrit FICHIER.res01 à FICHIER.res06 (formats : javadoc
 * des FondsupRes0nDecoder).
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class FondsupKernel {

	static double[][] layers; // zbase E nu gamma c phi
	static double zb, b, l;

	public static void main(String[] args) throws IOException {
		Path input = Path.of(args[0]);
		List<double[]> lines = Files.readAllLines(input).stream().filter(s -> !s.isBlank())
				.map(s -> java.util.Arrays.stream(s.trim().split("\\s+")).mapToDouble(Double::parseDouble).toArray()).toList();
		b = lines.get(0)[0];
		l = lines.get(0)[1];
		double d = lines.get(0)[2], zref = lines.get(0)[4], v = lines.get(1)[0], h = lines.get(1)[1];
		boolean sticking = lines.get(0)[3] == 2;
		layers = lines.subList(3, 3 + (int) lines.get(2)[0]).toArray(new double[0][]);
		zb = zref - d;
		double q0 = 0;
		for (int i = 0; i < layers.length; i++) {
			q0 += layers[i][3] * overlap(i, zb, zref);
		}
		double[] base = layerAt(zb);
		double phi = Math.toRadians(base[5]), c = base[4], t = Math.tan(phi);
		double nq = Math.exp(Math.PI * t) * Math.pow(Math.tan(Math.PI / 4 + phi / 2), 2);
		double nc = phi > 0 ? (nq - 1) / t : Math.PI + 2, ng = 2 * (nq - 1) * t;
		double sq = 1 + b / l * t, sc = 1 + 0.2 * b / l, sg = 1 - 0.3 * b / l;
		double delta = v > 0 ? Math.toDegrees(Math.atan(h / v)) : 90;
		double iq = Math.pow(1 - delta / 90, 2), ig = base[5] > 0 ? Math.pow(Math.max(0, 1 - delta / base[5]), 2) : 0;
		double qu = sc * iq * c * nc + sq * iq * q0 * nq + 0.5 * sg * ig * base[3] * b * ng;
		double qref = v / (b * l), area = b * l;

		// tassement pour une contrainte nette unité, couche par couche sous la base
		List<String> res03 = new ArrayList<>();
		double unit = 0;
		for (int i = 0; i < layers.length; i++) {
			double top = Math.min(i == 0 ? zb : layers[i - 1][0], zb), bottom = layers[i][0];
			if (bottom >= zb) continue;
			double nu = Math.min(layers[i][2], 0.49), eoed = layers[i][1] * (1 - nu) / ((1 + nu) * (1 - 2 * nu)), s = 0;
			for (int k = 0; k < 10; k++) {
				s += influence(zb - (top - (k + 0.5) * (top - bottom) / 10)) * (top - bottom) / 10 / eoed;
			}
			unit += s;
			res03.add(row(i + 1, top, bottom, layers[i][1], qref * influence(zb - (top + bottom) / 2), s * Math.max(0, qref - q0) * 1000));
		}
		double net = Math.max(0, qref - q0);
		write(input, ".res01", List.of(row(q0, qu, qu * area, qref, qu / qref, unit * net * 1000)));
		write(input, ".res02", List.of(row(nq, nc, ng, sq, sc, sg, iq, iq, ig)));
		write(input, ".res03", res03);
		List<String> res04 = new ArrayList<>();
		double bottom = layers[layers.length - 1][0];
		for (int k = 1; k <= 20; k++) {
			double z = zb - k * (zb - bottom) / 20;
			res04.add(row(z, qref * influence(zb - z)));
		}
		write(input, ".res04", res04);
		List<String> res05 = new ArrayList<>();
		double step = Math.min(v / 5, qu * area / 10);
		for (int k = 1; k <= 10 && k * step < qu * area; k++) {
			double q = k * step;
			res05.add(row(q, unit * Math.max(0, q / area - q0) / (1 - q / (qu * area)) * 1000));
		}
		write(input, ".res05", res05);
		double hlim = v * t + (sticking ? c * area : 0);
		write(input, ".res06", List.of(row(h, hlim, h > 0 ? hlim / h : Double.NaN)));
	}

	/** Épaisseur de la couche i entre les cotes bas et haut. */
	static double overlap(int i, double bas, double haut) {
		double top = i == 0 ? Double.POSITIVE_INFINITY : layers[i - 1][0];
		return Math.max(0, Math.min(haut, top) - Math.max(bas, layers[i][0]));
	}

	static double[] layerAt(double z) {
		for (double[] layer : layers) {
			if (layer[0] < z) return layer;
		}
		return layers[layers.length - 1];
	}

	/** Facteur de diffusion sous le centre à la profondeur d : 4 fois celui du coin d'un rectangle B/2 x L/2. */
	static double influence(double d) {
		if (d <= 0) return 1;
		double m = b / 2 / d, n = l / 2 / d, m2 = m * m, n2 = n * n, r = Math.sqrt(m2 + n2 + 1);
		return 4 / (4 * Math.PI) * (2 * m * n * r / (m2 + n2 + 1 + m2 * n2) * (m2 + n2 + 2) / (m2 + n2 + 1)
				+ Math.atan2(2 * m * n * r, m2 + n2 + 1 - m2 * n2));
	}

	static String row(double... values) {
		StringBuilder sb = new StringBuilder();
		for (double value : values) sb.append(sb.length() == 0 ? "" : " ").append(value);
		return sb.toString();
	}

	static void write(Path input, String extension, List<String> rows) throws IOException {
		String name = input.getFileName().toString();
		Files.write(input.resolveSibling(name.substring(0, name.lastIndexOf('.')) + extension), rows);
	}
}

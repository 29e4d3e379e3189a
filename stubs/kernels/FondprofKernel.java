/*
 * STAND-IN: programme de remplacement du moteur de calcul Fondprof (fondprof_ldk.exe), qui ne peut
 * pas être obtenu ici. Ce n'est pas le moteur réel : c'est un calcul simple d'ingénieur.
 *
 * Portance d'un pieu isolé de diamètre B, pour chaque cote de pointe z de la tête à la pointe :
 * - frottement Qs(z) = pi B somme(qs h) des couches traversées entre la tête et z ;
 * - pointe Qp(z) = pi B²/4 kp pl (pressiomètre) ou pi B²/4 kc qc (pénétromètre) de la couche en z ;
 * - valeurs caractéristiques Qs / gammaModèle et Qp / gammaModèle ; charge limite de chaque
 *   combinaison Qu = Qs,k / gammaS + Qp,k / gammaP.
 * Usage : java FondprofKernel.java FICHIER.fp ; écrit FICHIER.sci (format : javadoc de
 * FondprofSCIDecoder) et les résultats bruts FICHIER.resu (français) et FICHIER.resuuk (anglais).
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FondprofKernel {

	public static void main(String[] args) throws IOException {
		Path input = Path.of(args[0]);
		List<double[]> lines = Files.readAllLines(input).stream().filter(s -> !s.isBlank())
				.map(s -> Arrays.stream(s.trim().split("\\s+")).mapToDouble(Double::parseDouble).toArray()).toList();
		boolean pressio = lines.get(0)[1] == 1;
		double b = lines.get(1)[0], ztop = lines.get(1)[1], zbase = lines.get(1)[2], gammaModel = lines.get(2)[0];
		int n = (int) lines.get(3)[0];
		double[][] gammas = lines.subList(4, 4 + n).toArray(new double[0][]);
		double[][] layers = lines.subList(5 + n, 5 + n + (int) lines.get(4 + n)[0]).toArray(new double[0][]); // zbase pl kp qs qc kc
		int steps = Math.max(1, (int) Math.round((ztop - zbase) / 0.25));
		List<String> sci = new ArrayList<>();
		double[] last = null;
		for (int k = 1; k <= steps; k++) {
			double z = ztop - k * (ztop - zbase) / steps, qs = 0;
			for (int i = 0; i < layers.length; i++) {
				double top = i == 0 ? Double.POSITIVE_INFINITY : layers[i - 1][0];
				qs += layers[i][3] * Math.max(0, Math.min(ztop, top) - Math.max(z, layers[i][0]));
			}
			double[] layer = layers[layers.length - 1];
			for (int i = layers.length - 1; i >= 0; i--) {
				if (layers[i][0] < z) layer = layers[i];
			}
			double rs = Math.PI * b * qs, rb = Math.PI * b * b / 4 * (pressio ? layer[1] * layer[2] : layer[4] * layer[5]);
			double[] row = new double[5 + n];
			row[0] = z;
			row[1] = rs / gammaModel;
			row[2] = rb / gammaModel;
			row[3] = rs;
			row[4] = rb;
			for (int c = 0; c < n; c++) row[5 + c] = row[1] / gammas[c][0] + row[2] / gammas[c][1];
			sci.add(String.join(" ", Arrays.stream(row).mapToObj(String::valueOf).toList()));
			last = row;
		}
		write(input, ".sci", sci);
		write(input, ".resu", text(last, layers, b, ztop, zbase, "Pieu", "Couche", "Résultats à la pointe", "Combinaison"));
		write(input, ".resuuk", text(last, layers, b, ztop, zbase, "Pile", "Layer", "Results at the pile tip", "Combination"));
	}

	static List<String> text(double[] r, double[][] layers, double b, double ztop, double zbase, String pile, String layer, String results, String combination) {
		List<String> text = new ArrayList<>();
		text.add(String.format("%s : B = %.2f m, z tête = %.2f m, z pointe = %.2f m", pile, b, ztop, zbase));
		for (int i = 0; i < layers.length; i++) {
			text.add(String.format("%s %d : z base = %.2f m, pl = %.0f kPa, kp = %.2f, qs = %.1f kPa, qc = %.0f kPa, kc = %.2f", layer, i + 1,
					layers[i][0], layers[i][1], layers[i][2], layers[i][3], layers[i][4], layers[i][5]));
		}
		text.add(String.format("%s : Qs = %.1f kN, Qp = %.1f kN", results, r[1], r[2]));
		for (int c = 5; c < r.length; c++) text.add(String.format("%s %d : Qu = %.1f kN", combination, c - 4, r[c]));
		return text;
	}

	static void write(Path input, String extension, List<String> rows) throws IOException {
		String name = input.getFileName().toString();
		Files.write(input.resolveSibling(name.substring(0, name.lastIndexOf('.')) + extension), rows);
	}
}

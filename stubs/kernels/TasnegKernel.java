/*
 * STAND-IN: programme de remplacement du moteur de calcul Tasneg (tasneg_ldk.exe), qui ne peut pas
 * être obtenu ici. Ce n'est pas le moteur réel : c'est un calcul simple d'ingénieur.
 *
 * Frottement négatif : la contrainte verticale q près du pieu suit dq/dz = gamma - K tan(delta) q P / A
 * (A : aire de sol accrochée au pieu, couronne de rayon 5 D pour le pieu isolé, maille s² - pi D²/4 pour
 * le pieu du réseau), avec q = q0 en surface ; frottement négatif tau = K tan(delta) q, effort cumulé
 * gsf = somme de tau P dz. Tassement oedométrique du sol t = somme de (contrainte apportée) / Eoed dz, sans
 * inclusion (q0) et avec les inclusions (q0 diminuée de la réduction moyenne du réseau).
 * Unités : kN, m, kPa ; cotes z décroissantes vers le bas.
 *
 * Usage : java TasnegKernel.java FICHIER.tng. Écrit FICHIER.e01 et .e02 (formats : javadoc de
 * E01Decoder et E02Decoder) et FICHIER.eli (listing).
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TasnegKernel {

	public static void main(String[] args) throws Exception {
		Path in = Path.of(args[0]);
		String base = in.toString().replaceAll("\\.[^.]*$", "");
		List<double[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(in)) {
			if (!line.isBlank()) {
				String[] f = line.trim().split("\\s+");
				double[] r = new double[f.length];
				for (int i = 0; i < f.length; i++) r[i] = Double.parseDouble(f[i]);
				rows.add(r);
			}
		}
		double d = rows.get(0)[0], zTop = rows.get(0)[1], q0 = rows.get(0)[2], sp = rows.get(0)[3];
		double[][] lay = rows.subList(1, 1 + (int) rows.get(0)[4]).toArray(new double[0][]);
		double p = Math.PI * d;
		double[] areas = {Math.PI * (25 * d * d - d * d / 4), sp * sp - Math.PI * d * d / 4};
		int n = Math.max(20, (int) Math.ceil((zTop - lay[lay.length - 1][0]) / 0.25)) + 1;
		double dz = (zTop - lay[lay.length - 1][0]) / (n - 1);
		StringBuilder e01 = new StringBuilder(), e02 = new StringBuilder();
		StringBuilder eli = new StringBuilder("STAND-IN TASNEG\nD = " + d + " m, q0 = " + q0 + " kPa, entraxe = " + sp + " m\n");
		double[] dqNetwork = new double[n];
		for (int type = 1; type <= 2; type++) {
			double q = q0, sigma0 = 0, gsf = 0;
			eli.append(type == 1 ? "PIEU ISOLE\n" : "PIEU DU RESEAU\n").append("   z   sigma0   sigmaMax   q   tau   Fn\n");
			for (int i = 0; i < n; i++) {
				double z = zTop - i * dz;
				double[] l = layer(lay, z);
				double tau = l[2] * q;
				double dq = q0 + sigma0 - q;
				if (type == 2) dqNetwork[i] = dq;
				e01.append(line(type, z, sigma0, sigma0 + q0, q, tau, dq, gsf));
				eli.append(line(z, sigma0, sigma0 + q0, q, tau, gsf));
				sigma0 += l[1] * dz;
				q += (l[1] - tau * p / areas[type - 1]) * dz;
				gsf += tau * p * dz;
			}
		}
		for (int type = 1; type <= 2; type++) {
			double[] t = new double[n];
			for (int i = n - 2; i >= 0; i--) {
				double load = type == 1 ? q0 : Math.max(0, q0 - dqNetwork[i]);
				double eoed = layer(lay, zTop - i * dz)[3];
				t[i] = t[i + 1] + (eoed > 0 ? load / eoed * dz : 0);
			}
			for (int i = 0; i < n; i++) e02.append(line(type, zTop - i * dz, t[i]));
		}
		Files.writeString(Path.of(base + ".e01"), e01);
		Files.writeString(Path.of(base + ".e02"), e02);
		Files.writeString(Path.of(base + ".eli"), eli);
	}

	static double[] layer(double[][] lay, double z) {
		int c = 0;
		while (c < lay.length - 1 && z < lay[c][0] - 1e-9) c++;
		return lay[c];
	}

	static String line(double... values) {
		StringBuilder b = new StringBuilder();
		for (double v : values) b.append(b.length() == 0 ? "" : " ").append(String.format(Locale.ROOT, "%.6e", v));
		return b.append('\n').toString();
	}
}

/*
 * STAND-IN: programme de remplacement des moteurs de calcul Groupie et Groupie+ (groupie_ldk.exe,
 * groupieplus_ldk.exe), qui ne peuvent pas être obtenus ici. Ce n'est pas le moteur réel : c'est un
 * calcul simple d'ingénieur.
 *
 * Modèle : semelle rigide (6 degrés de liberté uX, rY, uY, rX, uZ, rZ) sur pieux verticaux
 * élastiques. Chaque pieu a en tête une raideur axiale kv et, dans chaque plan (0xz, 0yz), la
 * souplesse latérale [[ρ1, ρ2], [ρ2, ρ3]] (déplacement, rotation) / (effort, moment), dont
 * l'inverse est la raideur, multipliée par le coefficient d'effet de groupe 1 (X) ou 3 (Y) quand
 * l'effet de groupe est actif. K = Σ Bᵀ k B, K u = F, puis efforts en tête de chaque pieu.
 * Groupie+ : le long des pieux, solution de Hetenyi du pieu long sur sol de Winkler (λ et k déduits
 * de ρ1 = 2λ/k et ρ3 = 4λ³/k) pour la flèche, le moment et l'effort tranchant ; frottement
 * mobilisé uniforme borné par qs, effort axial et tassement (raccourcissement élastique EA = kv.L).
 *
 * Usage : java GroupieKernel.java FICHIER.gpi (dans le répertoire du fichier). Écrit en mode simple
 * FICHIER.cli et FICHIER.sci ; en mode plus FICHIER.resu, .log, .gp01 à .gp04, .exp, .skf et .minmax
 * (formats dans la javadoc des décodeurs Groupie).
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GroupieKernel {

	static final int N = 20; // points le long d'un pieu

	public static void main(String[] args) throws Exception {
		Path in = Path.of(args[0]);
		String base = in.toString().substring(0, in.toString().lastIndexOf('.'));
		List<double[]> lines = new ArrayList<>();
		for (String l : Files.readAllLines(in)) {
			if (!l.isBlank()) lines.add(Arrays.stream(l.trim().split("\\s+")).mapToDouble(Double::parseDouble).toArray());
		}
		double[] head = lines.get(0);
		boolean plus = head[0] == 1, advanced = head[1] == 1, group = head[2] == 1;
		int np = (int) head[3], nl = (int) head[4];
		double[][] piles = lines.subList(1, 1 + np).toArray(new double[0][]);
		double[][] loads = lines.subList(1 + np, 1 + np + nl).toArray(new double[0][]);
		// Raideurs de tête (effet de groupe sur ρ en X et en Y)
		double[][][] k = new double[np][][];
		double[][][] b = new double[np][][];
		double[][] K = new double[6][6];
		for (int p = 0; p < np; p++) {
			double[] q = piles[p];
			double fx = group ? q[13] : 1, fy = group ? q[15] : 1;
			double dx = (q[5] * q[7] - q[6] * q[6]) / fx, dy = (q[8] * q[10] - q[9] * q[9]) / fy;
			k[p] = new double[][] { { q[7] / dx, -q[6] / dx, 0, 0, 0 }, { -q[6] / dx, q[5] / dx, 0, 0, 0 }, { 0, 0, q[10] / dy, -q[9] / dy, 0 },
					{ 0, 0, -q[9] / dy, q[8] / dy, 0 }, { 0, 0, 0, 0, q[4] } };
			// (ux, θy, uy, θx, w) du pieu en fonction de (uX, rY, uY, rX, uZ, rZ) de la semelle
			b[p] = new double[][] { { 1, 0, 0, 0, 0, -q[1] }, { 0, 1, 0, 0, 0, 0 }, { 0, 0, 1, 0, 0, q[0] }, { 0, 0, 0, 1, 0, 0 },
					{ 0, -q[0], 0, q[1], 1, 0 } };
			for (int i = 0; i < 6; i++)
				for (int j = 0; j < 6; j++)
					for (int r = 0; r < 5; r++)
						for (int s = 0; s < 5; s++)
							K[i][j] += b[p][r][i] * k[p][r][s] * b[p][s][j];
		}
		StringBuilder sci = new StringBuilder(), cli = new StringBuilder(), log = new StringBuilder(), gp01 = new StringBuilder(),
				gp03 = new StringBuilder(), gp04 = new StringBuilder(), exp = new StringBuilder(), skf = new StringBuilder();
		double[] min = new double[19], max = new double[19];
		Arrays.fill(min, Double.POSITIVE_INFINITY);
		Arrays.fill(max, Double.NEGATIVE_INFINITY);
		cli.append("GROUPIE - semelle rigide sur ").append(np).append(" pieux, ").append(nl).append(" cas de charge\r\n");
		for (int c = 0; c < nl; c++) {
			double[] u = solve(K, loads[c]);
			boolean converged = u != null;
			if (!converged) u = new double[6];
			log.append(c + 1).append(' ').append(converged ? 1 : 0).append("\r\n");
			gp01.append(c + 1).append(row(loads[c])).append(row(u)).append("\r\n");
			skf.append(c + 1);
			for (double[] kr : K) skf.append(row(kr));
			skf.append(row(new double[6])).append("\r\n");
			cli.append(String.format(Locale.ROOT, "\r\nCas %d : deplacements de la semelle uX rY uY rX uZ rZ =%s\r\n", c + 1, row(u)));
			cli.append("Pieu N Tx Ty Mx My\r\n");
			for (int p = 0; p < np; p++) {
				double[] d = mult(b[p], u), f = mult(k[p], d);
				// N (compression positive), Tx, Ty, Mx, My en tête
				double[] h = { f[4], f[0], f[2], f[3], f[1] };
				sci.append(c + 1).append(' ').append(p + 1).append(row(h)).append("\r\n");
				cli.append(p + 1).append(row(h)).append("\r\n");
				if (plus) profile(c + 1, p + 1, piles[p], f, d[4], advanced, gp03, gp04, exp, min, max);
			}
		}
		if (!plus) {
			Files.writeString(Path.of(base + ".sci"), sci);
			Files.writeString(Path.of(base + ".cli"), cli);
			return;
		}
		Files.writeString(Path.of(base + ".resu"), cli);
		Files.writeString(Path.of(base + ".log"), log);
		Files.writeString(Path.of(base + ".gp01"), gp01);
		Files.writeString(Path.of(base + ".gp02"), sci);
		Files.writeString(Path.of(base + ".gp03"), gp03);
		Files.writeString(Path.of(base + ".gp04"), gp04);
		Files.writeString(Path.of(base + ".exp"), exp);
		Files.writeString(Path.of(base + ".skf"), skf);
		Files.writeString(Path.of(base + ".minmax"), row(min).trim() + "\r\n" + row(max).trim() + "\r\n");
	}

	/** Valeurs le long d'un pieu : Hetenyi dans chaque plan, frottement et effort axial. */
	static void profile(int c, int p, double[] q, double[] f, double w0, boolean advanced, StringBuilder gp03, StringBuilder gp04,
			StringBuilder exp, double[] min, double[] max) {
		double len = q[2], perimeter = Math.PI * q[3], n0 = f[4];
		double rz = Math.min(q[11], Math.abs(n0) / (perimeter * len)) * Math.signum(n0);
		double scale = advanced ? perimeter : 1;
		for (int i = 0; i <= N; i++) {
			double z = len * i / N;
			double[] x = hetenyi(q[5], q[7], f[0], f[1], z), y = hetenyi(q[8], q[10], f[2], f[3], z);
			double nz = n0 - perimeter * rz * z;
			double u3 = w0 - (n0 * z - perimeter * rz * z * z / 2) / (q[4] * len);
			double tr = Math.hypot(x[2], y[2]), mr = Math.hypot(x[1], y[1]);
			double[] v = { z, x[0], y[0], 0, 0, x[1], y[1], x[2], y[2], u3, 0, rz * scale, q[11] * scale, nz, tr, mr,
					tr == 0 ? 0 : 100 * Math.abs(x[2]) / tr, tr == 0 ? 0 : 100 * Math.abs(y[2]) / tr, n0 == 0 ? 0 : 100 * nz / n0 };
			for (int j = 0; j < 19; j++) {
				min[j] = Math.min(min[j], v[j]);
				max[j] = Math.max(max[j], v[j]);
			}
			String key = c + " " + p;
			gp03.append(key).append(row(v[0], v[1], v[2], v[3], v[4], v[9], v[10])).append("\r\n");
			gp04.append(key).append(row(v[0], v[5], v[6], v[7], v[8], v[11], v[12], -v[12], v[13])).append("\r\n");
			exp.append(key).append(row(v[0], v[14], v[15], v[16], v[17], v[18])).append("\r\n");
		}
	}

	/** Pieu long (Hetenyi) de souplesses ρ1, ρ3 sous H et M en tête : {flèche, moment, effort tranchant} à z. */
	static double[] hetenyi(double rho1, double rho3, double h, double m, double z) {
		if (rho1 <= 0 || rho3 <= 0) return new double[3];
		double l = Math.sqrt(rho3 / (2 * rho1)), soil = 2 * l / rho1, e = Math.exp(-l * z), cs = Math.cos(l * z), sn = Math.sin(l * z);
		return new double[] { e * (2 * h * l / soil * cs + 2 * m * l * l / soil * (cs - sn)), e * (h / l * sn + m * (cs + sn)),
				e * (h * (cs - sn) - 2 * m * l * sn) };
	}

	static double[] mult(double[][] a, double[] v) {
		double[] r = new double[a.length];
		for (int i = 0; i < a.length; i++)
			for (int j = 0; j < v.length; j++)
				r[i] += a[i][j] * v[j];
		return r;
	}

	/** Gauss avec pivot partiel ; null si la matrice est singulière (groupe instable). */
	static double[] solve(double[][] a0, double[] f) {
		int n = f.length;
		double[][] a = new double[n][];
		for (int i = 0; i < n; i++) {
			a[i] = Arrays.copyOf(a0[i], n + 1);
			a[i][n] = f[i];
		}
		for (int c = 0; c < n; c++) {
			int piv = c;
			for (int r = c + 1; r < n; r++) if (Math.abs(a[r][c]) > Math.abs(a[piv][c])) piv = r;
			if (Math.abs(a[piv][c]) < 1e-9) return null;
			double[] t = a[c]; a[c] = a[piv]; a[piv] = t;
			for (int r = 0; r < n; r++) {
				if (r == c) continue;
				double g = a[r][c] / a[c][c];
				for (int j = c; j <= n; j++) a[r][j] -= g * a[c][j];
			}
		}
		double[] u = new double[n];
		for (int i = 0; i < n; i++) u[i] = a[i][n] / a[i][i];
		return u;
	}

	static String row(double... v) {
		StringBuilder s = new StringBuilder();
		for (double d : v) s.append(String.format(Locale.ROOT, " %.6e", d));
		return s.toString();
	}
}

/*
 * STAND-IN: programme de remplacement du moteur de calcul Piecoef+ (piecoefplus_ldk.exe), qui ne
 * peut pas être obtenu ici. Ce n'est pas le moteur réel : c'est un calcul simple d'ingénieur.
 *
 * Modèle : pieu en poutre (éléments finis à 2 degrés de liberté par nœud, Timoshenko si GS est pris
 * en compte), un nœud par subdivision, sur ressorts de Winkler. Loi de réaction p(y) par couche,
 * linéaire par morceaux avec palier : Ménard (kf = 18 ρ Em / ((4 (2,65 ρ)^α + 3 α ρ) B), doublé sous
 * sollicitations de courte durée, accidentelles ou sismiques (× ηd), kf/2 au second palier, paliers
 * pf et pl), paliers donnés, ou points donnés ; réduite dans la zone dégradée. Le ressort agit sur
 * y - g(z) (déformée imposée du sol). Charges ponctuelles T, M et raideurs de rappel aux cotes des
 * couches, charges réparties q B ; le chargement est appliqué en n incréments, avec des itérations
 * sécantes. Flambement (calcul de flambement, ou option de la ligne 1) : ressorts élastiques,
 * Fcr = 2 √(k EI) (pieu long sur sol élastique, valeurs moyennes), mode sin(π x / Lb) avec
 * Lb = π (EI / k)^¼, amplification y / (1 - P/Fcr).
 * Unités : kN, m, kPa.
 *
 * Usage : java PiecoefKernel.java FICHIER.pcf ; écrit dans son répertoire FICHIER.res01 à .res07,
 * .res10 et .log : RES01 « nœud z x EI GS B kf pu yu g » ; RES02 « cas nœud z x y θ M T p g » ;
 * RES03 « T M y θ », « KHH KHM KMM » (tangente), « T0 M0 », « Fcr » ; RES04 « z x mode » ; RES05
 * « z x y 0 » ; RES06 « z x a0 a20 a40 a60 a80 » (y puis M amplifiés à 0 à 80 % de Fcr) ; RES07
 * « cas incrément Mtête Ttête ytête Mmax Mmin Tmax Tmin » ; RES10 « ρ1 ρ2 ρ3 T0 M0 l0 » (souplesse en
 * tête y/T, y/M, θ/M et longueur de transfert l0 = (4 EI / kf B)^¼).
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class PiecoefKernel {

	static final double BIG = 1e15;

	/** Courbe p(d) linéaire par morceaux depuis l'origine, palier après le dernier point. */
	record Law(double[] d, double[] p) {
		double at(double y) {
			double a = Math.abs(y), d0 = 0, p0 = 0;
			for (int i = 0; i < d.length; i++) {
				if (a <= d[i]) return Math.signum(y) * (p0 + (p[i] - p0) * (a - d0) / (d[i] - d0));
				d0 = d[i];
				p0 = p[i];
			}
			return Math.signum(y) * p0;
		}
		double slope0() { return d.length == 0 || d[0] <= 0 ? 0 : p[0] / d[0]; }
		double pu() { return p.length == 0 ? 0 : p[p.length - 1]; }
		Law scale(double f) { return new Law(d, Arrays.stream(p).map(v -> v * f).toArray()); }
		/** Pente k1 jusqu'à p1, puis k2 jusqu'à p2 (un seul palier p1 si k2 est nul ou p2 ≤ p1). */
		static Law bilinear(double k1, double p1, double k2, double p2) {
			if (k1 <= 0 || p1 <= 0) return new Law(new double[0], new double[0]);
			double d1 = p1 / k1;
			return k2 > 0 && p2 > p1 ? new Law(new double[] { d1, d1 + (p2 - p1) / k2 }, new double[] { p1, p2 })
					: new Law(new double[] { d1 }, new double[] { p1 });
		}
	}

	int type, nInc, nIter, n;
	double tol;
	boolean shear, buckling, fixY, fixW, multi;
	double yImp, wImp;
	double[] z, x, ei, gs, b, g, trib, q, tLoc, mLoc, kt, kr, kc, kSec;
	Law[] law;
	double[][] heads;
	final List<String> log = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		Path input = Paths.get(args[0]).toAbsolutePath();
		String name = input.getFileName().toString(), stem = name.substring(0, name.lastIndexOf('.'));
		PiecoefKernel kernel = new PiecoefKernel();
		kernel.log.add("Piecoef+ - programme de remplacement (stand-in) du moteur de calcul");
		kernel.log.add("Fichier de données : " + name);
		int status = 0;
		try {
			kernel.read(Files.readAllLines(input));
			kernel.run(input.getParent(), stem);
			kernel.log.add("Calcul terminé.");
		} catch (Exception e) {
			kernel.log.add("ERREUR : " + e);
			status = 1;
		}
		Files.write(input.getParent().resolve(stem + ".log"), kernel.log);
		System.exit(status);
	}

	static double[][] rows(Iterator<double[]> it, int count) {
		double[][] rows = new double[count][];
		for (int i = 0; i < count; i++) rows[i] = it.next();
		return rows;
	}

	void read(List<String> lines) {
		Iterator<double[]> it = lines.stream().filter(l -> !l.isBlank())
				.map(l -> Arrays.stream(l.trim().split("\\s+")).mapToDouble(Double::parseDouble).toArray()).iterator();
		double[] l1 = it.next(), l2 = it.next(), l3 = it.next();
		type = (int) l1[0];
		int mode = (int) l1[1], cas = (int) l1[2];
		nInc = Math.max(1, (int) l1[3]);
		shear = l1[5] == 1;
		buckling = l1[6] == 1;
		double zref = l2[0], cos = Math.cos(Math.toRadians(l2[1]));
		tol = l2[2];
		nIter = Math.max(1, (int) l2[3]);
		fixY = l3[0] == 1;
		fixW = l3[1] == 1;
		yImp = l3[2];
		wImp = l3[3];
		int nl = (int) it.next()[0];
		double[][] layers = rows(it, nl), soils = rows(it, (int) it.next()[0]), locals = rows(it, (int) it.next()[0]);
		int nh = (int) it.next()[0];
		multi = nh > 0;
		heads = multi ? rows(it, nh) : new double[][] { { locals[0][0], locals[0][1] } };
		double[][] gz = rows(it, (int) it.next()[0]);
		Arrays.sort(gz, (u, v) -> Double.compare(u[0], v[0]));

		List<double[]> nodes = new ArrayList<>();
		int[] first = new int[nl + 1];
		for (int i = 0; i < nl; i++) {
			first[i] = nodes.size();
			int ns = Math.max(1, (int) layers[i][2]);
			for (int s = 0; s < ns; s++) nodes.add(new double[] { layers[i][0] + s * (layers[i][1] - layers[i][0]) / ns, i });
		}
		first[nl] = nodes.size();
		nodes.add(new double[] { layers[nl - 1][1], nl - 1 });
		n = nodes.size();
		z = new double[n]; x = new double[n]; ei = new double[n]; gs = new double[n]; b = new double[n]; g = new double[n];
		trib = new double[n]; q = new double[n]; tLoc = new double[n]; mLoc = new double[n]; kt = new double[n]; kr = new double[n];
		kc = new double[n]; law = new Law[n];
		double dTop = l2[4], dBot = l2[5];
		for (int k = 0; k < n; k++) {
			int i = (int) nodes.get(k)[1];
			double[] layer = layers[i], s = soils[i];
			z[k] = nodes.get(k)[0];
			x[k] = (zref - z[k]) / cos;
			ei[k] = layer[3];
			gs[k] = layer[4];
			q[k] = layer[5] + (layer[6] - layer[5]) * (layer[0] - z[k]) / (layer[0] - layer[1]);
			if (mode == 1) {
				double rho = Math.max(s[4] / 0.6, 1), k1 = 18 * rho * s[0] / (4 * Math.pow(2.65 * rho, s[1]) + 3 * s[1] * rho) / s[4];
				double f = type == 2 ? 1 : (cas >= 3 ? 2 : 1) * (cas == 5 ? l2[9] : 1);
				b[k] = s[4];
				law[k] = type == 2 ? Law.bilinear(k1, 1e30, 0, 0) : Law.bilinear(f * k1, s[2], f * k1 / 2, cas == 1 || cas == 3 ? s[2] : s[3]);
			} else if (mode == 2) {
				b[k] = s[4];
				law[k] = type == 2 ? Law.bilinear(s[0], 1e30, 0, 0) : Law.bilinear(s[0], s[1], s[2], s[3]);
			} else if (mode == 3) {
				int np = (int) s[0];
				b[k] = s[1];
				law[k] = new Law(Arrays.copyOfRange(s, 2, 2 + np), Arrays.copyOfRange(s, 2 + np, 2 + 2 * np));
			} else {
				law[k] = new Law(new double[0], new double[0]);
			}
			if (l1[4] == 1 && z[k] <= dTop && z[k] >= dBot && dTop > dBot)
				law[k] = law[k].scale(l2[6] + (l2[7] - l2[6]) * (dTop - z[k]) / (dTop - dBot));
			g[k] = interpolate(gz, z[k]);
		}
		for (int k = 0; k < n; k++) {
			trib[k] = ((k > 0 ? x[k] - x[k - 1] : 0) + (k < n - 1 ? x[k + 1] - x[k] : 0)) / 2;
			q[k] *= b[k] * trib[k];
		}
		for (int r = 0; r <= nl; r++) {
			int k = first[r];
			tLoc[k] = r == 0 ? 0 : locals[r][0];
			mLoc[k] = r == 0 ? 0 : locals[r][1];
			kt[k] = locals[r][2];
			kr[k] = locals[r][3];
			kc[k] = locals[r][4];
		}
		log.add(String.format(Locale.ROOT, "%d couche(s), %d nœuds, %d cas de charge, %s", nl, n, heads.length,
				type == 2 ? "flambement" : "sollicitations latérales"));
	}

	/** g(z) interpolé entre les points donnés, nul hors de leur étendue. */
	static double interpolate(double[][] gz, double zz) {
		for (int i = 1; i < gz.length; i++)
			if (zz >= gz[i - 1][0] && zz <= gz[i][0])
				return gz[i - 1][1] + (gz[i][1] - gz[i - 1][1]) * (zz - gz[i - 1][0]) / (gz[i][0] - gz[i - 1][0]);
		return 0;
	}

	/** Matrice de rigidité de l'élément entre les nœuds e et e + 1 (y, θ, y, θ). */
	double[][] beam(int e) {
		double h = x[e + 1] - x[e], phi = shear && gs[e] > 0 ? 12 * ei[e] / (gs[e] * h * h) : 0, c = ei[e] / ((1 + phi) * h * h * h);
		double[][] k = { { 12, 6 * h, -12, 6 * h }, { 6 * h, (4 + phi) * h * h, -6 * h, (2 - phi) * h * h },
				{ -12, -6 * h, 12, -6 * h }, { 6 * h, (2 - phi) * h * h, -6 * h, (4 + phi) * h * h } };
		for (double[] row : k) for (int j = 0; j < 4; j++) row[j] *= c;
		return k;
	}

	/**
	 * Résout le système (matrice bande, demi-largeur 3) avec les raideurs de sol kSoil aux nœuds et
	 * le second membre r ; les déplacements imposés en tête sont appliqués au facteur f (aucun si 0).
	 */
	double[] linear(double[] kSoil, double[] r, double f) {
		int m = 2 * n;
		double[][] a = new double[m][7];
		for (int e = 0; e < n - 1; e++) {
			double[][] k = beam(e);
			for (int i = 0; i < 4; i++) for (int j = 0; j < 4; j++) a[2 * e + i][j - i + 3] += k[i][j];
		}
		for (int k = 0; k < n; k++) {
			a[2 * k][3] += kSoil[k] + kt[k];
			a[2 * k + 1][3] += kr[k];
			a[2 * k][4] += kc[k];
			a[2 * k + 1][2] += kc[k];
		}
		if (f > 0 && fixY) { a[0][3] += BIG; r[0] += BIG * f * yImp; }
		if (f > 0 && fixW) { a[1][3] += BIG; r[1] += BIG * f * wImp; }
		for (int i = 0; i < m; i++)
			for (int j = i + 1; j <= Math.min(m - 1, i + 3); j++) {
				double c = a[j][i - j + 3] / a[i][3];
				for (int k = i; k <= Math.min(m - 1, i + 3); k++) a[j][k - j + 3] -= c * a[i][k - i + 3];
				r[j] -= c * r[i];
			}
		double[] v = new double[m];
		for (int i = m - 1; i >= 0; i--) {
			double s = r[i];
			for (int k = i + 1; k <= Math.min(m - 1, i + 3); k++) s -= a[i][k - i + 3] * v[k];
			v[i] = s / a[i][3];
		}
		return v;
	}

	/** Chargement (t, m) en tête et autres charges au facteur f : itérations sécantes depuis u. */
	double[] solve(double t, double m, double f, double[] u) {
		for (int it = 0; it < nIter; it++) {
			double[] kSoil = new double[n], r = new double[2 * n];
			for (int k = 0; k < n; k++) {
				double d = u[2 * k] - f * g[k];
				kSoil[k] = (Math.abs(d) < 1e-12 ? law[k].slope0() : law[k].at(d) / d) * b[k] * trib[k];
				r[2 * k] = kSoil[k] * f * g[k] + f * (tLoc[k] + q[k]);
				r[2 * k + 1] = f * mLoc[k];
			}
			r[0] += f * t;
			r[1] += f * m;
			double[] v = linear(kSoil, r, f);
			kSec = kSoil;
			double change = 0, size = 1e-9;
			for (int i = 0; i < v.length; i++) {
				change = Math.max(change, Math.abs(v[i] - u[i]));
				size = Math.max(size, Math.abs(v[i]));
			}
			u = v;
			if (change <= tol * size) break;
		}
		return u;
	}

	/**
	 * Par nœud : y, θ, M, T, p et g au facteur f (après le solve de ce facteur). En tête, T et M
	 * comprennent les réactions du nœud (sol, rappels) : ce sont le chargement appliqué en tête, ou
	 * la réaction du déplacement imposé.
	 */
	double[][] nodal(double[] u, double f) {
		double[][] o = new double[n][];
		for (int k = 0; k < n; k++) {
			int e = Math.min(k, n - 2);
			double[][] ke = beam(e);
			double[] fe = new double[4];
			for (int i = 0; i < 4; i++) for (int j = 0; j < 4; j++) fe[i] += ke[i][j] * u[2 * e + j];
			if (k == 0) {
				fe[0] += kSec[0] * (u[0] - f * g[0]) + kt[0] * u[0] + kc[0] * u[1] - f * q[0];
				fe[1] += kr[0] * u[1] + kc[0] * u[0];
			}
			boolean end = k == n - 1;
			o[k] = new double[] { u[2 * k], u[2 * k + 1], end ? -fe[3] : fe[1], end ? -fe[2] : fe[0], law[k].at(u[2 * k] - f * g[k]), f * g[k] };
		}
		return o;
	}

	static double extreme(double[][] o, int c, boolean max) {
		return Arrays.stream(o).mapToDouble(v -> v[c]).reduce(max ? Math::max : Math::min).getAsDouble();
	}

	static String num(double... values) {
		StringBuilder s = new StringBuilder();
		for (double v : values) s.append(' ').append(String.format(Locale.ROOT, "%.6E", v));
		return s.toString();
	}

	void run(Path dir, String stem) throws IOException {
		List<String> r1 = new ArrayList<>(), r2 = new ArrayList<>(), r4 = new ArrayList<>(), r5 = new ArrayList<>(), r6 = new ArrayList<>(),
				r7 = new ArrayList<>();
		double[][][] res = new double[heads.length][][];
		double[] u0 = null;
		for (int c = 0; c < heads.length; c++) {
			double[] u = new double[2 * n];
			int ci = multi ? c + 1 : 0;
			for (int i = 1; i <= nInc; i++) {
				u = solve(heads[c][0], heads[c][1], (double) i / nInc, u);
				double[][] o = nodal(u, (double) i / nInc);
				r7.add(ci + " " + i + num(o[0][2], o[0][3], o[0][0], extreme(o, 2, true), extreme(o, 2, false), extreme(o, 3, true), extreme(o, 3, false)));
			}
			u0 = c == 0 ? u : u0;
			res[c] = nodal(u, 1);
			for (int k = 0; k < n; k++) r2.add(ci + " " + (k + 1) + num(z[k], x[k]) + num(res[c][k]));
		}
		for (int env = 0; multi && env < 2; env++)
			for (int k = 0; k < n; k++) {
				double[] v = res[0][k].clone();
				for (double[][] o : res) for (int j = 0; j < 6; j++) v[j] = env == 0 ? Math.min(v[j], o[k][j]) : Math.max(v[j], o[k][j]);
				r2.add((heads.length + 1 + env) + " " + (k + 1) + num(z[k], x[k]) + num(v));
			}
		// souplesse en tête avec les raideurs tangentes du premier cas
		double[] kTan = new double[n];
		for (int k = 0; k < n; k++) {
			double d = u0[2 * k] - g[k], h = 1e-6 * Math.max(Math.abs(d), 1e-3);
			kTan[k] = (law[k].at(d + h) - law[k].at(d - h)) / (2 * h) * b[k] * trib[k];
		}
		double[] uT = new double[2 * n], uM = new double[2 * n];
		uT[0] = 1;
		uM[1] = 1;
		uT = linear(kTan, uT, 0);
		uM = linear(kTan, uM, 0);
		double det = uT[0] * uM[1] - uM[0] * uT[1];
		double[][] head = res[0];
		double fcr = 0;
		if (buckling) {
			double kBar = 0, eiBar = 0;
			for (int k = 0; k < n; k++) {
				kBar += law[k].slope0() * b[k] / n;
				eiBar += ei[k] / n;
			}
			fcr = 2 * Math.sqrt(kBar * eiBar);
			double lb = Math.PI * Math.pow(eiBar / kBar, 0.25);
			for (int k = 0; k < n; k++) {
				r4.add(num(z[k], x[k], Math.sin(Math.PI * x[k] / lb)).trim());
				r5.add(num(z[k], x[k], head[k][0], 0).trim());
			}
			for (int j : new int[] { 0, 2 })
				for (int k = 0; k < n; k++) {
					double v = head[k][j];
					r6.add(num(z[k], x[k], v, v / 0.8, v / 0.6, v / 0.4, v / 0.2).trim());
				}
		}
		for (int k = 0; k < n; k++) {
			double kf = law[k].slope0(), pu = law[k].pu();
			r1.add((k + 1) + num(z[k], x[k], ei[k], gs[k], b[k], kf, pu, kf > 0 ? pu / kf : 0, g[k]));
		}
		List<String> r3 = List.of(num(head[0][3], head[0][2], head[0][0], head[0][1]).trim(),
				num(uM[1] / det, -uM[0] / det, uT[0] / det).trim(), num(heads[0][0], heads[0][1]).trim(), num(fcr).trim());
		double kf0 = law[0].slope0() * b[0];
		String r10 = num(uT[0], uM[0], uM[1], heads[0][0], heads[0][1], kf0 > 0 ? Math.pow(4 * ei[0] / kf0, 0.25) : 0).trim();
		String[] names = { ".res01", ".res02", ".res03", ".res04", ".res05", ".res06", ".res07", ".res10" };
		List<List<String>> contents = List.of(r1, r2, r3, r4, r5, r6, r7, List.of(r10));
		for (int i = 0; i < names.length; i++) Files.write(dir.resolve(stem + names[i]), contents.get(i));
		log.add(String.format(Locale.ROOT, "Tête : y = %.4E m, θ = %.4E rad, Mmax = %.2f kN.m%s", head[0][0], head[0][1],
				extreme(head, 2, true), buckling ? String.format(Locale.ROOT, ", Fcr = %.1f kN", fcr) : ""));
	}
}

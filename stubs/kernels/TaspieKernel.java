/*
 * STAND-IN: programme de remplacement du moteur de calcul Taspie (taspieplusv3_ldk.exe), qui ne peut
 * pas être obtenu ici. Ce n'est pas le moteur réel : c'est un calcul simple d'ingénieur.
 *
 * Modèle : pieu élastique (module Ep) discrétisé en tronçons, frottement mobilisé t = kt (yp - ys)
 * borné par qs (frottement positif) et -qsn (frottement négatif, qsn = K tan(delta) sigma'v quand il
 * est donné ainsi), pointe kq yp bornée par qp. Tassement libre du sol ys oedométrique sous la
 * surcharge (Eoed = EM / alpha) ou imposé par niveaux. Tassement de tête cherché par dichotomie
 * (équilibre de la pointe). En réseau (surface de maille A), la contrainte moyenne dans le sol reçoit
 * le report des efforts (Q - N) / (A - S) et le tassement du sol est recalculé une fois.
 * Unités : kN, m, kPa ; cotes z décroissantes vers le bas.
 *
 * Usage : java TaspieKernel.java FICHIER.tsp (dans le répertoire du fichier). Écrit FICHIER.res01 à
 * .res07 et FICHIER.log (formats : javadoc de TSPEncoder, TaspieRes02 à Res06Decoder et
 * TaspieResultTableModelSupplier).
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TaspieKernel {

	static int mode, n;
	static boolean geogrid;
	static double area, ep, q, q0, qp, kq;
	static double[] z, sv0, qs, kt, qsn, d, p, s, em, alpha, ys, yp, np, t, tmin;
	static double[][] levels;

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
		mode = (int) rows.get(0)[0];
		geogrid = rows.get(0)[2] == 1;
		area = mode == 0 ? Double.POSITIVE_INFINITY : rows.get(1)[0];
		ep = rows.get(1)[2]; q = rows.get(1)[3]; q0 = rows.get(1)[4];
		double zTop = rows.get(2)[0];
		int layers = (int) rows.get(2)[1];
		double[][] lay = rows.subList(3, 3 + layers).toArray(new double[0][]);
		qp = rows.get(3 + layers)[0]; kq = rows.get(3 + layers)[1];
		levels = rows.subList(5 + layers, 5 + layers + (int) rows.get(4 + layers)[0]).toArray(new double[0][]);

		// Maillage : pas d'environ 0,25 m, au moins 20 tronçons.
		double zBase = lay[layers - 1][0];
		n = Math.max(20, (int) Math.ceil((zTop - zBase) / 0.25)) + 1;
		z = new double[n]; sv0 = new double[n]; qs = new double[n]; kt = new double[n]; qsn = new double[n];
		d = new double[n]; p = new double[n]; s = new double[n]; em = new double[n]; alpha = new double[n];
		double dz = (zTop - zBase) / (n - 1);
		for (int i = 0; i < n; i++) {
			z[i] = zTop - i * dz;
			int c = 0;
			while (c < layers - 1 && z[i] < lay[c][0] - 1e-9) c++;
			double[] l = lay[c];
			sv0[i] = i == 0 ? 0 : sv0[i - 1] + l[1] * dz;
			em[i] = l[2]; alpha[i] = l[3] > 0 ? l[3] : 0.5; qs[i] = l[4]; kt[i] = l[5];
			qsn[i] = l[8] == 1 ? l[7] * (sv0[i] + q0) : l[6];
			d[i] = l[9]; p[i] = l[10]; s[i] = l[11];
		}
		double[] dss = new double[n];
		soil(dss);
		double[] ysRef = ys.clone();
		double y0 = solve(q);
		if (mode != 0) {
			for (int i = 0; i < n; i++) dss[i] = (q - np[i]) / (area - s[i]);
			soil(dss);
			y0 = solve(q);
		}

		// Résultats par nœud.
		double pc = mode == 0 ? Math.PI * 10 * d[0] : 4 * Math.sqrt(area);
		StringBuilder r01 = new StringBuilder(), r02 = new StringBuilder(), r03 = new StringBuilder(), r05 = new StringBuilder(), r07 = new StringBuilder();
		int iMax = 0;
		double ru = qp * s[n - 1], qsTotal = 0;
		for (int i = 0; i < n; i++) {
			if (np[i] > np[iMax]) iMax = i;
			if (i < n - 1) qsTotal += qs[i] * p[i] * dz;
			double ns = mode == 0 ? 0 : (q0 + dss[i]) * (area - s[i]);
			double sigma = sv0[i] + q0 + dss[i];
			r01.append(line(z[i], d[i], s[i], p[i], ep));
			r02.append(line(z[i], yp[i], ys[i], t[i], qs[i], tmin[i], np[i], ns, np[i] / s[i], q0 + dss[i]));
			r03.append(line(z[i], sv0[i], sigma, sv0[i] + q0, t[i], qs[i], tmin[i], np[i], np[i] + ns, np[i] + ns + q0 * s[i]));
			r05.append(line(z[i], t[i] * p[i] / pc, tmin[i] * p[i] / pc, qs[i] * p[i] / pc));
			r07.append(line(z[i], em[i], kt[i], qsn[i]));
		}
		ru += qsTotal;
		double rcr = 0.5 * qp * s[n - 1] + 0.7 * qsTotal;

		// Courbe de chargement : dix paliers jusqu'à la charge de tête.
		StringBuilder r04 = new StringBuilder();
		for (int k = 1; k <= 10; k++) {
			double qk = q * k / 10;
			double yk = solve(qk);
			double tip = np[n - 1];
			r04.append(line(yk, qk, tip, qk - tip));
		}
		solve(q);

		// Synthèse.
		double a = mode == 0 ? s[0] : area;
		double dgr = Math.max(0, Math.sqrt(a) - d[0]);
		double pgr = geogrid && mode != 0 ? q0 + dss[0] : 0;
		double ngr1 = pgr * dgr / 2, ngr2 = pgr * dgr * dgr / (8 * Math.max(ys[0] - yp[0], 0.01 * dgr));
		StringBuilder r06 = new StringBuilder(line(q, q / a, np[0], np[iMax], z[iMax], np[n - 1],
				mode == 0 ? q0 : (q + q0 * (a - s[0])) / a, q / s[0], q0 + dss[0], np[iMax] / s[iMax], z[iMax], np[n - 1] / s[n - 1],
				yp[0], ys[0], yp[n - 1], ys[n - 1], ysRef[0],
				q / y0, np[n - 1] / yp[n - 1], q0 / ys[0], (q + q0 * (a - s[0])) / a / y0,
				np[iMax], z[iMax], ru, rcr, ru / np[iMax], rcr / np[iMax],
				dgr, ngr1, ngr2, Math.max(ngr1, ngr2)));

		Files.writeString(Path.of(base + ".res01"), r01);
		Files.writeString(Path.of(base + ".res02"), r02);
		Files.writeString(Path.of(base + ".res03"), r03);
		Files.writeString(Path.of(base + ".res04"), r04);
		Files.writeString(Path.of(base + ".res05"), r05);
		Files.writeString(Path.of(base + ".res06"), r06);
		Files.writeString(Path.of(base + ".res07"), r07);
		Files.writeString(Path.of(base + ".log"), "Stand-in Taspie : " + n + " noeuds, tassement en tete "
				+ String.format(Locale.ROOT, "%.4e", y0) + " m\n");
	}

	/** Tassement libre du sol : niveaux imposés interpolés, sinon oedométrique sous q0 + dss. */
	static void soil(double[] dss) {
		ys = new double[n];
		for (int i = n - 1; i >= 0; i--) {
			if (levels.length > 0) {
				ys[i] = interpolate(z[i]);
			} else if (i < n - 1) {
				ys[i] = ys[i + 1] + Math.max(0, q0 + dss[i]) * alpha[i] / em[i] * (z[i] - z[i + 1]);
			}
		}
	}

	static double interpolate(double zi) {
		double[] a = levels[0], b = levels[levels.length - 1];
		for (int k = 0; k + 1 < levels.length; k++) {
			if ((zi - levels[k][0]) * (zi - levels[k + 1][0]) <= 0) {
				a = levels[k];
				b = levels[k + 1];
			}
		}
		return a[0] == b[0] ? a[1] : a[1] + (b[1] - a[1]) * (zi - a[0]) / (b[0] - a[0]);
	}

	/** Tassement de tête sous la charge qh : dichotomie sur l'équilibre de la pointe. */
	static double solve(double qh) {
		double lo = -0.5, hi = 2.0;
		for (int it = 0; it < 100; it++) {
			double mid = (lo + hi) / 2;
			if (integrate(mid, qh) > 0) lo = mid; else hi = mid;
		}
		integrate(hi, qh);
		return hi;
	}

	/** Intègre de la tête à la pointe ; rend l'effort de pointe non repris. */
	static double integrate(double y0, double qh) {
		yp = new double[n]; np = new double[n]; t = new double[n]; tmin = new double[n];
		yp[0] = y0;
		np[0] = qh;
		for (int i = 0; i < n; i++) {
			tmin[i] = -qsn[i];
			t[i] = Math.max(tmin[i], Math.min(qs[i], kt[i] * (yp[i] - ys[i])));
			if (i < n - 1) {
				double dz = z[i] - z[i + 1];
				np[i + 1] = np[i] - t[i] * p[i] * dz;
				yp[i + 1] = yp[i] - np[i] / (ep * s[i]) * dz;
			}
		}
		return np[n - 1] - Math.max(0, Math.min(kq * yp[n - 1], qp)) * s[n - 1];
	}

	static String line(double... values) {
		StringBuilder b = new StringBuilder();
		for (double v : values) b.append(b.length() == 0 ? "" : " ").append(String.format(Locale.ROOT, "%.6e", v));
		return b.append('\n').toString();
	}
}

/*
 * STAND-IN: programme de remplacement du moteur de calcul Semiprof (semiprof_ldk.exe), qui ne peut
 * pas être obtenu ici. Ce n'est pas le moteur réel : c'est un calcul simple d'ingénieur.
 *
 * Modèle : fondation semi-profonde rigide (6 degrés de liberté en tête) sur ressorts de Winkler.
 * - Réaction frontale en X et en Y le long du fût (lois bilinéaires à palier, par élément) ;
 * - frottement latéral (vertical et horizontal) sur les faces, d'où la raideur en torsion ;
 * - base : ressorts verticaux travaillant en compression seule (d'où la surface comprimée) et
 *   ressorts de cisaillement actifs sous les points comprimés.
 * Lois : pressiométriques (Ménard : module Es = 12 EM / (4/3 (B0/B)(2,65 B/B0)^a + a), pente Es/B
 * jusqu'à pf puis Es/2B jusqu'à pl ; frottement de Frank et Zhao), pénétrométriques (EM et pl
 * déduits de qc), ou lois de réaction données. Résolution par chargement incrémental et itérations
 * sécantes ; puis efforts dans les sections (équilibre de la partie au-dessus de la section).
 * Unités : kN, m, kPa. Repère : x, y horizontaux, z vers le bas (profondeur) depuis la tête.
 *
 * Usage : java SemiprofKernel.java FICHIER.smp (dans le répertoire du fichier). Écrit FICHIER.res01
 * à FICHIER.res08 et FICHIER.log (formats dans la javadoc de SemiprofRES01/02/03Decoder).
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SemiprofKernel {

	/** Loi bilinéaire à palier : pente k1 jusqu'à p1, puis k2 jusqu'au palier p2. */
	record Law(double k1, double p1, double k2, double p2) {
		double pressure(double d) {
			if (k1 <= 0 || d <= 0) return 0;
			double d1 = p1 / k1;
			if (d <= d1) return k1 * d;
			return Math.min(k2 > 0 ? p1 + k2 * (d - d1) : p1, Math.max(p1, p2));
		}
		Law scale(double f) { return new Law(k1 * f, p1 * f, k2 * f, p2 * f); }
		/** Palier divisé par le facteur de sécurité. */
		Law limit(double sf) { double p = p2 / sf; return new Law(k1, Math.min(p1, p), k2, p); }
	}

	/** Ressort : point (x, y, d), axe 0/1/2, aire, loi, coefficients de face (+/-). */
	static final class Spring {
		final double x, y, d, area, ratePos, rateNeg; final int axis; final Law law; final boolean compressionOnly; final Spring contact;
		double k, delta, p;
		Spring(double x, double y, double d, int axis, double area, Law law, double ratePos, double rateNeg, boolean compressionOnly, Spring contact) {
			this.x = x; this.y = y; this.d = d; this.axis = axis; this.area = area; this.law = law;
			this.ratePos = ratePos; this.rateNeg = rateNeg; this.compressionOnly = compressionOnly; this.contact = contact; this.k = law.k1;
		}
		double[] g() { // [n ; r x n]
			double[] n = new double[3]; n[axis] = 1;
			return new double[] { n[0], n[1], n[2], y * n[2] - d * n[1], d * n[0] - x * n[2], x * n[1] - y * n[0] };
		}
		boolean active() { return !(compressionOnly && delta <= 0) && (contact == null || contact.delta > 0); }
		/** Pression signée (kPa) pour le déplacement courant, et nouvelle raideur sécante. */
		void update() {
			double rate = delta >= 0 ? ratePos : rateNeg;
			p = active() ? Math.signum(delta) * rate * law.pressure(Math.abs(delta)) : 0;
			k = !active() ? 0 : Math.abs(delta) < 1e-12 ? rate * law.k1 : p / delta;
		}
	}

	final List<String> log = new ArrayList<>();
	int pos;
	List<double[]> lines;
	// Données
	int shape, tangentialMode, nInc, maxIter;
	boolean degradation, baseTangential;
	double incFactor, tol, degrTop, degrBase, betaTop, betaBase, mesh, gamma, top, baseCot, xT, yT, xB, yB, ax, ay, az;
	double[] sf = new double[5], rate = new double[4];
	double[][] layers, heads;
	double[] voidData;
	// Maillage et lois
	double depth;
	double[] ed, eh;
	int[] el;
	Law[] frontX, frontY, tang;
	Law baseV, baseH;
	boolean pressio, laws;

	public static void main(String[] args) throws IOException {
		Path input = Paths.get(args[0]);
		String name = input.getFileName().toString();
		String stem = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
		Path dir = input.toAbsolutePath().getParent();
		SemiprofKernel kernel = new SemiprofKernel();
		kernel.log.add("Semiprof - programme de remplacement (stand-in) du moteur de calcul");
		kernel.log.add("Fichier de données : " + name);
		int status = 0;
		try {
			kernel.read(Files.readAllLines(input));
			kernel.run(dir, stem);
			kernel.log.add("Calcul terminé.");
		} catch (Exception e) {
			kernel.log.add("ERREUR : " + e);
			status = 1;
		}
		Files.write(dir.resolve(stem + ".log"), kernel.log);
		System.exit(status);
	}

	double[] next() {
		if (pos >= lines.size()) throw new IllegalArgumentException("fin de fichier inattendue (ligne " + (pos + 1) + ")");
		return lines.get(pos++);
	}

	void read(List<String> text) {
		lines = new ArrayList<>();
		for (String s : text) {
			if (s.isBlank()) continue;
			lines.add(Arrays.stream(s.trim().split("\\s+")).mapToDouble(v -> Double.parseDouble(v.replace(',', '.'))).toArray());
		}
		double[] f = next();
		shape = (int) f[0]; degradation = f[1] != 0; tangentialMode = (int) f[2]; baseTangential = f[3] != 0;
		f = next();
		nInc = Math.max(1, (int) f[0]); incFactor = f[1]; tol = f[2] > 0 ? f[2] : 1e-4; maxIter = Math.max(1, (int) f[3]);
		degrTop = f[4]; degrBase = f[5]; betaTop = f[6]; betaBase = f[7]; mesh = f[8]; gamma = f[9];
		f = next();
		top = f[0]; baseCot = f[1]; xT = f[2]; yT = f[3]; xB = f[4]; yB = f[5]; ax = f[6]; ay = f[7]; az = f[8];
		f = next();
		System.arraycopy(f, 0, sf, 0, 5);
		System.arraycopy(f, 6, rate, 0, 4);
		int n = (int) next()[0];
		layers = new double[n][];
		for (int i = 0; i < n; i++) layers[i] = next();
		depth = top - baseCot;
		if (depth <= 0 || n == 0) throw new IllegalArgumentException("fondation de hauteur nulle ou sans couche de sol");
		double step = mesh > 0 ? mesh : depth / 20;
		// Maillage : chaque couche est découpée en éléments de hauteur au plus égale au pas
		List<double[]> elements = new ArrayList<>();
		double d0 = 0;
		for (int i = 0; i < n; i++) {
			int count = Math.max(1, (int) Math.ceil(layers[i][0] / step - 1e-9));
			for (int j = 0; j < count; j++) elements.add(new double[] { d0 + (j + 0.5) * layers[i][0] / count, layers[i][0] / count, i });
			d0 += layers[i][0];
		}
		int ne = elements.size();
		ed = new double[ne]; eh = new double[ne]; el = new int[ne];
		for (int i = 0; i < ne; i++) { ed[i] = elements.get(i)[0]; eh[i] = elements.get(i)[1]; el[i] = (int) elements.get(i)[2]; }
		frontX = new Law[ne]; frontY = new Law[ne]; tang = new Law[ne];
		// Le mode de définition du sol se lit au nombre de colonnes : 6 pressiométrique, 3 pénétrométrique, 4 lois
		double[][] soil = new double[n][];
		for (int i = 0; i < n; i++) soil[i] = next();
		int columns = soil[0].length;
		pressio = columns >= 5;
		laws = columns == 4;
		double[][] soilY = new double[n][], soilT = new double[n][];
		if (laws) {
			for (int i = 0; i < n; i++) soilY[i] = next();
			for (int i = 0; i < n; i++) soilT[i] = next();
		}
		double[] base = next();
		for (int i = 0; i < ne; i++) {
			double[] s = soil[el[i]];
			double beta = degradationFactor(top - ed[i]);
			if (laws) {
				frontX[i] = new Law(s[0], s[1], s[2], s[3]).scale(beta);
				frontY[i] = new Law(soilY[el[i]][0], soilY[el[i]][1], soilY[el[i]][2], soilY[el[i]][3]).scale(beta);
				tang[i] = tangentialMode == 0 ? new Law(0, 0, 0, 0) : new Law(soilT[el[i]][0], soilT[el[i]][1], soilT[el[i]][2], soilT[el[i]][3]);
			} else {
				double[] m = pressio ? s : fromCpt(s[0], s[1] == 1);
				double qs = pressio ? s[4] : s[2];
				boolean fine = (pressio ? s[5] : s[1]) == 1;
				frontX[i] = menard(m[0], m[1], m[2], m[3], circular() ? xT : width(ed[i], false)).scale(beta);
				frontY[i] = menard(m[0], m[1], m[2], m[3], circular() ? xT : width(ed[i], true)).scale(beta);
				// Frank et Zhao : pente 2 EM/B (sols fins) ou 0,8 EM/B jusqu'à qs/2, puis pente / 5 jusqu'à qs
				double kt = (fine ? 2.0 : 0.8) * m[0] / Math.min(width(ed[i], true), width(ed[i], false));
				tang[i] = tangentialMode == 0 || qs <= 0 ? new Law(0, 0, 0, 0) : new Law(kt, qs / 2, kt / 5, qs);
			}
		}
		double l = Math.max(xB, yB), b = Math.min(xB, yB);
		if (laws) {
			baseV = new Law(base[0], base[1], 0, base[1]);
			baseH = new Law(base[2], base[3], 0, base[3]);
		} else {
			double[] m = pressio ? base : fromCpt(base[0], base[1] == 1);
			double tau = pressio ? base[4] : base[2];
			// Base de Ménard : kv = 9 EM / (lc a + 2 (ld rho)^a / rho) / B, kh déduit de kv par la forme
			double ratio = Math.min(l / b, 5.01), rho = b / 0.6;
			double lc = ratio > 5 ? 1.5 : -0.0114 * ratio * ratio + 0.1441 * ratio + 0.9645;
			double ld = ratio > 5 ? 2.65 : 0.0142 * Math.pow(ratio, 3) - 0.165 * ratio * ratio + 0.8058 * ratio + 0.465;
			double kv = 9.0 / (lc * m[1] + 2.0 * Math.pow(ld * rho, m[1]) / rho) * m[0] / b;
			double kh = 0.4 * kv * b / l * (1.2 + 3.3 * Math.pow(l / b, 0.65)) / (0.73 + 1.54 * Math.pow(b / l, 0.75));
			baseV = new Law(kv, m[3], 0, m[3]);
			baseH = new Law(kh, tau, 0, tau);
		}
		if (!baseTangential) baseH = new Law(0, 0, 0, 0);
		int m = (int) next()[0];
		heads = new double[m][];
		for (int i = 0; i < m; i++) heads[i] = next();
		if (m == 0) throw new IllegalArgumentException("aucun cas de charge en tête");
		if (pos < lines.size() && next()[0] != 0 && pos < lines.size()) voidData = next();
		log.add(String.format(Locale.ROOT, "Forme %d, hauteur %.3f m, %d couche(s), %d élément(s), %d cas de charge, sol %s",
				shape, depth, n, ne, m, laws ? "par lois de réaction" : pressio ? "pressiométrique" : "pénétrométrique"));
	}

	/** Pénétromètre : pl = qc/3 (fin) ou qc/5, EM = 10 pl, pf = 0,6 pl, alpha = 2/3 ou 1/3. */
	static double[] fromCpt(double qc, boolean fine) {
		double pl = qc / (fine ? 3 : 5);
		return new double[] { 10 * pl, fine ? 2.0 / 3 : 1.0 / 3, 0.6 * pl, pl };
	}

	/** Loi frontale de Ménard pour une largeur b. */
	static Law menard(double em, double alpha, double pf, double pl, double b) {
		double b0 = 0.6;
		double es = b > b0 ? 12 * em / (4.0 / 3 * (b0 / b) * Math.pow(2.65 * b / b0, alpha) + alpha) : 12 * em / (4.0 / 3 * Math.pow(2.65, alpha) + alpha);
		double k = es / Math.max(b, 1e-6);
		return new Law(k, pf, k / 2, pl);
	}

	double degradationFactor(double cote) {
		if (!degradation || cote > degrTop || cote < degrBase || degrTop <= degrBase) return 1;
		return betaBase + (betaTop - betaBase) * (cote - degrBase) / (degrTop - degrBase);
	}

	boolean circular() { return shape == 0; }

	/** Largeur de la fondation à la profondeur d : suivant X (alongX) ou suivant Y. */
	double width(double d, boolean alongX) {
		return alongX ? xT + (xB - xT) * d / depth : yT + (yB - yT) * d / depth;
	}

	double section(double d) {
		return circular() ? Math.PI * xT * xT / 4 : width(d, true) * width(d, false);
	}

	/** Ressorts pour un facteur de sécurité sur les paliers. */
	List<Spring> springs(double factor) {
		List<Spring> list = new ArrayList<>();
		for (int i = 0; i < ed.length; i++) {
			double d = ed[i], h = eh[i], bx = width(d, true), by = width(d, false);
			list.add(new Spring(0, 0, d, 0, (circular() ? xT : by) * h, frontX[i].limit(factor), rate[1], rate[0], false, null));
			list.add(new Spring(0, 0, d, 1, (circular() ? xT : bx) * h, frontY[i].limit(factor), rate[3], rate[2], false, null));
			if (tang[i].k1() <= 0) continue;
			Law t = tang[i].limit(factor);
			double rx = circular() ? xT / 2 : bx / 2, ry = circular() ? xT / 2 : by / 2;
			double wx = circular() ? Math.PI * xT / 4 : by, wy = circular() ? Math.PI * xT / 4 : bx;
			for (int s = -1; s <= 1; s += 2) {
				list.add(new Spring(s * rx, 0, d, 2, wx * h, t, 1, 1, false, null));
				list.add(new Spring(s * rx, 0, d, 1, wx * h, t, 1, 1, false, null));
				list.add(new Spring(0, s * ry, d, 2, wy * h, t, 1, 1, false, null));
				list.add(new Spring(0, s * ry, d, 0, wy * h, t, 1, 1, false, null));
			}
		}
		int grid = 10;
		Law v = baseV.limit(factor), hz = baseH.limit(factor);
		for (int i = 0; i < grid; i++) {
			for (int j = 0; j < grid; j++) {
				double x = (i + 0.5) / grid - 0.5, y = (j + 0.5) / grid - 0.5;
				if (circular() && x * x + y * y > 0.25) continue;
				double area = (circular() ? xT * xT : xB * yB) / (grid * grid);
				Spring vs = new Spring(x * (circular() ? xT : xB), y * (circular() ? xT : yB), depth, 2, area, v, 1, 1, true, null);
				list.add(vs);
				if (hz.k1() > 0) {
					list.add(new Spring(vs.x, vs.y, depth, 0, area, hz, 1, 1, false, vs));
					list.add(new Spring(vs.x, vs.y, depth, 1, area, hz, 1, 1, false, vs));
				}
			}
		}
		return list;
	}

	/** Charges extérieures : {fx, fy, fz, x, y, d[, mx, my, mz]} (poids propre, vide, charges réparties, tête). */
	List<double[]> loads(double[] head) {
		List<double[]> list = new ArrayList<>();
		for (int i = 0; i < ed.length; i++) {
			double d = ed[i], h = eh[i];
			double[] layer = layers[el[i]];
			double dTop = 0;
			for (int j = 0; j < el[i]; j++) dTop += layers[j][0];
			double t = (d - dTop) / layer[0];
			list.add(new double[] { (layer[1] + (layer[2] - layer[1]) * t) * h, (layer[3] + (layer[4] - layer[3]) * t) * h, gamma * section(d) * h, 0, 0, d });
		}
		if (voidData != null) list.add(new double[] { 0, 0, -gamma * voidData[3], voidData[0], voidData[1], top - voidData[2] });
		double w = head[7] != 0 ? head[7] : 1;
		list.add(new double[] { head[1] * w, head[2] * w, head[0] * w, ax, ay, top - az, head[3] * w, head[4] * w, head[5] * w });
		return list;
	}

	static void addMoment(double[] target, double[] f, double cx, double cy, double cd) {
		double x = f[3] - cx, y = f[4] - cy, d = f[5] - cd;
		target[0] += f[0]; target[1] += f[1]; target[2] += f[2];
		target[3] += y * f[2] - d * f[1]; target[4] += d * f[0] - x * f[2]; target[5] += x * f[1] - y * f[0];
		for (int a = 6; a < f.length; a++) target[a - 3] += f[a];
	}

	/** Résout K q = F par itérations sécantes ; renvoie le nombre d'itérations ou -1. */
	int solve(List<Spring> springs, double[] force, double[] q) {
		for (int it = 1; it <= maxIter; it++) {
			double[][] k = new double[6][7];
			for (Spring s : springs) {
				double[] g = s.g();
				for (int a = 0; a < 6; a++) for (int b = 0; b < 6; b++) k[a][b] += s.k * s.area * g[a] * g[b];
			}
			double diag = 0;
			for (int a = 0; a < 6; a++) diag = Math.max(diag, k[a][a]);
			for (int a = 0; a < 6; a++) { k[a][a] += 1e-9 * Math.max(diag, 1); k[a][6] = force[a]; }
			double[] next = gauss(k);
			double change = 0, norm = 0;
			for (int a = 0; a < 6; a++) { change = Math.max(change, Math.abs(next[a] - q[a])); norm = Math.max(norm, Math.abs(next[a])); }
			System.arraycopy(next, 0, q, 0, 6);
			for (Spring s : springs) {
				double[] g = s.g();
				double delta = 0;
				for (int a = 0; a < 6; a++) delta += g[a] * q[a];
				s.delta = delta;
			}
			for (Spring s : springs) s.update();
			if (norm > 10 * depth) return -1;
			if (change <= tol * Math.max(norm, 1e-12)) return it;
		}
		return -1;
	}

	static double[] gauss(double[][] m) {
		int n = 6;
		for (int c = 0; c < n; c++) {
			int p = c;
			for (int r = c + 1; r < n; r++) if (Math.abs(m[r][c]) > Math.abs(m[p][c])) p = r;
			double[] t = m[c]; m[c] = m[p]; m[p] = t;
			for (int r = c + 1; r < n; r++) {
				double f = m[r][c] / m[c][c];
				for (int k = c; k <= n; k++) m[r][k] -= f * m[c][k];
			}
		}
		double[] x = new double[n];
		for (int r = n - 1; r >= 0; r--) {
			double s = m[r][n];
			for (int k = r + 1; k < n; k++) s -= m[r][k] * x[k];
			x[r] = s / m[r][r];
		}
		return x;
	}

	void run(Path dir, String stem) throws IOException {
		int ne = ed.length, nl = heads.length;
		double[][][] res02 = new double[nl + 2][ne][];
		List<String> res03 = new ArrayList<>(), res04 = new ArrayList<>(), res05 = new ArrayList<>(), res06 = new ArrayList<>(), res08 = new ArrayList<>();
		for (int c = 0; c < nl; c++) {
			double[] head = heads[c];
			// Combinaison : le code (0 à 4) choisit le facteur de sécurité appliqué aux paliers (pas en mode lois)
			double factor = laws ? 1 : Math.max(sf[Math.min(Math.max((int) head[6], 0), 4)], 1e-6);
			List<Spring> springs = springs(factor);
			List<double[]> loads = loads(head);
			double[] force = new double[6];
			for (double[] f : loads) addMoment(force, f, 0, 0, 0);
			double[] q = new double[6];
			int iterations = 0;
			boolean converged = true;
			for (int s = 1; s <= nInc && converged; s++) {
				double[] fs = new double[6];
				for (int a = 0; a < 6; a++) fs[a] = force[a] * s / nInc;
				int it = solve(springs, fs, q);
				converged = it > 0;
				iterations += Math.max(it, 0);
				res06.add(String.format(Locale.ROOT, "%d %d %d %s", c + 1, s, it, num((double) s / nInc)));
			}
			log.add(String.format(Locale.ROOT, "Cas de charge %d : %s (%d itérations en %d incréments)", c + 1, converged ? "convergence" : "NON CONVERGENCE", iterations, nInc));
			// Réserve vis-à-vis de la rupture : chargement poussé jusqu'au facteur d'incrément
			if (converged && incFactor > 1) {
				double[] q2 = q.clone();
				List<Spring> copy = springs(factor);
				double lambda = 1;
				boolean ok = solve(copy, force, q2) > 0;
				while (ok && lambda < incFactor) {
					lambda = Math.min(incFactor, lambda + 1.0 / nInc);
					double[] fl = new double[6];
					for (int a = 0; a < 6; a++) fl[a] = force[a] * lambda;
					ok = solve(copy, fl, q2) > 0;
				}
				log.add(ok ? String.format(Locale.ROOT, "  Chargement multiplié par %.2f : équilibre trouvé.", incFactor)
						: String.format(Locale.ROOT, "  Rupture (pas d'équilibre) pour un chargement multiplié par %.2f.", lambda));
			}
			// Efforts dans les sections : tout ce qui agit au-dessus du centre de l'élément (moitié au niveau)
			List<double[]> all = new ArrayList<>(loads);
			double comp = 0, total = 0;
			double[] foot = new double[6];
			for (Spring s : springs) {
				double[] f = new double[] { 0, 0, 0, s.x, s.y, s.d };
				f[s.axis] = -s.p * s.area;
				all.add(f);
				if (s.d >= depth - 1e-9) {
					double[] tf = f.clone();
					tf[s.axis] = -tf[s.axis];
					addMoment(foot, tf, 0, 0, depth);
					if (s.compressionOnly) {
						total += s.area;
						if (s.delta > 0) comp += s.area;
						res04.add(String.format(Locale.ROOT, "%d %s %s %s", c + 1, num(s.x), num(s.y), num(s.p)));
					}
				}
			}
			for (int i = 0; i < ne; i++) {
				double[] sec = new double[6];
				double friction = 0;
				for (double[] f : all) {
					double weight = f[5] < ed[i] - 1e-9 ? 1 : f[5] <= ed[i] + 1e-9 ? 0.5 : 0;
					if (weight == 0) continue;
					double[] part = f.clone();
					for (int a = 0; a < part.length; a++) if (a < 3 || a > 5) part[a] *= weight;
					addMoment(sec, part, 0, 0, ed[i]);
				}
				double rx = 0, ry = 0;
				for (Spring s : springs) {
					if (Math.abs(s.d - ed[i]) > 1e-9) continue;
					if (s.x == 0 && s.y == 0 && s.axis == 0) rx = s.p;
					else if (s.x == 0 && s.y == 0 && s.axis == 1) ry = s.p;
					else if (s.axis == 2) friction += s.p * s.area;
				}
				res02[c][i] = new double[] { top - ed[i], q[0] + q[4] * ed[i], q[1] - q[3] * ed[i], rx, ry, sec[0], sec[1], sec[3], sec[4], sec[5], sec[2] };
				res05.add(String.format(Locale.ROOT, "%d %d %s %s", c + 1, i + 1, num(top - ed[i]), num(friction)));
			}
			res03.add(String.format(Locale.ROOT, "%d %s %s %s %s %s %s %s %s %s %s %s %s", c + 1, num(q[0]), num(q[1]), num(q[2]), num(q[3]), num(q[4]), num(q[5]),
					num(total > 0 ? comp / total : 0), num(foot[2]), num(foot[0]), num(foot[1]), num(foot[3]), num(foot[4])));
			res08.add(String.format(Locale.ROOT, "%d %s %s %s %s %s %s", c + 1, num(force[0]), num(force[1]), num(force[2]), num(force[3]), num(force[4]), num(force[5])));
		}
		// Enveloppes : minimum (N+1) et maximum (N+2) sur les cas de charge, élément par élément
		for (int i = 0; i < ne; i++) {
			res02[nl][i] = res02[0][i].clone();
			res02[nl + 1][i] = res02[0][i].clone();
			for (int c = 1; c < nl; c++) {
				for (int a = 1; a < 11; a++) {
					res02[nl][i][a] = Math.min(res02[nl][i][a], res02[c][i][a]);
					res02[nl + 1][i][a] = Math.max(res02[nl + 1][i][a], res02[c][i][a]);
				}
			}
		}
		List<String> res01 = new ArrayList<>(), res02Lines = new ArrayList<>(), res07 = new ArrayList<>();
		for (int i = 0; i < ne; i++) {
			Law x = frontX[i], y = frontY[i];
			res01.add(String.format(Locale.ROOT, "%d %s %s %s %s %s %s %s %s %s", i + 1, num(top - ed[i]), num(x.k1()), num(x.p1()), num(x.k2()), num(x.p2()),
					num(y.k1()), num(y.p1()), num(y.k2()), num(y.p2())));
			res07.add(String.format(Locale.ROOT, "%d %s %s %s %s %s", i + 1, num(top - ed[i] + eh[i] / 2), num(top - ed[i] - eh[i] / 2),
					num(circular() ? xT : width(ed[i], true)), num(circular() ? xT : width(ed[i], false)), num(section(ed[i]))));
		}
		for (int c = 0; c < nl + 2; c++) {
			for (int i = 0; i < ne; i++) {
				StringBuilder b = new StringBuilder().append(c + 1).append(' ').append(i + 1);
				for (double v : res02[c][i]) b.append(' ').append(num(v));
				res02Lines.add(b.toString());
			}
		}
		Files.write(dir.resolve(stem + ".res01"), res01);
		Files.write(dir.resolve(stem + ".res02"), res02Lines);
		Files.write(dir.resolve(stem + ".res03"), res03);
		Files.write(dir.resolve(stem + ".res04"), res04);
		Files.write(dir.resolve(stem + ".res05"), res05);
		Files.write(dir.resolve(stem + ".res06"), res06);
		Files.write(dir.resolve(stem + ".res07"), res07);
		Files.write(dir.resolve(stem + ".res08"), res08);
	}

	static String num(double v) {
		return String.format(Locale.ROOT, "%.6E", v);
	}
}

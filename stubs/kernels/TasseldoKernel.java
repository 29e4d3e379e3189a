// Stand-in (programme de remplacement) for the Tasseldo calculation kernel tasseldo_ldk.exe, which
// can't be had here. Under each calculation point, the loaded rectangles are cut into small squares
// acting as Boussinesq point loads (vertical and horizontal stresses, horizontal displacements); the
// vertical settlement adds up the oedometric strains of the layers (Eoed from E and nu); the modulus
// degradation follows K = 12 / (1 + eps / 1e-4); the consolidation of each layer follows Terzaghi
// (double drainage, cv). Reads NAME.sol, .rect, .pnt and .opt (see TasseldoEncoder), writes
// NAME.tass, .degr, .dgcs, .iso, .resupoint, (with consolidation) .tscs, (on request) .mtr and .resu
// (formats: the javadoc of the Tasseldo decoders).
import java.io.*;
import java.nio.file.*;
import java.util.*;

public class TasseldoKernel {

	static double zref;
	static List<double[]> layers = new ArrayList<>(), rects = new ArrayList<>(), points = new ArrayList<>();

	static List<double[]> rows(String file) throws IOException {
		List<double[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(Path.of(file))) {
			if (!line.isBlank()) {
				rows.add(Arrays.stream(line.trim().split("\\s+")).mapToDouble(Double::parseDouble).toArray());
			}
		}
		return rows;
	}

	public static void main(String[] args) throws IOException {
		String name = args[0].replaceFirst("\\.sol$", "");
		List<double[]> sol = rows(name + ".sol");
		zref = sol.get(0)[0];
		layers = sol.subList(1, sol.size());
		rects = rows(name + ".rect");
		points = rows(name + ".pnt");
		double[] opt = rows(name + ".opt").get(0);
		boolean consolidation = opt[0] == 1;
		double[] times = Arrays.copyOfRange(opt, 2, 7);
		if (layers.isEmpty() || rects.isEmpty() || points.isEmpty()) {
			System.err.println("Pas de couche, de rectangle chargé ou de point de calcul");
			System.exit(1);
		}
		double bottom = layers.get(layers.size() - 1)[0];
		StringBuilder tass = new StringBuilder(), degr = new StringBuilder(), dgcs = new StringBuilder(), tscs = new StringBuilder();
		StringBuilder resupoint = new StringBuilder(), iso = new StringBuilder(), resu = new StringBuilder("Tasseldo (programme de remplacement)\n");
		for (int p = 0; p < points.size(); p++) {
			double x = points.get(p)[0], y = points.get(p)[1];
			int n = 40;
			double[] settlements = new double[n + 1];
			// du bas vers le haut : tassement cumulé depuis la base
			for (int i = n - 1; i >= 0; i--) {
				double z = zref - (i + 0.5) * (zref - bottom) / n;
				settlements[i] = settlements[i + 1] + stresses(x, y, z)[0] / eoed(layer(z)) * (zref - bottom) / n * 1000;
			}
			for (int i = 0; i <= n; i++) {
				double z = zref - i * (zref - bottom) / n, sigma0 = effectiveConstraint(z);
				double[] s = stresses(x, y, z), layer = layers.get(layer(z));
				// module dégradé E = K Em, le module de la couche étant celui des très petites déformations (K = 12)
				double eps = s[0] / eoed(layer(z)), k = 12 / (1 + eps / 1e-4);
				tass.append(String.format(Locale.ROOT, "%d %.4f %.4f %.4f %.4f %.6f %.6f %.6f %.4f %.4f %.4f%n", p + 1, z, sigma0, inside(x, y), s[0], settlements[i],
						s[4] * 1000, s[5] * 1000, s[1], s[2], s[3]));
				degr.append(String.format(Locale.ROOT, "%d %.4f %.6e %.2f %.4f%n", p + 1, z, eps, k * layer[1] / 12, k));
				for (double t : times) {
					dgcs.append(String.format(Locale.ROOT, "%d %s %.4f %.4f%n", p + 1, t, z, consolidation ? localDegree(z, t) : 100.0));
				}
				if (i == 0) {
					resupoint.append(String.format(Locale.ROOT, "%d %s %s %.6f %.4f%n", p + 1, x, y, settlements[0], s[0]));
					resu.append(String.format(Locale.ROOT, "Point %d (%s ; %s) : tassement %.3f mm%n", p + 1, x, y, settlements[0]));
				}
			}
			if (consolidation) {
				// tassement final de chaque couche, puis Terzaghi aux temps demandés et sur une échelle logarithmique
				double[] layerSettlements = new double[layers.size()];
				for (int i = 0; i < n; i++) {
					layerSettlements[layer(zref - (i + 0.5) * (zref - bottom) / n)] += settlements[i] - settlements[i + 1];
				}
				TreeSet<Double> all = new TreeSet<>();
				for (double t : times) {
					all.add(t);
				}
				for (int j = 0; j <= 20; j++) {
					all.add(times[0] / 10 * Math.pow(times[4] * 10 / times[0], j / 20.0));
				}
				for (double t : all) {
					double total = 0, totalFinal = 0;
					for (int l = 0; l < layers.size(); l++) {
						double u = degree(l, t);
						total += u / 100 * layerSettlements[l];
						totalFinal += layerSettlements[l];
						tscs.append(String.format(Locale.ROOT, "%d %d %s %.6f %.4f%n", p + 1, l + 1, t, u / 100 * layerSettlements[l], u));
					}
					tscs.append(String.format(Locale.ROOT, "%d %d %s %.6f %.4f%n", p + 1, layers.size() + 1, t, total, totalFinal > 0 ? 100 * total / totalFinal : 100));
				}
			}
		}
		double minX = rects.stream().mapToDouble(r -> r[0]).min().getAsDouble(), maxX = rects.stream().mapToDouble(r -> r[2]).max().getAsDouble();
		double minY = rects.stream().mapToDouble(r -> r[1]).min().getAsDouble(), maxY = rects.stream().mapToDouble(r -> r[3]).max().getAsDouble();
		for (int i = 0; i <= 10; i++) {
			for (int j = 0; j <= 10; j++) {
				double x = minX + (maxX - minX) * i / 10, y = minY + (maxY - minY) * j / 10, s = 0;
				for (int k = 0; k < 20; k++) {
					double z = zref - (k + 0.5) * (zref - bottom) / 20;
					s += stresses(x, y, z)[0] / eoed(layer(z)) * (zref - bottom) / 20 * 1000;
				}
				iso.append(String.format(Locale.ROOT, "0 %s %s %.6f%n", x, y, s));
			}
		}
		write(name + ".tass", tass);
		write(name + ".degr", degr);
		write(name + ".dgcs", dgcs);
		write(name + ".iso", iso);
		write(name + ".resupoint", resupoint);
		write(name + ".resu", resu);
		if (consolidation) {
			write(name + ".tscs", tscs);
		}
		if (opt[1] == 1) {
			// souplesse : tassement (mm) de chaque point sous 1 kPa sur chaque rectangle
			StringBuilder mtr = new StringBuilder();
			List<double[]> loaded = rects;
			for (double[] point : points) {
				for (double[] r : loaded) {
					rects = List.of(new double[] { r[0], r[1], r[2], r[3], 1 });
					double s = 0;
					for (int k = 0; k < 20; k++) {
						double z = zref - (k + 0.5) * (zref - bottom) / 20;
						s += stresses(point[0], point[1], z)[0] / eoed(layer(z)) * (zref - bottom) / 20 * 1000;
					}
					mtr.append(String.format(Locale.ROOT, "%.6e ", s));
				}
				mtr.append('\n');
			}
			rects = loaded;
			write(name + ".mtr", mtr);
		}
	}

	static void write(String file, CharSequence text) throws IOException {
		Files.writeString(Path.of(file), text);
	}

	static int layer(double z) {
		for (int i = 0; i < layers.size(); i++) {
			if (z >= layers.get(i)[0]) {
				return i;
			}
		}
		return layers.size() - 1;
	}

	static double eoed(int i) {
		double e = layers.get(i)[1], nu = layers.get(i)[2];
		return e * (1 - nu) / ((1 + nu) * (1 - 2 * nu));
	}

	/** Contrainte verticale effective initiale : poids des couches au-dessus de z. */
	static double effectiveConstraint(double z) {
		double sigma = 0, top = zref;
		for (double[] l : layers) {
			sigma += l[4] * Math.max(0, top - Math.max(l[0], z));
			top = l[0];
			if (l[0] <= z) {
				break;
			}
		}
		return sigma;
	}

	/** Charge sous le point sans diffusion (calcul 1D) : celle des rectangles qui le contiennent. */
	static double inside(double x, double y) {
		return rects.stream().filter(r -> x >= r[0] && x < r[2] && y >= r[1] && y < r[3]).mapToDouble(r -> r[4]).sum();
	}

	/**
	 * Sous (x, y) à la cote z (au moins 0,10 m sous la surface) : { σz, σxx, σyy, τxy, ux, uy } (kPa,
	 * m) ; σz par la formule du coin d'un rectangle (Boussinesq intégré), le reste par Boussinesq, chaque
	 * rectangle étant découpé en 10 × 10 charges ponctuelles.
	 */
	static double[] stresses(double x, double y, double z) {
		double[] s = new double[6];
		double depth = Math.max(zref - z, 0.1), e = layers.get(layer(z))[1], nu = layers.get(layer(z))[2];
		for (double[] r : rects) {
			s[0] += r[4] * (corner(r[2] - x, r[3] - y, depth) - corner(r[0] - x, r[3] - y, depth) - corner(r[2] - x, r[1] - y, depth)
					+ corner(r[0] - x, r[1] - y, depth));
			double dx = (r[2] - r[0]) / 10, dy = (r[3] - r[1]) / 10;
			for (int i = 0; i < 10; i++) {
				for (int j = 0; j < 10; j++) {
					double force = r[4] * dx * dy, rx = x - (r[0] + (i + 0.5) * dx), ry = y - (r[1] + (j + 0.5) * dy);
					double rr = Math.hypot(rx, ry), big = Math.hypot(rr, depth), cos = rr > 0 ? rx / rr : 1, sin = rr > 0 ? ry / rr : 0;
					double sr = force / (2 * Math.PI) * (3 * rr * rr * depth / Math.pow(big, 5) - (1 - 2 * nu) / (big * (big + depth)));
					double st = force * (1 - 2 * nu) / (2 * Math.PI) * (1 / (big * (big + depth)) - depth / Math.pow(big, 3));
					double ur = force * (1 + nu) / (2 * Math.PI * e * big) * (rr * depth / (big * big) - (1 - 2 * nu) * rr / (big + depth));
					s[1] += sr * cos * cos + st * sin * sin;
					s[2] += sr * sin * sin + st * cos * cos;
					s[3] += (sr - st) * sin * cos;
					s[4] += ur * cos;
					s[5] += ur * sin;
				}
			}
		}
		return s;
	}

	/** σz / q sous le coin d'un rectangle a × b chargé uniformément (signé selon le côté du point). */
	static double corner(double a, double b, double z) {
		double l = Math.abs(a), w = Math.abs(b), r1 = Math.hypot(l, z), r2 = Math.hypot(w, z), r3 = Math.sqrt(l * l + w * w + z * z);
		return Math.signum(a) * Math.signum(b) / (2 * Math.PI) * (Math.atan(l * w / (z * r3)) + l * w * z / r3 * (1 / (r1 * r1) + 1 / (r2 * r2)));
	}

	/** Degré de consolidation moyen (%) de la couche l au temps t (jours) : Terzaghi, double drainage. */
	static double degree(int l, double t) {
		double top = l == 0 ? zref : layers.get(l - 1)[0], h = (top - layers.get(l)[0]) / 2, tv = layers.get(l)[3] * t / (h * h), u = 0;
		for (int m = 0; m < 50; m++) {
			double big = Math.PI * (2 * m + 1) / 2;
			u += 2 / (big * big) * Math.exp(-big * big * tv);
		}
		return 100 * (1 - u);
	}

	/** Degré de consolidation local (%) à la cote z au temps t. */
	static double localDegree(double z, double t) {
		int l = layer(z);
		double top = l == 0 ? zref : layers.get(l - 1)[0], h = (top - layers.get(l)[0]) / 2, tv = layers.get(l)[3] * t / (h * h), u = 0;
		for (int m = 0; m < 50; m++) {
			double big = Math.PI * (2 * m + 1) / 2;
			u += 2 / big * Math.sin(big * (top - z) / h) * Math.exp(-big * big * tv);
		}
		return 100 * (1 - u);
	}
}

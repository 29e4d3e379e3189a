// Stand-in (programme de remplacement) for the plate calculation kernels tasplaq_ldk.exe,
// tasdisq_ldk.exe and tasplan_ldk.exe, which can't be had here. A plate (rectangular slab, disc or
// plane-strain strip) rests on Winkler springs whose stiffness k = 1 / sum(h / Eoed) comes from the
// soil layers down to twice the plate width. The plate bending energy (Kirchhoff, D = E e^3 / 12
// (1 - nu^2)) is discretised by finite differences on the mesh of the input file; the springs, with
// the initial constraint (loads under it settle xkur times less, or not at all), take the zone
// loads. The iterative option lets the soil separate (traction beyond its threshold) and yield
// (reaction capped at the plasticity threshold). Reads NAME.tpq (see TasplaqEncoder), writes
// NAME.sci (formats of the Tasplaq/Tasdisq/Tasplan SCI decoders), NAME.resu (plain text) and, for a
// slab, NAME.tso (the Tasseldo export: see TSODecoder).
import java.io.*;
import java.nio.file.*;
import java.util.*;

public class TasplaqKernel {

	static String mode;
	static double zref, sigma0, xkur, seuilDec, seuilPlast;
	static boolean iteratif;
	static List<double[]> layers = new ArrayList<>(), zones = new ArrayList<>(), holes = new ArrayList<>();
	static double[] xs, ys;

	public static void main(String[] args) throws IOException {
		String name = args[0].replaceFirst("\\.tpq$", "");
		for (String line : Files.readAllLines(Path.of(name + ".tpq"))) {
			String[] f = line.trim().split("\\s+");
			double[] v = Arrays.stream(f).skip(1).filter(s -> !s.matches("[A-Z_]+")).mapToDouble(Double::parseDouble).toArray();
			switch (f[0]) {
				case "MODE" -> mode = f[1];
				case "SOL" -> { zref = v[1]; sigma0 = v[2]; xkur = v[3]; }
				case "COUCHE" -> layers.add(v);
				case "ITERATIF" -> { iteratif = v[0] == 1; seuilDec = v[1]; seuilPlast = v[2]; }
				case "MAILLAGEX" -> xs = Arrays.copyOfRange(v, 1, v.length);
				case "MAILLAGEY" -> ys = Arrays.copyOfRange(v, 1, v.length);
				case "ZONE" -> zones.add(v);
				case "TROU" -> holes.add(v);
				default -> { }
			}
		}
		boolean disc = mode.equals("TASDISQ"), slab = ys.length > 1;
		int nx = xs.length, ny = ys.length, n = nx * ny;
		if (layers.isEmpty() || zones.isEmpty() || nx < 2) {
			System.err.println("Pas de couche de sol, de zone de plaque ou de maillage");
			System.exit(1);
		}
		// raideur du sol : tassement oedométrique des couches jusqu'à deux largeurs de plaque
		double width = disc ? 2 * xs[nx - 1] : slab ? Math.min(xs[nx - 1] - xs[0], ys[ny - 1] - ys[0]) : xs[nx - 1] - xs[0];
		double top = zref, compressibility = 0;
		for (double[] l : layers) {
			double h = Math.max(0, Math.min(top, zref) - Math.max(l[0], zref - 2 * width));
			compressibility += h * (1 + l[2]) * (1 - 2 * l[2]) / ((1 - l[2]) * l[1]);
			top = l[0];
		}
		double kSoil = 1 / Math.max(compressibility, 1e-12);
		// propriétés aux nœuds : D, nu, charge q, aire d'influence, raideur k (contrainte initiale)
		double[] d = new double[n], nu = new double[n], q = new double[n], area = new double[n], k = new double[n];
		for (int j = 0; j < ny; j++) {
			for (int i = 0; i < nx; i++) {
				int p = j * nx + i;
				double[] z = zoneAt(xs[i], ys[j], slab);
				double ax = half(xs, i), ay = slab ? half(ys, j) : 1;
				area[p] = disc ? (i == 0 ? Math.PI * ax * ax : 2 * Math.PI * xs[i] * ax) : ax * ay;
				if (z != null) {
					d[p] = z[5] * Math.pow(z[4], 3) / (12 * (1 - z[6] * z[6]));
					nu[p] = z[6];
					q[p] = z[7];
				}
				double s0 = slab ? sigma0 * (z == null ? 0 : z[4]) : sigma0, factor = 1;
				if (s0 > 0 && q[p] > 0) {
					factor = Math.max((Math.max(0, q[p] - s0) + (xkur > 0 ? Math.min(q[p], s0) / xkur : 0)) / q[p], 1e-3);
				}
				k[p] = kSoil / factor;
			}
		}
		// énergie de flexion : courbures aux nœuds intérieurs (et au centre du disque), torsion par maille
		double[][] stiffness = new double[n][n];
		for (int j = 0; j < ny; j++) {
			for (int i = 0; i < nx; i++) {
				int p = j * nx + i;
				double[] a = new double[n], b = new double[n];
				boolean hasA = false, hasB = false;
				if (i > 0 && i < nx - 1) {
					second(a, xs, i, p - 1, p, p + 1);
					hasA = true;
					if (disc) {
						double h = xs[i + 1] - xs[i - 1];
						b[p + 1] = 1 / (h * xs[i]);
						b[p - 1] = -1 / (h * xs[i]);
						hasB = true;
					}
				} else if (disc && i == 0) {
					double h = xs[1] - xs[0];
					a[0] = b[0] = -2 / (h * h);
					a[1] = b[1] = 2 / (h * h);
					hasA = hasB = true;
				}
				if (slab && j > 0 && j < ny - 1) {
					second(b, ys, j, p - nx, p, p + nx);
					hasB = true;
				}
				double w = d[p] * area[p];
				for (int r = 0; r < n; r++) {
					for (int c = 0; c < n; c++) {
						stiffness[r][c] += w * ((hasA ? a[r] * a[c] : 0) + (hasB ? b[r] * b[c] : 0) + (hasA && hasB ? nu[p] * (a[r] * b[c] + b[r] * a[c]) : 0));
					}
				}
				if (slab && i < nx - 1 && j < ny - 1) {
					double hx = xs[i + 1] - xs[i], hy = ys[j + 1] - ys[j], dc = (d[p] + d[p + 1] + d[p + nx] + d[p + nx + 1]) / 4;
					int[] nodes = { p, p + 1, p + nx, p + nx + 1 };
					double[] t = { 1 / (hx * hy), -1 / (hx * hy), -1 / (hx * hy), 1 / (hx * hy) };
					for (int r = 0; r < 4; r++) {
						for (int c = 0; c < 4; c++) {
							stiffness[nodes[r]][nodes[c]] += 2 * (1 - nu[p]) * dc * hx * hy * t[r] * t[c];
						}
					}
				}
			}
		}
		// ressorts et états du sol (0 contact, 1 décollé, 2 plastifié), itérés jusqu'à stabilité
		int[] state = new int[n];
		double[] w = null, reaction = new double[n];
		int iterations = 0;
		boolean changed = true;
		while (changed && iterations < 50) {
			iterations++;
			double[][] m = new double[n][];
			double[] f = new double[n];
			for (int p = 0; p < n; p++) {
				m[p] = stiffness[p].clone();
				m[p][p] += (state[p] == 0 ? k[p] : 1e-6 * k[p]) * area[p];
				f[p] = (q[p] - (state[p] == 2 ? seuilPlast : 0)) * area[p];
			}
			w = solve(m, f);
			changed = false;
			for (int p = 0; p < n; p++) {
				int next = !iteratif ? 0 : k[p] * w[p] < -seuilDec ? 1 : k[p] * w[p] > seuilPlast ? 2 : 0;
				changed |= next != state[p];
				state[p] = next;
			}
		}
		for (int p = 0; p < n; p++) {
			reaction[p] = state[p] == 0 ? k[p] * w[p] : state[p] == 2 ? seuilPlast : 0;
		}
		write(name, disc, slab, nx, ny, w, reaction, d, nu, state, kSoil, iterations);
	}

	static double half(double[] c, int i) {
		return ((i < c.length - 1 ? c[i + 1] : c[i]) - (i > 0 ? c[i - 1] : c[i])) / 2;
	}

	/** Coefficients de la dérivée seconde au nœud i (pas inégaux) sur les inconnues pm, p, pp. */
	static void second(double[] row, double[] c, int i, int pm, int p, int pp) {
		double hm = c[i] - c[i - 1], hp = c[i + 1] - c[i];
		row[pm] = 2 / (hm * (hm + hp));
		row[p] = -2 / (hm * hp);
		row[pp] = 2 / (hp * (hm + hp));
	}

	static double[] zoneAt(double x, double y, boolean slab) {
		double[] found = null;
		for (double[] z : zones) {
			if (x >= z[0] && x <= z[1] && (!slab || y >= z[2] && y <= z[3])) {
				found = z;
			}
		}
		for (double[] h : holes) {
			if (x > h[0] && x < h[1] && (!slab || y > h[2] && y < h[3])) {
				return null;
			}
		}
		return found;
	}

	static double[] solve(double[][] a, double[] b) {
		int n = b.length;
		for (int c = 0; c < n; c++) {
			int pivot = c;
			for (int r = c + 1; r < n; r++) {
				if (Math.abs(a[r][c]) > Math.abs(a[pivot][c])) {
					pivot = r;
				}
			}
			double[] t = a[c]; a[c] = a[pivot]; a[pivot] = t;
			double s = b[c]; b[c] = b[pivot]; b[pivot] = s;
			for (int r = c + 1; r < n; r++) {
				double factor = a[r][c] / a[c][c];
				if (factor != 0) {
					for (int k = c; k < n; k++) {
						a[r][k] -= factor * a[c][k];
					}
					b[r] -= factor * b[c];
				}
			}
		}
		double[] x = new double[n];
		for (int r = n - 1; r >= 0; r--) {
			double s = b[r];
			for (int c = r + 1; c < n; c++) {
				s -= a[r][c] * x[c];
			}
			x[r] = s / a[r][r];
		}
		return x;
	}

	/** Courbure selon x (ou y, pas = nx) au nœud p, 0 au bord. */
	static double curvature(double[] w, double[] c, int i, int p, int step) {
		if (i == 0 || i == c.length - 1) {
			return 0;
		}
		double[] row = new double[w.length];
		second(row, c, i, p - step, p, p + step);
		return row[p - step] * w[p - step] + row[p] * w[p] + row[p + step] * w[p + step];
	}

	static void write(String name, boolean disc, boolean slab, int nx, int ny, double[] w, double[] reaction, double[] d, double[] nu, int[] state,
			double kSoil, int iterations) throws IOException {
		StringBuilder sci = new StringBuilder();
		double[] m1 = new double[w.length], m2 = new double[w.length];
		for (int j = 0; j < ny; j++) {
			for (int i = 0; i < nx; i++) {
				int p = j * nx + i;
				double kx = curvature(w, xs, i, p, 1), ky = slab ? curvature(w, ys, j, p, nx) : 0;
				if (disc) {
					kx = i == 0 ? 2 * (w[1] - w[0]) / Math.pow(xs[1] - xs[0], 2) : kx;
					ky = i == 0 ? kx : i == nx - 1 ? 0 : (w[p + 1] - w[p - 1]) / ((xs[i + 1] - xs[i - 1]) * xs[i]);
				}
				m1[p] = -d[p] * (kx + nu[p] * ky);
				m2[p] = -d[p] * (ky + nu[p] * kx);
			}
		}
		if (slab) {
			sci.append(nx).append(' ').append(ny).append("\nCODE_FLECHES\n");
			for (int j = 0; j < ny - 1; j++) {
				for (int b = 0; b < 3; b++) {
					for (int i = 0; i < nx - 1; i++) {
						for (int a = 0; a < 3; a++) {
							double u = (2 * a + 1) / 6.0, v = (2 * b + 1) / 6.0, p = j * nx + i;
							double value = (1 - u) * (1 - v) * w[(int) p] + u * (1 - v) * w[(int) p + 1] + (1 - u) * v * w[(int) p + nx] + u * v * w[(int) p + nx + 1];
							sci.append(xs[i] + u * (xs[i + 1] - xs[i])).append(' ').append(ys[j] + v * (ys[j + 1] - ys[j])).append(' ').append(value).append('\n');
						}
					}
				}
			}
			sci.append("CODE_INFOS_SOL\n");
			for (int p = 0; p < w.length; p++) {
				sci.append(xs[p % nx]).append(' ').append(ys[p / nx]).append(' ').append(state[p] == 1 ? 0 : w[p]).append(' ').append(reaction[p]).append('\n');
			}
			sci.append("CODE_INTEGRATION\n");
			for (int p = 0; p < w.length; p++) {
				sci.append(xs[p % nx]).append(' ').append(ys[p / nx]).append(' ').append(m1[p]).append(' ').append(m2[p]).append('\n');
			}
		} else {
			for (int i = 0; i < nx; i++) {
				line(sci, 1, xs[i], w[i]);
				line(sci, 2, xs[i], state[i] == 1 ? 0 : w[i]);
			}
			for (int i = 0; i < nx - 1; i++) {
				line(sci, 3, xs[i], reaction[i]);
				line(sci, 3, xs[i + 1], reaction[i + 1]);
				line(sci, 4, xs[i], reaction[i]);
				line(sci, 4, (xs[i] + xs[i + 1]) / 2, (reaction[i] + reaction[i + 1]) / 2);
				line(sci, 4, xs[i + 1], reaction[i + 1]);
			}
			for (int i = 0; i < nx; i++) {
				double shear = i == 0 || i == nx - 1 ? 0 : (m1[i + 1] - m1[i - 1]) / (xs[i + 1] - xs[i - 1]) + (disc ? (m1[i] - m2[i]) / xs[i] : 0);
				line(sci, 5, xs[i], m1[i]);
				if (disc) {
					line(sci, 6, xs[i], m2[i]);
				}
				line(sci, disc ? 7 : 6, xs[i], shear);
			}
		}
		Files.writeString(Path.of(name + ".sci"), sci);
		Files.writeString(Path.of(name + ".resu"), String.format(Locale.ROOT,
				"Calcul %s (programme de remplacement)%nRaideur du sol k = %.1f kPa/m%nNoeuds : %d x %d, iterations : %d%n"
						+ "Fleche maximale : %.6f m%nReaction maximale du sol : %.2f kPa%nMoment maximal : %.3f kN.m/m%n",
				mode, kSoil, nx, ny, iterations, Arrays.stream(w).max().getAsDouble(), Arrays.stream(reaction).max().getAsDouble(),
				Arrays.stream(m1).map(Math::abs).max().getAsDouble()));
		if (slab) {
			StringBuilder tso = new StringBuilder("ZREF " + zref + "\n");
			for (double[] l : layers) {
				tso.append("COUCHE ").append(l[0]).append(' ').append(l[1]).append(' ').append(l[2]).append('\n');
			}
			for (int j = 0; j < ny - 1; j++) {
				for (int i = 0; i < nx - 1; i++) {
					int p = j * nx + i;
					tso.append("RECT ").append(xs[i]).append(' ').append(ys[j]).append(' ').append(xs[i + 1]).append(' ').append(ys[j + 1]).append(' ')
							.append((reaction[p] + reaction[p + 1] + reaction[p + nx] + reaction[p + nx + 1]) / 4).append('\n');
				}
			}
			double cx = (xs[0] + xs[nx - 1]) / 2, cy = (ys[0] + ys[ny - 1]) / 2;
			tso.append("POINT ").append(cx).append(' ').append(cy).append("\nPOINT ").append(xs[0]).append(' ').append(ys[0]).append('\n');
			Files.writeString(Path.of(name + ".tso"), tso);
		}
	}

	static void line(StringBuilder sci, int code, double x, double value) {
		sci.append(code).append(' ').append(x).append(' ').append(value).append('\n');
	}
}

package evrilio.foxta.business.result;

import java.util.Comparator;
import java.util.function.DoublePredicate;
import java.util.stream.DoubleStream;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.foxta.business.DefaultPoint3D;
import evrilio.foxta.business.Point3D;

/**
 * Implémentation par défaut de {@link Result3D} : une liste de points.
 */
public class DefaultResult3D extends AbstractResult implements Result3D {

	private final List2<Point3D> points;
	/** true : points d'un plan (grille nx × ny), false : points d'une ligne */
	private final boolean plan;

	/**
	 * @param uniteXY unité des coordonnées, non gardée (rien ne la relit)
	 * @param uniteVal unité des valeurs, non gardée
	 * @param nx nombre de points attendus en x
	 * @param ny nombre de points attendus en y
	 * @param plan true pour des points répartis sur un plan
	 */
	public DefaultResult3D(String titre, String uniteXY, String uniteVal, int nx, int ny, boolean plan) {
		super(titre);
		this.points = new SmartList<>(Math.max(0, nx * ny));
		this.plan = plan;
	}

	/**
	 * Résultat formé des points donnés (une ligne quand ny vaut 1).
	 */
	public DefaultResult3D(String titre, String uniteXY, String uniteVal, List2<Point3D> points, int nx, int ny) {
		this(titre, uniteXY, uniteVal, nx, ny, ny > 1);
		this.points.addAll(points);
	}

	@Override
	public int size() {
		return points.size();
	}

	@Override
	public void add(double x, double y, double val) {
		points.add(new DefaultPoint3D(x, y, val));
	}

	@Override
	public void sort() {
		Comparator<Point3D> byX = Comparator.comparingDouble(Point3D::getX);
		points.sort(plan ? Comparator.comparingDouble(Point3D::getY).thenComparing(byX) : byX.thenComparingDouble(Point3D::getY));
	}

	@Override
	public double getX(int i) {
		return points.get(i).getX();
	}

	@Override
	public double getY(int i) {
		return points.get(i).getY();
	}

	@Override
	public double getVal(int i) {
		return points.get(i).getZ();
	}

	@Override
	public double getMinVal() {
		return values(v -> true).min().orElse(0);
	}

	@Override
	public double getMaxVal() {
		return values(v -> true).max().orElse(0);
	}

	@Override
	public double getMinValNotZero() {
		return values(v -> v != 0).min().orElse(0);
	}

	@Override
	public double getMaxValNotZero() {
		return values(v -> v != 0).max().orElse(0);
	}

	private DoubleStream values(DoublePredicate filter) {
		return points.stream().mapToDouble(Point3D::getZ).filter(filter);
	}
}

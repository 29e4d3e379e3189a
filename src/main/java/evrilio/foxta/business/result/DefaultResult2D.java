package evrilio.foxta.business.result;

import java.awt.geom.Point2D;
import java.util.function.ToDoubleFunction;

import evrilio.common.Formatter;
import evrilio.common.Selector;
import evrilio.common.Sequence;

/**
 * Classe d'implementation par défaut de l'interface {@link Result2D}
 */
public class DefaultResult2D extends AbstractResult implements Result2D {
	/**
	 * Abscisses
	 */
	private double[]					_abscisses;
	/**
	 * Ordonnees
	 */
	private final double[]		_ordonnees;
	/**
	 * Unite sur l'axe des X
	 */
	private final String			_uniteX;
	/**
	 * Unite sur l'axe des Y
	 */
	private final String			_uniteY;
	/**
	 * Formatteur pour l'axe des X
	 */
	private final Formatter		formatterX;
	/**
	 * Formatteur pour l'axe des Y
	 */
	private final Formatter		formatterY;
	/**
	 * Indique si le resultat a ete obtenu par miroir suivant X
	 */
	private boolean						_isMiroirX	= false;
	/**
	 * Facteur suivant X
	 */
	private double						_factX;
	/**
	 * Facteur suivant Y
	 */
	private final double			_factY;

	/**
	 * Constructeur
	 * @param titre le titre
	 * @param abscisses les abscisses
	 * @param ordonnees les ordonnees
	 * @param uniteX l'unite en X
	 * @param uniteY l'unite en Y
	 * @param formatterX le formatteur en X
	 * @param formatterY le formatteur en Y
	 */
	public DefaultResult2D(String titre, double[] abscisses, double[] ordonnees,
			String uniteX, String uniteY, Formatter formatterX, Formatter formatterY) {
		super(titre);
		_abscisses = abscisses;
		_ordonnees = ordonnees;
		_uniteX = uniteX;
		_uniteY = uniteY;
		_factX = 1;
		_factY = 1;
		this.formatterX = formatterX;
		this.formatterY = formatterY;
	}

	/**
	 * Constructeur
	 * @param titre le titre
	 * @param points les points
	 * @param uniteX l'unite en X
	 * @param uniteY l'unite en Y
	 * @param formatterX le formatteur en X
	 * @param formatterY le formatteur en Y
	 */
	public DefaultResult2D(String titre, Point2D[] points, String uniteX, String uniteY, Formatter formatterX,
			Formatter formatterY) {
		super(titre);
		// Coordinates are copied into fresh arrays, so later changes to the points do not affect
		// this result.
		double x[] = new double[points.length];
		double y[] = new double[points.length];
		for (int i = 0; i < points.length; i++) {
			x[i] = points[i].getX();
			y[i] = points[i].getY();
		}
		_abscisses = x;
		_ordonnees = y;
		_uniteX = uniteX;
		_uniteY = uniteY;
		_factX = 1;
		_factY = 1;
		this.formatterX = formatterX;
		this.formatterY = formatterY;
	}

	/**
	 * Constructeur
	 * @param <T> le type d'element formant la source du resultat
	 * @param titre le titre
	 * @param sequence la sequence source du resultat
	 * @param xExtractor l'extracteur de donnee en X
	 * @param yExtractor l'extracteur de donnee en Y
	 * @param uniteX l'unite en X
	 * @param uniteY l'unite en Y
	 * @param formatterX le formatteur en X
	 * @param formatterY le formatteur en Y
	 */
	public <T> DefaultResult2D(String titre, Sequence<T> sequence, ToDoubleFunction<T> xExtractor,
			ToDoubleFunction<T> yExtractor, String uniteX, String uniteY, Formatter formatterX, Formatter formatterY) {
		// The sequence is streamed twice, once per axis, so both passes must yield elements in the
		// same order for x and y to pair up.
		this(	titre, sequence.stream().mapToDouble(xExtractor::applyAsDouble).toArray(),
				sequence.stream().mapToDouble(yExtractor::applyAsDouble).toArray(), uniteX, uniteY, formatterX,
				formatterY);
	}

	@Override
	public double get(int i, int j) {
		try {
			// Column 0 is X and any other column is Y, each scaled by its own factor. An
			// out-of-range row gives 0 rather than an exception.
			return j == 0 ? _abscisses[i] * _factX : _ordonnees[i] * _factY;
		} catch (IndexOutOfBoundsException e) {
			return 0;
		}
	}

	@Override
	public String getUniteX() {
		return _uniteX;
	}

	@Override
	public String getUniteY() {
		return _uniteY;
	}

	@Override
	public Formatter getFormatterX() {
		return formatterX;
	}

	@Override
	public Formatter getFormatterY() {
		return formatterY;
	}

	@Override
	public int size() {
		// After addMiroirX the abscissa array is doubled, but size keeps reporting the original
		// point count: 3 points give 6 abscissas and a size of 3.
		return _isMiroirX ? _abscisses.length / 2 : _abscisses.length;
	}

	@Override
	public double getMinX() {
		// A null or empty array yields 0.
		if (_abscisses == null || _abscisses.length == 0) return 0;

		double min = _abscisses[0];
		for (int i = 1; i < _abscisses.length; i++)
			if (min > _abscisses[i]) min = _abscisses[i];
		return min * _factX;
	}

	@Override
	public double getMinX(Selector<Point2D> pointsSelector) {
		if (_abscisses == null || _abscisses.length == 0) return 0;
		// If the selector accepts no point, the result is Integer.MAX_VALUE times the X factor.
		double min = Integer.MAX_VALUE;

		for (int i = 0; i < _abscisses.length; i++)
			if (pointsSelector.shouldSelect(new Point2D.Double(	_abscisses[i], _isMiroirX && i >= _ordonnees.length ?
					_ordonnees[i - _ordonnees.length] : _ordonnees[i]))) if (min > _abscisses[i]) min = _abscisses[i];

		return min * _factX;

	}

	@Override
	public double getMaxX() {
		if (_abscisses == null || _abscisses.length == 0) return 0;

		double max = _abscisses[0];
		for (int i = 1; i < _abscisses.length; i++)
			if (max < _abscisses[i]) max = _abscisses[i];
		return max * _factX;
	}

	@Override
	public double getMaxX(Selector<Point2D> pointsSelector) {
		if (_abscisses == null || _abscisses.length == 0) return 0;
		// If the selector accepts no point, the result is Integer.MIN_VALUE times the X factor.
		double max = Integer.MIN_VALUE;

		for (int i = 0; i < _abscisses.length; i++)
			if (pointsSelector.shouldSelect(new Point2D.Double(	_abscisses[i], _isMiroirX && i >= _ordonnees.length ?
					_ordonnees[i - _ordonnees.length] : _ordonnees[i]))) if (max < _abscisses[i]) max = _abscisses[i];

		return max * _factX;
	}

	@Override
	public double getMinY() {
		if (_ordonnees == null || _ordonnees.length == 0) return 0;

		double min = _ordonnees[0];
		for (int i = 1; i < _ordonnees.length; i++)
			if (min > _ordonnees[i]) min = _ordonnees[i];
		return min * _factY;
	}

	@Override
	public double getMinY(Selector<Point2D> pointsSelector) {
		if (_ordonnees == null || _ordonnees.length == 0) return 0;
		double min = Integer.MAX_VALUE;

		for (int i = 0; i < _ordonnees.length; i++)
			if (pointsSelector.shouldSelect(new Point2D.Double(_abscisses[i], _ordonnees[i]))) if (min > _ordonnees[i])
				min = _ordonnees[i];

		return min * _factY;

	}

	@Override
	public double getMaxY() {
		if (_ordonnees == null || _ordonnees.length == 0) return 0;

		double max = _ordonnees[0];
		for (int i = 1; i < _ordonnees.length; i++)
			if (max < _ordonnees[i]) max = _ordonnees[i];
		return max * _factY;
	}

	@Override
	public double getMaxY(Selector<Point2D> pointsSelector) {
		if (_ordonnees == null || _ordonnees.length == 0) return 0;
		double max = Integer.MIN_VALUE;

		for (int i = 0; i < _ordonnees.length; i++)
			if (pointsSelector.shouldSelect(new Point2D.Double(_abscisses[i], _ordonnees[i]))) if (max < _ordonnees[i])
				max = _ordonnees[i];

		return max * _factY;
	}

	@Override
	public void addMiroirX() {
		// Si on a deja ajoute le miroir, on ne fait rien
		if (_isMiroirX) return;
		// The negated copy is appended after the originals, so [1, 2] becomes [1, 2, -1, -2].
		// Ordinates are left untouched, and the flag makes a second call do nothing.
		double[] abscisses = new double[_abscisses.length * 2];
		for (int i = 0; i < _abscisses.length; i++) {
			abscisses[i] = _abscisses[i];
			abscisses[i + _abscisses.length] = -_abscisses[i];
		}
		_abscisses = abscisses;
		_isMiroirX = true;
	}

	@Override
	public boolean isMiroirX() {
		return _isMiroirX;
	}

	@Override
	public Result2D duplicateWithXFactor(String titre, double fact) {
		// The copy shares this result's arrays; only the X factor and the mirror flag are set on
		// it independently. A later addMiroirX replaces only the caller's own abscissa reference.
		DefaultResult2D res2d = new DefaultResult2D(titre, _abscisses, _ordonnees, _uniteX, _uniteY, formatterX,
				formatterY);
		res2d.setFactorX(fact);
		res2d._isMiroirX = this._isMiroirX;
		return res2d;
	}

	@Override
	public void setFactorX(double fact) {
		_factX = fact;
	}

	@Override
	public double getFactorX() {
		return _factX;
	}

	@Override
	public double getOrdonneeAt(double abscisse) {
		// Abscissas are expected in ascending order. Below the first abscissa the result is NaN,
		// and factors are not applied here.
		if (abscisse < _abscisses[0])
			return Double.NaN;
		int max = 0;
		for (int i = 0; i < _abscisses.length; i++) {
			if (abscisse == _abscisses[i]) return _ordonnees[i];
			if (abscisse < _abscisses[i]) {
				max = i;
				break;
			}
		}
		try {
			// This interpolates on the segment ending at index max. For example, points (0, 0) and
			// (2, 4) at abscissa 1 give a = 2, b = 0 and a result of 2. Past the last abscissa,
			// max stays 0, so index -1 throws and NaN is returned.
			double a = (_ordonnees[max] - _ordonnees[max - 1]) / (_abscisses[max] - _abscisses[max - 1]);
			double b = _ordonnees[max] - a * _abscisses[max];
			return a * abscisse + b;
		} catch (IndexOutOfBoundsException e) {
			return Double.NaN;
		}
	}

	@Override
	public double getAbscisseAt(double ordonnee) {
		// This is the same search run on the ordinates, which must then ascend, and the found
		// segment is inverted: (0, 0) and (2, 4) at ordinate 2 give 1.
		if (ordonnee < _ordonnees[0])
			return Double.NaN;
		int max = 0;
		for (int i = 0; i < _ordonnees.length; i++) {
			if (ordonnee == _ordonnees[i]) return _abscisses[i];
			if (ordonnee < _ordonnees[i]) {
				max = i;
				break;
			}
		}
		try {
			double a = (_ordonnees[max] - _ordonnees[max - 1]) / (_abscisses[max] - _abscisses[max - 1]);
			double b = _ordonnees[max] - a * _abscisses[max];
			return (ordonnee - b) / a;
		} catch (IndexOutOfBoundsException e) {
			return Double.NaN;
		}
	}

}

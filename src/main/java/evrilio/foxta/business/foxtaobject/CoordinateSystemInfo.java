package evrilio.foxta.business.foxtaobject;

import evrilio.common.GraphicalBounds;

/**
 * Repère d'une vue du dessin : quels axes sont gradués, leur sens, leurs noms et l'étendue du
 * dessin (unités du modèle). Fait par {@link CoordinateSystemInfoBuilder}.
 */
public final class CoordinateSystemInfo {

	/**
	 * Axes gradués : le vertical seul (cotes), ou les deux.
	 */
	public enum CoordinateSystemType {
		VERTICAL, HORIZONTAL_AND_VERTICAL
	}

	public enum HorizontalCoordinateSystemType {
		/** Les valeurs croissent vers la droite. */
		INCREASING_AXIS,
		/** Sans objet : l'axe horizontal n'est pas gradué. */
		N_A
	}

	public enum VerticalCoordinateSystemType {
		/** Les valeurs croissent vers le haut. */
		INCREASING_AXIS
	}

	private final CoordinateSystemType coordinateSystemType;
	private final HorizontalCoordinateSystemType horizontalCoordinateSystemType;
	private final VerticalCoordinateSystemType verticalCoordinateSystemType;
	private final String horizontalLabel;
	private final String verticalLabel;
	private final GraphicalBounds graphicalBounds;
	/** Rapport des échelles horizontale et verticale : les cotes sont dessinées divisées par lui. */
	private final double xyRatio;

	CoordinateSystemInfo(CoordinateSystemType coordinateSystemType, HorizontalCoordinateSystemType horizontalCoordinateSystemType,
			VerticalCoordinateSystemType verticalCoordinateSystemType, String horizontalLabel, String verticalLabel,
			GraphicalBounds graphicalBounds, double xyRatio) {
		this.coordinateSystemType = coordinateSystemType;
		this.horizontalCoordinateSystemType = horizontalCoordinateSystemType;
		this.verticalCoordinateSystemType = verticalCoordinateSystemType;
		this.horizontalLabel = horizontalLabel;
		this.verticalLabel = verticalLabel;
		this.graphicalBounds = graphicalBounds;
		this.xyRatio = xyRatio;
	}

	public double getXYRatio() {
		return xyRatio;
	}

	public CoordinateSystemType getCoordinateSystemType() {
		return coordinateSystemType;
	}

	public HorizontalCoordinateSystemType getHorizontalCoordinateSystemType() {
		return horizontalCoordinateSystemType;
	}

	public VerticalCoordinateSystemType getVerticalCoordinateSystemType() {
		return verticalCoordinateSystemType;
	}

	public String getHorizontalLabel() {
		return horizontalLabel;
	}

	public String getVerticalLabel() {
		return verticalLabel;
	}

	public GraphicalBounds getGraphicalBounds() {
		return graphicalBounds;
	}
}

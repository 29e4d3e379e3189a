/*
 * Collects the settings of a coordinate system one setter at a time, each returning the builder so
 * calls chain, and build passes them all to the CoordinateSystemInfo constructor. Fields that are
 * not set keep the defaults below. graphicalBounds alone has no default and stays null unless
 * setGraphicalBounds is called.
 */
package evrilio.foxta.business.foxtaobject;

import evrilio.common.GraphicalBounds;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo.CoordinateSystemType;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo.HorizontalCoordinateSystemType;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo.VerticalCoordinateSystemType;

/**
 * Construit un {@link CoordinateSystemInfo} : axes croissants, vertical seul, sans noms par
 * défaut.
 */
public final class CoordinateSystemInfoBuilder {

	private CoordinateSystemType coordinateSystemType = CoordinateSystemType.VERTICAL;
	private HorizontalCoordinateSystemType horizontalCoordinateSystemType = HorizontalCoordinateSystemType.INCREASING_AXIS;
	private VerticalCoordinateSystemType verticalCoordinateSystemType = VerticalCoordinateSystemType.INCREASING_AXIS;
	private String horizontalLabel = "";
	private String verticalLabel = "";
	private GraphicalBounds graphicalBounds;
	/**
	 * 1.0 means the same scale horizontally and vertically, so elevations are drawn undivided.
	 */
	private double xyRatio = 1.0;

	/**
	 * Each call gives a new builder, so settings do not carry over from one build to another.
	 */
	public static CoordinateSystemInfoBuilder instance() {
		return new CoordinateSystemInfoBuilder();
	}

	public CoordinateSystemInfoBuilder setCoordinateSystemType(CoordinateSystemType type) {
		this.coordinateSystemType = type;
		return this;
	}

	public CoordinateSystemInfoBuilder setHorizontalCoordinateSystemType(HorizontalCoordinateSystemType type) {
		this.horizontalCoordinateSystemType = type;
		return this;
	}

	public CoordinateSystemInfoBuilder setVerticalCoordinateSystemType(VerticalCoordinateSystemType type) {
		this.verticalCoordinateSystemType = type;
		return this;
	}

	public CoordinateSystemInfoBuilder setHorizontalLabel(String label) {
		this.horizontalLabel = label;
		return this;
	}

	public CoordinateSystemInfoBuilder setVerticalLabel(String label) {
		this.verticalLabel = label;
		return this;
	}

	public CoordinateSystemInfoBuilder setGraphicalBounds(GraphicalBounds graphicalBounds) {
		this.graphicalBounds = graphicalBounds;
		return this;
	}

	public CoordinateSystemInfoBuilder setXYRatio(double xyRatio) {
		this.xyRatio = xyRatio;
		return this;
	}

	/**
	 * build can be called more than once, and each call makes a new info from the current
	 * settings. Later setter calls only replace the builder's fields, so infos already built keep
	 * the values they were given.
	 */
	public CoordinateSystemInfo build() {
		return new CoordinateSystemInfo(coordinateSystemType, horizontalCoordinateSystemType, verticalCoordinateSystemType,
				horizontalLabel, verticalLabel, graphicalBounds, xyRatio);
	}
}

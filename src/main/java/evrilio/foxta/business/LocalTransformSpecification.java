package evrilio.foxta.business;

import java.awt.geom.AffineTransform;

/**
 * Passage du repère local d'une vue au repère global du dessin : une rotation d'angle donné
 * (radians) autour d'un centre, puis une translation.
 */
public class LocalTransformSpecification {

	/**
	 * Repère local confondu avec le repère global.
	 */
	public static final LocalTransformSpecification DEFAULT_LOCAL_TRANSFORM_SPECIFICATION = new LocalTransformSpecification(0, 0, 0, 0, 0);

	private final double angle, centerX, centerY, dx, dy;

	public LocalTransformSpecification(double angle, double centerX, double centerY, double dx, double dy) {
		this.angle = angle;
		this.centerX = centerX;
		this.centerY = centerY;
		this.dx = dx;
		this.dy = dy;
	}

	public AffineTransform getTransform() {
		AffineTransform transform = AffineTransform.getTranslateInstance(dx, dy);
		transform.rotate(angle, centerX, centerY);
		return transform;
	}
}

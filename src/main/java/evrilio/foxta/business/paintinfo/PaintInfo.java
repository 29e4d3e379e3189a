package evrilio.foxta.business.paintinfo;

import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.VisibilityProvider;

/**
 * Ce qu'un objet doit savoir pour se dessiner : la vue, les objets visibles et le zoom (pixels
 * par unité du dessin), qui garde traits et textes à taille constante à l'écran.
 */
public class PaintInfo {

	private final ViewType viewType;
	private final VisibilityProvider visibilityProvider;
	private final double zoom;

	public PaintInfo(ViewType viewType, VisibilityProvider visibilityProvider, double zoom) {
		this.viewType = viewType;
		this.visibilityProvider = visibilityProvider;
		this.zoom = zoom;
	}

	public ViewType getViewType() {
		return viewType;
	}

	public VisibilityProvider getVisibilityProvider() {
		return visibilityProvider;
	}

	public double getZoom() {
		return zoom;
	}
}

package evrilio.foxta.business;

import evrilio.common.Resource;

/**
 * Vue du dessin des objets d'une variante : de face (selon X ou Y, à l'échelle ou non), de dessus,
 * dans le repère global ou local.
 */
public enum ViewType {

	GLOBAL_FRONT_REAL_VIEW("vue_face"),
	GLOBAL_FRONT_ARBITRARY_VIEW("vue_face_schematique"),
	GLOBAL_X_FRONT_REAL_VIEW("vue_face_x"),
	GLOBAL_Y_FRONT_REAL_VIEW("vue_face_y"),
	GLOBAL_TOP_REAL_VIEW("vue_dessus"),
	LOCAL_TOP_REAL_VIEW("vue_dessus_locale");

	private final String key;

	ViewType(String key) {
		this.key = key;
	}

	/** Vue de face (réelle ou schématique). */
	public boolean isFrontView() {
		return this != GLOBAL_TOP_REAL_VIEW && this != LOCAL_TOP_REAL_VIEW;
	}

	/** Vue schématique : sans échelle réelle. */
	public boolean isArbitrary() {
		return this == GLOBAL_FRONT_ARBITRARY_VIEW;
	}

	/** Vue dans le repère local de l'objet. */
	public boolean isLocal() {
		return this == LOCAL_TOP_REAL_VIEW;
	}

	@Override
	public String toString() {
		return Resource.getLabel(key);
	}
}

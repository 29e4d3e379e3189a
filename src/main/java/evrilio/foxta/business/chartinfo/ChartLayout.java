package evrilio.foxta.business.chartinfo;

/**
 * Disposition d'un graphique : côtés où une marge de 10 % s'ajoute à l'étendue des données.
 * Haut et bas s'entendent à l'écran : quand l'axe vertical est inversé, la marge du haut va à la
 * borne inférieure des valeurs.
 */
public enum ChartLayout {
	/** Marges sur les quatre côtés. */
	FRAMED_CHART(true, true, true, true),
	/** Aucune marge : les courbes touchent le cadre. */
	RAW_CHART(false, false, false, false),
	/** Profil vertical (valeur en fonction de la cote) : marges à gauche et à droite. */
	VERTICAL_CHART(true, true, false, false),
	/** Profil horizontal (valeur le long d'une coupe) : marges en haut et en bas. */
	HORIZONTAL_CHART(false, false, true, true),
	/** Marge en haut seulement (courbes partant de l'origine). */
	CHART_WITH_TOP_MARGIN(false, false, true, false),
	/** Marges en bas et à droite (origine en haut à gauche). */
	CHART_WITH_BOTTOM_AND_RIGHT_MARGIN(false, true, false, true);

	private final boolean left, right, top, bottom;

	private ChartLayout(boolean left, boolean right, boolean top, boolean bottom) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}

	public boolean hasLeftMargin() {
		return left;
	}

	public boolean hasRightMargin() {
		return right;
	}

	/**
	 * @param invertedY true si l'axe vertical est inversé
	 * @return true si la borne supérieure des valeurs reçoit une marge
	 */
	public boolean hasTopMargin(boolean invertedY) {
		return invertedY ? bottom : top;
	}

	/**
	 * @param invertedY true si l'axe vertical est inversé
	 * @return true si la borne inférieure des valeurs reçoit une marge
	 */
	public boolean hasBottomMargin(boolean invertedY) {
		return invertedY ? top : bottom;
	}
}

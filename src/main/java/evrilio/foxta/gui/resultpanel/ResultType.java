package evrilio.foxta.gui.resultpanel;

/**
 * Types de resultats affichables par les panels de resultats.
 *
 */
public enum ResultType {
	// Taspie
	TASPIE_STANDARD,
	TASPIE_AVANCEES,
	TASPIE_CHARGEMENT,
	// Piecoef
	PIECOEF_STANDARD,
	SEMIPROF_STANDARD,
	PIECOEF_FLAMBEMENT,
	PIECOEF_CHARGEMENT,
	// Groupie
	GROUPIE_TABLEAU,
	/**
	 * GroupieResultPanel.getResultTableModel accepts only GROUPIE_TABLEAU, and the other Groupie
	 * constants throw there.
	 */
	GROUPIE_PLUS_TABLEAU_1,
	GROUPIE_PLUS_TABLEAU_2,
	GROUPIE_COURBES_1,
	GROUPIE_COURBES_2,
	GROUPIE_COURBES_3,
	GROUPIE_RAIDEURS_GLOBALES,
	// Tasplaq
	TASPLAQ_ISOVALUES,
	TASPLAQ_COURBES,
	// Fond. et Prof.
	FONDPROF_COURBES,
	// Tasseldo
	TASSELDO_CURVE_1,
	TASSELDO_CURVE_2,
	// Tasneg
	TASNEG_CURVE_1,
	TASNEG_CURVE_2,
	TASNEG_CURVE_3
}

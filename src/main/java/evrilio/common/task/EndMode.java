package evrilio.common.task;

/**
 * Fermeture de la boîte des tâches quand les tâches sont finies.
 */
public enum EndMode {
	/** Fermer dans tous les cas (calcul automatique). */
	ALWAYS_CLOSE,
	/** Fermer si toutes les tâches ont réussi, sinon laisser lire les messages. */
	CLOSE_IF_SUCCESSFUL,
	/** Laisser la boîte ouverte jusqu'à ce que l'utilisateur la ferme. */
	NEVER_CLOSE
}

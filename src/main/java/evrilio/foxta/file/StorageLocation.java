package evrilio.foxta.file;

/**
 * Lieu de rangement d'un fichier d'échange : il fixe la forme de son nom.
 */
public enum StorageLocation {
	/**
	 * Répertoire temporaire du calcul, puis conteneur .f5r du projet : le nom y est unique dans le
	 * projet (bigramme du module, numéro de la variante, extension).
	 */
	TEMP_DIRECTORY_OR_F5R_CONTAINER
}

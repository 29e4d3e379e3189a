package evrilio.foxta.gui.wizard;

/**
 * Reconnaît, parmi les fichiers d'un conteneur de résultats, ceux qu'un assistant d'import sait
 * lire, et le numéro de leur variante.
 */
public interface FileAnalyzer {

	boolean acceptFileName(String fileName);

	/**
	 * Le numéro de la variante du fichier, -1 s'il ne se lit pas dans son nom.
	 */
	int getVariantNumber(String fileName);
}

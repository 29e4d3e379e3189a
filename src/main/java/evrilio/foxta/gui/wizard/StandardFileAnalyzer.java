package evrilio.foxta.gui.wizard;

/**
 * Accepte les fichiers dont le nom commence par le bigramme d'un module et finit par une extension
 * de résultats ; le numéro de variante est lu entre le premier et le dernier point.
 */
public class StandardFileAnalyzer implements FileAnalyzer {

	private final String moduleBigram;
	private final String extension;

	public StandardFileAnalyzer(String moduleBigram, String extension) {
		this.moduleBigram = moduleBigram;
		this.extension = extension;
	}

	@Override
	public boolean acceptFileName(String fileName) {
		return fileName.startsWith(moduleBigram) && fileName.endsWith(extension);
	}

	@Override
	public int getVariantNumber(String fileName) {
		try {
			return Integer.parseInt(fileName.substring(fileName.indexOf(".") + 1, fileName.lastIndexOf(".")));
		} catch (Exception e) {
			return -1;
		}
	}
}

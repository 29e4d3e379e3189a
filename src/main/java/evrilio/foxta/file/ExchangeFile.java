package evrilio.foxta.file;

import evrilio.foxta.business.module.Variant;

/**
 * Fichier échangé entre le programme et le noyau de calcul d'un module, désigné par son
 * extension.
 */
public abstract class ExchangeFile<V extends Variant<V>> {

	private final String extension;
	private final boolean alwaysPresent;

	/**
	 * @param extension extension avec son point (« .res01 »)
	 * @param alwaysPresent vrai si le fichier existe après tout calcul réussi
	 */
	protected ExchangeFile(String extension, boolean alwaysPresent) {
		this.extension = extension;
		this.alwaysPresent = alwaysPresent;
	}

	public String getExtension() {
		return extension;
	}

	public boolean isAlwaysPresent() {
		return alwaysPresent;
	}

	/**
	 * Nom du fichier de la variante, par exemple « SP.3.res01 » pour la variante numéro 3 de
	 * Semiprof (le numéro entre le premier et le dernier point, comme le lisent les analyseurs de
	 * fichiers de l'assistant Groupie).
	 */
	public String getName(StorageLocation storageLocation, V variant) {
		return variant.getEnclosingModule().getModuleBigram() + "." + variant.getSerial() + extension;
	}
}

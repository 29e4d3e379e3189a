package evrilio.foxta.gui;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

import evrilio.common.Resource;

/**
 * Filtre des fichiers par extension. Un filtre exclusif décrit précisément un seul type de
 * fichier ; les autres en regroupent plusieurs.
 */
public class FoxtaFileFilter extends FileFilter {

	public static final FoxtaFileFilter PROJECT = new FoxtaFileFilter(Resource.getLabel("filtre_projet_f5p"), true, ".f5p");
	public static final FoxtaFileFilter OLD_PROJECT = new FoxtaFileFilter(Resource.getLabel("filtre_ancien_projet"), true, ".f4p", ".fxp");
	public static final FoxtaFileFilter TEXT = new FoxtaFileFilter(Resource.getLabel("filtre_texte_fxt"), true, ".fxt");
	public static final FoxtaFileFilter ALL = new FoxtaFileFilter(Resource.getLabel("filtre_tous_foxta"), false, ".f5p", ".f4p", ".fxp", ".fxt");

	private final String description;
	private final boolean exclusive;
	private final String[] extensions;

	public FoxtaFileFilter(String description, boolean exclusive, String... extensions) {
		this.description = description;
		this.exclusive = exclusive;
		this.extensions = extensions;
	}

	/**
	 * Accepte les dossiers (pour y naviguer) et les fichiers d'une des extensions, sans tenir
	 * compte de la casse.
	 */
	@Override
	public boolean accept(File file) {
		if (file.isDirectory()) {
			return true;
		}
		String name = file.getName().toLowerCase(Locale.ROOT);
		for (String extension : extensions) {
			if (name.endsWith(extension)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public boolean isExclusive() {
		return exclusive;
	}

	/**
	 * La première extension (celle ajoutée au nom d'un fichier enregistré).
	 */
	public String getExtension() {
		return extensions[0];
	}
}

package evrilio.foxta.gui;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

import evrilio.common.Sequence;
import evrilio.common.SmartList;

/**
 * Sélecteur de fichiers aux filtres FoXta, avec un aperçu du fichier sélectionné.
 */
public class FileChooser extends JFileChooser {

	/**
	 * Aperçu montré à côté de la liste des fichiers.
	 */
	public interface PreviewAccessory {
		void updateFromFile(File file, FileChooser fileChooser);
	}

	private final SmartList<FoxtaFileFilter> fileFilters;

	/**
	 * preview peut être null ; le premier filtre est choisi.
	 */
	public FileChooser(File directory, PreviewAccessory preview, FoxtaFileFilter... filters) {
		super(directory);
		fileFilters = new SmartList<>(filters);
		for (FoxtaFileFilter filter : filters) {
			addChoosableFileFilter(filter);
		}
		if (filters.length > 0) {
			setFileFilter(filters[0]);
		}
		if (preview != null) {
			setAccessory((JComponent) preview);
			addPropertyChangeListener(SELECTED_FILE_CHANGED_PROPERTY, e -> preview.updateFromFile((File) e.getNewValue(), this));
		}
	}

	/**
	 * Les filtres FoXta du sélecteur, dans l'ordre donné.
	 */
	public Sequence<FoxtaFileFilter> getAllFileFilters() {
		return fileFilters;
	}
}

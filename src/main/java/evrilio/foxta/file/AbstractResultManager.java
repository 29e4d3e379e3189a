package evrilio.foxta.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Date;

import evrilio.common.Common;
import evrilio.common.ProgressMonitor;
import evrilio.common.Sequence;
import evrilio.common.result.ResultContainer;
import evrilio.common.task.Whiteboard;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.gui.MainFrame;

/**
 * Gestion des fichiers échangés avec le noyau de calcul pour une variante : le noyau travaille dans
 * le répertoire temporaire, puis les fichiers sont rangés dans le conteneur .f5r du projet. Un
 * fichier est lu dans le répertoire temporaire s'il y est, sinon dans le conteneur.
 */
public abstract class AbstractResultManager<R extends AbstractResultManager<R, V>, V extends Variant<V>> {

	/**
	 * Répertoire de travail des noyaux, propre à cette exécution du programme.
	 */
	public static final String TMP_DIRECTORY_PATH = createTemporaryDirectory();

	/**
	 * Validation manuelle des calculs (propriété système foxta.validationManuelle) : le .modcount
	 * n'est alors pas attendu.
	 */
	public static final boolean MANUAL_VALIDATION = Boolean.getBoolean("foxta.validationManuelle");

	protected final V variant;

	protected AbstractResultManager(V variant) {
		this.variant = variant;
	}

	private static String createTemporaryDirectory() {
		try {
			File directory = Files.createTempDirectory("foxta_calcul").toFile();
			directory.deleteOnExit();
			return directory.getAbsolutePath();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Vide le répertoire temporaire (à l'ouverture ou à la fermeture d'un projet : les fichiers du
	 * projet précédent ne doivent pas masquer ceux du conteneur).
	 */
	public static void clearTemporaryDirectory() {
		File[] files = new File(TMP_DIRECTORY_PATH).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	/**
	 * Tous les fichiers échangés de la variante, fichiers de données compris.
	 */
	public abstract Sequence<ExchangeFile<V>> getResultFiles();

	/**
	 * Le fichier dont la présence dit que la variante a des résultats.
	 */
	public abstract ExchangeFile<V> getMainResultFile();

	public abstract R cloneResultManager(V newVariant);

	/**
	 * Décode les fichiers de résultats ; un fichier absent ou illisible lève une IOException.
	 */
	public abstract DecoderSet getDecoders(Whiteboard whiteboard, ProgressMonitor progressMonitor) throws IOException;

	protected abstract Encoder<V> getEncoder();

	protected abstract ExchangeFile<V> getInputFile();

	/**
	 * Nom du fichier de données en texte du noyau.
	 */
	protected abstract String getTxtFileName();

	/**
	 * Fichiers de résultats qui accompagnent le fichier de données en texte.
	 */
	protected abstract Sequence<ExchangeFile<V>> getComplementaryResultFilesForTxt();

	/**
	 * Nom du fichier de données, argument du noyau.
	 */
	public String getInputFileName() {
		return getInputFile().getName(StorageLocation.TEMP_DIRECTORY_OR_F5R_CONTAINER, variant);
	}

	/**
	 * Écrit le fichier de données dans le répertoire temporaire et le rend.
	 */
	public File writeInputFile() throws IOException {
		File file = getTemporaryFile(getInputFile());
		getEncoder().encode(file);
		return file;
	}

	/**
	 * Écrit dans le répertoire temporaire le fichier .modcount de la variante (s'il en a un) : son
	 * compte de modifications au moment du calcul.
	 */
	public void writeModificationCountFile() throws IOException {
		for (ExchangeFile<V> exchangeFile : getResultFiles()) {
			if (exchangeFile.getExtension().equals(".modcount")) {
				Files.writeString(getTemporaryFile(exchangeFile).toPath(), variant.getModificationCount() + "\r\n");
			}
		}
	}

	private File getTemporaryFile(ExchangeFile<V> exchangeFile) {
		return new File(TMP_DIRECTORY_PATH, exchangeFile.getName(StorageLocation.TEMP_DIRECTORY_OR_F5R_CONTAINER, variant));
	}

	/**
	 * Le conteneur du projet ouvert, null sans projet.
	 */
	private static ResultContainer getResultContainer() {
		return MainFrame.getMainFrame().getProject() == null ? null : MainFrame.getMainFrame().getProject().getResultContainer();
	}

	public boolean resultFilesExist() {
		return resultFileExist(getMainResultFile());
	}

	public boolean resultFileExist(ExchangeFile<V> exchangeFile) {
		if (getTemporaryFile(exchangeFile).isFile()) {
			return true;
		}
		try {
			ResultContainer container = getResultContainer();
			return container != null && container.containsFile(exchangeFile.getName(StorageLocation.TEMP_DIRECTORY_OR_F5R_CONTAINER, variant));
		} catch (IOException e) {
			Common.getLogger().warn("Conteneur de résultats illisible : " + e);
			return false;
		}
	}

	/**
	 * Le contenu du fichier, null s'il n'existe ni dans le répertoire temporaire ni dans le
	 * conteneur.
	 */
	public InputStream getResultFileInputStream(ExchangeFile<V> exchangeFile) {
		try {
			File file = getTemporaryFile(exchangeFile);
			if (file.isFile()) {
				return new FileInputStream(file);
			}
			ResultContainer container = getResultContainer();
			String name = exchangeFile.getName(StorageLocation.TEMP_DIRECTORY_OR_F5R_CONTAINER, variant);
			return container != null && container.containsFile(name) ? container.getFileInputStream(name) : null;
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			Common.getLogger().warn("Fichier de résultats illisible : " + e);
			return null;
		}
	}

	/**
	 * Chemin du fichier dans le répertoire temporaire, où il est d'abord extrait du conteneur s'il
	 * n'y est pas.
	 */
	public String getResultFilePath(ExchangeFile<V> exchangeFile) throws IOException {
		File file = getTemporaryFile(exchangeFile);
		if (!file.isFile()) {
			try (InputStream in = getResultFileInputStream(exchangeFile)) {
				if (in != null) {
					Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		return file.getAbsolutePath();
	}

	/**
	 * Date du calcul : celle du fichier de résultats principal, null s'il n'y en a pas.
	 */
	public Date getResultDate() {
		File file = getTemporaryFile(getMainResultFile());
		if (file.isFile()) {
			return new Date(file.lastModified());
		}
		try {
			ResultContainer container = getResultContainer();
			return container == null ? null : container.getFileDate(getMainResultFile().getName(StorageLocation.TEMP_DIRECTORY_OR_F5R_CONTAINER, variant));
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Supprime le fichier du répertoire temporaire et du conteneur.
	 */
	public void removeResultFile(ExchangeFile<V> exchangeFile) {
		getTemporaryFile(exchangeFile).delete();
		try {
			ResultContainer container = getResultContainer();
			if (container != null) {
				container.removeFile(exchangeFile.getName(StorageLocation.TEMP_DIRECTORY_OR_F5R_CONTAINER, variant));
			}
		} catch (IOException e) {
			Common.getLogger().warn("Suppression impossible dans le conteneur de résultats : " + e);
		}
	}

	public void removeResultFiles() {
		for (ExchangeFile<V> exchangeFile : getResultFiles()) {
			removeResultFile(exchangeFile);
		}
	}
}

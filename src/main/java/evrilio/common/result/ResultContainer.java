package evrilio.common.result;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import evrilio.common.ProgressMonitor;

/**
 * Conteneur des fichiers résultats d'un projet : une archive zip (.f5r) où chaque fichier est
 * rangé sous son nom.
 */
public class ResultContainer {

	private final File file;

	public ResultContainer(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	/**
	 * Range une copie de source sous son nom (remplace un fichier de même nom) ; crée l'archive
	 * au besoin.
	 */
	public synchronized void putFile(File source) throws IOException {
		try (FileSystem zip = open(true)) {
			Files.copy(source.toPath(), zip.getPath(source.getName()), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/**
	 * Comme putFile(File), sauf si l'arrêt du travail est demandé ; l'avancement passe à 1 une fois
	 * le fichier rangé.
	 */
	public void putFile(File source, ProgressMonitor progressMonitor) throws IOException {
		if (!progressMonitor.isStopped()) {
			putFile(source);
			progressMonitor.setProgress(1);
		}
	}

	/**
	 * Les noms des fichiers de l'archive (aucun si elle n'existe pas).
	 */
	public synchronized List<String> getFileNames() throws IOException {
		if (!file.exists()) {
			return List.of();
		}
		try (FileSystem zip = open(false); Stream<Path> paths = Files.list(zip.getPath("/"))) {
			return paths.map(path -> path.getFileName().toString()).sorted().toList();
		}
	}

	/**
	 * Vrai si l'archive existe et contient le fichier name.
	 */
	public synchronized boolean containsFile(String name) throws IOException {
		if (!file.exists()) {
			return false;
		}
		try (FileSystem zip = open(false)) {
			return Files.exists(zip.getPath(name));
		}
	}

	/**
	 * Date de dernière modification du fichier name, null s'il manque.
	 */
	public synchronized Date getFileDate(String name) throws IOException {
		if (!containsFile(name)) {
			return null;
		}
		try (FileSystem zip = open(false)) {
			return new Date(Files.getLastModifiedTime(zip.getPath(name)).toMillis());
		}
	}

	/**
	 * Retire le fichier name de l'archive s'il y est.
	 */
	public synchronized void removeFile(String name) throws IOException {
		if (containsFile(name)) {
			try (FileSystem zip = open(false)) {
				Files.delete(zip.getPath(name));
			}
		}
	}

	/**
	 * Le contenu du fichier name (NoSuchFileException s'il manque).
	 */
	public synchronized InputStream getFileInputStream(String name) throws IOException {
		if (!file.exists()) {
			throw new NoSuchFileException(file.getPath());
		}
		try (FileSystem zip = open(false)) {
			return new ByteArrayInputStream(Files.readAllBytes(zip.getPath(name)));
		}
	}

	private FileSystem open(boolean create) throws IOException {
		return FileSystems.newFileSystem(file.toPath(), Map.of("create", String.valueOf(create)));
	}
}

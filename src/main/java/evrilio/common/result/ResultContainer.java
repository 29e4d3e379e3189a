package evrilio.common.result;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.StandardCopyOption;
import java.util.Map;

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

/*
 * Static access to one shared logger, to process exit, and to a 64-bit guess from os.arch, where a
 * missing property yields false.
 */
package evrilio.common;

/**
 * Services communs : journal, sortie de l'application, système.
 */
public class Common {

	private static final Logger LOGGER = new Logger();

	private Common() {
	}

	public static Logger getLogger() {
		return LOGGER;
	}

	public static void exit(int status) {
		System.exit(status);
	}

	public static boolean is64BitOS() {
		String arch = System.getProperty("os.arch", "");
		return arch.contains("64");
	}
}

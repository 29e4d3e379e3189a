package evrilio.foxta.business;

import java.io.InputStream;
import java.util.Properties;

import evrilio.common.Common;

/**
 * Réglages de l'application, lus dans foxta.properties.
 */
public class Manager {

	private final Properties settings = new Properties();

	public Manager() {
		try (InputStream in = Manager.class.getClassLoader().getResourceAsStream("foxta.properties")) {
			if (in != null) {
				settings.load(in);
			}
		} catch (Exception e) {
			Common.getLogger().error(e);
		}
	}

	public String getLangue() {
		return settings.getProperty("langue", "FR");
	}

	public String getWebsiteURL() {
		return settings.getProperty("site");
	}

	/**
	 * Nom de la machine du serveur de licences réseau.
	 */
	public String getLicenseServerHostname() {
		return settings.getProperty("serveur_licences", "localhost");
	}
}

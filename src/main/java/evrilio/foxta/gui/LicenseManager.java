/*
 * Each instance is one licence source: a local key, or a network server named by hostname.
 * findAvailableProducts turns that source's product records into AvailableProduct objects that
 * point back to this manager.
 */
package evrilio.foxta.gui;

import evrilio.common.Common;
import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.foxta.business.Manager;
import licence.KeyDevice;
import licence.LicenseServer;
import licence.ProductRecord;

/**
 * Recherche des produits disponibles : sur une clé locale, ou auprès d'un serveur de licences réseau.
 */
public class LicenseManager {

	/**
	 * With local false and a null hostname, this manager is neither local nor distant.
	 */
	public static final LicenseManager NULL_LICENSE_MANAGER = new LicenseManager(false, null);

	private final boolean local;
	private final String hostname;

	private LicenseManager(boolean local, String hostname) {
		this.local = local;
		this.hostname = hostname;
	}

	public static LicenseManager getLocalLicenseManager() {
		return new LicenseManager(true, null);
	}

	public static LicenseManager getDistantLicenseManager(String hostname) {
		return new LicenseManager(false, hostname);
	}

	public boolean isLocal() {
		return local;
	}

	/**
	 * Distance is judged only by hostname, so getDistantLicenseManager(null) also reports false
	 * here.
	 */
	public boolean isDistant() {
		return hostname != null;
	}

	public String getHostname() {
		return hostname;
	}

	/**
	 * Produits que cette source de licences accorde ; aucun si elle ne répond pas ou refuse.
	 */
	public List2<AvailableProduct> findAvailableProducts(Manager manager) {
		List2<AvailableProduct> products = new SmartList<>();
		try {
			// An exception at any point ends the loop. Products built before it are still
			// returned, so the list can be partial.
			Iterable<ProductRecord> records = local ? KeyDevice.findProducts() : LicenseServer.requestProducts(hostname);
			for (ProductRecord record : records) {
				products.add(new AvailableProduct(record.keyId, record.type, record.productId, record.productName, this, record.timeStart, record.totalTime, manager));
			}
		} catch (Exception e) {
			Common.getLogger().warn("Licence indisponible (" + (local ? "clé locale" : hostname) + ") : " + e.getMessage());
		}
		return products;
	}
}

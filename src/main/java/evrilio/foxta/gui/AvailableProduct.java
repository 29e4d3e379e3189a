/*
 * Describes one product a licence grants: key id, type text, numeric product id, source licence
 * manager, and an optional start time and duration in milliseconds. Stop time, expiry and the
 * display string are derived on demand from these final fields, and negative times mean no value.
 * The product type is looked up again from the id through ProductType and the Manager on each
 * call. compareTo ranks complete professional products on local licences first and expired
 * non-professional ones last.
 */
package evrilio.foxta.gui;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import evrilio.common.Resource;
import evrilio.foxta.business.Manager;

/**
 * Contient les informations relatives à un produit disponible.
 * Les objets sont immuables.
 *
 */
public class AvailableProduct implements Comparable<AvailableProduct> {

	private final long keyId;
	private final String type;
	private final int productId;
	private final String productName;
	private final LicenseManager licenseManager;
	private final long timeStart;
	private final long totalTime;
	private final Manager manager;

	public AvailableProduct(long keyId, String type, int productId, String productName, LicenseManager gestionnaireLicences, Manager manager) {
		// This form sets start and duration to 0 rather than -1, so getTimeStop returns 0 and
		// isExpired reports true for such a product.
		this(keyId, type, productId, productName, gestionnaireLicences, 0, 0, manager);
	}

	public AvailableProduct(long keyId, String type, int productId, String productName, LicenseManager gestionnaireLicences, long heureLancement, long tempsTotal, Manager manager) {
		this.keyId = keyId;
		this.type = type;
		this.productId = productId;
		this.productName = productName;
		this.licenseManager = gestionnaireLicences;
		this.timeStart = heureLancement;
		this.totalTime = tempsTotal;
		this.manager = manager;
	}

	public long getKeyId() {
		return keyId;
	}

	public String getType() {
		return type;
	}

	public int getProductId() {
		return productId;
	}

	public ProductType getProductType() {
		return ProductType.getProductType(productId, manager);
	}

	public String getProductName() {
		return productName;
	}

	public LicenseManager getLicenseManager() {
		return licenseManager;
	}

	public long getTimeStart() {
		return timeStart;
	}

	/**
	 * Only a negative start gives null; zero is accepted and yields the epoch date.
	 */
	public Date getTimeStartAsDate() {
		if (timeStart >= 0) {
			return new Date(timeStart);
		} else {
			return null;
		}
	}

	public long getTotalTime() {
		return totalTime;
	}

	/**
	 * Stop time is start plus duration, e.g. start 1000 and total 500 give 1500. If either value
	 * is negative the result is -1, which the methods below read as no end date.
	 */
	public long getTimeStop() {
		if ((timeStart >= 0) && (totalTime >= 0)) {
			return timeStart + totalTime;
		} else {
			return -1;
		}
	}

	public Date getTimeStopAsDate() {
		long t = getTimeStop();
		if (t >= 0) {
			return new Date(t);
		} else {
			return null;
		}
	}

	/**
	 * A product with no computable stop time never counts as expired; otherwise it expires once
	 * its stop instant is strictly earlier than the current clock.
	 */
	public boolean isExpired() {
		long t = getTimeStop();
		if (t >= 0) {
			return t < System.currentTimeMillis();
		} else {
			return false;
		}
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();

		// The host prefix is added only for a real licence manager that reports itself distant.
		// The NULL_LICENSE_MANAGER check runs first, so that object's methods are never called
		// here.
		if ((licenseManager != LicenseManager.NULL_LICENSE_MANAGER) && licenseManager.isDistant()) {
			result.append(licenseManager.getHostname());
			result.append(" / ");
		}

		result.append(keyId);

		result.append(" / ");
		result.append(getProductType().toString());

		// Expiry text is added only for evaluation types with a stop time. The date is formatted
		// in French when the manager's language is "FR" and in English otherwise.
		if (getProductType().isEvaluation() && (getTimeStop() >= 0) && (getTimeStopAsDate() != null)) {
			result.append(" / ");
			result.append(Resource.getLabel("expire_le_") + " " + DateFormat.getDateInstance(DateFormat.MEDIUM, manager.getLangue().equals("FR") ? Locale.FRENCH : Locale.ENGLISH).format(getTimeStopAsDate()));
			if (isExpired()) {
				result.append(" (" + Resource.getLabel("expiree") + ")");
			}
		}

		return result.toString();
	}

	@Override
	public int compareTo(AvailableProduct o) {
		// A lower score sorts first, and products with equal scores compare as 0.
		return Integer.compare(getScore(), o.getScore());
	}

	/**
	 * Scores: 1 for a complete professional product on a local licence, 2 for one on any other
	 * licence, 3 and 4 for the same split of non-complete professional products, 5 for other
	 * products still valid and 6 for expired ones.
	 */
	private int getScore() {
		ProductType type = getProductType();
		if (type.isProfessional()) {
			if (type.isComplete()) {
				return ((licenseManager != LicenseManager.NULL_LICENSE_MANAGER) && licenseManager.isLocal()) ? 1 : 2;
			} else {
				return ((licenseManager != LicenseManager.NULL_LICENSE_MANAGER) && licenseManager.isLocal()) ? 3 : 4;
			}
		} else {
			return isExpired() ? 6 : 5;
		}
	}
}

package evrilio.foxta.gui;

import evrilio.common.Resource;
import evrilio.foxta.business.Manager;
import evrilio.foxta.business.VersionType;

/**
 * Type de produit porté par une clé ou une licence réseau, repéré par son identifiant de produit.
 */
public enum ProductType {

	COMPLETE(19, true, true),
	LT(32, true, false),
	PILES(33, true, false),
	EVALUATION(0, false, true),
	UNKNOWN(-1, false, false);

	private final int productId;
	private final boolean professional;
	private final boolean complete;

	ProductType(int productId, boolean professional, boolean complete) {
		this.productId = productId;
		this.professional = professional;
		this.complete = complete;
	}

	public static ProductType getProductType(int productId, Manager manager) {
		for (ProductType productType : values()) {
			if (productType.productId == productId) {
				return productType;
			}
		}
		return UNKNOWN;
	}

	public boolean isEvaluation() {
		return this == EVALUATION;
	}

	public boolean isProfessional() {
		return professional;
	}

	public boolean isComplete() {
		return complete;
	}

	/**
	 * Version du programme ouverte par ce produit ; null pour un produit inconnu.
	 */
	public VersionType getVersionType() {
		return VersionType.getVersionType(productId);
	}

	@Override
	public String toString() {
		VersionType versionType = getVersionType();
		return versionType != null ? versionType.toString() : Resource.getLabel("inconnu");
	}
}

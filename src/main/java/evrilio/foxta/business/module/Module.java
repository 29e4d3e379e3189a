package evrilio.foxta.business.module;

import evrilio.common.xml.XMLExportablePrototype;
import evrilio.foxta.business.VersionType;

/**
 * Un module de calcul du projet : ses variantes, dont une est courante, et son noyau de calcul.
 */
public interface Module<V extends Variant<V>> extends XMLExportablePrototype {

	String getName();

	String getAdditionalName();

	/**
	 * Deux lettres qui préfixent les fichiers du module.
	 */
	String getModuleBigram();

	String getKernelFileName(VersionType versionType);

	/**
	 * true si la licence donnée permet de lancer le noyau du module.
	 */
	boolean isLicenseValidFor(VersionType versionType);

	/**
	 * Nouvelle variante par défaut (non ajoutée).
	 */
	V createVariant();

	/**
	 * Ajoute variant, ou une nouvelle variante par défaut si variant est null ; rend la variante
	 * ajoutée.
	 */
	V addVariant(Variant<?> variant);

	void removeVariant(int index);

	/**
	 * Déplace la variante d'indice from à l'indice to.
	 */
	void moveVariant(int from, int to);

	int getVariantCount();

	V getVariantAt(int index);

	/**
	 * Indice de la variante (comparée par identité), -1 si elle n'est pas dans le module.
	 */
	int getVariantIndex2(Variant<?> variant);

	int getCurrentVariantIndex();

	V getCurrentVariant();

	void setCurrentVariant(int index);
}

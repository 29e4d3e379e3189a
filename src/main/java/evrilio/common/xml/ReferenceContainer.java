package evrilio.common.xml;

/**
 * Objets déjà relus pendant un import, rangés par clé, que les importeurs des objets suivants
 * retrouvent (le module d'une variante, le terrain d'une fondation...).
 */
public interface ReferenceContainer {

	/**
	 * Range value sous key (remplace la référence précédente de même clé).
	 */
	void addReference(String key, Object value);

	<T> T getReference(String key) throws ReferenceNotFoundException;

	/**
	 * La référence de clé key, qui doit être du type donné.
	 */
	<T> T getReference(String key, Class<T> type) throws ReferenceNotFoundException;
}

package evrilio.foxta.business;

/**
 * Ce qu'une variante doit faire de plus quand le terrain repris de la base de données change ses
 * cotes (par exemple, déplacer les charges qui suivent les couches).
 */
public interface AdditionalDatabaseSpecialAction {

	void setReferenceCotation(double referenceCotation);

	/**
	 * La cote de base de la couche index devient cotation.
	 */
	void setCotationAt(int index, double cotation);
}

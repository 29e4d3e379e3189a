package evrilio.foxta.business.module.piecoef;

import evrilio.common.xml.XMLExportableEnum;

/**
 * This enumerate represents all calculation types that are available in Piecoef+
 * module.
 */
public enum TypeCalcul implements XMLExportableEnum<TypeCalcul> {

	/**
	 * An erroneous calculation mode.
	 */
	ERRONE,
	
	/**
	 * Lateral loading, assisted input with 3 paliers.
	 */
	SOUS_SOLLICITATIONS_LATERALES_SAISIE_ASSISTEE_3_PALIERS,

	/**
	 * Lateral loading with pressuremeter data, elastoplastic, permanent loads
	 * dominating at the head.
	 */
	SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_PERMANENTES_DOMINENT_EN_TETE, //
	
	/**
	 * Lateral loading with pressuremeter data, elastoplastic, lateral soil
	 * thrusts dominating.
	 */
	SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_DUES_POUSSEES_LATERALES_SOL_DOMINENT, //
	
	/**
	 * Lateral loading with pressuremeter data, elastoplastic, short-term loads
	 * dominating at the head.
	 */
	SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_COURTE_DUREE_EN_TETE_DOMINENT, //
	
	/**
	 * Lateral loading with pressuremeter data, elastoplastic, very brief
	 * accidental loads dominating at the head.
	 */
	SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_ACCIDENTELLES_TRES_BREVES_EN_TETE_DOMINENT, //
	
	/**
	 * Lateral loading with pressuremeter data, elastoplastic, seismic loads
	 * dominating.
	 */
	SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_SISMIQUES_DOMINENT, //
	
	/**
	 * Lateral loading, manual input with two paliers.
	 */
	SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_2_PALIERS,
	
	/**
	 * Lateral loading, manual input with three paliers.
	 */
	SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_3_PALIERS,
	
	/**
	 * Lateral loading, manual point by point input.
	 */
	SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_POINT_PAR_POINT,

	/**
	 * A calculation in Flambement with pressuremeter data, elastic.
	 */
	FLAMBEMENT_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTIQUE, //

	/**
	 * A calculation in Flambement with manual input.
	 */
	FLAMBEMENT_SAISIE_MANUELLE,
	/**
	 * Declaration order fixes each value's ordinal. ERRONE is 0, and inserting a value shifts the
	 * ordinals of all later ones.
	 */
	;

	/**
	 * Returns <code>true</code> if this calculation type is of
	 * <em>flambement</em> type; returns <code>false</code> otherwise.
	 * 
	 * @return A non-<code>null</code> boolean depending on this type.
	 */
	public boolean isFlambement() {
		// Only the two flambement values return true. All lateral types and ERRONE return false.
		return //
				this == FLAMBEMENT_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTIQUE//
						|| this == FLAMBEMENT_SAISIE_MANUELLE;
	}
	
	/**
	 * Returns <code>true</code> if this enumeration value represents an erroneous
	 * situation, <code>false</code> otherwise.
	 * @return A non-<code>null</code> boolean.
	 */
	public boolean isErroneous() {
		return this == ERRONE;
	}
	
	/**
	 * Returns <code>true</code> if this value is not erroneous, <code>false</code> if it is.
	 * @return A non-<code>null</code> boolean.
	 */
	public boolean isValid() {
		// Every value other than ERRONE is valid, including both flambement types.
		return !isErroneous();
	}
	
	/**
	 * Returns <code>true</code> if this calculation type is of
	 * <em>sous sollicitations laterales avec donnees pressiometriques</em> type;
	 * returns <code>false</code> otherwise.
	 * 
	 * @return A non-<code>null</code> boolean depending on this type.
	 */
	public boolean isSousSollicitationsLateralesAvecDonneesPressiometriques() {
		// This covers exactly the five elastoplastic pressuremeter types. The assisted and manual
		// lateral inputs return false, and so does the flambement type with pressuremeter data.
		return //
		
		this == SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_SISMIQUES_DOMINENT
						|| this == SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_ACCIDENTELLES_TRES_BREVES_EN_TETE_DOMINENT//
						|| this == SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_COURTE_DUREE_EN_TETE_DOMINENT
						|| this == SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_DUES_POUSSEES_LATERALES_SOL_DOMINENT
						|| this == SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_PERMANENTES_DOMINENT_EN_TETE;
	}

}

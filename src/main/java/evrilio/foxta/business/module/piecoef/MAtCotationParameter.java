package evrilio.foxta.business.module.piecoef;

/**
 * Type du paramètre « moment M appliqué à une cote » du diagramme d'interaction (la cote
 * est l'objet de sa signature, null pour la tête du pieu).
 */
public final class MAtCotationParameter {

	private MAtCotationParameter() {
	}
}

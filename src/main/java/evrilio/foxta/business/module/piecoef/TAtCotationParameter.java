package evrilio.foxta.business.module.piecoef;

/**
 * Type du paramètre « effort tranchant T appliqué à une cote » du diagramme d'interaction (la cote
 * est l'objet de sa signature, null pour la tête du pieu).
 */
public final class TAtCotationParameter {

	private TAtCotationParameter() {
	}
}

package evrilio.foxta.business.interactiondiagram;

/**
 * Désigne un paramètre du diagramme d'interaction d'une variante V : son type et son objet
 * (la cote d'application par exemple, null pour la tête).
 */
public interface ParameterSignature<V> {

	Class<?> getParameterClass();

	Object getUserObject();
}

package evrilio.foxta.business.interactiondiagram.util;

import evrilio.foxta.business.interactiondiagram.ParameterSignature;

/**
 * Valeurs que prend un paramètre du diagramme d'interaction (objet utilisateur : un tableau de
 * doubles) ; la valeur courante est la première.
 */
public class ParameterHandler<V> {

	private final ParameterSignature<V> parameterSignature;
	private final double[] values;

	public ParameterHandler(ParameterSignature<V> parameterSignature, double[] values) {
		this.parameterSignature = parameterSignature;
		this.values = values;
	}

	public ParameterSignature<V> getParameterSignature() {
		return parameterSignature;
	}

	public Object getUserObject() {
		return values;
	}

	public double getCurrentValue() {
		return values[0];
	}
}

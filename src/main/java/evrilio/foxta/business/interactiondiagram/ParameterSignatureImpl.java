/*
 * A value object that names an interaction-diagram parameter by its class and user object. equals
 * accepts any ParameterSignature: it compares the classes by identity and the user objects with
 * Objects.equals. hashCode combines the same two fields, so these signatures can serve as hash
 * keys.
 */
package evrilio.foxta.business.interactiondiagram;

import java.util.Objects;

/**
 * Signature égale à toute autre de même type de paramètre et de même objet.
 */
public class ParameterSignatureImpl<V> implements ParameterSignature<V> {

	private final Class<?> parameterClass;
	private final Object userObject;

	public ParameterSignatureImpl(Class<?> parameterClass, Object userObject) {
		this.parameterClass = parameterClass;
		this.userObject = userObject;
	}

	@Override
	public Class<?> getParameterClass() {
		return parameterClass;
	}

	@Override
	public Object getUserObject() {
		return userObject;
	}

	@Override
	public boolean equals(Object o) {
		// A null user object, such as the pile head's, equals only another null.
		return o instanceof ParameterSignature && parameterClass == ((ParameterSignature<?>) o).getParameterClass()
				&& Objects.equals(userObject, ((ParameterSignature<?>) o).getUserObject());
	}

	@Override
	public int hashCode() {
		return Objects.hash(parameterClass, userObject);
	}
}

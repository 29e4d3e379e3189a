/*
 * Lists a manager's exchanged files by reflection, so declaring a public static final ExchangeFile
 * constant in a subclass is enough for it to be counted among the result files.
 */
package evrilio.foxta.file;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.module.Variant;

/**
 * Gestionnaire dont les fichiers échangés sont les constantes publiques ExchangeFile de sa classe.
 */
public abstract class AutomatedResultManager<R extends AutomatedResultManager<R, V>, V extends Variant<V>> extends AbstractResultManager<R, V> {

	protected AutomatedResultManager(V variant) {
		super(variant);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Sequence<ExchangeFile<V>> getResultFiles() {
		List2<ExchangeFile<V>> resultFiles = new SmartList<>();
		// getDeclaredFields on the runtime class sees only the fields declared on that class
		// itself, not inherited ones, and its order is unspecified; a new list is built on every
		// call.
		for (Field field : getClass().getDeclaredFields()) {
			int modifiers = field.getModifiers();
			if (Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers) && ExchangeFile.class.isAssignableFrom(field.getType())) {
				try {
					// Static fields are read with a null target.
					resultFiles.add((ExchangeFile<V>) field.get(null));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return resultFiles;
	}
}

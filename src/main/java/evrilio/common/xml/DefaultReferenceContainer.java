/*
 * Keeps import references in a HashMap by key. A later add under the same key replaces the earlier
 * value.
 */
package evrilio.common.xml;

import java.util.HashMap;
import java.util.Map;

/**
 * Implémentation standard de {@link ReferenceContainer}.
 */
public class DefaultReferenceContainer implements ReferenceContainer {

	private final Map<String, Object> references = new HashMap<>();

	@Override
	public void addReference(String key, Object value) {
		references.put(key, value);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getReference(String key) throws ReferenceNotFoundException {
		// The check uses containsKey, so a key stored with a null value is still found, and it
		// returns null.
		if (!references.containsKey(key)) {
			throw new ReferenceNotFoundException(key);
		}
		return (T) references.get(key);
	}

	@Override
	public <T> T getReference(String key, Class<T> type) throws ReferenceNotFoundException {
		Object value = getReference(key);
		// isInstance is false for null, so a key mapped to null fails this typed lookup while the
		// untyped one returns it.
		if (!type.isInstance(value)) {
			throw new ReferenceNotFoundException(key + " (" + type.getSimpleName() + ")");
		}
		return type.cast(value);
	}
}

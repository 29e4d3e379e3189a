package evrilio.foxta.business.module;

/**
 * Placeholder (issue 3 owns Variant): named by ResultPanel only.
 */
public interface Variant<V extends Variant<V>> {
}

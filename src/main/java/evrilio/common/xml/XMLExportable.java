package evrilio.common.xml;

/**
 * Objet exportable en XML dont la classe I (constructible sans argument) sait le relire.
 */
public interface XMLExportable<T, I extends XMLImporter<T>> extends XMLExportablePrototype {
}

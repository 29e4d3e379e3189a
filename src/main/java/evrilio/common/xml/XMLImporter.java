package evrilio.common.xml;

/**
 * Relit un objet depuis l'élément XML écrit par son exportToXML.
 */
public interface XMLImporter<T> {

	T importFromXML(SmartElement element, ReferenceContainer referenceContainer) throws ReferenceNotFoundException, Exception;
}

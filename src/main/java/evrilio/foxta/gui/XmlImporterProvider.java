package evrilio.foxta.gui;

import evrilio.common.xml.AutomaticXMLImporter;
import evrilio.common.xml.XMLImporter;

/**
 * Importeurs des objets vus par leur interface, choisis par le nom de leur implémentation.
 */
public final class XmlImporterProvider {

	private XmlImporterProvider() {
	}

	/**
	 * Importeur de l'implémentation de prototype nommée type ; il rend null si type ne nomme
	 * aucune implémentation.
	 */
	public static <T> XMLImporter<T> getImporter(String type, Class<T> prototype) {
		return (element, referenceContainer) -> AutomaticXMLImporter.instance(prototype).importFromXML(type, element, referenceContainer);
	}
}

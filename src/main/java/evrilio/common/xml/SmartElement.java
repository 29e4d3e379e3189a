package evrilio.common.xml;

import org.jdom.Element;

import evrilio.common.Sequence;
import evrilio.common.xml.XMLExportablePrototype.Simple;

/**
 * Élément XML aux accès typés. Un attribut absent se lit comme null, ou comme la valeur par
 * défaut donnée.
 */
public interface SmartElement {

	String getName();

	Element getParentElement();

	/**
	 * Écrit l'attribut : une énumération par le nom de sa constante, toute autre valeur par son
	 * texte ; null retire l'attribut.
	 */
	SmartElement setAttribute2(String name, Object value);

	boolean attributeExists2(String name);

	String getAttributeValue2(String name);

	<T> T getAttributeValue2(Simple<T> type, String name);

	<T> T getAttributeValue2(Simple<T> type, String name, T defaultValue);

	<E extends Enum<E>> E getAttributeValue2(Class<E> type, String name);

	<E extends Enum<E>> E getAttributeValue2(Class<E> type, String name, E defaultValue);

	SmartElement addContent2(SmartElement child);

	/**
	 * Ajoute l'export de object sous le nom elementName (rien si object est null).
	 */
	SmartElement addContent2(XMLExportablePrototype object, String elementName);

	boolean childExists2(String name);

	/**
	 * Le premier enfant de ce nom, null s'il n'y en a pas.
	 */
	SmartElement getChild2(String name);

	Sequence<SmartElement> getChildren2(String name);
}

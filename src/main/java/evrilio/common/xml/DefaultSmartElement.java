/*
 * Adds typed accessors to a JDOM element. Attributes are written as text, with enums stored by
 * constant name, and read back through a Simple parser or XMLUtils. An absent attribute gives null
 * or the given default. Children are cast to SmartElement, so the tree must be built from
 * SmartElement instances.
 */
package evrilio.common.xml;

import org.jdom.Element;

import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.xml.XMLExportablePrototype.Simple;

/**
 * Élément JDOM implémentant {@link SmartElement}.
 */
public class DefaultSmartElement extends Element implements SmartElement {

	public DefaultSmartElement(String name) {
		super(name);
	}

	@Override
	public SmartElement setAttribute2(String name, Object value) {
		if (value == null) {
			removeAttribute(name);
		} else {
			// This stores name() rather than toString(), so an enum that overrides toString is
			// still written by its constant name.
			setAttribute(name, value instanceof Enum ? ((Enum<?>) value).name() : String.valueOf(value));
		}
		return this;
	}

	@Override
	public boolean attributeExists2(String name) {
		return getAttribute(name) != null;
	}

	@Override
	public String getAttributeValue2(String name) {
		return getAttributeValue(name);
	}

	@Override
	public <T> T getAttributeValue2(Simple<T> type, String name) {
		String text = getAttributeValue(name);
		// Simple.parse trims the text first. A malformed number throws from the parser instead of
		// giving null.
		return text == null ? null : type.parse(text);
	}

	@Override
	public <T> T getAttributeValue2(Simple<T> type, String name, T defaultValue) {
		// The default applies only when the attribute is absent. An empty attribute still goes to
		// the parser.
		return attributeExists2(name) ? getAttributeValue2(type, name) : defaultValue;
	}

	@Override
	public <E extends Enum<E>> E getAttributeValue2(Class<E> type, String name) {
		String text = getAttributeValue(name);
		return text == null ? null : XMLUtils.importEnumFromXML(type, text);
	}

	@Override
	public <E extends Enum<E>> E getAttributeValue2(Class<E> type, String name, E defaultValue) {
		return attributeExists2(name) ? getAttributeValue2(type, name) : defaultValue;
	}

	@Override
	public SmartElement addContent2(SmartElement child) {
		// The cast needs child to be a JDOM Element, such as a DefaultSmartElement.
		addContent((Element) child);
		return this;
	}

	@Override
	public SmartElement addContent2(XMLExportablePrototype object, String elementName) {
		if (object != null) {
			addContent2(object.exportToXML(elementName));
		}
		return this;
	}

	@Override
	public boolean childExists2(String name) {
		return getChild(name) != null;
	}

	@Override
	public SmartElement getChild2(String name) {
		// This throws ClassCastException if the first child with that name is a plain JDOM
		// Element.
		return (SmartElement) getChild(name);
	}

	@Override
	public Sequence<SmartElement> getChildren2(String name) {
		// The matching children are copied into a new list in document order, so changing the list
		// does not alter this element.
		SmartList<SmartElement> children = new SmartList<>();
		for (Object child : getChildren(name)) {
			children.add((SmartElement) child);
		}
		return children;
	}
}

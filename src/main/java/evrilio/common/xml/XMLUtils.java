package evrilio.common.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Text;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Lecture et écriture des documents XML et import des objets {@link XMLExportable}.
 */
public final class XMLUtils {

	private XMLUtils() {
	}

	/**
	 * Copie d'un arbre JDOM lu, faite de {@link DefaultSmartElement} (attributs, textes et
	 * enfants).
	 */
	public static SmartElement convertXMLTree(Element element) {
		DefaultSmartElement copy = new DefaultSmartElement(element.getName());
		for (Object attribute : element.getAttributes()) {
			copy.setAttribute(((Attribute) attribute).getName(), ((Attribute) attribute).getValue());
		}
		for (Object content : element.getContent()) {
			if (content instanceof Element) {
				copy.addContent((Element) convertXMLTree((Element) content));
			} else if (content instanceof Text) {
				copy.addContent(new Text(((Text) content).getText()));
			}
		}
		return copy;
	}

	/**
	 * L'élément racine du fichier XML (entités externes non résolues).
	 */
	public static SmartElement readXML(File file) throws JDOMException, IOException {
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return convertXMLTree(builder.build(file).getRootElement());
	}

	/**
	 * Écrit root (sans parent) dans file, en UTF-8.
	 */
	public static void writeXML(SmartElement root, File file) throws IOException {
		try (OutputStream out = new FileOutputStream(file)) {
			new XMLOutputter(Format.getPrettyFormat().setEncoding("UTF-8")).output(new Document((Element) root), out);
		}
	}

	/**
	 * Relit un objet de la classe type. Une interface ou une classe abstraite est résolue par
	 * l'attribut "type" de l'élément ; une classe concrète est relue par l'importeur que nomme
	 * son XMLExportable.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T importFromXML(Class<T> type, SmartElement element, ReferenceContainer referenceContainer)
			throws ReferenceNotFoundException, Exception {
		if (type.isInterface() || Modifier.isAbstract(type.getModifiers())) {
			String implementation = element.getAttributeValue2("type");
			Class<?> c = AutomaticXMLImporter.instance(type).findImplementation(implementation);
			if (c == null) {
				throw new IllegalArgumentException("Type inconnu pour " + type.getSimpleName() + " : " + implementation);
			}
			return (T) importFromXML(c, element, referenceContainer);
		}
		Constructor<?> constructor = findImporter(type).getDeclaredConstructor();
		constructor.setAccessible(true);
		return ((XMLImporter<T>) constructor.newInstance()).importFromXML(element, referenceContainer);
	}

	/**
	 * La classe d'importeur I de XMLExportable&lt;T, I&gt;, cherchée dans la hiérarchie de type.
	 */
	private static Class<?> findImporter(Class<?> type) {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			for (Type i : c.getGenericInterfaces()) {
				if (i instanceof ParameterizedType && ((ParameterizedType) i).getRawType() == XMLExportable.class) {
					Type importer = ((ParameterizedType) i).getActualTypeArguments()[1];
					return (Class<?>) (importer instanceof ParameterizedType ? ((ParameterizedType) importer).getRawType() : importer);
				}
			}
		}
		throw new IllegalArgumentException(type.getName() + " n'est pas XMLExportable");
	}

	/**
	 * La constante nommée name (sans tenir compte des espaces autour).
	 */
	public static <E extends Enum<E>> E importEnumFromXML(Class<E> type, String name) {
		return Enum.valueOf(type, name.trim());
	}
}

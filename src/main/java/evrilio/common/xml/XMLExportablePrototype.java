package evrilio.common.xml;

import java.util.function.Function;

/**
 * Objet exportable en XML, vu par son interface : l'implémentation est retrouvée à l'import par
 * l'attribut "type" (voir {@link AutomaticXMLImporter}). Porte aussi les types simples des
 * attributs ({@link #BOOLEAN}, {@link #INTEGER}...).
 */
public interface XMLExportablePrototype {

	Simple<Boolean> BOOLEAN = new Simple<>(Boolean::valueOf);
	Simple<Integer> INTEGER = new Simple<>(Integer::valueOf);
	Simple<Long> LONG = new Simple<>(Long::valueOf);
	Simple<Double> DOUBLE = new Simple<>(Double::valueOf);
	Simple<String> STRING = new Simple<>(s -> s);

	/**
	 * Élément XML nommé elementName décrivant l'objet.
	 */
	SmartElement exportToXML(String elementName);

	/**
	 * Type simple d'un attribut : lit sa valeur depuis le texte écrit par
	 * {@link SmartElement#setAttribute2(String, Object)}.
	 */
	final class Simple<T> {
		private final Function<String, T> parser;

		private Simple(Function<String, T> parser) {
			this.parser = parser;
		}

		public T parse(String text) {
			return parser.apply(text.trim());
		}
	}
}

package evrilio.common.xml;

/**
 * Relit un objet vu par son interface P : la classe d'implémentation est donnée par son nom
 * (complet, ou simple et alors cherchée dans le paquetage de P).
 */
public final class AutomaticXMLImporter<P> {

	private final Class<P> prototype;

	private AutomaticXMLImporter(Class<P> prototype) {
		this.prototype = prototype;
	}

	public static <P> AutomaticXMLImporter<P> instance(Class<P> prototype) {
		return new AutomaticXMLImporter<>(prototype);
	}

	/**
	 * L'objet relu, null si type ne nomme aucune implémentation de P.
	 */
	@SuppressWarnings("unchecked")
	public <T extends P> T importFromXML(String type, SmartElement element, ReferenceContainer referenceContainer)
			throws ReferenceNotFoundException, Exception {
		Class<?> implementation = findImplementation(type);
		return implementation == null ? null : (T) XMLUtils.importFromXML(implementation, element, referenceContainer);
	}

	/**
	 * La classe concrète implémentant P nommée type, null s'il n'y en a pas.
	 */
	public Class<?> findImplementation(String type) {
		if (type == null) {
			return null;
		}
		for (String name : new String[] { type, prototype.getPackageName() + "." + type }) {
			try {
				Class<?> c = Class.forName(name);
				if (prototype.isAssignableFrom(c) && !c.isInterface()) {
					return c;
				}
			} catch (ClassNotFoundException e) {
				// nom suivant
			}
		}
		return null;
	}
}

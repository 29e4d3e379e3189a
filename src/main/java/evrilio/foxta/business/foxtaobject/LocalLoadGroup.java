package evrilio.foxta.business.foxtaobject;

import evrilio.common.xml.XMLExportablePrototype;

/**
 * Suite de charges ponctuelles dessinées ensemble.
 */
public interface LocalLoadGroup extends FoxtaObject, XMLExportablePrototype {

	int getLoadCount();

	/**
	 * @throws IllegalArgumentException si index est hors de la suite
	 */
	LocalLoad getLoad(int index);

	void addLoad(LocalLoad load);

	LocalLoad removeLoad(int index);

	void removeLoads();
}

package evrilio.foxta.business.foxtaobject;

import evrilio.common.xml.XMLExportablePrototype;

/**
 * Suite de charges réparties dessinées ensemble.
 */
public interface DistributedLoadGroup extends FoxtaObject, XMLExportablePrototype {

	int getLoadCount();

	/**
	 * @throws IllegalArgumentException si index est hors de la suite
	 */
	DistributedLoad getLoad(int index);

	void addLoad(DistributedLoad load);

	DistributedLoad removeLoad(int index);

	void removeLoads();
}

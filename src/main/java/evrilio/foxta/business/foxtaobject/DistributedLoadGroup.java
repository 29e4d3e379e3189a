package evrilio.foxta.business.foxtaobject;

/**
 * Suite de charges réparties dessinées ensemble.
 */
public interface DistributedLoadGroup extends FoxtaObject {

	int getLoadCount();

	/**
	 * @throws IllegalArgumentException si index est hors de la suite
	 */
	DistributedLoad getLoad(int index);
}

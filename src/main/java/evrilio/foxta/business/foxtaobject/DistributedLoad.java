package evrilio.foxta.business.foxtaobject;

/**
 * Charge répartie entre les cotes z1 (haut) et z2 (bas), de densité q1 en z1 et q2 en z2
 * (variation linéaire entre les deux).
 */
public interface DistributedLoad extends FoxtaObject {

	double getZ1();

	void setZ1(double z1);

	double getZ2();

	void setZ2(double z2);

	double getQ1();

	double getQ2();
}

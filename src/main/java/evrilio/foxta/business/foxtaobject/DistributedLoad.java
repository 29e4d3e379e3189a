package evrilio.foxta.business.foxtaobject;

import evrilio.common.xml.XMLExportablePrototype;

/**
 * Charge répartie entre les cotes z1 (haut) et z2 (bas), de densité charge1 en z1 et charge2 en z2
 * (variation linéaire entre les deux).
 */
public interface DistributedLoad extends FoxtaObject, XMLExportablePrototype {

	double getZ1();

	void setZ1(double z1);

	double getZ2();

	void setZ2(double z2);

	double getCharge1();

	void setCharge1(double charge1);

	double getCharge2();

	void setCharge2(double charge2);
}

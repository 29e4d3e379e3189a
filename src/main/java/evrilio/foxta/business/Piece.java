package evrilio.foxta.business;

import evrilio.common.xml.XMLExportablePrototype;

/**
 * Point d'une courbe complémentaire d'une couche de sol : un déplacement y et la pression p
 * correspondante.
 */
public interface Piece extends XMLExportablePrototype {

	double getY();

	void setY(double y);

	double getP();

	void setP(double p);
}

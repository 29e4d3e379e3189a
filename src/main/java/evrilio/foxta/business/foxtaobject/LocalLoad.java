package evrilio.foxta.business.foxtaobject;

import evrilio.common.xml.XMLExportablePrototype;

/**
 * Charge ponctuelle sur le pieu à la cote coteBase : effort latéral T (kN), moment M (kN.m) et
 * raideurs de rappel en translation (kN/m), en rotation (kN.m/rad) et couplée.
 */
public interface LocalLoad extends FoxtaObject, XMLExportablePrototype {

	double getCoteBase();

	void setCoteBase(double coteBase);

	double getEffortLateralPonctuel();

	void setEffortLateralPonctuel(double effortLateralPonctuel);

	double getMomentFlechissantPonctuel();

	void setMomentFlechissantPonctuel(double momentFlechissantPonctuel);

	double getRaideurRappelPonctuelleTranslation();

	void setRaideurRappelPonctuelleTranslation(double raideur);

	double getRaideurRappelPonctuelleRotation();

	void setRaideurRappelPonctuelleRotation(double raideur);

	double getRaideurCouplee();

	void setRaideurCouplee(double raideur);
}

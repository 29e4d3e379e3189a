/*
 * Describes one load case: a vertical force, horizontal forces and moments about x and y, a
 * vertical moment, the Combination the load belongs to and a weighting factor. Every value can be
 * read and written, and implementations also take part in modification tracking and XML export.
 */
package evrilio.foxta.business.module.semiprof;

import evrilio.common.xml.XMLExportablePrototype;
import evrilio.foxta.business.Modifiable;

public interface HeadLoad extends Modifiable, XMLExportablePrototype {



	double getVerticalForce();

	void setVerticalForce(double verticalForce);

	double getXHorizontalForce();

	void setXHorizontalForce(double xHorizontalForce);
	

	double getYHorizontalForce();

	void setYHorizontalForce(double yHorizontalForce);
	

	double getXHorizontalMoment();

	void setXHorizontalMoment(double xHorizontalMoment);
	

	double getYHorizontalMoment();

	void setYHorizontalMoment(double yHorizontalMoment);
	

	double getVerticalMoment();

	void setVerticalMoment(double verticalMoment);
	

	Combination getCombination();

	void setCombination(Combination combination);
	

	/**
	 * StandardHeadLoad starts this at 1.0 and falls back to 1.0 on import.
	 */
	double getWeightingFactor();

	void setWeightingFactor(double weightingFactor);

}

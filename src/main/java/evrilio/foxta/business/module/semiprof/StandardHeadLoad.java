/*
 * Keeps one load case as plain fields with change tracking: each setter calls setAsModified only
 * when the new value differs from the stored one, then stores it. exportToXML writes every field
 * plus the runtime class name as attributes. The nested importer reads them back with the
 * constructor's defaults as fallbacks, and maps two legacy attribute names onto the x force and
 * the y moment. Import assigns fields directly, so loading a load never goes through the setters
 * or marks it modified.
 */
package evrilio.foxta.business.module.semiprof;

import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.foxta.business.AbstractModifiable;

public class StandardHeadLoad extends AbstractModifiable implements
		HeadLoad, XMLExportable<StandardHeadLoad, StandardHeadLoad.StandardHeadLoadImporter> {

	private double verticalForce;
	private double xHorizontalForce;
	private double yHorizontalForce;
	private double xHorizontalMoment;
	private double yHorizontalMoment;
	/**
	 * Set by its initializer rather than in the constructor; the end state is the same, with every
	 * force and moment starting at 0.0.
	 */
	private double verticalMoment = 0.0;
	private Combination combination;
	private double weightingFactor;

	/**
	 * Defaults: zero forces and moments, ELS_QP and a weighting factor of 1.0, the same values the
	 * importer falls back to.
	 */
	public StandardHeadLoad() {
		yHorizontalMoment = 0.0;
		xHorizontalMoment = 0.0;
		yHorizontalForce = 0.0;
		xHorizontalForce = 0.0;
		verticalForce = 0.0;
		combination = Combination.ELS_QP;
		weightingFactor = 1.0;
	}

	@Override
	public double getVerticalForce() {
		return verticalForce;
	}

	@Override
	public void setVerticalForce(double verticalForce) {
		// With != on doubles, NaN never equals itself, so setting NaN marks the load modified on
		// every call, while 0.0 and -0.0 compare equal and do not mark it. The same rule holds in
		// every double setter below.
		if (verticalForce!=this.verticalForce) {
			setAsModified(this);
		}
		this.verticalForce = verticalForce;
	}

	@Override
	public double getXHorizontalForce() {
		return xHorizontalForce;
	}

	@Override
	public void setXHorizontalForce(double xHorizontalForce) {
		if (xHorizontalForce!=this.xHorizontalForce) {
			setAsModified(this);
		}
		this.xHorizontalForce = xHorizontalForce;
	}

	@Override
	public double getYHorizontalForce() {
		return yHorizontalForce;
	}

	@Override
	public void setYHorizontalForce(double yHorizontalForce) {
		if (yHorizontalForce!=this.yHorizontalForce) {
			setAsModified(this);
		}
		this.yHorizontalForce = yHorizontalForce;
	}

	@Override
	public double getXHorizontalMoment() {
		return xHorizontalMoment;
	}

	@Override
	public void setXHorizontalMoment(double xHorizontalMoment) {
		if (xHorizontalMoment!=this.xHorizontalMoment) {
			setAsModified(this);
		}
		this.xHorizontalMoment = xHorizontalMoment;
	}

	@Override
	public double getYHorizontalMoment() {
		return yHorizontalMoment;
	}

	@Override
	public void setYHorizontalMoment(double yHorizontalMoment) {
		if (yHorizontalMoment!=this.yHorizontalMoment) {
			setAsModified(this);
		}
		this.yHorizontalMoment = yHorizontalMoment;
	}

	@Override
	public double getVerticalMoment() {
		return verticalMoment;
	}

	@Override
	public void setVerticalMoment(double verticalMoment) {
		if (verticalMoment!=this.verticalMoment) {
			setAsModified(this);
		}
		this.verticalMoment = verticalMoment;
	}

	@Override
	public Combination getCombination() {
		return combination;
	}

	@Override
	public void setCombination(Combination combination) {
		// A reference comparison, which for enum constants is the same as equality; changing
		// between null and a constant also marks the load modified.
		if (combination!=this.combination) {
			setAsModified(this);
		}
		this.combination = combination;
	}

	@Override
	public double getWeightingFactor() {
		return weightingFactor;
	}

	@Override
	public void setWeightingFactor(double weightingFactor) {
		if (weightingFactor!=this.weightingFactor) {
			setAsModified(this);
		}
		this.weightingFactor = weightingFactor;
	}

	@Override
	public SmartElement exportToXML(String elementName) {
	
		SmartElement element = new DefaultSmartElement(elementName);
		// Holds the runtime simple class name, so a subclass instance writes its own name here.
		element.setAttribute2("type", getClass().getSimpleName());
		element.setAttribute2("verticalForce", verticalForce);
		element.setAttribute2("xHorizontalForce", xHorizontalForce);
		element.setAttribute2("yHorizontalForce", yHorizontalForce);
		element.setAttribute2("xHorizontalMoment", xHorizontalMoment);
		element.setAttribute2("yHorizontalMoment", yHorizontalMoment);
		element.setAttribute2("verticalMoment", verticalMoment);
		// Written as the enum value; the importer reads it back through Combination.class and
		// falls back to ELS_QP.
		element.setAttribute2("combination", combination);
		element.setAttribute2("weightingFactor", weightingFactor);
		return element;
	
	}

	public static class StandardHeadLoadImporter implements XMLImporter<StandardHeadLoad> {
	    public StandardHeadLoad importFromXML(SmartElement importedElement, ReferenceContainer referenceContainer) throws ReferenceNotFoundException, Exception {
	    
	    	// Starts from the constructor defaults and then overwrites every field directly, so
	    	// setAsModified is never called during import.
	    	StandardHeadLoad headLoad = new StandardHeadLoad();
	    	// The only attribute read here without a fallback value.
	    	headLoad.verticalForce = importedElement.getAttributeValue2(XMLExportablePrototype.DOUBLE,
					"verticalForce");
			// older files stored the horizontal force as "shearForce" and the moment as "moment"
			headLoad.xHorizontalForce = importedElement.getAttributeValue2(XMLExportablePrototype.DOUBLE,
					"xHorizontalForce", importedElement.getAttributeValue2(XMLExportablePrototype.DOUBLE,
							"shearForce", 0.0));
			headLoad.yHorizontalForce = importedElement.getAttributeValue2(XMLExportablePrototype.DOUBLE,
					"yHorizontalForce", 0.0);
			headLoad.xHorizontalMoment = importedElement.getAttributeValue2(XMLExportablePrototype.DOUBLE,
					"xHorizontalMoment", 0.0);
			// Falls back to the legacy "moment" and then 0.0, so the old single moment lands on
			// the y axis while the old "shearForce" lands on x; for example moment="5" with no
			// yHorizontalMoment gives 5.0.
			headLoad.yHorizontalMoment = importedElement.getAttributeValue2(XMLExportablePrototype.DOUBLE,
					"yHorizontalMoment", importedElement.getAttributeValue2(XMLExportablePrototype.DOUBLE,
					"moment", 0.0));
			headLoad.verticalMoment = importedElement.getAttributeValue2(XMLExportablePrototype.DOUBLE,
					"verticalMoment", 0.0);
			headLoad.combination = importedElement.getAttributeValue2(Combination.class,
					"combination", Combination.ELS_QP);
			// The 1.0 fallback matches the constructor, so files without this attribute load with
			// a neutral factor.
			headLoad.weightingFactor = importedElement.getAttributeValue2(XMLExportablePrototype.DOUBLE,
					"weightingFactor", 1.0);
			
	    	return headLoad;
	    }
	  }


}

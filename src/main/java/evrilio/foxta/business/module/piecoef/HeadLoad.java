/*
 * Holds one shear force and moment pair applied at the pile head and saves it as the attributes t
 * and m. Setters mark the load modified only when the value changes, and the importer falls back
 * to 0.0 for an absent attribute.
 */
package evrilio.foxta.business.module.piecoef;

import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.foxta.business.AbstractModifiable;

/**
 * Chargement en tête du pieu : effort tranchant T (kN) et moment M (kN.m).
 */
public class HeadLoad extends AbstractModifiable implements XMLExportable<HeadLoad, HeadLoad.HeadLoadImporter> {

	private double t, m;

	public HeadLoad() {
	}

	public HeadLoad(double t, double m) {
		this.t = t;
		this.m = m;
	}

	public double getT() {
		return t;
	}

	public void setT(double t) {
		// The modification is flagged before the field changes; with NaN the comparison is always
		// true.
		if (t != this.t) {
			setAsModified(this);
			this.t = t;
		}
	}

	public double getM() {
		return m;
	}

	public void setM(double m) {
		if (m != this.m) {
			setAsModified(this);
			this.m = m;
		}
	}

	@Override
	public SmartElement exportToXML(String elementName) {
		return new DefaultSmartElement(elementName).setAttribute2("t", t).setAttribute2("m", m);
	}

	public static class HeadLoadImporter implements XMLImporter<HeadLoad> {

		@Override
		public HeadLoad importFromXML(SmartElement element, ReferenceContainer referenceContainer) {
			// An element carrying only m="30" yields T = 0 and M = 30.
			return new HeadLoad(element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "t", 0.0),
					element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "m", 0.0));
		}
	}
}

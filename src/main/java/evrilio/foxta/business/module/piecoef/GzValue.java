/*
 * Stores one point of the imposed soil displacement profile and writes it to the project file as
 * the attributes z and gz. Each setter marks the point modified only when the value differs, and
 * the importer rebuilds a point using 0.0 for any missing attribute.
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
 * Point de la déformée imposée du sol : le déplacement g(z) (m) à la cote z (m).
 */
public class GzValue extends AbstractModifiable implements XMLExportable<GzValue, GzValue.GzValueImporter> {

	private double z, gz;

	public GzValue() {
	}

	public GzValue(double z, double gz) {
		this.z = z;
		this.gz = gz;
	}

	public double getZ() {
		return z;
	}

	public void setZ(double z) {
		// NaN never compares equal, so setting NaN always marks the point modified.
		if (z != this.z) {
			setAsModified(this);
			this.z = z;
		}
	}

	public double getGz() {
		return gz;
	}

	public void setGz(double gz) {
		if (gz != this.gz) {
			setAsModified(this);
			this.gz = gz;
		}
	}

	@Override
	public SmartElement exportToXML(String elementName) {
		return new DefaultSmartElement(elementName).setAttribute2("z", z).setAttribute2("gz", gz);
	}

	public static class GzValueImporter implements XMLImporter<GzValue> {

		@Override
		public GzValue importFromXML(SmartElement element, ReferenceContainer referenceContainer) {
			// An element carrying only z="2" gives the point (2, 0).
			return new GzValue(element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "z", 0.0),
					element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "gz", 0.0));
		}
	}
}

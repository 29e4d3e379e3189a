/*
 * Point (y, p) that counts its own changes through AbstractModifiable and round-trips through XML:
 * exportToXML writes y and p as attributes, and the nested importer reads them back.
 */
package evrilio.foxta.business;

import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;

/**
 * Point (y, p) d'une courbe de réaction point par point, nul à sa création.
 */
public class StandardPiece extends AbstractModifiable implements Piece, XMLExportable<StandardPiece, StandardPiece.StandardPieceImporter> {

	private double y, p;

	@Override
	public double getY() {
		return y;
	}

	@Override
	public void setY(double y) {
		// Only a real change is counted, so setting the same value leaves the modification count
		// and the listeners untouched.
		if (y != this.y) {
			setAsModified(this);
			this.y = y;
		}
	}

	@Override
	public double getP() {
		return p;
	}

	@Override
	public void setP(double p) {
		if (p != this.p) {
			setAsModified(this);
			this.p = p;
		}
	}

	@Override
	public SmartElement exportToXML(String elementName) {
		return new DefaultSmartElement(elementName).setAttribute2("type", getClass().getSimpleName()).setAttribute2("y", y).setAttribute2("p", p);
	}

	public static class StandardPieceImporter implements XMLImporter<StandardPiece> {

		@Override
		public StandardPiece importFromXML(SmartElement element, ReferenceContainer referenceContainer) {
			// Fields are set directly, not through the setters, so a piece just read starts with a
			// modification count of zero; a missing attribute reads as 0.0.
			StandardPiece piece = new StandardPiece();
			piece.y = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "y", 0.0);
			piece.p = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "p", 0.0);
			return piece;
		}
	}
}

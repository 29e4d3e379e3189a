package evrilio.foxta.business;

import java.util.EnumMap;
import java.util.Map;

import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.foxta.business.entity.geometry.Discretizable;
import evrilio.foxta.business.entity.geometry.discretized.Discretized;

/**
 * Zone d'une plaque : le rectangle [minX, maxX] × [minY, maxY] (pour un disque, x est le rayon ;
 * pour une bande, y est sans objet) et ses valeurs (épaisseur, module d'Young...). Une valeur non
 * donnée prend la valeur par défaut de l'appelant.
 */
public class ZoneValue implements Discretizable, XMLExportable<ZoneValue, ZoneValue.ZoneValueImporter> {

	public enum ValueType {
		/** Épaisseur de la plaque (m). */
		EPAISSEUR_ZONE,
		/** Module d'Young du matériau de la plaque (kPa). */
		MODULE_YOUNG,
		/** Coefficient de Poisson du matériau de la plaque. */
		COEFFICIENT_POISSON,
		/** Charge répartie verticale (kPa, vers le bas). */
		CHARGE_REPARTIE
	}

	private final double minX, maxX, minY, maxY;
	private final Map<ValueType, Double> values = new EnumMap<>(ValueType.class);

	public ZoneValue(double minX, double maxX, double minY, double maxY) {
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
	}

	public double getMinX() {
		return minX;
	}

	public double getMaxX() {
		return maxX;
	}

	public double getMinY() {
		return minY;
	}

	public double getMaxY() {
		return maxY;
	}

	public double get(ValueType valueType, double defaultValue) {
		return values.getOrDefault(valueType, defaultValue);
	}

	public ZoneValue set(ValueType valueType, double value) {
		values.put(valueType, value);
		return this;
	}

	/** La même zone (mêmes valeurs) réduite à [minX, maxX]. */
	public ZoneValue withXRange(double minX, double maxX) {
		ZoneValue zone = new ZoneValue(minX, maxX, minY, maxY);
		zone.values.putAll(values);
		return zone;
	}

	/** Les nœuds d'une grille régulière couvrant la zone, au plus step l'un de l'autre. */
	@Override
	public Discretized discretize(double step) {
		int nx = Math.max(1, (int) Math.ceil((maxX - minX) / step)), ny = Math.max(1, (int) Math.ceil((maxY - minY) / step));
		double[] x = new double[(nx + 1) * (ny + 1)], y = new double[x.length];
		for (int i = 0; i < x.length; i++) {
			x[i] = minX + (maxX - minX) * (i % (nx + 1)) / nx;
			y[i] = minY + (maxY - minY) * (i / (nx + 1)) / ny;
		}
		return new Discretized(x, y);
	}

	@Override
	public SmartElement exportToXML(String elementName) {
		SmartElement element = new DefaultSmartElement(elementName).setAttribute2("minX", minX).setAttribute2("maxX", maxX)
				.setAttribute2("minY", minY).setAttribute2("maxY", maxY);
		values.forEach((type, value) -> element.setAttribute2(type.name(), value));
		return element;
	}

	public static class ZoneValueImporter implements XMLImporter<ZoneValue> {

		@Override
		public ZoneValue importFromXML(SmartElement element, ReferenceContainer referenceContainer) {
			ZoneValue zone = new ZoneValue(element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "minX"),
					element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "maxX"), element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "minY"),
					element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "maxY"));
			for (ValueType type : ValueType.values()) {
				if (element.attributeExists2(type.name())) {
					zone.set(type, element.getAttributeValue2(XMLExportablePrototype.DOUBLE, type.name()));
				}
			}
			return zone;
		}
	}
}

package evrilio.foxta.business.foxtaobject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.model.LabelModel;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.DefaultPoint3D;
import evrilio.foxta.business.Point3D;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.ZoneValue;
import evrilio.foxta.business.paintinfo.PaintInfo;
import evrilio.foxta.gui.GraphicalPanel;

/**
 * Plaque posée sur le sol : son mode (dallage, disque ou bande, qui choisit le module), son origine
 * et son orientation, ses zones de matériau (coordonnées relatives à l'origine ; la dernière
 * l'emporte là où elles se recouvrent) et ses zones désactivées (trous).
 */
public class Plate extends AbstractPaintZone implements XMLExportable<Plate, Plate.PlateImporter> {

	public enum PlateMode {
		/** Dallage rectangulaire (Tasplaq, en 3D), sans symétrie. */
		TASPLAQ_WITHOUT_SYMMETRY,
		/** Disque (Tasdisq) : x est le rayon. */
		TASDISQ,
		/** Bande en déformation plane (Tasplan) : x est l'abscisse le long de la coupe. */
		TASPLAN;

		public boolean isUsableInTasplaq() {
			return this == TASPLAQ_WITHOUT_SYMMETRY;
		}

		public boolean isUsableInTasplaq3D() {
			return this == TASPLAQ_WITHOUT_SYMMETRY;
		}

		public boolean isUsableInTasplaq2D() {
			return isUsableInTasplaq() && !isUsableInTasplaq3D();
		}

		public boolean isUsableInTasdisq() {
			return this == TASDISQ;
		}

		public boolean isUsableInTasplan() {
			return this == TASPLAN;
		}
	}

	private final Terrain terrain;
	private final PlateMode plateMode;
	private Point3D coordinates = new DefaultPoint3D(0, 0, 0);
	private double orientation;
	private final List2<ZoneValue> zonesMateriau = new SmartList<>();
	private final List2<ZoneValue> zonesDesactivees = new SmartList<>();

	/**
	 * Une plaque neuve a une zone : dallage 10 m × 8 m, disque de 5 m de rayon ou bande de 6 m, de
	 * 0,30 m de béton (E = 30 GPa, ν = 0,2) chargée à 20 kPa.
	 */
	public Plate(Terrain terrain, PlateMode plateMode) {
		this(terrain, plateMode, false);
		zonesMateriau.add(new ZoneValue(0, plateMode == PlateMode.TASDISQ ? 5 : plateMode == PlateMode.TASPLAN ? 6 : 10, 0, 8)
				.set(ZoneValue.ValueType.EPAISSEUR_ZONE, 0.3).set(ZoneValue.ValueType.MODULE_YOUNG, 3e7)
				.set(ZoneValue.ValueType.COEFFICIENT_POISSON, 0.2).set(ZoneValue.ValueType.CHARGE_REPARTIE, 20));
	}

	private Plate(Terrain terrain, PlateMode plateMode, boolean empty) {
		super(Resource.getLabel("plaque"));
		this.terrain = terrain;
		this.plateMode = plateMode;
	}

	public PlateMode getPlateMode() {
		return plateMode;
	}

	public Point3D getCoordinates() {
		return coordinates;
	}

	/** Orientation de la plaque (radians). */
	public double getOrientation() {
		return orientation;
	}

	public List2<ZoneValue> getZonesMateriau() {
		return zonesMateriau;
	}

	public int getNbZonesMateriau() {
		return zonesMateriau.size();
	}

	public ZoneValue getCaracsMeca(int index) {
		return zonesMateriau.get(index);
	}

	public int getNbZonesDesactivees() {
		return zonesDesactivees.size();
	}

	public ZoneValue getZonesDesactivees(int index) {
		return zonesDesactivees.get(index);
	}

	/** Remplace les zones de matériau par celles données. */
	public void setZonesMateriau(List<ZoneValue> zones) {
		zonesMateriau.clear();
		zonesMateriau.addAll(zones);
		setAsModified(this);
	}

	/**
	 * Vues de face : chaque zone, de son épaisseur, sous la cote de référence (de y en vue de face
	 * selon x, de x sinon). Vues de dessus : un anneau par zone pour un disque, un rectangle sinon
	 * (toute la hauteur de la vue pour une bande). Les zones désactivées sont blanches.
	 */
	@Override
	public void paint(Graphics2D g2d, O3DReference reference, PaintInfo paintInfo) {
		if (!paintInfo.getVisibilityProvider().isFoxtaObjectVisible(this)) {
			return;
		}
		double s = GraphicalPanel.SCALE;
		for (int i = 0; i < zonesMateriau.size() + zonesDesactivees.size(); i++) {
			boolean active = i < zonesMateriau.size();
			ZoneValue zone = active ? zonesMateriau.get(i) : zonesDesactivees.get(i - zonesMateriau.size());
			Color color = active ? Color.getHSBColor(0.55f + 0.13f * i, 0.35f, 0.85f) : Color.WHITE;
			double x0 = plateMode == PlateMode.TASDISQ || paintInfo.getViewType().isArbitrary() ? 0 : coordinates.getX();
			if (paintInfo.getViewType().isFrontView()) {
				boolean alongY = paintInfo.getViewType() == ViewType.GLOBAL_X_FRONT_REAL_VIEW;
				double min = alongY ? coordinates.getY() + zone.getMinY() : x0 + zone.getMinX();
				double max = alongY ? coordinates.getY() + zone.getMaxY() : x0 + zone.getMaxX();
				double thickness = active ? zone.get(ZoneValue.ValueType.EPAISSEUR_ZONE, 0) : getCaracsMeca(0).get(ZoneValue.ValueType.EPAISSEUR_ZONE, 0);
				paintZone(g2d, new Rectangle2D.Double(min * s, -terrain.getReferenceCotation() * s, (max - min) * s, thickness * s), color, paintInfo);
			} else if (plateMode == PlateMode.TASDISQ) {
				Area ring = new Area(new Ellipse2D.Double(-zone.getMaxX() * s, -zone.getMaxX() * s, 2 * zone.getMaxX() * s, 2 * zone.getMaxX() * s));
				ring.subtract(new Area(new Ellipse2D.Double(-zone.getMinX() * s, -zone.getMinX() * s, 2 * zone.getMinX() * s, 2 * zone.getMinX() * s)));
				paintZone(g2d, ring, color, paintInfo);
			} else {
				double minY = plateMode == PlateMode.TASPLAN ? -13.33 : coordinates.getY() + zone.getMinY();
				double maxY = plateMode == PlateMode.TASPLAN ? 20 : coordinates.getY() + zone.getMaxY();
				paintZone(g2d, new Rectangle2D.Double((x0 + zone.getMinX()) * s, -maxY * s, (zone.getMaxX() - zone.getMinX()) * s, (maxY - minY) * s), color,
						paintInfo);
			}
		}
	}

	@Override
	public LabelModel getNameProvider(PaintInfo paintInfo) {
		return new SimpleNameProvider();
	}

	@Override
	public Image getThumbnail(PaintInfo paintInfo) {
		return null;
	}

	@Override
	public SmartElement exportToXML(String elementName) {
		SmartElement element = exportToXMLImpl(elementName, false).setAttribute2("plateMode", plateMode).setAttribute2("x", coordinates.getX())
				.setAttribute2("y", coordinates.getY()).setAttribute2("orientation", orientation);
		zonesMateriau.forEach(zone -> element.addContent2(zone, "zoneMateriau"));
		zonesDesactivees.forEach(zone -> element.addContent2(zone, "zoneDesactivee"));
		return element;
	}

	/**
	 * Le terrain de la plaque est la référence "terrain".
	 */
	public static class PlateImporter implements XMLImporter<Plate> {

		@Override
		public Plate importFromXML(SmartElement element, ReferenceContainer referenceContainer) throws Exception {
			Plate plate = new Plate((Terrain) referenceContainer.getReference("terrain", Terrain.class),
					element.getAttributeValue2(PlateMode.class, "plateMode"), true);
			plate.coordinates = new DefaultPoint3D(element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "x"),
					element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "y"), 0);
			plate.orientation = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "orientation");
			for (SmartElement zone : element.getChildren2("zoneMateriau")) {
				plate.zonesMateriau.add(XMLUtils.importFromXML(ZoneValue.class, zone, referenceContainer));
			}
			for (SmartElement zone : element.getChildren2("zoneDesactivee")) {
				plate.zonesDesactivees.add(XMLUtils.importFromXML(ZoneValue.class, zone, referenceContainer));
			}
			return plate;
		}
	}
}

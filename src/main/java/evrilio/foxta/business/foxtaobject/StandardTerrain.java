/*
 * Stores the soil as two parallel lists, the layers and their base cotations, plus a top reference
 * cotation and site-wide parameters. Layer i runs from its top (the reference cotation for i = 0,
 * otherwise the base of layer i - 1) down to cotations[i]. Thickness, bottom, lookup by cotation
 * and painting all follow from that rule. Adds and removes change both lists at the same index, so
 * the lists keep equal sizes. XML export writes one "couche" child per layer with its base
 * cotation, and the importer rebuilds both lists from those children.
 */
package evrilio.foxta.business.foxtaobject;

import static evrilio.common.xml.XMLExportablePrototype.BOOLEAN;
import static evrilio.common.xml.XMLExportablePrototype.DOUBLE;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;

import evrilio.common.Common;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.model.LabelModel;
import evrilio.common.xml.AutomaticXMLImporter;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLImporter;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.StandardSoilLayer;
import evrilio.foxta.business.paintinfo.PaintInfo;
import evrilio.foxta.gui.adaptive.AdaptiveStroke;

/**
 * Terrain en couches : la couche i va de la cote du haut (cote de référence pour la première,
 * cote de base de la précédente sinon) à sa cote de base. Les cotes sont gardées telles que
 * saisies, sans tri : les panneaux signalent une couche mal placée.
 */
public class StandardTerrain extends AbstractFoxtaObject implements Terrain, XMLExportable<StandardTerrain, StandardTerrain.StandardTerrainImporter> {

	/** Unités du dessin par mètre, comme la fondation. */
	private static final double SCALE = 15.0;

	/**
	 * Parallel to cotations: soilLayers.get(i) has its base at cotations.get(i).
	 */
	private final List2<SoilLayer> soilLayers = new SmartList<>();
	private final List2<Double> cotations = new SmartList<>();
	private double referenceCotation;
	private SoilClass soilClass;
	private SoilType soilType;
	private boolean additionalLayerEnabled;
	private double additionalLayerInitialCotation, additionalLayerFinalCotation, additionalLayerVolumicWeight;
	private double kx, ky, cx, cy;
	/**
	 * The pile is neither exported nor flagged as modified when set.
	 */
	private Pile pile;

	public StandardTerrain() {
		super(Resource.getLabel("terrain"));
	}

	@Override
	public String getTitle() {
		return getName();
	}

	@Override
	public SoilClass getSoilClass() {
		return soilClass;
	}

	@Override
	public void setSoilClass(SoilClass soilClass) {
		// This setter, like the ones below, assigns every time but flags the object only when the
		// value differs; enum-like fields are compared by reference.
		if (soilClass != this.soilClass) {
			setAsModified(this);
		}
		this.soilClass = soilClass;
	}

	@Override
	public SoilType getSoilType() {
		return soilType;
	}

	@Override
	public void setSoilType(SoilType soilType) {
		if (soilType != this.soilType) {
			setAsModified(this);
		}
		this.soilType = soilType;
	}

	@Override
	public double getAdditionalLayerFinalCotation() {
		return additionalLayerFinalCotation;
	}

	@Override
	public void setAdditionalLayerFinalCotation(double cotation) {
		if (cotation != additionalLayerFinalCotation) {
			setAsModified(this);
		}
		additionalLayerFinalCotation = cotation;
	}

	@Override
	public double getAdditionalLayerInitialCotation() {
		return additionalLayerInitialCotation;
	}

	@Override
	public void setAdditionalLayerInitialCotation(double cotation) {
		if (cotation != additionalLayerInitialCotation) {
			setAsModified(this);
		}
		additionalLayerInitialCotation = cotation;
	}

	@Override
	public boolean isAdditionalLayerEnabled() {
		return additionalLayerEnabled;
	}

	@Override
	public void setAdditionalLayerEnabled(boolean enabled) {
		if (enabled != additionalLayerEnabled) {
			setAsModified(this);
		}
		additionalLayerEnabled = enabled;
	}

	@Override
	public double getAdditionalLayerVolumicWeight() {
		return additionalLayerVolumicWeight;
	}

	@Override
	public void setAdditionalLayerVolumicWeight(double volumicWeight) {
		if (volumicWeight != additionalLayerVolumicWeight) {
			setAsModified(this);
		}
		additionalLayerVolumicWeight = volumicWeight;
	}

	/**
	 * Le pieu qui traverse le terrain (Piecoef).
	 */
	@Override
	public void setPile(Pile pile) {
		// Unlike the other setters, this one does not call setAsModified.
		this.pile = pile;
	}

	public Pile getPile() {
		return pile;
	}

	@Override
	public void clear() {
		// Flags the object even when it has no layers.
		setAsModified(this);
		soilLayers.clear();
		cotations.clear();
	}

	@Override
	public boolean contains(SoilLayer soilLayer) {
		return getIndexOf(soilLayer) >= 0;
	}

	@Override
	public double getReferenceCotation() {
		return referenceCotation;
	}

	@Override
	public void setReferenceCotation(double cotation) {
		if (cotation != referenceCotation) {
			setAsModified(this);
		}
		referenceCotation = cotation;
	}

	/**
	 * Cote de base de la dernière couche, la cote de référence s'il n'y a pas de couche.
	 */
	@Override
	public double getBottomCotation() {
		// With reference 0 and cotations [-3, -10], the result is -10; with no layers it is the
		// reference cotation.
		return isEmpty() ? referenceCotation : cotations.get(cotations.size() - 1);
	}

	/**
	 * Cote du haut de la couche index moins sa cote de base.
	 */
	@Override
	public double getThicknessAt(int index) {
		// With reference 0 and cotations [-3, -10], index 0 gives 3 and index 1 gives 7. Unsorted
		// cotations can give a negative result.
		return (index == 0 ? referenceCotation : cotations.get(index - 1)) - cotations.get(index);
	}

	/**
	 * De la cote de référence à la base de la dernière couche.
	 */
	@Override
	public double getTotalThickness() {
		// Equals the sum of all layer thicknesses because the inner cotations cancel: 0 - (-10) =
		// 10.
		return referenceCotation - getBottomCotation();
	}

	@Override
	public SoilLayer getFirstSoilLayer() {
		return isEmpty() ? null : soilLayers.get(0);
	}

	@Override
	public SoilLayer getLastSoilLayer() {
		return isEmpty() ? null : soilLayers.get(soilLayers.size() - 1);
	}

	@Override
	public SoilLayer[] getSoilLayers() {
		return soilLayers.toArray(new SoilLayer[0]);
	}

	@Override
	public Sequence<SoilLayer> getSoilLayers2() {
		return new SmartList<>(soilLayers);
	}

	@Override
	public SoilLayer getSoilLayerAt(int index) {
		return soilLayers.get(index);
	}

	@Override
	public void setSoilLayerAt(int index, SoilLayer soilLayer) {
		// Layers are compared by reference, not with equals.
		if (soilLayers.get(index) != soilLayer) {
			setAsModified(this);
		}
		soilLayers.set(index, soilLayer);
	}

	@Override
	public double getCotationAt(int index) {
		return cotations.get(index);
	}

	@Override
	public void setCotationAt(int index, double cotation) {
		// The Double from the list is unboxed here, so the comparison is numeric, not by
		// reference.
		if (cotations.get(index) != cotation) {
			setAsModified(this);
		}
		cotations.set(index, cotation);
	}

	/**
	 * Ajoute en dernier une couche neuve de base cotation.
	 */
	@Override
	public void addSoilLayerAtCotation(double cotation) {
		// The suffix is the current count plus one: with two layers, the new one is named with "
		// 3".
		addSoilLayerAtCotation(new StandardSoilLayer(Resource.getLabel("couche") + " " + (soilLayers.size() + 1)), cotation);
	}

	@Override
	public void addSoilLayerAtCotation(SoilLayer soilLayer, double cotation) {
		setAsModified(this);
		// Both lists are appended together so that index i keeps pairing a layer with its base.
		soilLayers.add(soilLayer);
		cotations.add(cotation);
	}

	@Override
	public void removeSoilLayerAt(int index) {
		// Once layer i is removed, the next layer's top becomes the base of layer i - 1, so it
		// takes over the removed thickness. Example: reference 0 and cotations [-3, -10]; removing
		// index 0 leaves one layer from 0 to -10.
		soilLayers.remove(index);
		cotations.remove(index);
		setAsModified(this);
	}

	@Override
	public int getSoilLayerCount() {
		return soilLayers.size();
	}

	@Override
	public boolean isEmpty() {
		return soilLayers.isEmpty();
	}

	@Override
	public double[] getCotationList() {
		// Returns a new primitive array, in layer order.
		return cotations.stream().mapToDouble(Double::doubleValue).toArray();
	}

	@Override
	public double getKx() {
		return kx;
	}

	@Override
	public void setKx(double kx) {
		if (kx != this.kx) {
			setAsModified(this);
		}
		this.kx = kx;
	}

	@Override
	public double getKy() {
		return ky;
	}

	@Override
	public void setKy(double ky) {
		if (ky != this.ky) {
			setAsModified(this);
		}
		this.ky = ky;
	}

	@Override
	public double getCx() {
		return cx;
	}

	@Override
	public void setCx(double cx) {
		if (cx != this.cx) {
			setAsModified(this);
		}
		this.cx = cx;
	}

	@Override
	public double getCy() {
		return cy;
	}

	@Override
	public void setCy(double cy) {
		if (cy != this.cy) {
			setAsModified(this);
		}
		this.cy = cy;
	}

	@Override
	public Color[] getColors() {
		// Entries are null wherever a layer has no colour; paint draws those layers in light grey.
		return soilLayers.stream().map(SoilLayer::getColor).toArray(Color[]::new);
	}

	@Override
	public SoilLayer getSoilLayerAtCotation(double cotationSol) {
		return getSoilLayerAtCotation(cotationSol, false);
	}

	/**
	 * La couche dont le haut est au-dessus de cotationSol et la base à ou sous elle. Hors du
	 * terrain : null si outsideOnly est faux, sinon la première couche au-dessus et la dernière
	 * en dessous (ce qu'on prend pour le sol qui prolonge le terrain). null sans couche.
	 */
	@Override
	public SoilLayer getSoilLayerAtCotation(double cotationSol, boolean outsideOnly) {
		// Layers are checked from the top and both bounds are inclusive, so a cotation on a shared
		// boundary belongs to the upper layer. With reference 0 and cotations [-3, -10], the value
		// -3 gives layer 0.
		for (int i = 0; i < soilLayers.size(); i++) {
			double top = i == 0 ? referenceCotation : cotations.get(i - 1);
			if (cotationSol <= top && cotationSol >= cotations.get(i)) {
				return soilLayers.get(i);
			}
		}
		// With no layers, null is returned even when outsideOnly is true.
		if (!outsideOnly || isEmpty()) {
			return null;
		}
		// Anything not above the reference cotation falls to the last layer: points below the
		// bottom, and gaps left by unsorted cotations.
		return cotationSol > referenceCotation ? getFirstSoilLayer() : getLastSoilLayer();
	}

	@Override
	public int getIndexOf(SoilLayer soilLayer) {
		for (int i = 0; i < soilLayers.size(); i++) {
			// Matches by identity and returns the first index found.
			if (soilLayers.get(i) == soilLayer) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Une bande de la couleur de chaque couche, de reference.getX() - 20 m à + 20 m.
	 */
	@Override
	public void paint(Graphics2D g2d, O3DReference reference, PaintInfo paintInfo) {
		// les couches ne se voient qu'en coupe : rien en vue de dessus
		if (!paintInfo.getVisibilityProvider().isFoxtaObjectVisible(this) || !paintInfo.getViewType().isFrontView()) {
			return;
		}
		// At 15 units per metre, the band starts at (X - 20) * 15 and is 600 units wide.
		double x0 = (reference.getX() - 20) * SCALE, width = 40 * SCALE;
		for (int i = 0; i < soilLayers.size(); i++) {
			double top = i == 0 ? referenceCotation : cotations.get(i - 1);
			// The height is clamped to 0 when a layer's base lies above its top, as can happen
			// with unsorted entries.
			Rectangle2D band = new Rectangle2D.Double(x0, -top * SCALE, width, Math.max(0, top - cotations.get(i)) * SCALE);
			Color color = soilLayers.get(i).getColor();
			g2d.setColor(color == null ? Color.LIGHT_GRAY : color);
			g2d.fill(band);
			g2d.setStroke(new AdaptiveStroke(1f, paintInfo));
			g2d.setColor(Color.DARK_GRAY);
			g2d.draw(band);
		}
		// Restores a default stroke, since the loop leaves the adaptive stroke set.
		g2d.setStroke(new BasicStroke());
	}

	@Override
	public LabelModel getNameProvider(PaintInfo paintInfo) {
		return new SimpleNameProvider();
	}

	@Override
	public Image getThumbnail(PaintInfo paintInfo) {
		return null;
	}

	/**
	 * Chaque couche est un enfant "couche" portant sa cote de base (attribut "cotation").
	 */
	@Override
	public SmartElement exportToXML(String elementName) {
		SmartElement element = exportToXMLImpl(elementName, true)
				.setAttribute2("referenceCotation", referenceCotation)
				.setAttribute2("soilClass", soilClass)
				.setAttribute2("soilType", soilType)
				.setAttribute2("additionalLayerEnabled", additionalLayerEnabled)
				.setAttribute2("additionalLayerInitialCotation", additionalLayerInitialCotation)
				.setAttribute2("additionalLayerFinalCotation", additionalLayerFinalCotation)
				.setAttribute2("additionalLayerVolumicWeight", additionalLayerVolumicWeight)
				.setAttribute2("kx", kx)
				.setAttribute2("ky", ky)
				.setAttribute2("cx", cx)
				.setAttribute2("cy", cy);
		for (int i = 0; i < soilLayers.size(); i++) {
			// The cotation is added to the layer's own exported element, so the importer can read
			// it beside the layer's data.
			element.addContent2(soilLayers.get(i).exportToXML("couche").setAttribute2("cotation", cotations.get(i)));
		}
		return element;
	}

	public static class StandardTerrainImporter implements XMLImporter<StandardTerrain> {

		/**
		 * Une couche d'un type inconnu fait rendre null (le terrain serait faux).
		 */
		@Override
		public StandardTerrain importFromXML(SmartElement element, ReferenceContainer referenceContainer)
				throws ReferenceNotFoundException, Exception {
			// Fields are assigned directly, so the loaded terrain is not flagged as modified.
			StandardTerrain terrain = new StandardTerrain();
			if (element.attributeExists2("name")) {
				terrain.setName(element.getAttributeValue2("name"));
			}
			terrain.referenceCotation = element.getAttributeValue2(DOUBLE, "referenceCotation", 0.0);
			terrain.soilClass = element.getAttributeValue2(SoilClass.class, "soilClass", null);
			terrain.soilType = element.getAttributeValue2(SoilType.class, "soilType", null);
			terrain.additionalLayerEnabled = element.getAttributeValue2(BOOLEAN, "additionalLayerEnabled", false);
			terrain.additionalLayerInitialCotation = element.getAttributeValue2(DOUBLE, "additionalLayerInitialCotation", 0.0);
			terrain.additionalLayerFinalCotation = element.getAttributeValue2(DOUBLE, "additionalLayerFinalCotation", 0.0);
			terrain.additionalLayerVolumicWeight = element.getAttributeValue2(DOUBLE, "additionalLayerVolumicWeight", 0.0);
			terrain.kx = element.getAttributeValue2(DOUBLE, "kx", 0.0);
			terrain.ky = element.getAttributeValue2(DOUBLE, "ky", 0.0);
			terrain.cx = element.getAttributeValue2(DOUBLE, "cx", 0.0);
			terrain.cy = element.getAttributeValue2(DOUBLE, "cy", 0.0);
			// Children are read in document order, and that order fixes each layer's top.
			for (SmartElement layerElement : element.getChildren2("couche")) {
				String type = layerElement.getAttributeValue2("type");
				SoilLayer layer = AutomaticXMLImporter.instance(SoilLayer.class).importFromXML(type, layerElement, referenceContainer);
				if (layer == null) {
					Common.getLogger().warn("Unknown type of soil layer found (" + type + ")");
					// The whole terrain is dropped, including the layers already read.
					return null;
				}
				terrain.soilLayers.add(layer);
				// Read without a default, unlike the terrain attributes above.
				terrain.cotations.add(layerElement.getAttributeValue2(DOUBLE, "cotation"));
			}
			return terrain;
		}
	}
}

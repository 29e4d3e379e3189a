/*
 * Holds the input data of one Fondsup footing calculation, together with a result manager bound to
 * the variant. The data are the title, width, length, embedment, vertical and horizontal loads,
 * the footing-soil interface type and a terrain. Every setter stores the value and marks the
 * variant as modified. The public constructor starts on a new standard terrain, while the private
 * one receives the terrain the importer read from XML. Export writes each field as an attribute
 * with the terrain as a child element. The importer writes them straight back, and getClone chains
 * the two under a fresh serial.
 */
package evrilio.foxta.business.module.fondsup;

import static evrilio.common.xml.XMLExportablePrototype.DOUBLE;
import static evrilio.common.xml.XMLExportablePrototype.INTEGER;
import static evrilio.common.xml.XMLExportablePrototype.LONG;
import static evrilio.common.xml.XMLExportablePrototype.STRING;

import evrilio.common.Common;
import evrilio.common.Resource;
import evrilio.common.xml.DefaultReferenceContainer;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLImporter;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.foxtaobject.StandardTerrain;
import evrilio.foxta.business.foxtaobject.Terrain;
import evrilio.foxta.business.module.AbstractVariant;
import evrilio.foxta.business.module.CalculationAnimation;
import evrilio.foxta.business.module.InteractionDiagramManager;
import evrilio.foxta.business.module.NullCalculationAnimation;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.VariantPanelPreparator;
import evrilio.foxta.gui.datapanel.FondsupDataPanel;

/**
 * Variante du module Fondsup : semelle rectangulaire B x L encastrée de D sous la cote de
 * référence du terrain, chargée par V (vertical) et H (horizontal), sur des couches élastiques
 * (E, nu) à caractéristiques de cisaillement (gamma, c, phi).
 */
public class FondsupVariant extends AbstractVariant<FondsupVariant> implements XMLExportable<FondsupVariant, FondsupVariant.FondsupVariantImporter> {

	private final Fondsup fondsup;
	private String calculationTitle = Resource.getLabel("titre_calcul");
	/**
	 * A new footing is 2 m by 3 m, embedded 1 m, under 1000 kN vertical and 0 kN horizontal load,
	 * with a rubbing interface.
	 */
	private double width = 2;
	private double length = 3;
	private double embedment = 1;
	private double verticalLoad = 1000;
	private double horizontalLoad = 0;
	private InterfaceType interfaceType = InterfaceType.RUBBING;
	private final Terrain terrain;
	private final FondsupResultManager resultManager;

	public FondsupVariant(Fondsup fondsup, int serial, long modificationCount) {
		// Each variant built here gets its own new StandardTerrain, so fresh variants never share
		// one terrain.
		this(fondsup, serial, modificationCount, new StandardTerrain());
	}

	private FondsupVariant(Fondsup fondsup, int serial, long modificationCount, Terrain terrain) {
		super(serial, modificationCount);
		this.fondsup = fondsup;
		this.terrain = terrain;
		// The result manager is created last, once fondsup and terrain are set, and it receives
		// this while the constructor is still running.
		this.resultManager = new FondsupResultManager(this);
	}

	@Override
	public String getIdentifier() {
		return calculationTitle;
	}

	@Override
	public Fondsup getEnclosingModule() {
		return fondsup;
	}

	@Override
	public VariantPanelPreparator getVariantPanelPreparator() {
		// The preparator casts the panel's variant back to FondsupVariant, so it must only be
		// applied to a panel that holds a Fondsup variant.
		return variantPanel -> variantPanel.addDataPanel(new FondsupDataPanel((FondsupVariant) variantPanel.getVariant()),
				Resource.getLabel("panel_data_fondsup_titre"));
	}

	@Override
	public boolean isCalculationBlockedMode() {
		return false;
	}

	@Override
	public InteractionDiagramManager getInteractionDiagramManager() {
		// This manager always reports disabled, so the interaction diagram never blocks a Fondsup
		// calculation.
		return () -> false;
	}

	@Override
	public void removeResultFiles() {
		resultManager.removeResultFiles();
	}

	@Override
	public FondsupResultManager getResultManager() {
		return resultManager;
	}

	@Override
	public CalculationAnimation getCalculationAnimation() {
		// Each call returns a new NullCalculationAnimation, which has no history lines and whose
		// last change stays fixed at its creation time.
		return new NullCalculationAnimation();
	}

	public String getCalculationTitle() {
		return calculationTitle;
	}

	public void setCalculationTitle(String calculationTitle) {
		this.calculationTitle = calculationTitle;
		setAsModified(this);
	}

	/** Largeur B (m). */
	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
		setAsModified(this);
	}

	/** Longueur L (m). */
	public double getLength() {
		return length;
	}

	public void setLength(double length) {
		this.length = length;
		setAsModified(this);
	}

	/** Encastrement D (m) sous la cote de référence. */
	public double getEmbedment() {
		return embedment;
	}

	public void setEmbedment(double embedment) {
		this.embedment = embedment;
		setAsModified(this);
	}

	/** Charge verticale V (kN). */
	public double getVerticalLoad() {
		return verticalLoad;
	}

	public void setVerticalLoad(double verticalLoad) {
		this.verticalLoad = verticalLoad;
		setAsModified(this);
	}

	/** Charge horizontale H (kN). */
	public double getHorizontalLoad() {
		return horizontalLoad;
	}

	public void setHorizontalLoad(double horizontalLoad) {
		this.horizontalLoad = horizontalLoad;
		setAsModified(this);
	}

	/** Interface semelle-sol : frottante (glissement par frottement seul) ou adhérente (avec la cohésion). */
	public InterfaceType getInterfaceType() {
		return interfaceType;
	}

	public void setInterfaceType(InterfaceType interfaceType) {
		this.interfaceType = interfaceType;
		setAsModified(this);
	}

	public Terrain getTerrain() {
		return terrain;
	}

	@Override
	public SmartElement exportToXML(String elementName) {
		// These attribute names must stay identical to the ones FondsupVariantImporter reads. A
		// field added here and not read back would be lost on every load and clone.
		return new DefaultSmartElement(elementName)
				.setAttribute2("serial", serial)
				.setAttribute2("modificationCount", getModificationCount())
				.setAttribute2("calculationTitle", calculationTitle)
				.setAttribute2("width", width)
				.setAttribute2("length", length)
				.setAttribute2("embedment", embedment)
				.setAttribute2("verticalLoad", verticalLoad)
				.setAttribute2("horizontalLoad", horizontalLoad)
				.setAttribute2("interfaceType", interfaceType)
				.addContent2(terrain, "terrain");
	}

	/**
	 * Copie par export puis import, sous un nouveau numéro du module.
	 */
	@Override
	public FondsupVariant getClone() {
		ReferenceContainer referenceContainer = new DefaultReferenceContainer();
		referenceContainer.addReference("fondsup", fondsup);
		// The exported serial is replaced by a fresh one from the module before the import, so the
		// copy and the original never share a serial.
		SmartElement element = exportToXML("clone").setAttribute2("serial", fondsup.generateNextSerial());
		try {
			return new FondsupVariantImporter().importFromXML(element, referenceContainer);
		} catch (Exception e) {
			// If the import fails, the error is logged against the main frame and null is
			// returned, so callers of getClone must handle a null copy.
			Common.getLogger().error(e, MainFrame.getMainFrame());
			return null;
		}
	}

	public static class FondsupVariantImporter implements XMLImporter<FondsupVariant> {
		@Override
		public FondsupVariant importFromXML(SmartElement element, ReferenceContainer referenceContainer) throws Exception {
			// The module must already be registered under "fondsup" in the container, as getClone
			// does before calling this.
			Fondsup fondsup = (Fondsup) referenceContainer.getReference("fondsup", Fondsup.class);
			// A missing serial falls back to the module's current variant count, for example 3
			// when three variants exist. A missing modification count falls back to 0. The terrain
			// is imported from the "terrain" child element.
			FondsupVariant variant = new FondsupVariant(fondsup, element.getAttributeValue2(INTEGER, "serial", fondsup.getVariantCount()),
					element.getAttributeValue2(LONG, "modificationCount", 0L),
					XMLUtils.importFromXML(StandardTerrain.class, element.getChild2("terrain"), referenceContainer));
			// The fields are assigned directly rather than through the setters, so loading does
			// not mark the variant as modified again.
			variant.calculationTitle = element.getAttributeValue2(STRING, "calculationTitle");
			variant.width = element.getAttributeValue2(DOUBLE, "width");
			variant.length = element.getAttributeValue2(DOUBLE, "length");
			variant.embedment = element.getAttributeValue2(DOUBLE, "embedment");
			variant.verticalLoad = element.getAttributeValue2(DOUBLE, "verticalLoad");
			variant.horizontalLoad = element.getAttributeValue2(DOUBLE, "horizontalLoad");
			variant.interfaceType = element.getAttributeValue2(InterfaceType.class, "interfaceType");
			return variant;
		}
	}
}

/*
 * Holds the input data of one Tasneg calculation and converts it to and from XML. Each setter
 * records the change through setAsModified. The constructor sets the defaults that the importer
 * falls back on when an attribute is missing. getClone exports the variant, gives the copy a new
 * serial from the module and imports it back. Each variant owns one TasnegResultManager, created
 * in the constructor.
 */
package evrilio.foxta.business.module.tasneg;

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
import evrilio.foxta.gui.datapanel.TasnegDataPanel;

/**
 * Une variante du module Tasneg : le terrain (poids volumique, K tan(delta), module oedométrique par couche), le
 * diamètre du pieu, l'entraxe du réseau et la surcharge appliquée au sol.
 */
public class TasnegVariant extends AbstractVariant<TasnegVariant> implements XMLExportable<TasnegVariant, TasnegVariant.TasnegVariantImporter> {

	/**
	 * The owning module; getClone also uses it to draw a new serial.
	 */
	private final Tasneg tasneg;
	private final Terrain terrain;
	/**
	 * Also returned as the variant's identifier.
	 */
	private String calculationTitle;
	private double diameter;
	private double spacing;
	/**
	 * Has no explicit default, so it starts at 0.0, the same value the importer uses when the
	 * attribute is missing.
	 */
	private double surcharge;
	private final TasnegResultManager resultManager;

	public TasnegVariant(Tasneg tasneg, int serial, long modificationCount, Terrain terrain) {
		super(serial, modificationCount);
		this.tasneg = tasneg;
		this.terrain = terrain;
		this.calculationTitle = Resource.getLabel("titre_calcul");
		// The defaults 0.5 m for the diameter and 2.0 m for the spacing are also the importer's
		// fallbacks.
		this.diameter = 0.5;
		this.spacing = 2.0;
		// Built last, once the variant's own fields are set, and bound to this variant for its
		// lifetime.
		this.resultManager = new TasnegResultManager(this);
	}

	@Override
	public String getIdentifier() {
		return calculationTitle;
	}

	@Override
	public Tasneg getEnclosingModule() {
		return tasneg;
	}

	@Override
	public VariantPanelPreparator getVariantPanelPreparator() {
		// Each time the preparator runs, it builds a new TasnegDataPanel bound to this variant.
		return variantPanel -> variantPanel.addDataPanel(new TasnegDataPanel(this), Resource.getLabel("panel_data_tasneg_titre"));
	}

	@Override
	public boolean isCalculationBlockedMode() {
		return false;
	}

	@Override
	public InteractionDiagramManager getInteractionDiagramManager() {
		// Returns a new lambda on each call that answers false, the same answer
		// SemiprofInteractionDiagramManager gives for isEnabled.
		return () -> false;
	}

	@Override
	public CalculationAnimation getCalculationAnimation() {
		return new NullCalculationAnimation();
	}

	@Override
	public TasnegResultManager getResultManager() {
		return resultManager;
	}

	@Override
	public void removeResultFiles() {
		resultManager.removeResultFiles();
	}

	public Terrain getTerrain() {
		return terrain;
	}

	public String getCalculationTitle() {
		return calculationTitle;
	}

	public void setCalculationTitle(String calculationTitle) {
		this.calculationTitle = calculationTitle;
		setAsModified(this);
	}

	/** Diamètre du pieu (m). */
	public double getDiameter() {
		return diameter;
	}

	public void setDiameter(double diameter) {
		this.diameter = diameter;
		setAsModified(this);
	}

	/** Entraxe du réseau de pieux, maille carrée (m). */
	public double getSpacing() {
		return spacing;
	}

	public void setSpacing(double spacing) {
		this.spacing = spacing;
		setAsModified(this);
	}

	/** Surcharge appliquée au sol en surface (kPa). */
	public double getSurcharge() {
		return surcharge;
	}

	public void setSurcharge(double surcharge) {
		this.surcharge = surcharge;
		setAsModified(this);
	}

	@Override
	public SmartElement exportToXML(String elementName) {
		// modificationCount is written so that an import or a clone restores it instead of
		// starting again at 0.
		return new DefaultSmartElement(elementName)
				.setAttribute2("serial", serial)
				.setAttribute2("modificationCount", getModificationCount())
				.setAttribute2("calculationTitle", calculationTitle)
				.setAttribute2("diameter", diameter)
				.setAttribute2("spacing", spacing)
				.setAttribute2("surcharge", surcharge)
				.addContent2(terrain, "terrain");
	}

	@Override
	public TasnegVariant getClone() {
		ReferenceContainer referenceContainer = new DefaultReferenceContainer();
		referenceContainer.addReference("tasneg", tasneg);
		SmartElement serialization = exportToXML("clone");
		// Overwrites the exported serial so that the copy gets a serial different from the
		// original's.
		serialization.setAttribute2("serial", tasneg.generateNextSerial());
		try {
			return new TasnegVariantImporter().importFromXML(serialization, referenceContainer);
		} catch (Exception ex) {
			Common.getLogger().error(ex, MainFrame.getMainFrame());
			return null;
		}
	}

	public static class TasnegVariantImporter implements XMLImporter<TasnegVariant> {

		/**
		 * @param referenceContainer contient le module Tasneg sous la clé "tasneg".
		 */
		@Override
		public TasnegVariant importFromXML(SmartElement element, ReferenceContainer referenceContainer) throws Exception {
			// The terrain is imported first because the constructor needs it.
			Terrain terrain = XMLUtils.importFromXML(StandardTerrain.class, element.getChild2("terrain"), referenceContainer);
			Tasneg tasneg = (Tasneg) referenceContainer.getReference("tasneg", Tasneg.class);
			// If the serial attribute is missing, it falls back to the module's current variant
			// count; for example, 2 variants give serial 2.
			TasnegVariant variant = new TasnegVariant(tasneg, element.getAttributeValue2(INTEGER, "serial", tasneg.getVariantCount()),
					element.getAttributeValue2(LONG, "modificationCount", 0L), terrain);
			// Read with no fallback, so the constructor's default title is replaced even when the
			// attribute is missing.
			variant.calculationTitle = element.getAttributeValue2(STRING, "calculationTitle");
			// Fields are assigned directly, not through the setters, so setAsModified is not
			// called during import; missing values keep the constructor defaults.
			variant.diameter = element.getAttributeValue2(DOUBLE, "diameter", variant.diameter);
			variant.spacing = element.getAttributeValue2(DOUBLE, "spacing", variant.spacing);
			variant.surcharge = element.getAttributeValue2(DOUBLE, "surcharge", 0.0);
			return variant;
		}
	}
}

/*
 * Holds the input data of one Fondprof pile calculation, together with a result manager bound to
 * the variant. The data are the title, the regulatory frame, the pressiometric or penetrometric
 * method, the pile's category and geometry, and a terrain. Every setter, those of the inner pile
 * included, stores the value and then marks the enclosing variant as modified. The variant is
 * saved as XML attributes with the terrain as a child element. The importer writes them straight
 * back into the fields, and getClone chains export and import under a fresh serial.
 */
package evrilio.foxta.business.module.fondprof;

import static evrilio.common.xml.XMLExportablePrototype.BOOLEAN;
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
import evrilio.foxta.gui.datapanel.FondprofDataPanel;

/**
 * Variante du module Fondprof : portance d'un pieu isolé (frottement qs des couches et effort de
 * pointe) selon le fascicule 62 ou l'Eurocode 7, par la méthode pressiométrique ou pénétrométrique.
 */
public class FondprofVariant extends AbstractVariant<FondprofVariant> implements XMLExportable<FondprofVariant, FondprofVariant.FondprofVariantImporter> {

	/**
	 * Le pieu de la variante : catégorie EC7, diamètre (m), cotes de tête et de pointe (m).
	 */
	public class FondprofPile {
		/**
		 * A new pile is category 1 with a 0.6 m diameter, its head at 0 and its tip at -10, so it
		 * is 10 m long.
		 */
		private EC7PileCategory pileCategory = EC7PileCategory._1;
		private double diameter = 0.6;
		private double topCotation = 0;
		private double baseCotation = -10;

		public EC7PileCategory getPileCategory() {
			return pileCategory;
		}

		public void setPileCategory(EC7PileCategory pileCategory) {
			this.pileCategory = pileCategory;
			// The pile holds no modification count of its own, so each setter marks the outer
			// variant instead.
			setAsModified(FondprofVariant.this);
		}

		public double getDiameter() {
			return diameter;
		}

		public void setDiameter(double diameter) {
			this.diameter = diameter;
			setAsModified(FondprofVariant.this);
		}

		public double getTopCotation() {
			return topCotation;
		}

		public void setTopCotation(double topCotation) {
			this.topCotation = topCotation;
			setAsModified(FondprofVariant.this);
		}

		public double getBaseCotation() {
			return baseCotation;
		}

		public void setBaseCotation(double baseCotation) {
			this.baseCotation = baseCotation;
			setAsModified(FondprofVariant.this);
		}
	}

	private final Fondprof fondprof;
	private String calculationTitle = Resource.getLabel("titre_calcul");
	private CadreCalcul cadreCalcul = CadreCalcul.FASCICULE_62;
	/** true : méthode pressiométrique (pl, kp) ; false : pénétrométrique (qc, kc). */
	private boolean pressiometrical = true;
	/**
	 * CoefficientSet holds only static tables, so this instance carries no data and is neither
	 * exported nor imported.
	 */
	private final CoefficientSet coefficientSet = new CoefficientSet();
	private final FondprofPile pile = new FondprofPile();
	private final Terrain terrain;
	private final FondprofResultManager resultManager;

	public FondprofVariant(Fondprof fondprof, int serial, long modificationCount, Terrain terrain) {
		super(serial, modificationCount);
		this.fondprof = fondprof;
		this.terrain = terrain;
		// The result manager is created last, once fondprof and terrain are set, and it receives
		// this while the constructor is still running.
		this.resultManager = new FondprofResultManager(this);
	}

	@Override
	public String getIdentifier() {
		return calculationTitle;
	}

	@Override
	public Fondprof getEnclosingModule() {
		return fondprof;
	}

	@Override
	public VariantPanelPreparator getVariantPanelPreparator() {
		// The preparator casts the panel's variant back to FondprofVariant, so it must only be
		// applied to a panel that holds a Fondprof variant.
		return variantPanel -> variantPanel.addDataPanel(new FondprofDataPanel((FondprofVariant) variantPanel.getVariant()),
				Resource.getLabel("panel_data_fondprof_titre"));
	}

	@Override
	public boolean isCalculationBlockedMode() {
		return false;
	}

	@Override
	public InteractionDiagramManager getInteractionDiagramManager() {
		// This manager always reports disabled, so the interaction diagram never blocks this
		// variant.
		return () -> false;
	}

	@Override
	public void removeResultFiles() {
		resultManager.removeResultFiles();
	}

	@Override
	public FondprofResultManager getResultManager() {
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

	public CadreCalcul getCadreCalcul() {
		return cadreCalcul;
	}

	public void setCadreCalcul(CadreCalcul cadreCalcul) {
		this.cadreCalcul = cadreCalcul;
		setAsModified(this);
	}

	public boolean isPressiometrical() {
		return pressiometrical;
	}

	public void setPressiometrical(boolean pressiometrical) {
		this.pressiometrical = pressiometrical;
		setAsModified(this);
	}

	public CoefficientSet getCoefficientSet() {
		return coefficientSet;
	}

	public FondprofPile getPile() {
		return pile;
	}

	public Terrain getTerrain() {
		return terrain;
	}

	@Override
	public SmartElement exportToXML(String elementName) {
		// The pile fields are read directly from the inner instance. These attribute names must
		// stay identical to the ones FondprofVariantImporter reads.
		return new DefaultSmartElement(elementName)
				.setAttribute2("serial", serial)
				.setAttribute2("modificationCount", getModificationCount())
				.setAttribute2("calculationTitle", calculationTitle)
				.setAttribute2("cadreCalcul", cadreCalcul)
				.setAttribute2("pressiometrical", pressiometrical)
				.setAttribute2("pileCategory", pile.pileCategory)
				.setAttribute2("pileDiameter", pile.diameter)
				.setAttribute2("pileTopCotation", pile.topCotation)
				.setAttribute2("pileBaseCotation", pile.baseCotation)
				.addContent2(terrain, "terrain");
	}

	/**
	 * Copie par export puis import, sous un nouveau numéro du module.
	 */
	@Override
	public FondprofVariant getClone() {
		ReferenceContainer referenceContainer = new DefaultReferenceContainer();
		referenceContainer.addReference("fondprof", fondprof);
		// The exported serial is replaced by a fresh one from the module before the import, so the
		// copy and the original never share a serial.
		SmartElement element = exportToXML("clone").setAttribute2("serial", fondprof.generateNextSerial());
		try {
			return new FondprofVariantImporter().importFromXML(element, referenceContainer);
		} catch (Exception e) {
			// If the import fails, the error is logged against the main frame and null is
			// returned, so callers of getClone must handle a null copy.
			Common.getLogger().error(e, MainFrame.getMainFrame());
			return null;
		}
	}

	public static class FondprofVariantImporter implements XMLImporter<FondprofVariant> {
		@Override
		public FondprofVariant importFromXML(SmartElement element, ReferenceContainer referenceContainer) throws Exception {
			// The module must already be registered under "fondprof", as Fondprof's importer and
			// getClone both do before calling this.
			Fondprof fondprof = (Fondprof) referenceContainer.getReference("fondprof", Fondprof.class);
			// A missing serial falls back to the module's current variant count, for example 2
			// when two variants exist. A missing modification count falls back to 0.
			FondprofVariant variant = new FondprofVariant(fondprof, element.getAttributeValue2(INTEGER, "serial", fondprof.getVariantCount()),
					element.getAttributeValue2(LONG, "modificationCount", 0L),
					XMLUtils.importFromXML(StandardTerrain.class, element.getChild2("terrain"), referenceContainer));
			// The fields are assigned directly rather than through the setters, so loading leaves
			// the modification count at its imported value.
			variant.calculationTitle = element.getAttributeValue2(STRING, "calculationTitle");
			variant.cadreCalcul = element.getAttributeValue2(CadreCalcul.class, "cadreCalcul");
			variant.pressiometrical = element.getAttributeValue2(BOOLEAN, "pressiometrical");
			variant.pile.pileCategory = element.getAttributeValue2(EC7PileCategory.class, "pileCategory");
			variant.pile.diameter = element.getAttributeValue2(DOUBLE, "pileDiameter");
			variant.pile.topCotation = element.getAttributeValue2(DOUBLE, "pileTopCotation");
			variant.pile.baseCotation = element.getAttributeValue2(DOUBLE, "pileBaseCotation");
			return variant;
		}
	}
}

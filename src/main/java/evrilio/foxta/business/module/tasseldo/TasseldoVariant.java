/*
 * Holds one Tasseldo calculation case: a terrain, two consolidation switches and five time values
 * wrapped in Property objects, plus lists of loaded rectangles and calculation points. Changes
 * made through Property.set mark the variant modified, while the importer writes the wrapped
 * values directly, so reading a file does not mark it. exportToXML and TasseldoVariantImporter
 * must use the same attribute and child names, and getClone chains the two with a new serial to
 * copy a variant.
 */
package evrilio.foxta.business.module.tasseldo;

import static evrilio.common.xml.XMLExportablePrototype.BOOLEAN;
import static evrilio.common.xml.XMLExportablePrototype.DOUBLE;
import static evrilio.common.xml.XMLExportablePrototype.INTEGER;
import static evrilio.common.xml.XMLExportablePrototype.LONG;
import static evrilio.common.xml.XMLExportablePrototype.STRING;

import java.util.Objects;

import evrilio.common.Common;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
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
import evrilio.foxta.gui.datapanel.TasseldoDataPanel;

/**
 * Variante Tasseldo : un sol multicouche (module oedométrique, coefficient de consolidation cv),
 * des rectangles chargés en surface et des points de calcul ; la consolidation est suivie aux
 * quatre temps intermédiaires et au temps final (jours).
 */
public class TasseldoVariant extends AbstractVariant<TasseldoVariant> implements XMLExportable<TasseldoVariant, TasseldoVariant.TasseldoVariantImporter> {

	/** Une valeur de la variante : la changer marque la variante modifiée. */
	public class Property<T> {

		private T value;

		Property(T value) {
			this.value = value;
		}

		public T get() {
			return value;
		}

		public void set(T value) {
			// Objects.equals gives a null-safe comparison, so setting firstTime from 10.0 to 10.0
			// leaves the variant unmodified, while changing it from 10.0 to 20.0 marks it.
			if (!Objects.equals(value, this.value)) {
				// Property is an inner class, so it reaches its owning variant through
				// TasseldoVariant.this and marks the variant that created it.
				setAsModified(TasseldoVariant.this);
			}
			this.value = value;
		}
	}

	/** Rectangle chargé [x1, x2] × [y1, y2] (m) sous la pression q (kPa). */
	public record LoadedRectangle(double x1, double y1, double x2, double y2, double q) {
	}

	/** Point de calcul (m). */
	public record CalculationPoint(double x, double y) {
	}

	private final Tasseldo module;
	/**
	 * The default title is the same localized label for every new variant, and getIdentifier
	 * returns this title, so two variants with unchanged titles share an identifier.
	 */
	private String calculationTitle = Resource.getLabel("titre_calcul");
	private final Property<Terrain> terrain = new Property<>(new StandardTerrain());
	private final Property<Boolean> consolidationEnabled = new Property<>(false);
	private final Property<Boolean> rigidityMatrixGeneration = new Property<>(false);
	/**
	 * A new variant keeps the defaults of 10, 30, 100, 300 and 1000 days, and exports them as they
	 * are, until the user changes them.
	 */
	private final Property<Double> firstTime = new Property<>(10.0);
	private final Property<Double> secondTime = new Property<>(30.0);
	private final Property<Double> thirdTime = new Property<>(100.0);
	private final Property<Double> fourthTime = new Property<>(300.0);
	private final Property<Double> finalTime = new Property<>(1000.0);
	/**
	 * Unlike the Property fields, these lists are handed out as they are by their getters, and
	 * this class applies no change check to them.
	 */
	private final List2<LoadedRectangle> loadedRectangles = new SmartList<>();
	private final List2<CalculationPoint> calculationPoints = new SmartList<>();
	/**
	 * The manager is created together with the variant, so each variant, including a clone, gets
	 * its own result manager.
	 */
	private final TasseldoResultManager resultManager = new TasseldoResultManager(this);

	public TasseldoVariant(Tasseldo module, int serial, long modificationCount) {
		super(serial, modificationCount);
		this.module = module;
	}

	@Override
	public String getIdentifier() {
		return calculationTitle;
	}

	@Override
	public Tasseldo getEnclosingModule() {
		return module;
	}

	@Override
	public VariantPanelPreparator getVariantPanelPreparator() {
		// The panel's variant is cast back to TasseldoVariant, so this preparator only suits
		// panels that show a variant of this class.
		return variantPanel -> variantPanel.addDataPanel(new TasseldoDataPanel((TasseldoVariant) variantPanel.getVariant()),
				Resource.getLabel("panel_data_tasseldo"));
	}

	@Override
	public boolean isCalculationBlockedMode() {
		return false;
	}

	@Override
	public InteractionDiagramManager getInteractionDiagramManager() {
		return null;
	}

	@Override
	public void removeResultFiles() {
		resultManager.removeResultFiles();
	}

	@Override
	public TasseldoResultManager getResultManager() {
		return resultManager;
	}

	@Override
	public CalculationAnimation getCalculationAnimation() {
		return new NullCalculationAnimation();
	}

	public Property<Terrain> terrainProperty() {
		return terrain;
	}

	public Property<Boolean> consolidationEnabledProperty() {
		return consolidationEnabled;
	}

	/** true : le moteur écrit aussi la matrice de souplesse des points (.mtr), copiée à côté du projet. */
	public Property<Boolean> rigidityMatrixGenerationProperty() {
		return rigidityMatrixGeneration;
	}

	public Property<Double> consolidationFirstIntermediateTimeProperty() {
		return firstTime;
	}

	public Property<Double> consolidationSecondIntermediateTimeProperty() {
		return secondTime;
	}

	public Property<Double> consolidationThirdIntermediateTimeProperty() {
		return thirdTime;
	}

	public Property<Double> consolidationFourthIntermediateTimeProperty() {
		return fourthTime;
	}

	public Property<Double> consolidationFinalTimeProperty() {
		return finalTime;
	}

	public List2<LoadedRectangle> getLoadedRectangles() {
		return loadedRectangles;
	}

	public List2<CalculationPoint> getCalculationPoints() {
		return calculationPoints;
	}

	@Override
	public TasseldoVariant getClone() {
		ReferenceContainer referenceContainer = new DefaultReferenceContainer();
		referenceContainer.addReference("module", module);
		try {
			// The copy goes through XML: the variant is exported, its serial attribute is replaced
			// with a new one from the module, and the result is imported with only the "module"
			// reference registered. The clone keeps this variant's title, values, lists and
			// modification count.
			return new TasseldoVariantImporter().importFromXML(exportToXML("clone").setAttribute2("serial", module.generateNextSerial()), referenceContainer);
		} catch (Exception ex) {
			Common.getLogger().error(ex, MainFrame.getMainFrame());
			// On any failure, the error is logged against the main frame and the caller receives
			// null.
			return null;
		}
	}

	@Override
	public SmartElement exportToXML(String elementName) {
		// Each attribute name here must match the one the importer reads; the terrain is written
		// as a child element named "terrain".
		SmartElement element = new DefaultSmartElement(elementName).setAttribute2("serial", serial).setAttribute2("modificationCount", getModificationCount())
				.setAttribute2("calculationTitle", calculationTitle).setAttribute2("consolidationEnabled", consolidationEnabled.get())
				.setAttribute2("rigidityMatrixGeneration", rigidityMatrixGeneration.get()).setAttribute2("firstTime", firstTime.get())
				.setAttribute2("secondTime", secondTime.get()).setAttribute2("thirdTime", thirdTime.get()).setAttribute2("fourthTime", fourthTime.get())
				.setAttribute2("finalTime", finalTime.get()).addContent2(terrain.get(), "terrain");
		// Each rectangle and each point becomes one child element in list order, and the importer
		// reads them back in the same order.
		for (LoadedRectangle r : loadedRectangles) {
			element.addContent2(new DefaultSmartElement("rectangle").setAttribute2("x1", r.x1()).setAttribute2("y1", r.y1()).setAttribute2("x2", r.x2())
					.setAttribute2("y2", r.y2()).setAttribute2("q", r.q()));
		}
		for (CalculationPoint p : calculationPoints) {
			element.addContent2(new DefaultSmartElement("point").setAttribute2("x", p.x()).setAttribute2("y", p.y()));
		}
		return element;
	}

	/**
	 * Le module de la variante est la référence "module".
	 */
	public static class TasseldoVariantImporter implements XMLImporter<TasseldoVariant> {

		@Override
		public TasseldoVariant importFromXML(SmartElement element, ReferenceContainer referenceContainer) throws Exception {
			Tasseldo module = referenceContainer.getReference("module", Tasseldo.class);
			// A missing serial falls back to the module's current variant count, and a missing
			// modification count falls back to 0.
			TasseldoVariant variant = new TasseldoVariant(module, element.getAttributeValue2(INTEGER, "serial", module.getVariantCount()),
					element.getAttributeValue2(LONG, "modificationCount", 0L));
			variant.calculationTitle = element.getAttributeValue2(STRING, "calculationTitle");
			// Values go straight into the value field rather than through set, so the import does
			// not mark the new variant modified; the terrain is always read back as a
			// StandardTerrain.
			variant.terrain.value = XMLUtils.importFromXML(StandardTerrain.class, element.getChild2("terrain"), referenceContainer);
			variant.consolidationEnabled.value = element.getAttributeValue2(BOOLEAN, "consolidationEnabled");
			variant.rigidityMatrixGeneration.value = element.getAttributeValue2(BOOLEAN, "rigidityMatrixGeneration");
			variant.firstTime.value = element.getAttributeValue2(DOUBLE, "firstTime");
			variant.secondTime.value = element.getAttributeValue2(DOUBLE, "secondTime");
			variant.thirdTime.value = element.getAttributeValue2(DOUBLE, "thirdTime");
			variant.fourthTime.value = element.getAttributeValue2(DOUBLE, "fourthTime");
			variant.finalTime.value = element.getAttributeValue2(DOUBLE, "finalTime");
			for (SmartElement r : element.getChildren2("rectangle")) {
				// Each "rectangle" child must carry x1, y1, x2, y2 and q.
				variant.loadedRectangles.add(new LoadedRectangle(r.getAttributeValue2(DOUBLE, "x1"), r.getAttributeValue2(DOUBLE, "y1"),
						r.getAttributeValue2(DOUBLE, "x2"), r.getAttributeValue2(DOUBLE, "y2"), r.getAttributeValue2(DOUBLE, "q")));
			}
			for (SmartElement p : element.getChildren2("point")) {
				variant.calculationPoints.add(new CalculationPoint(p.getAttributeValue2(DOUBLE, "x"), p.getAttributeValue2(DOUBLE, "y")));
			}
			return variant;
		}
	}
}

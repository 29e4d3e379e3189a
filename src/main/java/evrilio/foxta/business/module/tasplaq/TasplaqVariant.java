/*
 * Holds one calculation case of the plate modules. Its module, terrain and plate are fixed at
 * construction, while the title, initial soil stress, recompression ratio and
 * iterative-calculation thresholds change through setters that call setAsModified(this) only when
 * the value differs. The mesh is derived on demand from the plate's zones and the step from their
 * largest span. exportToXML and TasplaqVariantImporter mirror each other attribute by attribute,
 * and getClone is a round trip through them.
 */
package evrilio.foxta.business.module.tasplaq;

import static evrilio.common.xml.XMLExportablePrototype.BOOLEAN;
import static evrilio.common.xml.XMLExportablePrototype.DOUBLE;
import static evrilio.common.xml.XMLExportablePrototype.INTEGER;
import static evrilio.common.xml.XMLExportablePrototype.LONG;
import static evrilio.common.xml.XMLExportablePrototype.STRING;

import java.util.TreeSet;

import evrilio.common.Common;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.model.DirectTableModel;
import evrilio.common.xml.DefaultReferenceContainer;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLImporter;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.AdditionalDatabaseSpecialAction;
import evrilio.foxta.business.NullAdditionalDatabaseSpecialAction;
import evrilio.foxta.business.SynchronizableTerrainable;
import evrilio.foxta.business.ZoneValue;
import evrilio.foxta.business.entity.Entity;
import evrilio.foxta.business.entity.geometry.Discretizable;
import evrilio.foxta.business.entity.role.Material;
import evrilio.foxta.business.foxtaobject.Plate;
import evrilio.foxta.business.foxtaobject.StandardTerrain;
import evrilio.foxta.business.foxtaobject.Terrain;
import evrilio.foxta.business.module.AbstractVariant;
import evrilio.foxta.business.module.CalculationAnimation;
import evrilio.foxta.business.module.InteractionDiagramManager;
import evrilio.foxta.business.module.NullCalculationAnimation;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.VariantPanelPreparator;
import evrilio.foxta.gui.datapanel.TasplaqSoilDataPanel;
import evrilio.foxta.gui.datapanel.TasplaqZoneDataPanel;
import evrilio.foxta.gui.tablemodel.TasplaqSoilTableModel;

/**
 * Variante des modules de plaques : une plaque (son mode choisit le module) sur un sol multicouche
 * élastique, avec la contrainte initiale du sol et les seuils du calcul itératif (décollement,
 * plastification).
 */
public class TasplaqVariant extends AbstractVariant<TasplaqVariant> implements SynchronizableTerrainable,
		XMLExportable<TasplaqVariant, TasplaqVariant.TasplaqVariantImporter> {

	/** Écart maximal entre deux nœuds du maillage : la plus grande dimension sur ce nombre. */
	private static final int MESH_DIVISIONS = 20;

	private final AbstractTasplaqModule module;
	private final Terrain terrain;
	private final Plate plate;
	private String calculationTitle = Resource.getLabel("titre_calcul");
	private boolean initialConstraintEnabled;
	private double contrainteIni;
	private boolean xkurDefined;
	/**
	 * Defaults used by a new variant: a ratio of 1.0, no tension allowed before lift-off, and
	 * plastification at 500.
	 */
	private double xkur = 1.0;
	private boolean calculIteratif;
	private double seuilDecollement = 0.0;
	private double seuilPlastification = 500.0;
	private boolean databaseSynchronized;
	private final TasplaqSoilTableModel terrainTableModel;
	private final TasplaqResultManager resultManager;

	public TasplaqVariant(AbstractTasplaqModule module, int serial, long modificationCount, Terrain terrain, Plate plate) {
		super(serial, modificationCount);
		this.module = module;
		this.terrain = terrain;
		this.plate = plate;
		// These are built after module, terrain and plate are assigned, because both receive this
		// object; the result manager, for instance, reads the enclosing module to name its text
		// file.
		this.terrainTableModel = new TasplaqSoilTableModel(this);
		this.resultManager = new TasplaqResultManager(this);
	}

	@Override
	public String getIdentifier() {
		return calculationTitle;
	}

	public void setCalculationTitle(String calculationTitle) {
		// A null title is not accepted, since equals is called on it. A change is recorded only
		// when the text differs, but the field is assigned either way.
		if (!calculationTitle.equals(this.calculationTitle)) {
			setAsModified(this);
		}
		this.calculationTitle = calculationTitle;
	}

	@Override
	public AbstractTasplaqModule getEnclosingModule() {
		return module;
	}

	/** Deux onglets : les couches de sol (la plaque est dessinée avec elles), puis les zones de la plaque. */
	@Override
	public VariantPanelPreparator getVariantPanelPreparator() {
		return variantPanel -> {
			// The soil panel is created first because the zone panel is built from that same
			// instance.
			TasplaqSoilDataPanel soilPanel = new TasplaqSoilDataPanel((TasplaqVariant) variantPanel.getVariant());
			variantPanel.addDataPanel(soilPanel, Resource.getLabel("panel_data_couches"));
			variantPanel.addDataPanel(new TasplaqZoneDataPanel(soilPanel), Resource.getLabel("panel_data_zones"));
		};
	}

	@Override
	public boolean isCalculationBlockedMode() {
		return false;
	}

	@Override
	public InteractionDiagramManager getInteractionDiagramManager() {
		// No interaction diagram exists for plates, so callers receive null.
		return null;
	}

	@Override
	public void removeResultFiles() {
		resultManager.removeResultFiles();
	}

	@Override
	public TasplaqResultManager getResultManager() {
		return resultManager;
	}

	@Override
	public CalculationAnimation getCalculationAnimation() {
		return new NullCalculationAnimation();
	}

	@Override
	public Terrain getTerrain() {
		return terrain;
	}

	public Plate getPlate() {
		return plate;
	}

	@Override
	public DirectTableModel getTerrainTableModel() {
		return terrainTableModel;
	}

	@Override
	public boolean isDatabaseSynchronized() {
		return databaseSynchronized;
	}

	@Override
	public void setDatabaseSynchronized(boolean synchronizedState) {
		if (databaseSynchronized != synchronizedState) {
			setAsModified(this);
		}
		databaseSynchronized = synchronizedState;
	}

	@Override
	public AdditionalDatabaseSpecialAction getAdditionalDatabaseSpecialAction() {
		return new NullAdditionalDatabaseSpecialAction();
	}

	public boolean isInitialConstraintEnabled() {
		return initialConstraintEnabled;
	}

	public void setInitialConstraintEnabled(boolean initialConstraintEnabled) {
		if (initialConstraintEnabled != this.initialConstraintEnabled) {
			setAsModified(this);
		}
		this.initialConstraintEnabled = initialConstraintEnabled;
	}

	/** Contrainte initiale en surface (kPa) ; en 3D, poids volumique du sol au-dessus de la base de la plaque (kN/m³). */
	public double getContrainteIni() {
		return contrainteIni;
	}

	public void setContrainteIni(double contrainteIni) {
		// As in the other double setters, != compares numerically: setting NaN always marks the
		// variant modified, and replacing 0.0 by -0.0 marks nothing.
		if (contrainteIni != this.contrainteIni) {
			setAsModified(this);
		}
		this.contrainteIni = contrainteIni;
	}

	/** true : le tassement de recompression (sous la contrainte initiale) est compté. */
	public boolean isXkurDefined() {
		return xkurDefined;
	}

	public void setXkurDefined(boolean xkurDefined) {
		if (xkurDefined != this.xkurDefined) {
			setAsModified(this);
		}
		this.xkurDefined = xkurDefined;
	}

	/** Rapport du module de recompression au module du sol. */
	public double getXkur() {
		return xkur;
	}

	public void setXkur(double xkur) {
		if (xkur != this.xkur) {
			setAsModified(this);
		}
		this.xkur = xkur;
	}

	/** true : calcul itératif avec décollement et plastification du sol. */
	public boolean needsCalculIteratif() {
		return calculIteratif;
	}

	public void setCalculIteratif(boolean calculIteratif) {
		if (calculIteratif != this.calculIteratif) {
			setAsModified(this);
		}
		this.calculIteratif = calculIteratif;
	}

	/** Traction que le sol supporte avant de décoller (kPa). */
	public double getSeuilDecollement() {
		return seuilDecollement;
	}

	public void setSeuilDecollement(double seuilDecollement) {
		if (seuilDecollement != this.seuilDecollement) {
			setAsModified(this);
		}
		this.seuilDecollement = seuilDecollement;
	}

	/** Réaction du sol au-delà de laquelle il plastifie (kPa). */
	public double getSeuilPlastification() {
		return seuilPlastification;
	}

	public void setSeuilPlastification(double seuilPlastification) {
		if (seuilPlastification != this.seuilPlastification) {
			setAsModified(this);
		}
		this.seuilPlastification = seuilPlastification;
	}

	/** Les entités de la plaque : une entité de matériau par zone. */
	public Sequence<Entity> entitiesProperty() {
		// A new Entity with a new Material is built for each material zone on every call; disabled
		// zones give no entity.
		return new SmartList<>(plate.getZonesMateriau().stream().map(zone -> new Entity(new Material(), zone)));
	}

	/** Le pas de discrétisation d'une géométrie : celui du maillage. */
	public double getDiscretizationInfoFor(Discretizable discretizable) {
		// The argument is ignored, and generateAutomaticMesh passes null. Example: if the largest
		// zone spans 10 by 4, the step is 10 / 20 = 0.5.
		return getMaximalDimension() / MESH_DIVISIONS;
	}

	private double getMaximalDimension() {
		// The floor of 1e-3 keeps the step above zero when there is no zone or every zone is flat,
		// so the division by the step in subdivide stays finite.
		double dimension = 1e-3;
		for (ZoneValue zone : plate.getZonesMateriau()) {
			dimension = Math.max(dimension, Math.max(zone.getMaxX() - zone.getMinX(), zone.getMaxY() - zone.getMinY()));
		}
		return dimension;
	}

	/**
	 * Le maillage : des nœuds à chaque bord de zone (y compris désactivée), les intervalles étant
	 * recoupés au pas getDiscretizationInfoFor. En 3D, une grille x × y (Automatic3DMesh) ; sinon
	 * les nœuds selon x (le rayon d'un disque, qui part du centre).
	 */
	public Automatic2DMesh generateAutomaticMesh() {
		// Sorted sets keep the cuts in order and merge an edge shared by two zones into one node.
		TreeSet<Double> x = new TreeSet<>(), y = new TreeSet<>();
		if (plate.getPlateMode().isUsableInTasdisq()) {
			// A disk's x axis is its radius, so the mesh must start at the centre even if no zone
			// begins there.
			x.add(0.0);
		}
		// A single index walks material zones first, then disabled ones. With 2 material zones and
		// 1 disabled zone, i = 0 and 1 read getCaracsMeca, and i = 2 reads disabled zone 0.
		for (int i = 0; i < plate.getNbZonesMateriau() + plate.getNbZonesDesactivees(); i++) {
			ZoneValue zone = i < plate.getNbZonesMateriau() ? plate.getCaracsMeca(i) : plate.getZonesDesactivees(i - plate.getNbZonesMateriau());
			x.add(zone.getMinX());
			x.add(zone.getMaxX());
			y.add(zone.getMinY());
			y.add(zone.getMaxY());
		}
		double step = getDiscretizationInfoFor(null);
		// Only the 3D mode uses the y cuts; otherwise they are collected and dropped. Example: one
		// zone spanning 0..4 in x and 0..2 in y gives a step of 0.2, hence 20 intervals and 21 x
		// nodes, and 10 intervals and 11 y nodes. The 1e-9 in subdivide keeps 4 / 0.2 from
		// rounding up to 21 parts.
		return plate.getPlateMode().isUsableInTasplaq3D() ? new Automatic3DMesh(Automatic2DMesh.subdivide(x, step), Automatic2DMesh.subdivide(y, step))
				: new Automatic2DMesh(Automatic2DMesh.subdivide(x, step));
	}

	@Override
	public TasplaqVariant getClone() {
		ReferenceContainer referenceContainer = new DefaultReferenceContainer();
		// The importer looks the module up under this key, so the clone joins the same module.
		referenceContainer.addReference("module", module);
		// The serial is replaced by a fresh one from the module, so the clone never shares the
		// original's serial. If the import fails, the error is logged and null is returned.
		SmartElement serialization = exportToXML("clone").setAttribute2("serial", module.generateNextSerial());
		try {
			return new TasplaqVariantImporter().importFromXML(serialization, referenceContainer);
		} catch (Exception ex) {
			Common.getLogger().error(ex, MainFrame.getMainFrame());
			return null;
		}
	}

	@Override
	public SmartElement exportToXML(String elementName) {
		// Every attribute name here must match the one read by TasplaqVariantImporter. The terrain
		// and the plate are written as child elements.
		return new DefaultSmartElement(elementName).setAttribute2("serial", serial).setAttribute2("modificationCount", getModificationCount())
				.setAttribute2("calculationTitle", calculationTitle).setAttribute2("initialConstraintEnabled", initialConstraintEnabled)
				.setAttribute2("contrainteIni", contrainteIni).setAttribute2("xkurDefined", xkurDefined).setAttribute2("xkur", xkur)
				.setAttribute2("calculIteratif", calculIteratif).setAttribute2("seuilDecollement", seuilDecollement)
				.setAttribute2("seuilPlastification", seuilPlastification).setAttribute2("databaseSynchronized", databaseSynchronized)
				.addContent2(terrain, "terrain").addContent2(plate, "plate");
	}

	/**
	 * Le module de la variante est la référence "module".
	 */
	public static class TasplaqVariantImporter implements XMLImporter<TasplaqVariant> {

		@Override
		public TasplaqVariant importFromXML(SmartElement element, ReferenceContainer referenceContainer) throws Exception {
			// The terrain is read and registered as "terrain" before the plate is read with the
			// same container.
			Terrain terrain = XMLUtils.importFromXML(StandardTerrain.class, element.getChild2("terrain"), referenceContainer);
			referenceContainer.addReference("terrain", terrain);
			// A "module" reference must already be present, put there by importVariants or
			// getClone.
			AbstractTasplaqModule module = referenceContainer.getReference("module", AbstractTasplaqModule.class);
			// When absent, the serial defaults to the module's current variant count and
			// modificationCount defaults to 0.
			TasplaqVariant variant = new TasplaqVariant(module, element.getAttributeValue2(INTEGER, "serial", module.getVariantCount()),
					element.getAttributeValue2(LONG, "modificationCount", 0L), terrain,
					XMLUtils.importFromXML(Plate.class, element.getChild2("plate"), referenceContainer));
			// Fields are assigned directly rather than through the setters, so reading a file
			// never calls setAsModified.
			variant.calculationTitle = element.getAttributeValue2(STRING, "calculationTitle");
			variant.initialConstraintEnabled = element.getAttributeValue2(BOOLEAN, "initialConstraintEnabled");
			variant.contrainteIni = element.getAttributeValue2(DOUBLE, "contrainteIni");
			variant.xkurDefined = element.getAttributeValue2(BOOLEAN, "xkurDefined");
			variant.xkur = element.getAttributeValue2(DOUBLE, "xkur");
			variant.calculIteratif = element.getAttributeValue2(BOOLEAN, "calculIteratif");
			variant.seuilDecollement = element.getAttributeValue2(DOUBLE, "seuilDecollement");
			variant.seuilPlastification = element.getAttributeValue2(DOUBLE, "seuilPlastification");
			variant.databaseSynchronized = element.getAttributeValue2(BOOLEAN, "databaseSynchronized");
			return variant;
		}
	}
}

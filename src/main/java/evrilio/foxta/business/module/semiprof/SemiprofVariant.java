/*
 * Holds every input of one Semiprof calculation variant and round-trips it through XML: mesh and
 * iteration settings, foundation geometry and weight, face reaction rates, soil and degradation
 * settings, loads, head loads and safety factors. The terrain and foundation are passed in at
 * construction and never replaced, and the table model, result manager and interaction-diagram
 * manager are each built with this variant. Most setters store a value and call setAsModified only
 * when it differs from the current one. getClone writes the variant with exportToXML and rebuilds
 * it through the nested importer, which fills defaults and maps older attribute names for files
 * that lack the current ones.
 */
package evrilio.foxta.business.module.semiprof;

import static evrilio.common.xml.XMLExportablePrototype.BOOLEAN;
import static evrilio.common.xml.XMLExportablePrototype.DOUBLE;
import static evrilio.common.xml.XMLExportablePrototype.INTEGER;
import static evrilio.common.xml.XMLExportablePrototype.LONG;
import static evrilio.common.xml.XMLExportablePrototype.STRING;

import evrilio.common.Common;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.common.model.DirectTableModel;
import evrilio.common.xml.AutomaticXMLImporter;
import evrilio.common.xml.DefaultReferenceContainer;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.AdditionalDatabaseSpecialAction;
import evrilio.foxta.business.NullAdditionalDatabaseSpecialAction;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.SoilLayer.SoilType;
import evrilio.foxta.business.SynchronizableTerrainable;
import evrilio.foxta.business.foxtaobject.DistributedLoad;
import evrilio.foxta.business.foxtaobject.DistributedLoadGroup;
import evrilio.foxta.business.foxtaobject.SemiDeepFoundation;
import evrilio.foxta.business.foxtaobject.StandardDistributedLoad;
import evrilio.foxta.business.foxtaobject.StandardDistributedLoadGroup;
import evrilio.foxta.business.foxtaobject.StandardSemiDeepFoundation;
import evrilio.foxta.business.foxtaobject.StandardTerrain;
import evrilio.foxta.business.foxtaobject.Terrain;
import evrilio.foxta.business.module.AbstractVariant;
import evrilio.foxta.business.module.CalculationAnimation;
import evrilio.foxta.business.module.NullCalculationAnimation;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.VariantPanel;
import evrilio.foxta.gui.VariantPanelPreparator;
import evrilio.foxta.gui.datapanel.SemiprofLoadDataPanel;
import evrilio.foxta.gui.datapanel.SemiprofParametersDataPanel;
import evrilio.foxta.gui.datapanel.SemiprofSoilDataPanel;
import evrilio.foxta.gui.tablemodel.SemiprofSoilLayerFrontXTableModel;

/**
 * Un variante pour le module Semiprof.
 * 
 */
public class SemiprofVariant extends AbstractVariant<SemiprofVariant> implements SynchronizableTerrainable,
		XMLExportable<SemiprofVariant, SemiprofVariant.SemiprofVariantImporter> {

	/**
	 * Enclosing module, returned by getEnclosingModule; getClone puts it in the reference
	 * container and draws a fresh serial from it.
	 */
	private final Semiprof semiprof;

	/**
	 * Also serves as the variant identifier through getIdentifier, so renaming the calculation
	 * changes the identifier.
	 */
	private String calculationTitle;
	/**
	 * When true, getMeshStep derives the step from the foundation geometry and the terrain.
	 * meshStep is then used only if that derivation throws.
	 */
	private boolean automaticMeshStep;
	private double meshStep;
	private int incrementCount;
	private int maximalIterationCount;
	private double loadIncrementFactor;
	private double foundationTopCotation;
	private double foundationVolumicWeight;
	private FoundationShape foundationShape;
	private double xLength;
	private double xTopLength;
	private double xBaseLength;
	private double yLength;
	private double diameter;
	private boolean personalizedReactionRate;
	/**
	 * Face reaction rates are kept in [0, 1] by their setters. The constructor sets each one to 1.
	 */
	private double face1ReactionRate;
	private double face2ReactionRate;
	private double face3ReactionRate;
	private double face4ReactionRate;
	private boolean weightVoidEnabled;
	private double weightVoidX;
	private double weightVoidY;
	private double weightVoidZ;
	private double weightVoidVolume;
	/**
	 * Shared with the table model and the distributed-load builders. Its cotation list drives the
	 * automatic mesh step, and it is written as the "terrain" child element.
	 */
	private final Terrain terrain;
	private SoilDefinitionMode soilDefinitionMode;
	private boolean surfaceDegradationEnabled;
	private double surfaceDegradationTopCotation;
	private double surfaceDegradationBaseCotation;
	private double topXBeta;
	private double baseXBeta;
	private TangentialMode tangentialMode;
	private boolean baseTangentialReactionEnabled;
	private double loadX;
	private double loadY;
	private double loadZ;
	/**
	 * Head loads in insertion order. exportToXML writes them as repeated "headLoad" children by
	 * index, and the importer appends them in the order the children are returned.
	 */
	private final List2<HeadLoad> headLoads;
	private double safetyFactor1;
	private double safetyFactor2;
	private double safetyFactor3;
	private double safetyFactor4;
	private double safetyFactor5;
	private double heta;
	private double verticalSurfaceStiffness;
	private double limitCompressionConstraint;
	private double tangentialSurfaceStiffness;
	private double limitShearConstraint;
	private SoilType baseSoilType;
	private boolean distributedLoadEnabled;
	private final SemiDeepFoundation foundation;

	/**
	 * Marks whether the variant matches the database. Only a real change of state through the
	 * setter flags the variant as modified.
	 */
	private boolean databaseSynchronized;

	private final SemiprofSoilLayerFrontXTableModel terrainTableModel;
	private final SemiprofResultManager resultManager;
	private SemiprofInteractionDiagramManager interactionDiagramManager;

	/**
	 * Sets the defaults used for a brand-new variant. The importer builds through this constructor
	 * and then overwrites most fields from XML, sometimes with different defaults:
	 * automaticMeshStep falls back to false there, and soilDefinitionMode to BY_REACTION_LAWS.
	 */
	public SemiprofVariant(Semiprof semiprof, int serial, long modificationCount, Terrain terrain,
			SemiDeepFoundation foundation) {
		super(serial, modificationCount);

		this.semiprof = semiprof;

		this.calculationTitle = Resource.getLabel("titre_calcul");
		this.automaticMeshStep = true;
		this.meshStep = 0.1;
		this.incrementCount = 20;
		this.maximalIterationCount = 100;
		this.loadIncrementFactor = 3.0;
		this.foundationTopCotation = 0;
		this.foundationVolumicWeight = 0;
		this.foundationShape = FoundationShape.CIRCULAR;
		this.xLength = 0;
		this.xTopLength = 0;
		this.xBaseLength = 0;
		this.yLength = 0;
		this.diameter = 0;
		this.personalizedReactionRate = false;
		this.face1ReactionRate = 1;
		this.face2ReactionRate = 1;
		this.face3ReactionRate = 1;
		this.face4ReactionRate = 1;
		this.weightVoidEnabled = false;
		this.weightVoidX = 0.0;
		this.weightVoidY = 0.0;
		this.weightVoidZ = 0.0;
		this.weightVoidVolume = 0.0;
		this.terrain = terrain;
		this.soilDefinitionMode = SoilDefinitionMode.BY_PRESSIOMETRICAL_SOIL_CHARACTERISTICS;
		this.surfaceDegradationEnabled = false;
		this.surfaceDegradationTopCotation = 0.0;
		this.surfaceDegradationBaseCotation = 0.0;
		this.topXBeta = 0.5;
		this.baseXBeta = 1.0;
		this.tangentialMode = TangentialMode.NEGLECTED;
		this.baseTangentialReactionEnabled = false;
		this.loadX = 0.0;
		this.loadY = 0.0;
		this.loadZ = 0.0;
		this.headLoads = new SmartList<>();
		this.safetyFactor1 = 1;
		this.safetyFactor2 = 1;
		this.safetyFactor3 = 1;
		this.safetyFactor4 = 1;
		this.safetyFactor5 = 1;
		this.heta = 1;
		this.verticalSurfaceStiffness = 0.0;
		this.limitCompressionConstraint = 0.0;
		this.tangentialSurfaceStiffness = 0.0;
		this.limitShearConstraint = 0.0;
		this.baseSoilType = SoilType.FINE_SOIL;
		this.distributedLoadEnabled = false;
		this.foundation = foundation;

		this.databaseSynchronized = false;

		// The helpers are created last, after every field has a value. If they read the variant
		// while being built, they see a fully initialised one.
		this.terrainTableModel = new SemiprofSoilLayerFrontXTableModel(this);
		this.resultManager = new SemiprofResultManager(this);
		this.interactionDiagramManager = new SemiprofInteractionDiagramManager(this);
	}

	@Override
	public String getIdentifier() {
		return getCalculationTitle();
	}

	@Override
	public Semiprof getEnclosingModule() {
		return semiprof;
	}

	@Override
	public VariantPanelPreparator getVariantPanelPreparator() {
		// Each call returns a new preparator. It reads the variant back from the panel rather than
		// capturing this one, and adds the parameters, soil-layer and boundary-condition panels in
		// that order.
		return new VariantPanelPreparator() {

			@Override
			public void prepare(VariantPanel variantPanel) {
				SemiprofVariant variant = (SemiprofVariant) variantPanel.getVariant();

				variantPanel.addDataPanel(new SemiprofParametersDataPanel(variant),
						Resource.getLabel("panel_data_parametres_semiprof_titre"));

				variantPanel.addDataPanel(new SemiprofSoilDataPanel(variant),
						Resource.getLabel("panel_data_couches_semiprof_titre"));

				variantPanel.addDataPanel(new SemiprofLoadDataPanel(variant),
						Resource.getLabel("panel_data_conditions_limites"));
			}

		};
	}

	/**
	 * Calculation is blocked while the interaction-diagram manager reports itself enabled.
	 */
	@Override
	public boolean isCalculationBlockedMode() {
		return this.interactionDiagramManager.isEnabled();
	}

	@Override
	public CalculationAnimation getCalculationAnimation() {
		// This module has no calculation animation, so a new null-object animation is returned on
		// every call.
		return new NullCalculationAnimation();
	}

	@Override
	public SemiprofResultManager getResultManager() {
		return resultManager;
	}

	@Override
	public SemiprofInteractionDiagramManager getInteractionDiagramManager() {
		return interactionDiagramManager;
	}

	@Override
	public Terrain getTerrain() {
		return terrain;
	}

	public SemiDeepFoundation getFoundation() {
		return foundation;
	}

	@Override
	public DirectTableModel getTerrainTableModel() {
		return terrainTableModel;
	}

	@Override
	public void removeResultFiles() {
		this.resultManager.removeResultFiles();
	}

	@Override
	public boolean isDatabaseSynchronized() {
		return databaseSynchronized;
	}

	@Override
	public void setDatabaseSynchronized(boolean synchronizedState) {
		if (this.databaseSynchronized != synchronizedState) {
			setAsModified(this);
		}

		this.databaseSynchronized = synchronizedState;
	}

	/**
	 * Ce module n'a pas d'action spéciale à faire pour la base de données.
	 */
	@Override
	public AdditionalDatabaseSpecialAction getAdditionalDatabaseSpecialAction() {
		return new NullAdditionalDatabaseSpecialAction();
	}

	public String getCalculationTitle() {
		return calculationTitle;
	}

	public void setCalculationTitle(String calculationTitle) {
		// equals is called on the argument, so a null title throws NullPointerException before
		// anything is stored.
		if (!calculationTitle.equals(this.calculationTitle)) {
			setAsModified(this);
		}

		this.calculationTitle = calculationTitle;
	}

	public boolean isAutomaticMeshStep() {
		return automaticMeshStep;
	}

	public void setAutomaticMeshStep(boolean automaticMeshStep) {
		if (automaticMeshStep != this.automaticMeshStep) {
			setAsModified(this);
		}

		this.automaticMeshStep = automaticMeshStep;
	}

	/**
	 * In automatic mode the step is a tenth of the smallest of three sizes. For example, a
	 * rectangular foundation with xLength 2 and yLength 1.5, a top cotation of 0 and a last
	 * terrain cotation of -10 gives min(2, 1.5, 10) / 10 = 0.15. With the all-zero default
	 * geometry the result is 0, not the stored 0.1. The stored value is returned when automatic
	 * mode is off or when any exception is raised.
	 */
	public double getMeshStep() {
		if (automaticMeshStep) {
			try {
				double x;

				// RECTANGULAR uses xLength, TRAPEZOIDAL the narrower of its top and base lengths,
				// and any other shape the diameter.
				if (this.foundationShape == FoundationShape.RECTANGULAR) {
					x = this.xLength;
				} else if (this.foundationShape == FoundationShape.TRAPEZOIDAL) {
					x = Math.min(this.xTopLength, this.xBaseLength);
				} else {
					x = this.diameter;
				}

				// Only CIRCULAR takes the diameter across y; every other shape uses yLength.
				double y = this.foundationShape == FoundationShape.CIRCULAR ? this.diameter : this.yLength;

				double[] cotationList = this.terrain.getCotationList();

				// z is the distance from the foundation top to the last cotation in the terrain's
				// list. An empty list throws here and falls through to the stored meshStep.
				double z = this.foundationTopCotation - cotationList[cotationList.length - 1];

				return Tools.min(new double[] { x, y, z }) / 10.0;
			} catch (Exception e) {
				return this.meshStep;
			}
		} else {
			return meshStep;
		}
	}

	/**
	 * The stored step is what exportToXML writes. It only affects getMeshStep when automatic mode
	 * is off or the derivation fails.
	 */
	public void setMeshStep(double meshStep) {
		if (meshStep != this.meshStep) {
			setAsModified(this);
		}

		this.meshStep = meshStep;
	}

	public int getIncrementCount() {
		return incrementCount;
	}

	public void setIncrementCount(int incrementCount) {
		if (incrementCount != this.incrementCount) {
			setAsModified(this);
		}

		this.incrementCount = incrementCount;
	}

	public int getMaximalIterationCount() {
		return maximalIterationCount;
	}

	public void setMaximalIterationCount(int maximalIterationCount) {
		if (maximalIterationCount != this.maximalIterationCount) {
			setAsModified(this);
		}

		this.maximalIterationCount = maximalIterationCount;
	}

	public double getLoadIncrementFactor() {
		return loadIncrementFactor;
	}

	public void setLoadIncrementFactor(double loadIncrementFactor) {
		if (loadIncrementFactor != this.loadIncrementFactor) {
			setAsModified(this);
		}

		this.loadIncrementFactor = loadIncrementFactor;
	}

	public double getFoundationTopCotation() {
		return foundationTopCotation;
	}

	public void setFoundationTopCotation(double foundationTopCotation) {
		if (foundationTopCotation != this.foundationTopCotation) {
			setAsModified(this);
		}

		this.foundationTopCotation = foundationTopCotation;
	}

	public double getFoundationVolumicWeight() {
		return foundationVolumicWeight;
	}

	public void setFoundationVolumicWeight(double foundationVolumicWeight) {
		if (foundationVolumicWeight != this.foundationVolumicWeight) {
			setAsModified(this);
		}

		this.foundationVolumicWeight = foundationVolumicWeight;
	}

	public FoundationShape getFoundationShape() {
		return foundationShape;
	}

	public void setFoundationShape(FoundationShape foundationShape) {
		if (foundationShape != this.foundationShape) {
			setAsModified(this);
		}

		this.foundationShape = foundationShape;
	}

	public double getXLength() {
		return xLength;
	}

	public void setXLength(double xLength) {
		if (xLength != this.xLength) {
			setAsModified(this);
		}

		this.xLength = xLength;
	}

	public double getXTopLength() {
		return xTopLength;
	}

	public void setXTopLength(double xTopLength) {
		if (xTopLength != this.xTopLength) {
			setAsModified(this);
		}

		this.xTopLength = xTopLength;
	}

	public double getXBaseLength() {
		return xBaseLength;
	}

	public void setXBaseLength(double xBaseLength) {
		if (xBaseLength != this.xBaseLength) {
			setAsModified(this);
		}

		this.xBaseLength = xBaseLength;
	}

	public double getYLength() {
		return yLength;
	}

	public void setYLength(double yLength) {
		if (yLength != this.yLength) {
			setAsModified(this);
		}

		this.yLength = yLength;
	}

	public double getDiameter() {
		return diameter;
	}

	public void setDiameter(double diameter) {
		if (diameter != this.diameter) {
			setAsModified(this);
		}

		this.diameter = diameter;
	}

	public boolean isPersonalizedReactionRate() {
		return personalizedReactionRate;
	}

	public void setPersonalizedReactionRate(boolean personalizedReactionRate) {
		if (personalizedReactionRate != this.personalizedReactionRate) {
			setAsModified(this);
		}

		this.personalizedReactionRate = personalizedReactionRate;
	}

	public double getFace1ReactionRate() {
		return face1ReactionRate;
	}

	/**
	 * Out-of-range input is clamped before the change test: 1.3 becomes 1 and -0.2 becomes 0. A
	 * clamped value equal to the current one does not mark the variant modified. NaN passes both
	 * tests unchanged and, since NaN never equals anything, always marks it modified.
	 */
	public void setFace1ReactionRate(double face1ReactionRate) {
		if (face1ReactionRate < 0) {
			face1ReactionRate = 0;
		} else if (face1ReactionRate > 1) {
			face1ReactionRate = 1;
		}

		if (face1ReactionRate != this.face1ReactionRate) {
			setAsModified(this);
		}

		this.face1ReactionRate = face1ReactionRate;
	}

	public double getFace2ReactionRate() {
		return face2ReactionRate;
	}

	/**
	 * Same clamping and change test as setFace1ReactionRate.
	 */
	public void setFace2ReactionRate(double face2ReactionRate) {
		if (face2ReactionRate < 0) {
			face2ReactionRate = 0;
		} else if (face2ReactionRate > 1) {
			face2ReactionRate = 1;
		}

		if (face2ReactionRate != this.face2ReactionRate) {
			setAsModified(this);
		}

		this.face2ReactionRate = face2ReactionRate;
	}

	public double getFace3ReactionRate() {
		return face3ReactionRate;
	}

	/**
	 * Same clamping and change test as setFace1ReactionRate.
	 */
	public void setFace3ReactionRate(double face3ReactionRate) {
		if (face3ReactionRate < 0) {
			face3ReactionRate = 0;
		} else if (face3ReactionRate > 1) {
			face3ReactionRate = 1;
		}

		if (face3ReactionRate != this.face3ReactionRate) {
			setAsModified(this);
		}

		this.face3ReactionRate = face3ReactionRate;
	}

	public double getFace4ReactionRate() {
		return face4ReactionRate;
	}

	/**
	 * Same clamping and change test as setFace1ReactionRate.
	 */
	public void setFace4ReactionRate(double face4ReactionRate) {
		if (face4ReactionRate < 0) {
			face4ReactionRate = 0;
		} else if (face4ReactionRate > 1) {
			face4ReactionRate = 1;
		}

		if (face4ReactionRate != this.face4ReactionRate) {
			setAsModified(this);
		}

		this.face4ReactionRate = face4ReactionRate;
	}

	public boolean isWeightVoidEnabled() {
		return weightVoidEnabled;
	}

	public void setWeightVoidEnabled(boolean weightVoidEnabled) {
		if (this.weightVoidEnabled != weightVoidEnabled) {
			setAsModified(this);
		}

		this.weightVoidEnabled = weightVoidEnabled;
	}

	public double getWeightVoidX() {
		return weightVoidX;
	}

	public void setWeightVoidX(double weightVoidX) {
		if (weightVoidX != this.weightVoidX) {
			setAsModified(this);
		}

		this.weightVoidX = weightVoidX;
	}

	public double getWeightVoidY() {
		return weightVoidY;
	}

	public void setWeightVoidY(double weightVoidY) {
		if (weightVoidY != this.weightVoidY) {
			setAsModified(this);
		}

		this.weightVoidY = weightVoidY;
	}

	public double getWeightVoidZ() {
		return weightVoidZ;
	}

	public void setWeightVoidZ(double weightVoidZ) {
		if (weightVoidZ != this.weightVoidZ) {
			setAsModified(this);
		}

		this.weightVoidZ = weightVoidZ;
	}

	public double getWeightVoidVolume() {
		return weightVoidVolume;
	}

	public void setWeightVoidVolume(double weightVoidVolume) {
		if (weightVoidVolume != this.weightVoidVolume) {
			setAsModified(this);
		}

		this.weightVoidVolume = weightVoidVolume;
	}

	public SoilDefinitionMode getSoilDefinitionMode() {
		return soilDefinitionMode;
	}

	public void setSoilDefinitionMode(SoilDefinitionMode soilDefinitionMode) {
		if (soilDefinitionMode != this.soilDefinitionMode) {
			setAsModified(this);
		}

		this.soilDefinitionMode = soilDefinitionMode;
	}

	public boolean isSurfaceDegradationEnabled() {
		return surfaceDegradationEnabled;
	}

	public void setSurfaceDegradationEnabled(boolean surfaceDegradationEnabled) {
		if (this.surfaceDegradationEnabled != surfaceDegradationEnabled) {
			setAsModified(this);
		}

		this.surfaceDegradationEnabled = surfaceDegradationEnabled;
	}

	public double getSurfaceDegradationTopCotation() {
		return surfaceDegradationTopCotation;
	}

	public void setSurfaceDegradationTopCotation(double surfaceDegradationTopCotation) {
		if (surfaceDegradationTopCotation != this.surfaceDegradationTopCotation) {
			setAsModified(this);
		}

		this.surfaceDegradationTopCotation = surfaceDegradationTopCotation;
	}

	public double getSurfaceDegradationBaseCotation() {
		return surfaceDegradationBaseCotation;
	}

	public void setSurfaceDegradationBaseCotation(double surfaceDegradationBaseCotation) {
		if (surfaceDegradationBaseCotation != this.surfaceDegradationBaseCotation) {
			setAsModified(this);
		}

		this.surfaceDegradationBaseCotation = surfaceDegradationBaseCotation;
	}

	public double getTopXBeta() {
		return topXBeta;
	}

	public void setTopXBeta(double topXBeta) {
		if (topXBeta != this.topXBeta) {
			setAsModified(this);
		}

		this.topXBeta = topXBeta;
	}

	public double getBaseXBeta() {
		return this.baseXBeta;
	}

	public void setBaseXBeta(double baseXBeta) {
		if (baseXBeta != this.baseXBeta) {
			setAsModified(this);
		}

		this.baseXBeta = baseXBeta;
	}

	public boolean isBaseTangentialReactionEnabled() {
		return baseTangentialReactionEnabled;
	}

	public void setBaseTangentialReactionEnabled(boolean baseTangentialReactionEnabled) {
		if (this.baseTangentialReactionEnabled != baseTangentialReactionEnabled) {
			setAsModified(this);
		}

		this.baseTangentialReactionEnabled = baseTangentialReactionEnabled;
	}

	public double getLoadX() {
		return loadX;
	}

	public void setLoadX(double loadX) {
		if (loadX != this.loadX) {
			setAsModified(this);
		}

		this.loadX = loadX;
	}

	public double getLoadY() {
		return loadY;
	}

	public void setLoadY(double loadY) {
		if (loadY != this.loadY) {
			setAsModified(this);
		}

		this.loadY = loadY;
	}

	public double getLoadZ() {
		return loadZ;
	}

	public void setLoadZ(double loadZ) {
		if (loadZ != this.loadZ) {
			setAsModified(this);
		}

		this.loadZ = loadZ;
	}

	public HeadLoad getHeadLoadAt(int index) {
		return headLoads.get(index);
	}

	public int getHeadLoadCount() {
		return headLoads.size();
	}

	/**
	 * Always marks the variant modified, even when the same head load is added twice, and marks it
	 * before the list changes.
	 */
	public void addHeadLoad(HeadLoad headLoad) {
		setAsModified(this);

		headLoads.add(headLoad);
	}

	/**
	 * The list is changed first and marked modified afterwards, unlike addHeadLoad.
	 */
	public void removeHeadLoadAt(int index) {
		headLoads.remove(index);
		setAsModified(this);
	}

	/**
	 * Marks the variant modified only when the list reports that the head load was actually
	 * removed.
	 */
	public void removeHeadLoad(HeadLoad headLoad) {
		if (headLoads.remove(headLoad)) {
			setAsModified(this);
		}
	}

	/**
	 * Marks the variant modified even when there are no head loads to clear.
	 */
	public void removeHeadLoads() {
		setAsModified(this);

		headLoads.clear();
	}

	public double getSafetyFactor1() {
		return safetyFactor1;
	}

	public void setSafetyFactor1(double safetyFactor1) {
		if (this.safetyFactor1 != safetyFactor1) {
			setAsModified(this);
		}

		this.safetyFactor1 = safetyFactor1;
	}

	public double getSafetyFactor2() {
		return safetyFactor2;
	}

	public void setSafetyFactor2(double safetyFactor2) {
		if (this.safetyFactor2 != safetyFactor2) {
			setAsModified(this);
		}

		this.safetyFactor2 = safetyFactor2;
	}

	public double getSafetyFactor3() {
		return safetyFactor3;
	}

	public void setSafetyFactor3(double safetyFactor3) {
		if (this.safetyFactor3 != safetyFactor3) {
			setAsModified(this);
		}

		this.safetyFactor3 = safetyFactor3;
	}

	public double getSafetyFactor4() {
		return safetyFactor4;
	}

	public void setSafetyFactor4(double safetyFactor4) {
		if (this.safetyFactor4 != safetyFactor4) {
			setAsModified(this);
		}

		this.safetyFactor4 = safetyFactor4;
	}

	public double getSafetyFactor5() {
		return safetyFactor5;
	}

	public void setSafetyFactor5(double safetyFactor5) {
		if (this.safetyFactor5 != safetyFactor5) {
			setAsModified(this);
		}

		this.safetyFactor5 = safetyFactor5;
	}

	public double getHeta() {
		return heta;
	}

	public void setHeta(double heta) {
		if (this.heta != heta) {
			setAsModified(this);
		}

		this.heta = heta;
	}

	public double getVerticalSurfaceStiffness() {
		return verticalSurfaceStiffness;
	}

	public void setVerticalSurfaceStiffness(double verticalSurfaceStiffness) {
		if (verticalSurfaceStiffness != this.verticalSurfaceStiffness) {
			setAsModified(this);
		}

		this.verticalSurfaceStiffness = verticalSurfaceStiffness;
	}

	public double getLimitCompressionConstraint() {
		return limitCompressionConstraint;
	}

	public void setLimitCompressionConstraint(double limitCompressionConstraint) {
		if (limitCompressionConstraint != this.limitCompressionConstraint) {
			setAsModified(this);
		}

		this.limitCompressionConstraint = limitCompressionConstraint;
	}

	public double getTangentialSurfaceStiffness() {
		return tangentialSurfaceStiffness;
	}

	public void setTangentialSurfaceStiffness(double tangentialSurfaceStiffness) {
		if (tangentialSurfaceStiffness != this.tangentialSurfaceStiffness) {
			setAsModified(this);
		}

		this.tangentialSurfaceStiffness = tangentialSurfaceStiffness;
	}

	public double getLimitShearConstraint() {
		return limitShearConstraint;
	}

	public void setLimitShearConstraint(double limitShearConstraint) {
		if (limitShearConstraint != this.limitShearConstraint) {
			setAsModified(this);
		}

		this.limitShearConstraint = limitShearConstraint;
	}

	public SoilType getBaseSoilType() {
		return baseSoilType;
	}

	public void setBaseSoilType(SoilType baseSoilType) {
		if (baseSoilType != this.baseSoilType) {
			setAsModified(this);
		}

		this.baseSoilType = baseSoilType;
	}

	public boolean isDistributedLoadEnabled() {
		return distributedLoadEnabled;
	}

	public void setDistributedLoadEnabled(boolean distributedLoadEnabled) {
		if (distributedLoadEnabled != this.distributedLoadEnabled) {
			setAsModified(this);
		}

		this.distributedLoadEnabled = distributedLoadEnabled;
	}

	public TangentialMode getTangentialMode() {
		return tangentialMode;
	}

	public void setTangentialMode(TangentialMode mode) {
		if (mode != this.tangentialMode) {
			setAsModified(this);
		}
		this.tangentialMode = mode;
	}

	/**
	 * Attribute names are the keys the importer reads back. The tangential mode alone goes under
	 * "modeTangentiel", and terrain, head loads and foundation are nested child elements. The raw
	 * meshStep field is written, not the value getMeshStep would derive.
	 */
	@Override
	public SmartElement exportToXML(String elementName) {
		SmartElement element = new DefaultSmartElement(elementName);

		// serial is the inherited field, and getClone overwrites it on the exported element before
		// re-importing.
		element.setAttribute2("serial", serial);
		element.setAttribute2("modificationCount", getModificationCount());
		element.setAttribute2("calculationTitle", calculationTitle);
		element.setAttribute2("automaticMeshStep", automaticMeshStep);
		element.setAttribute2("meshStep", meshStep);
		element.setAttribute2("incrementCount", incrementCount);
		element.setAttribute2("maximalIterationCount", maximalIterationCount);
		element.setAttribute2("loadIncrementFactor", loadIncrementFactor);
		element.setAttribute2("foundationTopCotation", foundationTopCotation);
		element.setAttribute2("foundationVolumicWeight", foundationVolumicWeight);
		element.setAttribute2("foundationShape", foundationShape);
		element.setAttribute2("xLength", xLength);
		element.setAttribute2("xTopLength", xTopLength);
		element.setAttribute2("xBaseLength", xBaseLength);
		element.setAttribute2("yLength", yLength);
		element.setAttribute2("diameter", diameter);
		element.setAttribute2("personalizedReactionRate", personalizedReactionRate);
		element.setAttribute2("face1ReactionRate", face1ReactionRate);
		element.setAttribute2("face2ReactionRate", face2ReactionRate);
		element.setAttribute2("face3ReactionRate", face3ReactionRate);
		element.setAttribute2("face4ReactionRate", face4ReactionRate);
		element.setAttribute2("weightVoidEnabled", weightVoidEnabled);
		element.setAttribute2("weightVoidX", weightVoidX);
		element.setAttribute2("weightVoidY", weightVoidY);
		element.setAttribute2("weightVoidZ", weightVoidZ);
		element.setAttribute2("weightVoidVolume", weightVoidVolume);
		element.addContent2(terrain, "terrain");
		element.setAttribute2("soilDefinitionMode", soilDefinitionMode);
		element.setAttribute2("surfaceDegradationEnabled", surfaceDegradationEnabled);
		element.setAttribute2("surfaceDegradationTopCotation", surfaceDegradationTopCotation);
		element.setAttribute2("surfaceDegradationBaseCotation", surfaceDegradationBaseCotation);
		element.setAttribute2("topXBeta", topXBeta);
		element.setAttribute2("baseXBeta", baseXBeta);
		element.setAttribute2("modeTangentiel", tangentialMode);
		element.setAttribute2("baseTangentialReactionEnabled", baseTangentialReactionEnabled);
		element.setAttribute2("loadX", loadX);
		element.setAttribute2("loadY", loadY);
		element.setAttribute2("loadZ", loadZ);

		// Head loads are written by index so that their order survives export.
		for (int i = 0; i < getHeadLoadCount(); ++i) {
			element.addContent2(getHeadLoadAt(i), "headLoad");
		}

		element.setAttribute2("safetyFactor1", safetyFactor1);
		element.setAttribute2("safetyFactor2", safetyFactor2);
		element.setAttribute2("safetyFactor3", safetyFactor3);
		element.setAttribute2("safetyFactor4", safetyFactor4);
		element.setAttribute2("safetyFactor5", safetyFactor5);
		element.setAttribute2("heta", heta);
		element.setAttribute2("verticalSurfaceStiffness", verticalSurfaceStiffness);
		element.setAttribute2("limitCompressionConstraint", limitCompressionConstraint);
		element.setAttribute2("tangentialSurfaceStiffness", tangentialSurfaceStiffness);
		element.setAttribute2("limitShearConstraint", limitShearConstraint);
		element.setAttribute2("baseSoilType", baseSoilType);
		element.setAttribute2("distributedLoadEnabled", distributedLoadEnabled);
		element.addContent2(foundation, "foundation");
		element.setAttribute2("databaseSynchronized", databaseSynchronized);

		return element;
	}

	@Override
	public SemiprofVariant getClone() {
		// The importer needs the module under the key "semiprof", so it is registered before the
		// import runs.
		ReferenceContainer referenceContainer = new DefaultReferenceContainer();
		referenceContainer.addReference("semiprof", this.semiprof);

		SmartElement serialization = exportToXML("clone");
		// Replacing the serial gives the clone its own number from the module. The modification
		// count is still copied from the source.
		serialization.setAttribute2("serial", ((Semiprof) getEnclosingModule()).generateNextSerial());

		try {
			SemiprofVariantImporter importer = new SemiprofVariantImporter();

			// Any exception raised by the import is logged against the main frame, and the clone
			// is then null, so callers must handle a null result.
			return importer.importFromXML(serialization, referenceContainer);
		} catch (Exception ex) {
			Common.getLogger().error(ex, MainFrame.getMainFrame());
			return null;
		}
	}

	/**
	 * One load is built per soil layer, named by its index. Layer 0 runs from the foundation top
	 * cotation to cotation 0, and layer i from cotation i-1 to cotation i, using the layer's top
	 * and base X densities. For example, a top cotation of 0 and cotations [-2, -5] give load "0"
	 * over 0 to -2 and load "1" over -2 to -5. When distributed loads are disabled, an empty group
	 * with the same label is returned.
	 */
	public DistributedLoadGroup getDistributedLoadGroupX() {
		SmartList<DistributedLoad> loads = new SmartList();

		if (isDistributedLoadEnabled()) {
			for (int i = 0; i < getTerrain().getSoilLayerCount(); i++) {
				double z1;
				if (i == 0) {
					z1 = getFoundationTopCotation();
				} else {
					z1 = getTerrain().getCotationAt(i - 1);
				}
				double z2 = getTerrain().getCotationAt(i);

				double q1 = getTerrain().getSoilLayerAt(i).getDistributedLoadTopXDensity();
				double q2 = getTerrain().getSoilLayerAt(i).getDistributedLoadBaseXDensity();

				DistributedLoad load = new StandardDistributedLoad("" + i, z1, z2, q1, q2);
				loads.add(load);
			}
		}

		return new StandardDistributedLoadGroup(Resource.getLabel("charges_reparties"), loads);
	}

	/**
	 * Same layer spans as getDistributedLoadGroupX, but using each layer's top and base Y
	 * densities.
	 */
	public DistributedLoadGroup getDistributedLoadGroupY() {
		SmartList<DistributedLoad> loads = new SmartList();

		if (isDistributedLoadEnabled()) {
			for (int i = 0; i < getTerrain().getSoilLayerCount(); i++) {
				double z1;
				if (i == 0) {
					z1 = getFoundationTopCotation();
				} else {
					z1 = getTerrain().getCotationAt(i - 1);
				}
				double z2 = getTerrain().getCotationAt(i);

				double q1 = getTerrain().getSoilLayerAt(i).getDistributedLoadTopYDensity();
				double q2 = getTerrain().getSoilLayerAt(i).getDistributedLoadBaseYDensity();

				DistributedLoad load = new StandardDistributedLoad("" + i, z1, z2, q1, q2);
				loads.add(load);
			}
		}

		return new StandardDistributedLoadGroup(Resource.getLabel("charges_reparties"), loads);
	}

	/**
	 * Holds no state. getClone creates one per call and hands it the reference container it must
	 * fill.
	 */
	public static class SemiprofVariantImporter implements XMLImporter<SemiprofVariant> {

		public SemiprofVariantImporter() {
		}

		/**
		 * Importe une variante d'un module Semiprof.
		 * 
		 * @param referenceContainer doit contenir une référence au module Semiprof qui contient cette variante avec la clé "semiprof".
		 */
		@Override
		public SemiprofVariant importFromXML(SmartElement element, ReferenceContainer referenceContainer) throws ReferenceNotFoundException,
				Exception {
			String type;

			// A terrain element without a "type" attribute is read as a StandardTerrain.
			if (element.getChild2("terrain").attributeExists2("type")) {
				type = element.getChild2("terrain").getAttributeValue2("type");
			} else {
				type = StandardTerrain.class.getSimpleName();
			}

			Terrain terrain = AutomaticXMLImporter.instance(Terrain.class).importFromXML(type, element.getChild2("terrain"),
					referenceContainer);

			// An unrecognised terrain type aborts the whole import with a warning and a null
			// result.
			if (terrain == null) {
				Common.getLogger().warn("Unknown type of terrain found (" + type + ")");
				return null;
			}

			// The terrain is registered before the foundation is imported, so the later imports in
			// this method can look it up under "terrain".
			referenceContainer.addReference("terrain", terrain);

			SemiDeepFoundation foundation;

			// Any NullPointerException raised while reading the foundation element falls back to a
			// default foundation built on the imported terrain. An unknown foundation type, by
			// contrast, aborts the import.
			try {
				type = element.getChild2("foundation").getAttributeValue2("type");

				foundation = AutomaticXMLImporter.instance(SemiDeepFoundation.class).importFromXML(type, element.getChild2("foundation"),
						referenceContainer);

				if (foundation == null) {
					Common.getLogger().warn("Unknown type of foundation found (" + type + ")");
					return null;
				}
			} catch (NullPointerException e) {
				foundation = new StandardSemiDeepFoundation(terrain);
			}

			// The module supplies the default serial, which is its current variant count, when the
			// element has no "serial" attribute.
			Semiprof semiprof = (Semiprof) referenceContainer.getReference("semiprof", Semiprof.class);

			SemiprofVariant variant = new SemiprofVariant((Semiprof) referenceContainer.getReference("semiprof", Semiprof.class),
					(Integer) element.getAttributeValue2(INTEGER, "serial", semiprof.getVariantCount()),
					(Long) element.getAttributeValue2(LONG, "modificationCount", 0L), terrain, foundation);

			// The variant is registered before its head loads are imported, so their importers can
			// reach it under "variant".
			referenceContainer.addReference("variant", variant);

			// Fields are assigned directly rather than through the setters. Importing therefore
			// calls no setAsModified and applies no face-rate clamping.
			variant.calculationTitle = (String) element.getAttributeValue2(STRING, "calculationTitle");
			// Files without this attribute keep their stored mesh step, because the default here
			// is false while new variants start in automatic mode.
			variant.automaticMeshStep = (Boolean) element.getAttributeValue2(BOOLEAN, "automaticMeshStep", false);
			variant.meshStep = (Double) element.getAttributeValue2(DOUBLE, "meshStep");
			variant.incrementCount = (Integer) element.getAttributeValue2(INTEGER, "incrementCount", 20);
			variant.maximalIterationCount = (Integer) element.getAttributeValue2(INTEGER, "maximalIterationCount");
			variant.loadIncrementFactor = (Double) element.getAttributeValue2(DOUBLE, "loadIncrementFactor", 3.0);
			// When absent, the top cotation defaults to the terrain's reference cotation. It must
			// be read before loadZ, which falls back to it.
			variant.foundationTopCotation = (Double) element.getAttributeValue2(DOUBLE, "foundationTopCotation",
					variant.terrain.getReferenceCotation());
			variant.foundationShape = (FoundationShape) element.getAttributeValue2(FoundationShape.class, "foundationShape");
			variant.diameter = (Double) element.getAttributeValue2(DOUBLE, "diameter");

			// Older files store a total weight, which is divided by an estimated volume: total
			// terrain thickness times the section. For example, thickness 10 and diameter 1 give
			// 10 × π × 0.25 ≈ 7.854, so a weight of 150 becomes about 19.1. This step relies on
			// foundationShape and diameter having been read above.
			if (element.attributeExists2("foundationVolumicWeight")) {
				variant.foundationVolumicWeight = (Double) element.getAttributeValue2(DOUBLE, "foundationVolumicWeight");
			} else {
				// Anciens fichiers : le poids total est converti en poids volumique
				double volume = variant.terrain.getTotalThickness();

				if (variant.foundationShape == FoundationShape.RECTANGULAR) {
					volume *= (Double) element.getAttributeValue2(DOUBLE, "width") * (Double) element.getAttributeValue2(DOUBLE, "length");
				} else {
					volume *= 3.141592653589793 * (Math.pow(variant.diameter / 2, 2.0));
				}

				// A zero or non-finite volume is replaced by 1, so the stored weight is taken
				// unchanged as the volumic weight.
				if (!Double.isFinite(volume) || volume == 0) {
					volume = 1;
				}

				variant.foundationVolumicWeight = (Double) element.getAttributeValue2(DOUBLE, "foundationWeight") / volume;
			}

			// xLength and yLength fall back to the older "width" and "length" attributes. The top
			// and base lengths fall back to xLength, so they must be read after it.
			variant.xLength = (Double) element.getAttributeValue2(DOUBLE, "xLength", element.getAttributeValue2(DOUBLE, "width"));
			variant.xTopLength = (Double) element.getAttributeValue2(DOUBLE, "xTopLength", variant.xLength);
			variant.xBaseLength = (Double) element.getAttributeValue2(DOUBLE, "xBaseLength", variant.xLength);
			variant.yLength = (Double) element.getAttributeValue2(DOUBLE, "yLength", element.getAttributeValue2(DOUBLE, "length"));
			variant.personalizedReactionRate = (Boolean) element.getAttributeValue2(BOOLEAN, "personalizedReactionRate", false);
			variant.face1ReactionRate = (Double) element.getAttributeValue2(DOUBLE, "face1ReactionRate", 1.0);
			variant.face2ReactionRate = (Double) element.getAttributeValue2(DOUBLE, "face2ReactionRate", 1.0);
			variant.face3ReactionRate = (Double) element.getAttributeValue2(DOUBLE, "face3ReactionRate", 1.0);
			variant.face4ReactionRate = (Double) element.getAttributeValue2(DOUBLE, "face4ReactionRate", 1.0);
			variant.weightVoidEnabled = (Boolean) element.getAttributeValue2(BOOLEAN, "weightVoidEnabled", false);
			variant.weightVoidX = (Double) element.getAttributeValue2(DOUBLE, "weightVoidX", 0.0);
			variant.weightVoidY = (Double) element.getAttributeValue2(DOUBLE, "weightVoidY", 0.0);
			variant.weightVoidZ = (Double) element.getAttributeValue2(DOUBLE, "weightVoidZ", 0.0);
			variant.weightVoidVolume = (Double) element.getAttributeValue2(DOUBLE, "weightVoidVolume", 0.0);

			// Files without this attribute load as BY_REACTION_LAWS, although a new variant starts
			// in the pressiometric mode.
			variant.soilDefinitionMode = (SoilDefinitionMode) element.getAttributeValue2(SoilDefinitionMode.class, "soilDefinitionMode",
					SoilDefinitionMode.BY_REACTION_LAWS);

			// Each degradation field and topXBeta falls back to the attribute name used by older
			// files.
			variant.surfaceDegradationEnabled = (Boolean) element.getAttributeValue2(BOOLEAN, "surfaceDegradationEnabled",
					element.getAttributeValue2(BOOLEAN, "degradationInfluenceEnabled"));
			variant.surfaceDegradationTopCotation = (Double) element.getAttributeValue2(DOUBLE, "surfaceDegradationTopCotation",
					element.getAttributeValue2(DOUBLE, "degradationTopCotation"));
			variant.surfaceDegradationBaseCotation = (Double) element.getAttributeValue2(DOUBLE, "surfaceDegradationBaseCotation",
					element.getAttributeValue2(DOUBLE, "degradationBottomCotation"));
			variant.topXBeta = (Double) element.getAttributeValue2(DOUBLE, "topXBeta", element.getAttributeValue2(DOUBLE, "xBeta"));
			variant.baseXBeta = (Double) element.getAttributeValue2(DOUBLE, "baseXBeta", 1.0);

			// Read from the same "modeTangentiel" key that exportToXML writes. When it is absent,
			// the mode is NEGLECTED, matching the constructor.
			if (element.attributeExists2("modeTangentiel")) {
				variant.tangentialMode = XMLUtils.importEnumFromXML(TangentialMode.class, element.getAttributeValue2("modeTangentiel"));

			} else {
				variant.tangentialMode = TangentialMode.NEGLECTED;
			}

			variant.baseTangentialReactionEnabled = (Boolean) element.getAttributeValue2(BOOLEAN, "baseTangentialReactionEnabled", false);
			variant.loadX = (Double) element.getAttributeValue2(DOUBLE, "loadX", 0.0);
			variant.loadY = (Double) element.getAttributeValue2(DOUBLE, "loadY", 0.0);
			// When absent, loadZ defaults to the foundation top cotation read above rather than to
			// 0.
			variant.loadZ = (Double) element.getAttributeValue2(DOUBLE, "loadZ", variant.foundationTopCotation);
			variant.safetyFactor1 = (Double) element.getAttributeValue2(DOUBLE, "safetyFactor1", 1.0);
			variant.safetyFactor2 = (Double) element.getAttributeValue2(DOUBLE, "safetyFactor2", 1.0);
			variant.safetyFactor3 = (Double) element.getAttributeValue2(DOUBLE, "safetyFactor3", 1.0);
			variant.safetyFactor4 = (Double) element.getAttributeValue2(DOUBLE, "safetyFactor4", 1.0);
			variant.safetyFactor5 = (Double) element.getAttributeValue2(DOUBLE, "safetyFactor5", 1.0);
			variant.heta = (Double) element.getAttributeValue2(DOUBLE, "heta", 1.0);
			variant.verticalSurfaceStiffness = (Double) element.getAttributeValue2(DOUBLE, "verticalSurfaceStiffness");
			variant.limitCompressionConstraint = (Double) element.getAttributeValue2(DOUBLE, "limitCompressionConstraint");
			variant.tangentialSurfaceStiffness = (Double) element.getAttributeValue2(DOUBLE, "tangentialSurfaceStiffness");
			variant.limitShearConstraint = (Double) element.getAttributeValue2(DOUBLE, "limitShearConstraint");
			variant.baseSoilType = (SoilType) element.getAttributeValue2(SoilLayer.SoilType.class, "baseSoilType", SoilType.FINE_SOIL);

			variant.distributedLoadEnabled = (Boolean) element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "distributedLoadEnabled");

			// Every head load is imported as a StandardHeadLoad and appended to the empty list
			// created by the constructor.
			for (SmartElement headLoadElement : element.getChildren2("headLoad")) {
				variant.headLoads.add(XMLUtils.importFromXML(StandardHeadLoad.class, headLoadElement, referenceContainer));
			}

			variant.databaseSynchronized = (Boolean) element.getAttributeValue2(BOOLEAN, "databaseSynchronized");

			return variant;
		}

	}

}

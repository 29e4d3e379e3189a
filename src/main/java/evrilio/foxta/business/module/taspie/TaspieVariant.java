package evrilio.foxta.business.module.taspie;

import static evrilio.common.xml.XMLExportablePrototype.BOOLEAN;
import static evrilio.common.xml.XMLExportablePrototype.DOUBLE;
import static evrilio.common.xml.XMLExportablePrototype.INTEGER;
import static evrilio.common.xml.XMLExportablePrototype.LONG;
import static evrilio.common.xml.XMLExportablePrototype.STRING;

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
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.foxtaobject.StandardTerrain;
import evrilio.foxta.business.foxtaobject.Terrain;
import evrilio.foxta.business.module.AbstractVariant;
import evrilio.foxta.business.module.CalculationAnimation;
import evrilio.foxta.business.module.InteractionDiagramManager;
import evrilio.foxta.business.module.NullCalculationAnimation;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.VariantPanelPreparator;
import evrilio.foxta.gui.datapanel.TaspieDataPanel;

/**
 * Une variante du module Taspie : le pieu, sa configuration (isolé ou en réseau), le sol et ses lois de
 * frottement, le frottement négatif et les tassements imposés au sol.
 */
public class TaspieVariant extends AbstractVariant<TaspieVariant> implements XMLExportable<TaspieVariant, TaspieVariant.TaspieVariantImporter> {

	/**
	 * Forme du pieu : circulaire (diamètre) ou quelconque (section et périmètre).
	 */
	public static class PileShape {
		private boolean circular = true;

		public boolean isCircular() {
			return circular;
		}

		public void setCircular(boolean circular) {
			this.circular = circular;
		}
	}

	/**
	 * Frottement limite d'une couche pour les lois pressiométriques (Frank et Zhao, Monnet) : le frottement
	 * latéral de la couche.
	 */
	public static class FrottementsPressio {
		private final SoilLayer soilLayer;

		private FrottementsPressio(SoilLayer soilLayer) {
			this.soilLayer = soilLayer;
		}

		public double getFrottement() {
			return soilLayer.getLateralFriction();
		}
	}

	/**
	 * Courbe point par point d'une couche : points (déplacement en m, frottement latéral en kPa).
	 */
	public static class FrottementsDeplacements {
		private final List2<double[]> points = new SmartList<>();

		public int size() {
			return points.size();
		}

		public double getDeplacementAt(int index) {
			return points.get(index)[0];
		}

		public double getFrottementLateralAt(int index) {
			return points.get(index)[1];
		}

		public void addPoint(double deplacement, double frottement) {
			points.add(new double[]{deplacement, frottement});
		}
	}

	private final Taspie taspie;
	private final Terrain terrain;
	private String calculationTitle;
	private PileMode pileMode;
	private boolean typeDallage;
	private boolean geogridActivated;
	private boolean limitedExternalShear;
	private double soleArea;
	private int pileCount;
	private final PileShape pile;
	private boolean diametreConstant;
	private double diametre;
	private boolean sectionConstante;
	private double section;
	private double perimetre;
	private double pileModulus;
	private double headLoad;
	private double surcharge;
	private LateralFrictionMobilisationLaw lateralFrictionMobilisationLaw;
	private double contraintePointe;
	private double contraintePointeQp2;
	private final List2<double[]> contraintesPpP;
	private final List2<FrottementsDeplacements> frottementsDeplacements;
	private boolean tassementImposeActive;
	private final List2<SettlementLevel> settlements;
	private final TaspieResultManager resultManager;

	public TaspieVariant(Taspie taspie, int serial, long modificationCount, Terrain terrain) {
		super(serial, modificationCount);
		this.taspie = taspie;
		this.terrain = terrain;
		this.calculationTitle = Resource.getLabel("titre_calcul");
		this.pileMode = PileMode.SINGLE_PILE;
		this.soleArea = 4.0;
		this.pileCount = 1;
		this.pile = new PileShape();
		this.diametreConstant = true;
		this.diametre = 0.5;
		this.sectionConstante = true;
		this.section = 0.2;
		this.perimetre = 1.6;
		this.pileModulus = 2.0e7;
		this.lateralFrictionMobilisationLaw = LateralFrictionMobilisationLaw.FRANK_ET_ZHAO;
		this.contraintesPpP = new SmartList<>();
		this.frottementsDeplacements = new SmartList<>();
		this.settlements = new SmartList<>();
		this.resultManager = new TaspieResultManager(this);
	}

	@Override
	public String getIdentifier() {
		return calculationTitle;
	}

	@Override
	public Taspie getEnclosingModule() {
		return taspie;
	}

	@Override
	public VariantPanelPreparator getVariantPanelPreparator() {
		return variantPanel -> variantPanel.addDataPanel(new TaspieDataPanel(this), Resource.getLabel("panel_data_taspie_titre"));
	}

	@Override
	public boolean isCalculationBlockedMode() {
		return false;
	}

	@Override
	public InteractionDiagramManager getInteractionDiagramManager() {
		return () -> false;
	}

	@Override
	public CalculationAnimation getCalculationAnimation() {
		return new NullCalculationAnimation();
	}

	@Override
	public TaspieResultManager getResultManager() {
		return resultManager;
	}

	@Override
	public void removeResultFiles() {
		resultManager.removeResultFiles();
	}

	public Terrain getTerrain() {
		return terrain;
	}

	public PileShape getPile() {
		return pile;
	}

	public String getCalculationTitle() {
		return calculationTitle;
	}

	public void setCalculationTitle(String calculationTitle) {
		this.calculationTitle = calculationTitle;
		setAsModified(this);
	}

	public PileMode getPileMode() {
		return pileMode;
	}

	public void setPileMode(PileMode pileMode) {
		this.pileMode = pileMode;
		setAsModified(this);
	}

	public boolean isTypeDallage() {
		return typeDallage;
	}

	public void setTypeDallage(boolean typeDallage) {
		this.typeDallage = typeDallage;
		setAsModified(this);
	}

	public boolean isGeogridActivated() {
		return geogridActivated;
	}

	public void setGeogridActivated(boolean geogridActivated) {
		this.geogridActivated = geogridActivated;
		setAsModified(this);
	}

	public boolean isLimitedExternalShear() {
		return limitedExternalShear;
	}

	public void setLimitedExternalShear(boolean limitedExternalShear) {
		this.limitedExternalShear = limitedExternalShear;
		setAsModified(this);
	}

	/** Surface de semelle (ou de maille) reprise par un pieu (m²). */
	public double getSoleArea() {
		return soleArea;
	}

	public void setSoleArea(double soleArea) {
		this.soleArea = soleArea;
		setAsModified(this);
	}

	public int getPileCount() {
		return pileCount;
	}

	public void setPileCount(int pileCount) {
		this.pileCount = pileCount;
		setAsModified(this);
	}

	public boolean isDiametreConstant() {
		return diametreConstant;
	}

	public void setDiametreConstant(boolean diametreConstant) {
		this.diametreConstant = diametreConstant;
		setAsModified(this);
	}

	public double getDiametreConstant() {
		return diametre;
	}

	public void setDiametre(double diametre) {
		this.diametre = diametre;
		setAsModified(this);
	}

	public boolean isSectionConstante() {
		return sectionConstante;
	}

	public void setSectionConstante(boolean sectionConstante) {
		this.sectionConstante = sectionConstante;
		setAsModified(this);
	}

	public double getSectionConstante() {
		return section;
	}

	public void setSection(double section) {
		this.section = section;
		setAsModified(this);
	}

	public double getPerimetreConstant() {
		return perimetre;
	}

	public void setPerimetre(double perimetre) {
		this.perimetre = perimetre;
		setAsModified(this);
	}

	/** Module d'Young du pieu (kPa). */
	public double getPileModulus() {
		return pileModulus;
	}

	public void setPileModulus(double pileModulus) {
		this.pileModulus = pileModulus;
		setAsModified(this);
	}

	/** Charge en tête du pieu (kN). */
	public double getHeadLoad() {
		return headLoad;
	}

	public void setHeadLoad(double headLoad) {
		this.headLoad = headLoad;
		setAsModified(this);
	}

	/** Surcharge uniforme appliquée au sol en surface (kPa). */
	public double getSurcharge() {
		return surcharge;
	}

	public void setSurcharge(double surcharge) {
		this.surcharge = surcharge;
		setAsModified(this);
	}

	public LateralFrictionMobilisationLaw getLateralFrictionMobilisationLaw() {
		return lateralFrictionMobilisationLaw;
	}

	public void setLateralFrictionMobilisationLaw(LateralFrictionMobilisationLaw law) {
		this.lateralFrictionMobilisationLaw = law;
		setAsModified(this);
	}

	public FrottementsPressio getFrottementsPressioAt(int soilIndex) {
		return new FrottementsPressio(terrain.getSoilLayerAt(soilIndex));
	}

	/** Courbe point par point de la couche soilIndex (créée vide au premier appel). */
	public FrottementsDeplacements getFrottementsDeplacementsAt(int soilIndex) {
		while (frottementsDeplacements.size() <= soilIndex) {
			frottementsDeplacements.add(new FrottementsDeplacements());
		}
		return frottementsDeplacements.get(soilIndex);
	}

	/** Contrainte limite de pointe des lois pressiométriques (kPa). */
	public double getContraintePointe() {
		return contraintePointe;
	}

	public void setContraintePointe(double contraintePointe) {
		this.contraintePointe = contraintePointe;
		setAsModified(this);
	}

	/** Contrainte limite de pointe de la saisie assistée (kPa). */
	public double getContraintePointeQp2() {
		return contraintePointeQp2;
	}

	public void setContraintePointeQp2(double contraintePointeQp2) {
		this.contraintePointeQp2 = contraintePointeQp2;
		setAsModified(this);
	}

	public int getNbContraintesPpP() {
		return contraintesPpP.size();
	}

	/** Point index de la loi de pointe point par point : {déplacement (m), contrainte (kPa)}. */
	public double[] getContraintePpPAt(int index) {
		return contraintesPpP.get(index);
	}

	public void addContraintePpP(double deplacement, double contrainte) {
		contraintesPpP.add(new double[]{deplacement, contrainte});
		setAsModified(this);
	}

	public boolean isTassementImposeActive() {
		return tassementImposeActive;
	}

	public void setTassementImposeActive(boolean tassementImposeActive) {
		this.tassementImposeActive = tassementImposeActive;
		setAsModified(this);
	}

	public int getSettlementCount() {
		return settlements.size();
	}

	public SettlementLevel getSettlement(int index) {
		return settlements.get(index);
	}

	public void addSettlement(SettlementLevel settlement) {
		settlements.add(settlement);
		setAsModified(this);
	}

	public void removeSettlement(int index) {
		settlements.remove(index);
		setAsModified(this);
	}

	/** Frottement négatif limite de la couche (kPa) : qsl de la couche ou qsn imposé. */
	public double getQsn(int soilIndex) {
		SoilLayer soilLayer = terrain.getSoilLayerAt(soilIndex);
		return soilLayer.getQsnMode() == QsnMode.EQUALS_QSL ? getQsl(soilIndex) : soilLayer.getQsn();
	}

	public double getKtanDelta(int soilIndex) {
		return terrain.getSoilLayerAt(soilIndex).getKTanDelta();
	}

	/** Frottement latéral limite de la couche (kPa) selon la loi de mobilisation. */
	public double getQsl(int soilIndex) {
		switch (lateralFrictionMobilisationLaw) {
		case POINT_PAR_POINT:
			FrottementsDeplacements curve = getFrottementsDeplacementsAt(soilIndex);
			return curve.size() > 0 ? curve.getFrottementLateralAt(curve.size() - 1) : 0.0;
		case SAISIE_ASSISTEE:
			return terrain.getSoilLayerAt(soilIndex).getKf2();
		default:
			return getFrottementsPressioAt(soilIndex).getFrottement();
		}
	}

	@Override
	public SmartElement exportToXML(String elementName) {
		SmartElement element = new DefaultSmartElement(elementName)
				.setAttribute2("serial", serial)
				.setAttribute2("modificationCount", getModificationCount())
				.setAttribute2("calculationTitle", calculationTitle)
				.setAttribute2("pileMode", pileMode)
				.setAttribute2("typeDallage", typeDallage)
				.setAttribute2("geogridActivated", geogridActivated)
				.setAttribute2("limitedExternalShear", limitedExternalShear)
				.setAttribute2("soleArea", soleArea)
				.setAttribute2("pileCount", pileCount)
				.setAttribute2("circular", pile.isCircular())
				.setAttribute2("diametreConstant", diametreConstant)
				.setAttribute2("diametre", diametre)
				.setAttribute2("sectionConstante", sectionConstante)
				.setAttribute2("section", section)
				.setAttribute2("perimetre", perimetre)
				.setAttribute2("pileModulus", pileModulus)
				.setAttribute2("headLoad", headLoad)
				.setAttribute2("surcharge", surcharge)
				.setAttribute2("lateralFrictionMobilisationLaw", lateralFrictionMobilisationLaw)
				.setAttribute2("contraintePointe", contraintePointe)
				.setAttribute2("contraintePointeQp2", contraintePointeQp2)
				.setAttribute2("tassementImposeActive", tassementImposeActive);
		element.addContent2(terrain, "terrain");
		for (double[] point : contraintesPpP) {
			element.addContent2(new DefaultSmartElement("contraintePpP").setAttribute2("y", point[0]).setAttribute2("q", point[1]));
		}
		for (int i = 0; i < frottementsDeplacements.size(); i++) {
			FrottementsDeplacements curve = frottementsDeplacements.get(i);
			for (int k = 0; k < curve.size(); k++) {
				element.addContent2(new DefaultSmartElement("frottementDeplacement").setAttribute2("couche", i)
						.setAttribute2("y", curve.getDeplacementAt(k)).setAttribute2("q", curve.getFrottementLateralAt(k)));
			}
		}
		for (SettlementLevel settlement : settlements) {
			element.addContent2(new DefaultSmartElement("settlement").setAttribute2("level", settlement.getLevel())
					.setAttribute2("ys", settlement.getYs()).setAttribute2("sigv", settlement.getSigv()));
		}
		return element;
	}

	/**
	 * Copie par export puis import XML, sous un nouveau numéro.
	 */
	@Override
	public TaspieVariant getClone() {
		ReferenceContainer referenceContainer = new DefaultReferenceContainer();
		referenceContainer.addReference("taspie", taspie);
		SmartElement serialization = exportToXML("clone");
		serialization.setAttribute2("serial", taspie.generateNextSerial());
		try {
			return new TaspieVariantImporter().importFromXML(serialization, referenceContainer);
		} catch (Exception ex) {
			Common.getLogger().error(ex, MainFrame.getMainFrame());
			return null;
		}
	}

	public static class TaspieVariantImporter implements XMLImporter<TaspieVariant> {

		/**
		 * @param referenceContainer contient le module Taspie sous la clé "taspie".
		 */
		@Override
		public TaspieVariant importFromXML(SmartElement element, ReferenceContainer referenceContainer) throws Exception {
			Terrain terrain = XMLUtils.importFromXML(StandardTerrain.class, element.getChild2("terrain"), referenceContainer);
			Taspie taspie = (Taspie) referenceContainer.getReference("taspie", Taspie.class);
			TaspieVariant variant = new TaspieVariant(taspie, element.getAttributeValue2(INTEGER, "serial", taspie.getVariantCount()),
					element.getAttributeValue2(LONG, "modificationCount", 0L), terrain);
			variant.calculationTitle = element.getAttributeValue2(STRING, "calculationTitle");
			variant.pileMode = element.getAttributeValue2(PileMode.class, "pileMode", PileMode.SINGLE_PILE);
			variant.typeDallage = element.getAttributeValue2(BOOLEAN, "typeDallage", false);
			variant.geogridActivated = element.getAttributeValue2(BOOLEAN, "geogridActivated", false);
			variant.limitedExternalShear = element.getAttributeValue2(BOOLEAN, "limitedExternalShear", false);
			variant.soleArea = element.getAttributeValue2(DOUBLE, "soleArea", variant.soleArea);
			variant.pileCount = element.getAttributeValue2(INTEGER, "pileCount", 1);
			variant.pile.setCircular(element.getAttributeValue2(BOOLEAN, "circular", true));
			variant.diametreConstant = element.getAttributeValue2(BOOLEAN, "diametreConstant", true);
			variant.diametre = element.getAttributeValue2(DOUBLE, "diametre", variant.diametre);
			variant.sectionConstante = element.getAttributeValue2(BOOLEAN, "sectionConstante", true);
			variant.section = element.getAttributeValue2(DOUBLE, "section", variant.section);
			variant.perimetre = element.getAttributeValue2(DOUBLE, "perimetre", variant.perimetre);
			variant.pileModulus = element.getAttributeValue2(DOUBLE, "pileModulus", variant.pileModulus);
			variant.headLoad = element.getAttributeValue2(DOUBLE, "headLoad", 0.0);
			variant.surcharge = element.getAttributeValue2(DOUBLE, "surcharge", 0.0);
			variant.lateralFrictionMobilisationLaw = element.getAttributeValue2(LateralFrictionMobilisationLaw.class,
					"lateralFrictionMobilisationLaw", LateralFrictionMobilisationLaw.FRANK_ET_ZHAO);
			variant.contraintePointe = element.getAttributeValue2(DOUBLE, "contraintePointe", 0.0);
			variant.contraintePointeQp2 = element.getAttributeValue2(DOUBLE, "contraintePointeQp2", 0.0);
			variant.tassementImposeActive = element.getAttributeValue2(BOOLEAN, "tassementImposeActive", false);
			for (SmartElement point : element.getChildren2("contraintePpP")) {
				variant.contraintesPpP.add(new double[]{point.getAttributeValue2(DOUBLE, "y"), point.getAttributeValue2(DOUBLE, "q")});
			}
			for (SmartElement point : element.getChildren2("frottementDeplacement")) {
				variant.getFrottementsDeplacementsAt(point.getAttributeValue2(INTEGER, "couche"))
						.addPoint(point.getAttributeValue2(DOUBLE, "y"), point.getAttributeValue2(DOUBLE, "q"));
			}
			for (SmartElement settlement : element.getChildren2("settlement")) {
				variant.settlements.add(new SettlementLevel(settlement.getAttributeValue2(DOUBLE, "level"),
						settlement.getAttributeValue2(DOUBLE, "ys"), settlement.getAttributeValue2(DOUBLE, "sigv")));
			}
			return variant;
		}
	}
}

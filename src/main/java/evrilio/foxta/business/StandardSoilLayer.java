/*
 * Holds the full parameter set of one soil layer and converts it to and from XML. The parameters
 * include moduli, pressures, friction and bearing factors, pile data, directional spring values,
 * consolidation settings, links to shared Law objects and an ordered list of Piece children. Each
 * setter calls setAsModified(this) only when the new value differs from the stored one, so writing
 * the same value leaves the modification state alone. exportToXML writes fields as attributes,
 * laws as indexes and pieces as child elements. The nested StandardSoilLayerImporter reads them
 * back directly into the fields, filling in defaults and alternate attribute names, and resolves
 * laws through the "laws" list of the ReferenceContainer.
 */
package evrilio.foxta.business;

import java.awt.Color;

import evrilio.common.Common;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLImporter;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.module.fondprof.EC7PenetrometricalSoilType;
import evrilio.foxta.business.module.fondprof.EC7PressiometricalSoilType;
import evrilio.foxta.business.module.groupie.Law;
import evrilio.foxta.business.module.taspie.QsnMode;
import evrilio.foxta.business.module.tasseldo.BehaviorLawType;
import evrilio.foxta.business.module.tasseldo.ConsolidationSoilType;
import evrilio.foxta.business.module.tasseldo.TasseldoSoilType;
import evrilio.foxta.gui.XmlImporterProvider;

/**
 * A default implementation of the <code>SoilLayer</code> interface.
 */
public class StandardSoilLayer extends AbstractModifiable
							   implements SoilLayer,
								          XMLExportable<StandardSoilLayer, StandardSoilLayer.StandardSoilLayerImporter> {
	/**
	 * Name used by toString and exported as "nom". setName rejects blank values, but the
	 * constructors store whatever they are given, including null.
	 */
	private String  _nom;
	private double  _moduleYoung;
	private double  _coeffPoisson;
	private double  _moduleOedo;
	private double  _coeffRheo;
	private double  _pressionLim;
	private double  _poidsVol;
	private double  _cohesion;
	private double  _frictionAngle;
	private double  _frottementLat;
	private double  limitFriction;
	/**
	 * exportToXML reads the red, green and blue components of this color directly, so a layer must
	 * hold a color when it is exported.
	 */
	private Color   _couleur;
	private double  _raideur;
	private double  _raideur2;
	private double  diametreForage;
	private double  pressionMaximale;
	private double  pressionMaximale2;
	private double  pressionFluage;
	private double  _facteurPortance;
	private double  _rhoP;
	private double  _rhoS;
	private double  _qc;
	private double  _facteurPortancePenetro;
    private double  compressibilityCoefficientInRecompression;
    private double  overconsolidationCoefficient;
    private double  virginCompressibilityCoefficient;
    /**
     * Defaults to ELASTICAL both in the constructor and when the importer finds no "behaviorType"
     * attribute, so new and imported layers agree.
     */
    private BehaviorType behaviorType;
    private double kTanDelta;
    private LayerOrigin layerOrigin;
    /**
     * Starts at 10, and the importer also falls back to 10 when the attribute is missing. The
     * setter stores any int, including zero or negative counts.
     */
    private int subdivisionsCount;
    private double inertiaProduct;
    private double shearStiffness;
    private double additionalConstraint;

	/**
	 * Null means no EC7 pressiometric type has been chosen. exportToXML then omits the attribute,
	 * and the importer's null default restores that absence on reading.
	 */
	private EC7PressiometricalSoilType pressiometricalSoilType;
	/**
	 * Null means no EC7 penetrometric type has been chosen, and it is handled the same way as the
	 * pressiometric type on export and import.
	 */
	private EC7PenetrometricalSoilType penetrometricalSoilType;
	private double minimalBearingCoefficient;
	private double maximalBearingCoefficient;
	private double pileModule;
	private double pileDiameter;
	private double pilePerimeter;
	private double pileSection;
	private SoilType soilType;
	private double qp;
	private double angx;
	private double angy;
	private double azimuth;
	private double dip;
	/**
	 * Law links point to shared objects. Setters compare them by identity, and XML stores each one
	 * as its index within the law's Groupie variant rather than as the law itself.
	 */
	private Law lateralLaw;
	private Law frictionLaw;
	private Law pointLaw;
	private Law lateralXLaw;
	private Law lateralYLaw;
	private double eix;
	private double eiy;
	private double es;
	private double kx;
	private double ky;
	private double cx;
	private double cy;
	private double xSlope;
	private double ySlope;
	private double distributedLoadTopXDensity;
	private double distributedLoadTopYDensity;
	private double distributedLoadBaseXDensity;
	private double distributedLoadBaseYDensity;

	/**
	 * Non-directional spring values. The importer uses each one as the default for its X and Y
	 * counterparts further down when those attributes are absent.
	 */
	private double kf1;
	private double pf1;
	private double kf2;
	private double pf2;
	private double kf1X;
	private double pf1X;
	private double kf2X;
	private double pf2X;
	private double kf1Y;
	private double pf1Y;
	private double kf2Y;
	private double pf2Y;
	private double equivalentDiameter;
	private double kt1;
	private double pt1;
	private double kt2;
	private double pt2;
	private double equivalentPerimeter;
	private BehaviorLawType behaviorLawType;
	private TasseldoSoilType tasseldoSoilType;
	private double kMax;
	private double beta;
	private boolean consolidated;
	/**
	 * These initializers run before the constructor body, which then sets cv to 0 and k to 10. A
	 * newly built layer therefore has cv 0 and k 10, not 1 and 8.
	 */
	private double cv = 1;
	/**
	 * Exported and imported, but getCr computes k * cv and does not read this field. No setter
	 * assigns it, so only the importer changes it.
	 */
	private double cr;
	private double k = 8;
	private ConsolidationSoilType consolidationSoilType = ConsolidationSoilType._1;
	private double combinedGamma;
	/**
	 * Not assigned by the constructor, so it starts at Java's default of 0 until set or imported.
	 */
	private double cAlpha;

	private QsnMode qsnMode;
	private double  qsn;

	/**
	 * Ordered Piece children. exportToXML writes them in list order as "piece" elements, and the
	 * importer appends them in the order getChildren2 returns them.
	 */
	private final List2<Piece> pieces;

	public StandardSoilLayer() {
		// Uses the localized "couche" label as the name, a randomized color and zero for all eight
		// numeric parameters of the main constructor.
		this(Resource.getLabel("couche"), Tools.getRandomizedColor(), 0, 0, 0, 0, 0, 0, 0, 0);
	}

	public StandardSoilLayer(String nom) {
		// Keeps the given name and otherwise matches the no-argument constructor: a random color
		// and zero for every numeric parameter.
		this(nom, Tools.getRandomizedColor(), 0, 0, 0, 0, 0, 0, 0, 0);
	}

	public StandardSoilLayer(String nom, Color coul,
			  double E, double nu, double Em, double alpha, double pl,
			  double gamma, double Qs, double kp) {
		// Sets the eight listed parameters from the arguments and fixes the other fields to
		// defaults, for example subdivisionsCount 10, FINE_SOIL, ELASTICAL, LINEAR_ELASTICAL, kMax
		// 6.67, beta 0.005, k 10 and EQUALS_QSL. Fields not named here, such as cohesion or
		// cAlpha, keep Java's 0. Fields are assigned directly, so construction never goes through
		// setAsModified.
		super();

		_nom               = nom;
		_moduleYoung       = E;
		_coeffPoisson      = nu;
		_moduleOedo        = Em;
		_coeffRheo         = alpha;
		_pressionLim       = pl;
		_poidsVol          = gamma;
		_frottementLat     = Qs;
		limitFriction      = 0;
		_facteurPortance   = kp;
		_couleur           = coul;
		layerOrigin        = LayerOrigin.EXISTING_LAYER;
		subdivisionsCount  = 10;
		pressiometricalSoilType     = null;
		penetrometricalSoilType     = null;
		soilType                    = SoilType.FINE_SOIL;
		qp                      = 0;
		angx                    = 0;
		angy                    = 0;
		azimuth                 = 0;
		dip                     = 0;
		lateralLaw              = null;
		lateralXLaw              = null;
		lateralYLaw              = null;
		frictionLaw             = null;
		pointLaw                = null;
		eix                     = 0;
		eiy                     = 0;
		es                      = 0;		
		kx                      = 0;
		ky                      = 0;
		cx                      = 0;
		cy                      = 0;
		xSlope                      = 0;
		ySlope                      = 0;
		behaviorType                   = BehaviorType.ELASTICAL;
		equivalentPerimeter  = 0;
		pt2                  = 0;
		kt2                  = 0;
		pt1                  = 0;
		kt1                  = 0;
		equivalentDiameter   = 0;
		pf2Y                 = 0;
		kf2Y                 = 0;
		pf1Y                 = 0;
		kf1Y                 = 0;
		pf2X                 = 0;
		kf2X                 = 0;
		pf1X                 = 0;
		kf1X                 = 0;
		pf2                  = 0;
		kf2                  = 0;
		pf1                  = 0;
		kf1                  = 0;
		distributedLoadBaseYDensity = 0;
		distributedLoadBaseXDensity = 0;
		distributedLoadTopYDensity  = 0;
		distributedLoadTopXDensity  = 0;
		behaviorLawType                = BehaviorLawType.LINEAR_ELASTICAL;
		tasseldoSoilType               = TasseldoSoilType._1;
		kMax                 = 6.67;
		beta                 = 0.005;
		consolidated         = false;
		cv                   = 0;
		cr                   = 0;
		k                    = 10;
		consolidationSoilType        = ConsolidationSoilType._1;
		combinedGamma                = 0;
		qsnMode              = QsnMode.EQUALS_QSL;
		// The piece list starts empty and, being final, is never replaced, only filled or emptied
		// through addPiece, removePiece or the importer.
		pieces               = new SmartList();
	}

	public String getName() {
		return _nom;
	}

	public void setName(String nom) {
		// Null, empty or whitespace-only names are ignored, leaving both the old name and the
		// modification state unchanged. For example, setName("  ") does nothing, while
		// setName("Clay") on a layer named "Sand" marks it modified.
		if (nom != null && !nom.trim().isEmpty()) {
			if (_nom == null || !_nom.equals(nom))
				setAsModified(this);
			_nom = nom;
		}
	}

	public double getYoungModulus() {
		return _moduleYoung;
	}

	public void setYoungModulus(double moduleYoung) {
		// Every numeric setter follows this pattern: compare with != first, then assign
		// unconditionally. Under IEEE comparison, storing NaN marks the layer modified on every
		// call, while switching between 0.0 and -0.0 never does.
		if (_moduleYoung != moduleYoung)
			setAsModified(this);
		_moduleYoung = moduleYoung;
	}

	public double getPoissonCoefficient() {
		return _coeffPoisson;
	}

	public void setPoissonCoefficient(double coeffPoisson) {
		if (_coeffPoisson != coeffPoisson)
			setAsModified(this);
		_coeffPoisson = coeffPoisson;
	}

	public double getOedometricalModulus() {
		return _moduleOedo;
	}

	public void setOedometricalModulus(double moduleOedo) {
		if (_moduleOedo != moduleOedo)
			setAsModified(this);
		_moduleOedo = moduleOedo;
	}

	public double getRheologicalCoefficient() {
		return _coeffRheo;
	}

	public void setRheologicalCoefficient(double coeffRheo) {
		if (_coeffRheo != coeffRheo)
			setAsModified(this);
		_coeffRheo = coeffRheo;
	}

	public double getLimitPressure() {
		return _pressionLim;
	}

	public void setLimitPressure(double pressionLim) {
		if (_pressionLim != pressionLim)
			setAsModified(this);
		_pressionLim = pressionLim;
	}

	public double getVolumicWeight() {
		return _poidsVol;
	}

	public void setVolumicWeight(double poidsVol) {
		if (_poidsVol != poidsVol)
			setAsModified(this);
		_poidsVol = poidsVol;
	}

	public double getCohesion() {
		return _cohesion;
	}

	public void setCohesion(double c) {
		if (_cohesion != c)
			setAsModified(this);
		_cohesion = c;
	}

	public double getFrictionAngle() {
		return _frictionAngle;
	}

	public void setFrictionAngle(double frictionAngle) {
		if (_frictionAngle != frictionAngle)
			setAsModified(this);
		_frictionAngle = frictionAngle;
	}

	public double getLateralFriction() {
		return _frottementLat;
	}

	public void setLateralFriction(double frottementLat) {
		if (_frottementLat != frottementLat)
			setAsModified(this);
		_frottementLat = frottementLat;
	}

	public double getLimitFriction() {
		return limitFriction;
	}

	public void setLimitFriction(double limitFriction) {
		if (this.limitFriction != limitFriction)
			setAsModified(this);
		this.limitFriction = limitFriction;
	}

	public Color getColor() {
		return _couleur;
	}

	public void setColor(Color coul) {
		// Compared with equals, so a new Color with the same RGB values does not mark the layer
		// modified. A null stored color always counts as a change. The argument is stored even
		// when it is null.
		if (_couleur == null || !_couleur.equals(coul))
			setAsModified(this);
		_couleur = coul;
	}

	public double getReactionCoefficient() {
		return _raideur;
	}

	public void setReactionCoefficient(double _raideur) {
		if (this._raideur != _raideur)
			setAsModified(this);
		this._raideur = _raideur;
	}

	public double getReactionCoefficient2() {
		return _raideur2;
	}

	public void setReactionCoefficient2(double _raideur2) {
		if (this._raideur2 != _raideur2)
			setAsModified(this);
		this._raideur2 = _raideur2;
	}

	public double getHoleDiameter() {
		return diametreForage;
	}

	public void setHoleDiameter(double diametreForage) {
		if (this.diametreForage != diametreForage)
			setAsModified(this);
		this.diametreForage = diametreForage;
	}

	public double getPlastificationPressure() {
		return pressionMaximale;
	}

	public void setPlastificationPressure(double pressionMaximale) {
		if (this.pressionMaximale != pressionMaximale)
			setAsModified(this);
		this.pressionMaximale = pressionMaximale;
	}

	public double getPlastificationPressure2() {
		return pressionMaximale2;
	}

	public void setPlastificationPressure2(double pressionMaximale2) {
		if (this.pressionMaximale2 != pressionMaximale2)
			setAsModified(this);
		this.pressionMaximale2 = pressionMaximale2;
	}

	public double getCreepPressure() {
		return pressionFluage;
	}

	public void setCreepPressure(double pressionFluage) {
		if (this.pressionFluage != pressionFluage)
			setAsModified(this);
		this.pressionFluage = pressionFluage;
	}

	public double getPressiometricalBearingCoefficient() {
		return _facteurPortance;
	}

	public void setPressiometricalBearingCoefficient(double portance) {
		if (_facteurPortance != portance)
			setAsModified(this);
		_facteurPortance = portance;
	}

	public double getRhoP() {
		return _rhoP;
	}

	public void setRhoP(double rhoP) {
		if (_rhoP != rhoP)
			setAsModified(this);
		_rhoP = rhoP;
	}

	public double getRhoS() {
		return _rhoS;
	}

	public void setRhoS(double rhoS) {
		if (_rhoS != rhoS)
			setAsModified(this);
		_rhoS = rhoS;
	}

	public double getPenetrometricalPointResistance() {
		return _qc;
	}

	public void setPenetrometricalPointResistance(double qc) {
		if (_qc != qc)
			setAsModified(this);
		_qc = qc;
	}

	public double getPenetrometricalBearingCoefficient() {
		return _facteurPortancePenetro;
	}

	public void setPenetrometricalBearingCoefficient(double facteurPortancePenetro) {
		if (_facteurPortancePenetro != facteurPortancePenetro)
			setAsModified(this);
		_facteurPortancePenetro = facteurPortancePenetro;
	}

	public double getCompressibilityCoefficientInRecompression() {
		return compressibilityCoefficientInRecompression;
	}

	public void setCompressibilityCoefficientInRecompression(double compressibilityCoefficientInRecompression) {
		if (this.compressibilityCoefficientInRecompression != compressibilityCoefficientInRecompression)
			setAsModified(this);
		this.compressibilityCoefficientInRecompression = compressibilityCoefficientInRecompression;
	}

	public double getOverconsolidationCoefficient() {
		return overconsolidationCoefficient;
	}

	public void setOverconsolidationCoefficient(double overconsolidationCoefficient) {
		if (this.overconsolidationCoefficient != overconsolidationCoefficient)
			setAsModified(this);
		this.overconsolidationCoefficient = overconsolidationCoefficient;
	}

	public double getVirginCompressibilityCoefficient() {
		return virginCompressibilityCoefficient;
	}

	public void setVirginCompressibilityCoefficient(double virginCompressibilityCoefficient) {
		if (this.virginCompressibilityCoefficient != virginCompressibilityCoefficient)
			setAsModified(this);
		this.virginCompressibilityCoefficient = virginCompressibilityCoefficient;
	}

	public BehaviorType getBehaviorType() {
		return behaviorType;
	}

	public void setBehaviorType(BehaviorType behaviorType) {
		// Enum setters compare references, which for enum constants is the same as comparing
		// values. Null is accepted and stored like any other value.
		if (this.behaviorType != behaviorType)
			setAsModified(this);
		this.behaviorType = behaviorType;
	}

	public double getKTanDelta() {
		return kTanDelta;
	}

	public void setKTanDelta(double kTanDelta) {
		if (this.kTanDelta != kTanDelta)
			setAsModified(this);
		this.kTanDelta = kTanDelta;
	}

	public double getQsn() {
		return qsn;
	}

	public void setQsn(double qsn) {
		if (this.qsn != qsn)
			setAsModified(this);
		this.qsn = qsn;
	}

	public QsnMode getQsnMode() {
		return qsnMode;
	}

	public void setQsnMode(QsnMode qsnMode) {
		if (this.qsnMode != qsnMode)
			setAsModified(this);
		this.qsnMode = qsnMode;
	}

	public int getSubdivisionsCount() {
		return subdivisionsCount;
	}

	public void setSubdivisionsCount(int subdivisionsCount) {
		// No range check is made here. A count of 0 or below is stored as given and is exported as
		// it is.
		if (this.subdivisionsCount != subdivisionsCount)
			setAsModified(this);
		this.subdivisionsCount = subdivisionsCount;
	}

	public LayerOrigin getLayerOrigin() {
		return layerOrigin;
	}

	public void setLayerOrigin(LayerOrigin layerOrigin) {
		if (this.layerOrigin != layerOrigin)
			setAsModified(this);
		this.layerOrigin = layerOrigin;
	}

	public double getInertiaProduct() {
		return inertiaProduct;
	}

	public void setInertiaProduct(double inertiaProduct) {
		if (this.inertiaProduct != inertiaProduct)
			setAsModified(this);
		this.inertiaProduct = inertiaProduct;
	}

	public double getShearStiffness() {
		return shearStiffness;
	}

	public void setShearStiffness(double shearStiffness) {
		if (this.shearStiffness != shearStiffness)
			setAsModified(this);
		this.shearStiffness = shearStiffness;
	}

	public double getAdditionalConstraint() {
		return additionalConstraint;
	}

	public void setAdditionalConstraint(double additionalConstraint) {
		if (this.additionalConstraint != additionalConstraint)
			setAsModified(this);
		this.additionalConstraint = additionalConstraint;
	}

	public EC7PressiometricalSoilType getPressiometricalSoilType() {
		return pressiometricalSoilType;
	}

	public void setPressiometricalSoilType(EC7PressiometricalSoilType pressiometricalSoilType) {
		// Null is accepted and means no type. It still counts as a change when a type was set
		// before, and exportToXML then omits the attribute.
		if (pressiometricalSoilType != this.pressiometricalSoilType)
			setAsModified(this);
		this.pressiometricalSoilType = pressiometricalSoilType;
	}

	public EC7PenetrometricalSoilType getPenetrometricalSoilType() {
		return penetrometricalSoilType;
	}

	public void setPenetrometricalSoilType(EC7PenetrometricalSoilType penetrometricalSoilType) {
		if (penetrometricalSoilType != this.penetrometricalSoilType)
			setAsModified(this);
		this.penetrometricalSoilType = penetrometricalSoilType;
	}

	public double getMinimalBearingCoefficient() {
		return minimalBearingCoefficient;
	}

	public void setMinimalBearingCoefficient(double minimalBearingCoefficient) {
		if (minimalBearingCoefficient != this.minimalBearingCoefficient)
			setAsModified(this);
		this.minimalBearingCoefficient = minimalBearingCoefficient;
	}

	public double getMaximalBearingCoefficient() {
		return maximalBearingCoefficient;
	}

	public void setMaximalBearingCoefficient(double maximalBearingCoefficient) {
		if (maximalBearingCoefficient != this.maximalBearingCoefficient)
			setAsModified(this);
		this.maximalBearingCoefficient = maximalBearingCoefficient;
	}

	public double getPileModule() {
		return pileModule;
	}

	public void setPileModule(double pileModule) {
		if (pileModule != this.pileModule)
			setAsModified(this);
		this.pileModule = pileModule;
	}

	public double getPileDiameter() {
		return pileDiameter;
	}

	public void setPileDiameter(double pileDiameter) {
		if (pileDiameter != this.pileDiameter)
			setAsModified(this);
		this.pileDiameter = pileDiameter;
	}

	public double getPilePerimeter() {
		return pilePerimeter;
	}

	public void setPilePerimeter(double pilePerimeter) {
		if (pilePerimeter != this.pilePerimeter)
			setAsModified(this);
		this.pilePerimeter = pilePerimeter;
	}

	public double getPileSection() {
		return pileSection;
	}

	public void setPileSection(double pileSection) {
		if (pileSection != this.pileSection)
			setAsModified(this);
		this.pileSection = pileSection;
	}

	public SoilType getSoilType() {
		return soilType;
	}

	public void setSoilType(SoilType soilType) {
		if (soilType != this.soilType)
			setAsModified(this);
		this.soilType = soilType;
	}

	public double getQp() {
		return qp;
	}

	public void setQp(double qp) {
		if (qp != this.qp)
			setAsModified(this);
		this.qp = qp;
	}

	public double getAngx() {
		return angx;
	}

	public void setAngx(double angx) {
		if (angx != this.angx)
			setAsModified(this);
		this.angx = angx;
	}

	public double getAngy() {
		return angy;
	}

	public void setAngy(double angy) {
		if (angy != this.angy)
			setAsModified(this);
		this.angy = angy;
	}

	public double getAzimuth() {
		return azimuth;
	}

	public void setAzimuth(double azimuth) {
		if (azimuth != this.azimuth)
			setAsModified(this);
		this.azimuth = azimuth;
	}

	public double getDip() {
		return dip;
	}

	public void setDip(double dip) {
		if (dip != this.dip)
			setAsModified(this);
		this.dip = dip;
	}

	public Law getLateralLaw() {
		return lateralLaw;
	}

	public void setLateralLaw(Law lateralLaw) {
		// Identity comparison: passing a different Law instance marks the layer modified even if
		// it describes the same law. Passing the same instance does not.
		if (lateralLaw != this.lateralLaw)
			setAsModified(this);
		this.lateralLaw = lateralLaw;
	}

	public Law getFrictionLaw() {
		return frictionLaw;
	}

	public void setFrictionLaw(Law frictionLaw) {
		if (frictionLaw != this.frictionLaw)
			setAsModified(this);
		this.frictionLaw = frictionLaw;
	}

	public Law getPointLaw() {
		return pointLaw;
	}

	public void setPointLaw(Law pointLaw) {
		if (pointLaw != this.pointLaw)
			setAsModified(this);
		this.pointLaw = pointLaw;
	}

	public Law getLateralXLaw() {
		return lateralXLaw;
	}

	public void setLateralXLaw(Law lateralXLaw) {
		if (lateralXLaw != this.lateralXLaw)
			setAsModified(this);
		this.lateralXLaw = lateralXLaw;
	}

	public Law getLateralYLaw() {
		return lateralYLaw;
	}

	public void setLateralYLaw(Law lateralYLaw) {
		if (lateralYLaw != this.lateralYLaw)
			setAsModified(this);
		this.lateralYLaw = lateralYLaw;
	}

	public void restoreLaws(SmartElement soilLayerElement, ReferenceContainer referenceContainer) {
		// Re-resolves all five law links from the integer attributes of a saved element, using the
		// same lookup the importer performs. A missing attribute becomes -1 and, like any index
		// getLaw cannot resolve, leaves the field null. The fields are overwritten directly, so
		// current links are replaced even by null, and the modification state does not change.
		lateralLaw = StandardSoilLayerImporter.getLaw(
			referenceContainer,
			soilLayerElement.<Integer>getAttributeValue2(INTEGER, "lateralLaw", -1)
		);
		frictionLaw = StandardSoilLayerImporter.getLaw(
			referenceContainer,
			soilLayerElement.<Integer>getAttributeValue2(INTEGER, "frictionLaw", -1)
		);
		pointLaw = StandardSoilLayerImporter.getLaw(
			referenceContainer,
			soilLayerElement.<Integer>getAttributeValue2(INTEGER, "pointLaw", -1)
		);
		lateralXLaw = StandardSoilLayerImporter.getLaw(
			referenceContainer,
			soilLayerElement.<Integer>getAttributeValue2(INTEGER, "lateralXLaw", -1)
		);
		lateralYLaw = StandardSoilLayerImporter.getLaw(
			referenceContainer,
			soilLayerElement.<Integer>getAttributeValue2(INTEGER, "lateralYLaw", -1)
		);
	}

	public double getEix() {
		return eix;
	}

	public void setEix(double eix) {
		if (eix != this.eix)
			setAsModified(this);
		this.eix = eix;
	}

	public double getEiy() {
		return eiy;
	}

	public void setEiy(double eiy) {
		if (eiy != this.eiy)
			setAsModified(this);
		this.eiy = eiy;
	}

	public double getEs() {
		return es;
	}

	public void setEs(double es) {
		if (es != this.es)
			setAsModified(this);
		this.es = es;
	}

	public double getKx() {
		return kx;
	}

	public void setKx(double kx) {
		if (kx != this.kx)
			setAsModified(this);
		this.kx = kx;
	}

	public double getKy() {
		return ky;
	}

	public void setKy(double ky) {
		if (ky != this.ky)
			setAsModified(this);
		this.ky = ky;
	}

	public double getCx() {
		return cx;
	}

	public void setCx(double cx) {
		if (cx != this.cx)
			setAsModified(this);
		this.cx = cx;
	}

	public double getCy() {
		return cy;
	}

	public void setCy(double cy) {
		if (cy != this.cy)
			setAsModified(this);
		this.cy = cy;
	}

	public double getXSlope() {
		return xSlope;
	}

	public void setXSlope(double xSlope) {
		if (xSlope != this.xSlope)
			setAsModified(this);
		this.xSlope = xSlope;
	}

	public double getYSlope() {
		return ySlope;
	}

	public void setYSlope(double ySlope) {
		if (ySlope != this.ySlope)
			setAsModified(this);
		this.ySlope = ySlope;
	}

	public double getDistributedLoadTopXDensity() {
		return distributedLoadTopXDensity;
	}

	public void setDistributedLoadTopXDensity(double distributedLoadTopXDensity) {
		if (distributedLoadTopXDensity != this.distributedLoadTopXDensity)
			setAsModified(this);
		this.distributedLoadTopXDensity = distributedLoadTopXDensity;
	}

	public double getDistributedLoadTopYDensity() {
		return distributedLoadTopYDensity;
	}

	public void setDistributedLoadTopYDensity(double distributedLoadTopYDensity) {
		if (distributedLoadTopYDensity != this.distributedLoadTopYDensity)
			setAsModified(this);
		this.distributedLoadTopYDensity = distributedLoadTopYDensity;
	}

	public double getDistributedLoadBaseXDensity() {
		return distributedLoadBaseXDensity;
	}

	public void setDistributedLoadBaseXDensity(double distributedLoadBaseXDensity) {
		if (distributedLoadBaseXDensity != this.distributedLoadBaseXDensity)
			setAsModified(this);
		this.distributedLoadBaseXDensity = distributedLoadBaseXDensity;
	}

	public double getDistributedLoadBaseYDensity() {
		return distributedLoadBaseYDensity;
	}

	public void setDistributedLoadBaseYDensity(double distributedLoadBaseYDensity) {
		if (distributedLoadBaseYDensity != this.distributedLoadBaseYDensity)
			setAsModified(this);
		this.distributedLoadBaseYDensity = distributedLoadBaseYDensity;
	}

	public double getKf1() {
		return kf1;
	}

	public void setKf1(double kf1) {
		if (kf1 != this.kf1)
			setAsModified(this);
		this.kf1 = kf1;
	}

	public double getPf1() {
		return pf1;
	}

	public void setPf1(double pf1) {
		if (pf1 != this.pf1)
			setAsModified(this);
		this.pf1 = pf1;
	}

	public double getKf2() {
		return kf2;
	}

	public void setKf2(double kf2) {
		if (kf2 != this.kf2)
			setAsModified(this);
		this.kf2 = kf2;
	}

	public double getPf2() {
		return pf2;
	}

	public void setPf2(double pf2) {
		if (pf2 != this.pf2)
			setAsModified(this);
		this.pf2 = pf2;
	}

	public double getKf1X() {
		return kf1X;
	}

	public void setKf1X(double kf1X) {
		if (kf1X != this.kf1X)
			setAsModified(this);
		this.kf1X = kf1X;
	}

	public double getPf1X() {
		return pf1X;
	}

	public void setPf1X(double pf1X) {
		if (pf1X != this.pf1X)
			setAsModified(this);
		this.pf1X = pf1X;
	}

	public double getKf2X() {
		return kf2X;
	}

	public void setKf2X(double kf2X) {
		if (kf2X != this.kf2X)
			setAsModified(this);
		this.kf2X = kf2X;
	}

	public double getPf2X() {
		return pf2X;
	}

	public void setPf2X(double pf2X) {
		if (pf2X != this.pf2X)
			setAsModified(this);
		this.pf2X = pf2X;
	}

	public double getKf1Y() {
		return kf1Y;
	}

	public void setKf1Y(double kf1Y) {
		if (kf1Y != this.kf1Y)
			setAsModified(this);
		this.kf1Y = kf1Y;
	}

	public double getPf1Y() {
		return pf1Y;
	}

	public void setPf1Y(double pf1Y) {
		if (pf1Y != this.pf1Y)
			setAsModified(this);
		this.pf1Y = pf1Y;
	}

	public double getKf2Y() {
		return kf2Y;
	}

	public void setKf2Y(double kf2Y) {
		if (kf2Y != this.kf2Y)
			setAsModified(this);
		this.kf2Y = kf2Y;
	}

	public double getPf2Y() {
		return pf2Y;
	}

	public void setPf2Y(double pf2Y) {
		if (pf2Y != this.pf2Y)
			setAsModified(this);
		this.pf2Y = pf2Y;
	}

	public double getEquivalentDiameter() {
		return equivalentDiameter;
	}

	public void setEquivalentDiameter(double equivalentDiameter) {
		if (equivalentDiameter != this.equivalentDiameter)
			setAsModified(this);
		this.equivalentDiameter = equivalentDiameter;
	}

	public double getKt1() {
		return kt1;
	}

	public void setKt1(double kt1) {
		if (kt1 != this.kt1)
			setAsModified(this);
		this.kt1 = kt1;
	}

	public double getPt1() {
		return pt1;
	}

	public void setPt1(double pt1) {
		if (pt1 != this.pt1)
			setAsModified(this);
		this.pt1 = pt1;
	}

	public double getKt2() {
		return kt2;
	}

	public void setKt2(double kt2) {
		if (kt2 != this.kt2)
			setAsModified(this);
		this.kt2 = kt2;
	}

	public double getPt2() {
		return pt2;
	}

	public void setPt2(double pt2) {
		if (pt2 != this.pt2)
			setAsModified(this);
		this.pt2 = pt2;
	}

	public double getEquivalentPerimeter() {
		return equivalentPerimeter;
	}

	public void setEquivalentPerimeter(double equivalentPerimeter) {
		if (equivalentPerimeter != this.equivalentPerimeter)
			setAsModified(this);
		this.equivalentPerimeter = equivalentPerimeter;
	}

	public BehaviorLawType getBehaviorLawType() {
		return behaviorLawType;
	}

	public void setBehaviorLawType(BehaviorLawType behaviorLawType) {
		if (behaviorLawType != this.behaviorLawType)
			setAsModified(this);
		this.behaviorLawType = behaviorLawType;
	}

	public TasseldoSoilType getTasseldoSoilType() {
		return tasseldoSoilType;
	}

	public void setTasseldoSoilType(TasseldoSoilType tasseldoSoilType) {
		if (tasseldoSoilType != this.tasseldoSoilType)
			setAsModified(this);
		this.tasseldoSoilType = tasseldoSoilType;
	}

	public double getKMax() {
		return kMax;
	}

	public void setKMax(double kMax) {
		if (kMax != this.kMax)
			setAsModified(this);
		this.kMax = kMax;
	}

	public double getCAlpha() {
		return cAlpha;
	}

	public void setCAlpha(double cAlpha) {
		if (cAlpha != this.cAlpha)
			setAsModified(this);
		this.cAlpha = cAlpha;
	}

	public double getBeta() {
		return beta;
	}

	public void setBeta(double beta) {
		if (beta != this.beta)
			setAsModified(this);
		this.beta = beta;
	}

	public boolean isConsolidated() {
		return consolidated;
	}

	public void setConsolidated(boolean consolidated) {
		// Boolean comparison, so only a real flip between true and false marks the layer modified.
		if (consolidated != this.consolidated)
			setAsModified(this);
		this.consolidated = consolidated;
	}

	public double getCv() {
		return cv;
	}

	public void setCv(double cv) {
		// Also changes the result of getCr, which multiplies this value by k. For example, with k
		// 10, moving cv from 0.001 to 0.003 moves getCr from 0.01 to 0.03.
		if (cv != this.cv)
			setAsModified(this);
		this.cv = cv;
	}

	public double getCr() {
		// Derived value: returns k times cv and ignores the stored cr field. With the constructor
		// defaults (k 10, cv 0) it returns 0. After setCv(0.002) it returns 0.02.
		return k * cv;
	}

	public double getK() {
        return k;
    }

	public void setK(double k) {
		// Scales the result of getCr as well. Doubling k from 10 to 20 doubles getCr for the same
		// cv.
		if (k != this.k)
			setAsModified(this);
		this.k = k;
    }

	public ConsolidationSoilType getConsolidationSoilType() {
        return consolidationSoilType;
    }

	public void setConsolidationSoilType(ConsolidationSoilType consolidationSoilType) {
		if (consolidationSoilType != this.consolidationSoilType)
			setAsModified(this);
		this.consolidationSoilType = consolidationSoilType;
    }

    public double getCombinedGamma() {
        return combinedGamma;
    }

	public void setCombinedGamma(double combinedGamma) {
		if (combinedGamma != this.combinedGamma)
			setAsModified(this);
		this.combinedGamma = combinedGamma;
    }

	public Piece getPiece(int index) {
		// The index is passed straight to the list, without a bounds check here.
		return pieces.get(index);
	}

	public int getPieceCount() {
		return pieces.size();
	}

	public void addPiece(Piece piece) {
		// Unlike the field setters, adding or removing a piece does not call setAsModified, so the
		// layer's modification state is unaffected by piece changes.
		pieces.add(piece);
	}

	public void removePiece(int index) {
		pieces.remove(index);
	}

	@Override
	public String toString() {
		// Returns the name as it is, which can be null only if a constructor was given null.
		return getName();
	}

	@Override
	public boolean equals(Object obj) {
		// Defers entirely to the parent's equals, so no soil parameter takes part in the
		// comparison. hashCode is not overridden here.
		return super.equals(obj);
	}

	/**
	 * Index of the law within its Groupie variant, or -1 when the law or its variant is missing.
	 */
	private static int lawIndexOf(Law law) {
		// The catch turns a null law, a law whose Groupie variant is null, or any
		// NullPointerException raised inside getLawIndex into -1. The importer's getLaw later
		// treats that index as having no law.
		try {
			return law.getGroupieVariant().getLawIndex(law);
		} catch (NullPointerException e) {
			return -1;
		}
	}

	@Override
	public SmartElement exportToXML(String elementName) {
		// Builds one element under the caller's name. "type" holds the runtime class's simple
		// name, the color becomes a "couleur" child, and the fields become attributes. The names
		// used here are the keys the importer reads, several of them in French (nom, poidsVol,
		// raideur). Renaming one without changing the importer makes it read its default or fail.
		SmartElement element = new DefaultSmartElement(elementName)
			.setAttribute2("type", this.getClass().getSimpleName())
			.setAttribute2("coeffPoisson", _coeffPoisson)
			.setAttribute2("coeffRheo", _coeffRheo)
			.addContent2(
				new DefaultSmartElement("couleur")
				.setAttribute2("red",   _couleur.getRed())
				.setAttribute2("green", _couleur.getGreen())
				.setAttribute2("blue",  _couleur.getBlue())
			)
			.setAttribute2("frottementLat", _frottementLat)
			.setAttribute2("limitFriction", limitFriction)
			.setAttribute2("moduleOedo", _moduleOedo)
			.setAttribute2("moduleYoung", _moduleYoung)
			.setAttribute2("nom", _nom)
			.setAttribute2("poidsVol", _poidsVol)
			.setAttribute2("cohesion", _cohesion)
			.setAttribute2("frictionAngle", _frictionAngle)
			.setAttribute2("pressionLim", _pressionLim)
			.setAttribute2("raideur", _raideur)
			.setAttribute2("raideur2", _raideur2)
			.setAttribute2("diametreForage", diametreForage)
			.setAttribute2("pressionFluage", pressionFluage)
			.setAttribute2("pressionMaximale", pressionMaximale)
			.setAttribute2("pressionMaximale2", pressionMaximale2)
			.setAttribute2("facteurPortance", _facteurPortance)
			.setAttribute2("rhoP", _rhoP)
			.setAttribute2("rhoS", _rhoS)
			.setAttribute2("qc", _qc)
			.setAttribute2("facteurPortancePenetro", _facteurPortancePenetro)
			.setAttribute2("compressibilityCoefficientInRecompression", compressibilityCoefficientInRecompression)
			.setAttribute2("overconsolidationCoefficient", overconsolidationCoefficient)
			.setAttribute2("virginCompressibilityCoefficient", virginCompressibilityCoefficient)
			.setAttribute2("behaviorType", behaviorType)
			.setAttribute2("kTanDelta", kTanDelta)
			.setAttribute2("layerOrigin", layerOrigin)
			.setAttribute2("subdivisionsCount", subdivisionsCount)
			.setAttribute2("inertiaProduct", inertiaProduct)
			.setAttribute2("shearStiffness", shearStiffness)
			.setAttribute2("additionalConstraint", additionalConstraint);
		// The two EC7 types are written only when set. Their absence is read back as null, so a
		// null type survives a round trip.
		if (null != pressiometricalSoilType)
			element.setAttribute2("pressiometricalSoilType", pressiometricalSoilType);
		if (null != penetrometricalSoilType)
			element.setAttribute2("penetrometricalSoilType", penetrometricalSoilType);
			// This chain is not governed by the if above, which covers only the previous
			// statement, so it runs for every layer. Law fields are written as lawIndexOf results,
			// so a null law appears as -1. The cr field is written even though getCr does not use
			// it.
			element.setAttribute2("minimalBearingCoefficient", minimalBearingCoefficient)
			.setAttribute2("maximalBearingCoefficient", maximalBearingCoefficient)
			.setAttribute2("pileModule", pileModule)
			.setAttribute2("pileDiameter", pileDiameter)
			.setAttribute2("pilePerimeter", pilePerimeter)
			.setAttribute2("pileSection", pileSection)
			.setAttribute2("soilType", soilType)
			.setAttribute2("qp", qp)
			.setAttribute2("angx", angx)
			.setAttribute2("angy", angy)
			.setAttribute2("azimuth", azimuth)
			.setAttribute2("dip", dip)
			.setAttribute2("lateralLaw",  lawIndexOf(lateralLaw))
			.setAttribute2("frictionLaw", lawIndexOf(frictionLaw))
			.setAttribute2("pointLaw",    lawIndexOf(pointLaw))
			.setAttribute2("lateralXLaw",  lawIndexOf(lateralXLaw))
			.setAttribute2("lateralYLaw",  lawIndexOf(lateralYLaw))
			.setAttribute2("eix", eix)
			.setAttribute2("eiy", eiy)
			.setAttribute2("es", es)
			.setAttribute2("kx", kx)
			.setAttribute2("ky", ky)
			.setAttribute2("cx", cx)
			.setAttribute2("cy", cy)
			.setAttribute2("xSlope", xSlope)
			.setAttribute2("ySlope", ySlope)
			.setAttribute2("distributedLoadTopXDensity", distributedLoadTopXDensity)
			.setAttribute2("distributedLoadTopYDensity", distributedLoadTopYDensity)
			.setAttribute2("distributedLoadBaseXDensity", distributedLoadBaseXDensity)
			.setAttribute2("distributedLoadBaseYDensity", distributedLoadBaseYDensity)
			.setAttribute2("kf1", kf1)
			.setAttribute2("pf1", pf1)
			.setAttribute2("kf2", kf2)
			.setAttribute2("pf2", pf2)
			.setAttribute2("kf1X", kf1X)
			.setAttribute2("pf1X", pf1X)
			.setAttribute2("kf2X", kf2X)
			.setAttribute2("pf2X", pf2X)
			.setAttribute2("kf1Y", kf1Y)
			.setAttribute2("pf1Y", pf1Y)
			.setAttribute2("kf2Y", kf2Y)
			.setAttribute2("pf2Y", pf2Y)
			.setAttribute2("equivalentDiameter", equivalentDiameter)
			.setAttribute2("kt1", kt1)
			.setAttribute2("pt1", pt1)
			.setAttribute2("kt2", kt2)
			.setAttribute2("pt2", pt2)
			.setAttribute2("equivalentPerimeter", equivalentPerimeter)
			.setAttribute2("behaviorLawType", behaviorLawType)
			.setAttribute2("tasseldoSoilType", tasseldoSoilType)
			.setAttribute2("kMax", kMax)
			.setAttribute2("cAlpha", cAlpha)
			.setAttribute2("beta", beta)
			.setAttribute2("consolidated", consolidated)
			.setAttribute2("cv", cv)
			.setAttribute2("cr", cr)
			.setAttribute2("k", k)
			.setAttribute2("consolidationSoilType", consolidationSoilType)
			.setAttribute2("combinedGamma", combinedGamma)
			.setAttribute2("qsn", qsn)
			.setAttribute2("qsnMode", qsnMode);
		// Pieces go in after all attributes, in list order, each under the element name "piece",
		// which is the name the importer looks for.
		for (Piece piece : pieces)
			element.addContent2(piece, "piece");
		return element;
	}

	/**
	 * Rebuilds a layer from an element written by exportToXML, assigning fields directly rather
	 * than through setters, so a freshly imported layer is not flagged through setAsModified.
	 * Missing optional attributes fall back to defaults that do not always match the constructor:
	 * kMax, beta and k default to 0 here, not 6.67, 0.005 and 10.
	 */
	public static class StandardSoilLayerImporter implements XMLImporter<StandardSoilLayer> {

		@Override
		public StandardSoilLayer importFromXML(SmartElement element,
				ReferenceContainer referenceContainer) throws ReferenceNotFoundException, Exception {

			// The "couleur" child and the constructor attributes are read without default values,
			// except "facteurPortance", which falls back to 0.
			SmartElement couleur = element.getChild2("couleur");
			StandardSoilLayer sol = new StandardSoilLayer(
				element.<String>getAttributeValue2("nom"),
				new Color(
					couleur.<Integer>getAttributeValue2(INTEGER, "red"),
					couleur.<Integer>getAttributeValue2(INTEGER, "green"),
					couleur.<Integer>getAttributeValue2(INTEGER, "blue")
				),
				element.<Double>getAttributeValue2(DOUBLE, "moduleYoung"),
				element.<Double>getAttributeValue2(DOUBLE, "coeffPoisson"),
				element.<Double>getAttributeValue2(DOUBLE, "moduleOedo"),
				element.<Double>getAttributeValue2(DOUBLE, "coeffRheo"),
				element.<Double>getAttributeValue2(DOUBLE, "pressionLim"),
				element.<Double>getAttributeValue2(DOUBLE, "poidsVol"),
				element.<Double>getAttributeValue2(DOUBLE, "frottementLat"),
				element.<Double>getAttributeValue2(DOUBLE, "facteurPortance", 0.0)
			);

			// Assigned only when present. Otherwise the constructor's zero stays, which is also
			// what the 0.0 default would give.
			if (element.attributeExists2("cohesion"))
				sol._cohesion = element.<Double>getAttributeValue2(DOUBLE, "cohesion", 0.0);

			if (element.attributeExists2("frictionAngle"))
				sol._frictionAngle = element.<Double>getAttributeValue2(DOUBLE, "frictionAngle", 0.0);

			// These six attributes are read without defaults, unlike most of the attributes that
			// follow.
			sol._raideur                      = element.<Double>getAttributeValue2(DOUBLE, "raideur");
			sol._raideur2                     = element.<Double>getAttributeValue2(DOUBLE, "raideur2");
			sol.diametreForage                = element.<Double>getAttributeValue2(DOUBLE, "diametreForage");
			sol.pressionFluage                = element.<Double>getAttributeValue2(DOUBLE, "pressionFluage");
			sol.pressionMaximale              = element.<Double>getAttributeValue2(DOUBLE, "pressionMaximale");
			sol.pressionMaximale2             = element.<Double>getAttributeValue2(DOUBLE, "pressionMaximale2");
			sol.limitFriction                 = element.<Double>getAttributeValue2(DOUBLE, "limitFriction", 0.0);
			sol._rhoP                         = element.<Double>getAttributeValue2(DOUBLE, "rhoP", 0.0);
			sol._rhoS                         = element.<Double>getAttributeValue2(DOUBLE, "rhoS", 0.0);
			sol._qc                           = element.<Double>getAttributeValue2(DOUBLE, "qc", 0.0);
			sol._facteurPortancePenetro       = element.<Double>getAttributeValue2(DOUBLE, "facteurPortancePenetro", 0.0);
			sol.compressibilityCoefficientInRecompression
					= element.<Double>getAttributeValue2(DOUBLE, "compressibilityCoefficientInRecompression", 0.0);
			sol.overconsolidationCoefficient
					= element.<Double>getAttributeValue2(DOUBLE, "overconsolidationCoefficient", 0.0);
			sol.virginCompressibilityCoefficient
					= element.<Double>getAttributeValue2(DOUBLE, "virginCompressibilityCoefficient", 0.0);
			// The ELASTICAL default matches the constructor, so a file without this attribute
			// behaves like a new layer.
			sol.behaviorType
					= element.<BehaviorType>getAttributeValue2(BehaviorType.class, "behaviorType", BehaviorType.ELASTICAL);
			sol.kTanDelta = element.<Double>getAttributeValue2(DOUBLE, "kTanDelta", 0.0);
			// Three sources are tried in order: a "layerOrigin" attribute, then a "layerOrigin"
			// child whose "value" attribute holds the enum name, then EXISTING_LAYER when neither
			// exists.
			if (element.attributeExists2("layerOrigin"))
				sol.layerOrigin           = element.<LayerOrigin>getAttributeValue2(LayerOrigin.class, "layerOrigin");
			else if (element.childExists2("layerOrigin"))
				sol.layerOrigin           = XMLUtils.importEnumFromXML(
						LayerOrigin.class,
						element.getChild2("layerOrigin").<String>getAttributeValue2("value")
				);
			else
				sol.layerOrigin           = LayerOrigin.EXISTING_LAYER;
			// Defaults to 10, the same value the constructor uses.
			sol.subdivisionsCount         = element.<Integer>getAttributeValue2(INTEGER, "subdivisionsCount", 10);
			sol.inertiaProduct            = element.<Double>getAttributeValue2(DOUBLE, "inertiaProduct", 0.0);
			sol.shearStiffness            = element.<Double>getAttributeValue2(DOUBLE, "shearStiffness", 0.0);
			sol.additionalConstraint      = element.<Double>getAttributeValue2(DOUBLE, "additionalConstraint", 0.0);
			sol.pressiometricalSoilType = element.getAttributeValue2(
					EC7PressiometricalSoilType.class,
					"pressiometricalSoilType",
					null
			);
			sol.penetrometricalSoilType = element.getAttributeValue2(
					EC7PenetrometricalSoilType.class,
					"penetrometricalSoilType",
					null
			);
			sol.minimalBearingCoefficient = element.getAttributeValue2(DOUBLE, "minimalBearingCoefficient", 0.0);
			sol.maximalBearingCoefficient = element.getAttributeValue2(DOUBLE, "maximalBearingCoefficient", 0.0);
			// When "pileModule" exists, all four pile attributes are taken from this element and
			// read without defaults.
			if (element.attributeExists2("pileModule")) {
				sol.pileModule            = element.<Double>getAttributeValue2(DOUBLE, "pileModule");
				sol.pileDiameter          = element.<Double>getAttributeValue2(DOUBLE, "pileDiameter");				
				sol.pilePerimeter         = element.<Double>getAttributeValue2(DOUBLE, "pilePerimeter");				
				sol.pileSection           = element.<Double>getAttributeValue2(DOUBLE, "pileSection");
			} else {
				// without pile attributes, read them from the "pieu" definitions two levels up, if any
				try {
					// Walks from this element to its grandparent and uses the "soilLayerIndex"
					// reference as the position in its "definitionPieu" list. For example, index 2
					// reads the "val" attributes of the module, diametre, perimetre and section
					// children of the third definition.
					final SmartElement pieuElt = ((SmartElement) element.getParentElement().getParentElement()).getChild2("pieu");
					Sequence<SmartElement> definitions = pieuElt.getChildren2("definitionPieu");
					// Any exception in this block is swallowed, for example no grandparent, no
					// "pieu" child, a missing reference or an index out of range. Pile fields read
					// before the failure keep their values, and the rest stay 0.
					final int index = (int)referenceContainer.getReference("soilLayerIndex");
					sol.pileModule = definitions.get(index).getChild2("module").getAttributeValue2(DOUBLE, "val");
					sol.pileDiameter = definitions.get(index).getChild2("diametre").getAttributeValue2(DOUBLE, "val");
					sol.pilePerimeter = definitions.get(index).getChild2("perimetre").getAttributeValue2(DOUBLE, "val");
					sol.pileSection = definitions.get(index).getChild2("section").getAttributeValue2(DOUBLE, "val");
				} catch (Exception e) {

				}
			}
			// The FINE_SOIL default matches the constructor.
			sol.soilType                  = element.<SoilType>getAttributeValue2(SoilType.class, "soilType", SoilType.FINE_SOIL);
			sol.qp                        = element.<Double>getAttributeValue2(DOUBLE, "qp", 0.0);
			sol.angx                      = element.<Double>getAttributeValue2(DOUBLE, "angx", 0.0);
			sol.angy                      = element.<Double>getAttributeValue2(DOUBLE, "angy", 0.0);
			sol.azimuth                   = element.<Double>getAttributeValue2(DOUBLE, "azimuth", 0.0);
			sol.dip                       = element.<Double>getAttributeValue2(DOUBLE, "dip", 0.0);
			// Each missing law attribute becomes -1. getLaw returns null when the "laws" reference
			// is missing or the list rejects the index, so such a layer loads with no law in that
			// slot.
			sol.lateralLaw      = getLaw(referenceContainer, element.<Integer>getAttributeValue2(INTEGER, "lateralLaw",  -1));
			sol.frictionLaw     = getLaw(referenceContainer, element.<Integer>getAttributeValue2(INTEGER, "frictionLaw", -1));
			sol.pointLaw        = getLaw(referenceContainer, element.<Integer>getAttributeValue2(INTEGER, "pointLaw",    -1));
			sol.lateralXLaw     = getLaw(referenceContainer, element.<Integer>getAttributeValue2(INTEGER, "lateralXLaw",  -1));
			sol.lateralYLaw     = getLaw(referenceContainer, element.<Integer>getAttributeValue2(INTEGER, "lateralYLaw",  -1));
			sol.eix                       = element.<Double>getAttributeValue2(DOUBLE, "eix", 0.0);
			sol.eiy                       = element.<Double>getAttributeValue2(DOUBLE, "eiy", 0.0);
			sol.es                        = element.<Double>getAttributeValue2(DOUBLE, "es", 0.0);
			sol.kx                        = element.<Double>getAttributeValue2(DOUBLE, "kx", 0.0);
			sol.ky                        = element.<Double>getAttributeValue2(DOUBLE, "ky", 0.0);
			sol.cx                        = element.<Double>getAttributeValue2(DOUBLE, "cx", 0.0);
			sol.cy                        = element.<Double>getAttributeValue2(DOUBLE, "cy", 0.0);
			sol.xSlope                      = element.<Double>getAttributeValue2(DOUBLE, "xSlope", 0.0);
			sol.ySlope                      = element.<Double>getAttributeValue2(DOUBLE, "ySlope", 0.0);
			
			// For the X components only, the attribute without X or Y in its name is the fallback.
			// For example, distributedLoadTopDensity="5" with no X attribute gives top X 5 and top
			// Y 0.
			sol.distributedLoadTopXDensity   = element.<Double>getAttributeValue2(DOUBLE, "distributedLoadTopXDensity", element.<Double>getAttributeValue2(DOUBLE, "distributedLoadTopDensity", 0.0));
			sol.distributedLoadTopYDensity   = element.<Double>getAttributeValue2(DOUBLE, "distributedLoadTopYDensity", 0.0);
			sol.distributedLoadBaseXDensity  = element.<Double>getAttributeValue2(DOUBLE, "distributedLoadBaseXDensity", element.<Double>getAttributeValue2(DOUBLE, "distributedLoadBaseDensity", 0.0));
			sol.distributedLoadBaseYDensity  = element.<Double>getAttributeValue2(DOUBLE, "distributedLoadBaseYDensity", 0.0);
			
			// These four must be read before the directional lines below, which use them as
			// fallbacks.
			sol.kf1                       = element.<Double>getAttributeValue2(DOUBLE, "kf1", 0.0);
			sol.pf1                       = element.<Double>getAttributeValue2(DOUBLE, "pf1", 0.0);
			sol.kf2                       = element.<Double>getAttributeValue2(DOUBLE, "kf2", 0.0);
			sol.pf2                       = element.<Double>getAttributeValue2(DOUBLE, "pf2", 0.0);
			// Directional values default to the non-directional ones read just above. For example,
			// kf1="3" with no kf1X or kf1Y attribute gives kf1X = kf1Y = 3, while an explicit
			// kf1X="4" gives kf1X 4 and kf1Y 3.
			sol.kf1X                       = element.<Double>getAttributeValue2(DOUBLE, "kf1X", sol.kf1);
			sol.pf1X                       = element.<Double>getAttributeValue2(DOUBLE, "pf1X", sol.pf1);
			sol.kf2X                       = element.<Double>getAttributeValue2(DOUBLE, "kf2X", sol.kf2);
			sol.pf2X                       = element.<Double>getAttributeValue2(DOUBLE, "pf2X", sol.pf2);
			sol.kf1Y                       = element.<Double>getAttributeValue2(DOUBLE, "kf1Y", sol.kf1);
			sol.pf1Y                       = element.<Double>getAttributeValue2(DOUBLE, "pf1Y", sol.pf1);
			sol.kf2Y                       = element.<Double>getAttributeValue2(DOUBLE, "kf2Y", sol.kf2);
			sol.pf2Y                       = element.<Double>getAttributeValue2(DOUBLE, "pf2Y", sol.pf2);
			sol.equivalentDiameter        = element.<Double>getAttributeValue2(DOUBLE, "equivalentDiameter", 0.0);
			sol.kt1                       = element.<Double>getAttributeValue2(DOUBLE, "kt1", 0.0);
			sol.pt1                       = element.<Double>getAttributeValue2(DOUBLE, "pt1", 0.0);
			sol.kt2                       = element.<Double>getAttributeValue2(DOUBLE, "kt2", 0.0);
			sol.pt2                       = element.<Double>getAttributeValue2(DOUBLE, "pt2", 0.0);
			sol.equivalentPerimeter       = element.<Double>getAttributeValue2(DOUBLE, "equivalentPerimeter", 0.0);
			// The LINEAR_ELASTICAL and _1 defaults here match the constructor.
			sol.behaviorLawType           = element.getAttributeValue2(
					BehaviorLawType.class,
					"behaviorLawType",
					BehaviorLawType.LINEAR_ELASTICAL
			);
			sol.tasseldoSoilType          = element.getAttributeValue2(
					TasseldoSoilType.class,
					"tasseldoSoilType",
					TasseldoSoilType._1
			);
			// Unlike the constructor's 6.67, a missing kMax reads as 0. The same applies to beta
			// (0 instead of 0.005) and k (0 instead of 10) below.
			sol.kMax                      = element.<Double>getAttributeValue2(DOUBLE, "kMax", 0.0);			
			// Accepts both "cAlpha" and the lower-case "calpha", preferring "cAlpha" when both are
			// present. With neither, the value is 0.
			sol.cAlpha                    = element.<Double>getAttributeValue2(DOUBLE, "cAlpha", element.<Double>getAttributeValue2(DOUBLE, "calpha", 0.0));
			sol.beta                      = element.<Double>getAttributeValue2(DOUBLE, "beta", 0.0);
			sol.consolidated              = element.<Boolean>getAttributeValue2(BOOLEAN, "consolidated", false);			
			// With cv and k both defaulting to 0, getCr returns 0 for a layer imported without
			// them, whatever value "cr" holds.
			sol.cv                        = element.<Double>getAttributeValue2(DOUBLE, "cv", 0.0);
			sol.cr                        = element.<Double>getAttributeValue2(DOUBLE, "cr", 0.0);
			sol.k                         = element.<Double>getAttributeValue2(DOUBLE, "k", 0.0);
			sol.consolidationSoilType     = element.getAttributeValue2(
					ConsolidationSoilType.class,
					"consolidationSoilType",
					ConsolidationSoilType._1
			);
			sol.combinedGamma             = element.<Double>getAttributeValue2(DOUBLE, "combinedGamma", 0.0);
			// The EQUALS_QSL default matches the constructor. qsn itself defaults to 0.
			sol.qsnMode = element
					.getAttributeValue2(QsnMode.class, "qsnMode", QsnMode.EQUALS_QSL);
			sol.qsn = element.<Double>getAttributeValue2(DOUBLE, "qsn", 0.0);
			// Each piece is built by the importer registered for its "type" attribute and receives
			// the same ReferenceContainer as the layer.
			for (SmartElement pieceElement : element.getChildren2("piece")) {
				String type = pieceElement.getAttributeValue2("type");
				Piece piece = XmlImporterProvider
						.getImporter(type, Piece.class)
						.importFromXML(pieceElement, referenceContainer);
				if (piece == null) {
					Common.getLogger().warn("Unknown type of piece found (" + type + ")");
					// One unrecognized piece, signalled by a null result, logs a warning and
					// discards the whole layer, including pieces and fields already read.
					return null;
				}
				sol.pieces.add(piece);
			}

			return sol;
		}

		/**
		 * Looks the index up in the shared "laws" list. A missing reference, or an index the list
		 * rejects with IndexOutOfBoundsException, gives null instead of failing the import. Any
		 * other exception still propagates.
		 */
		private static Law getLaw(ReferenceContainer referenceContainer, int lawIndex) {
			Law law;
			try {
				List2<Law> laws = referenceContainer.getReference("laws");
				law = laws.get(lawIndex);
			} catch (ReferenceNotFoundException | IndexOutOfBoundsException e) {
				law = null;
			}
			return law;
		}
	}
}

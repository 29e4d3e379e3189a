/*
 * Declares the contract for one soil layer: a long list of independent get/set property pairs
 * covering elastic and oedometric moduli, strength values, pressiometric and penetrometric
 * results, pile data, soil-interaction laws and consolidation parameters, plus a collection of
 * pieces reached by index. Three nested coded enums, LayerOrigin, SoilType and BehaviorType,
 * supply categorical properties, each constant carrying a fixed integer code and a label looked up
 * through Resource. The interface itself fixes no units, ranges, defaults or call order. Every
 * property has its own get/set pair except getCr, which has no setter here; the five laws can also
 * be rebuilt in one call by restoreLaws.
 */
package evrilio.foxta.business;

import java.awt.Color;

import evrilio.common.CodedEnum;
import evrilio.common.Resource;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportableEnum;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.foxta.business.module.fondprof.EC7PenetrometricalSoilType;
import evrilio.foxta.business.module.fondprof.EC7PressiometricalSoilType;
import evrilio.foxta.business.module.groupie.Law;
import evrilio.foxta.business.module.taspie.QsnMode;
import evrilio.foxta.business.module.tasseldo.BehaviorLawType;
import evrilio.foxta.business.module.tasseldo.ConsolidationSoilType;
import evrilio.foxta.business.module.tasseldo.TasseldoSoilType;

/**
 * Implementations must also satisfy Modifiable and XMLExportablePrototype, so a property added
 * here needs its get/set pair written in every implementing class.
 */
public interface SoilLayer extends Modifiable, XMLExportablePrototype {

	// <editor-fold defaultstate="collapsed" desc="Modifiable stuff">
	public String getName();

	public void setName(String name);

	public double getYoungModulus();

	public void setYoungModulus(double youngModulus);

	public double getPoissonCoefficient();

	public void setPoissonCoefficient(double poissonCoefficient);

	public double getOedometricalModulus();

	public void setOedometricalModulus(double oedometricalModulus);

	public double getRheologicalCoefficient();

	public void setRheologicalCoefficient(double rheologicalCoefficient);

	public double getLimitPressure();

	public void setLimitPressure(double limitPressure);

	public double getVolumicWeight();

	public void setVolumicWeight(double volumicWeight);

	public double getCohesion();

	public void setCohesion(double cohesion);

	public double getFrictionAngle();

	public void setFrictionAngle(double frictionAngle);

	public double getLateralFriction();

	public void setLateralFriction(double lateralFriction);

	public double getLimitFriction();

	public void setLimitFriction(double limitFriction);

	public Color getColor();

	public void setColor(Color color);

	public double getReactionCoefficient();

	public void setReactionCoefficient(double reactionCoefficient);

	/**
	 * The variants numbered 2, here and for plastification pressure, are separate values with
	 * their own pairs; nothing in this interface links them to the unnumbered ones.
	 */
	public double getReactionCoefficient2();

	public void setReactionCoefficient2(double reactionCoefficient2);

	public double getHoleDiameter();

	public void setHoleDiameter(double holeDiameter);

	public double getPlastificationPressure();

	public void setPlastificationPressure(double plastificationPressure);

	public double getPlastificationPressure2();

	public void setPlastificationPressure2(double plastificationPressure2);

	public double getCreepPressure();

	public void setCreepPressure(double creepPressure);

	public double getPressiometricalBearingCoefficient();

	public void setPressiometricalBearingCoefficient(double pressiometricalBearingCoefficient);

	public double getRhoP();

	public void setRhoP(double rhoP);

	public double getRhoS();

	public void setRhoS(double rhoS);

	public double getPenetrometricalPointResistance();

	public void setPenetrometricalPointResistance(double penetrometricalPointResistance);

	public double getPenetrometricalBearingCoefficient();

	public void setPenetrometricalBearingCoefficient(double penetrometricalBearingCoefficient);

	public double getCompressibilityCoefficientInRecompression();

	public void setCompressibilityCoefficientInRecompression(double compressibilityCoefficientInRecompression);

	public double getOverconsolidationCoefficient();

	public void setOverconsolidationCoefficient(double overconsolidationCoefficient);

	public double getVirginCompressibilityCoefficient();

	public void setVirginCompressibilityCoefficient(double virginCompressibilityCoefficient);

	/**
	 * Takes one of the two nested BehaviorType constants, ELASTICAL or OEDOMETRICAL, declared at
	 * the end of this interface.
	 */
	public BehaviorType getBehaviorType();

	public void setBehaviorType(BehaviorType behaviorType);

	public double getKTanDelta();

	public void setKTanDelta(double kTanDelta);

	public double getQsn();

	public void setQsn(double qsn);

	/**
	 * The mode is a separate enum from the taspie module, held beside the qsn value; the interface
	 * does not tie the two together.
	 */
	public QsnMode getQsnMode();

	public void setQsnMode(QsnMode qsnMode);

	/**
	 * Unlike the other numeric properties this count is an int, and no lower bound is declared, so
	 * zero or negative values are not excluded at this level.
	 */
	public int getSubdivisionsCount();

	public void setSubdivisionsCount(int subdivisionsCount);

	/**
	 * Holds one of the two constants of the nested LayerOrigin enum, EXISTING_LAYER or
	 * BROUGHT_LAYER.
	 */
	public LayerOrigin getLayerOrigin();

	public void setLayerOrigin(LayerOrigin layerOrigin);

	public double getInertiaProduct();

	public void setInertiaProduct(double inertiaProduct);

	public double getShearStiffness();

	public void setShearStiffness(double shearStiffness);

	public double getAdditionalConstraint();

	public void setAdditionalConstraint(double additionalConstraint);

	/**
	 * The EC7 soil types come from the fondprof module, one for pressiometrical and one for
	 * penetrometrical data, each held independently of SoilType below.
	 */
	public EC7PressiometricalSoilType getPressiometricalSoilType();

	public void setPressiometricalSoilType(EC7PressiometricalSoilType pressiometricalSoilType);

	public EC7PenetrometricalSoilType getPenetrometricalSoilType();

	public void setPenetrometricalSoilType(EC7PenetrometricalSoilType penetrometricalSoilType);

	public double getMinimalBearingCoefficient();

	public void setMinimalBearingCoefficient(double minimalBearingCoefficient);

	public double getMaximalBearingCoefficient();

	public void setMaximalBearingCoefficient(double maximalBearingCoefficient);

	public double getPileModule();

	public void setPileModule(double pileModule);

	public double getPileDiameter();

	public void setPileDiameter(double pileDiameter);

	public double getPilePerimeter();

	public void setPilePerimeter(double pilePerimeter);

	public double getPileSection();

	public void setPileSection(double pileSection);

	public SoilType getSoilType();

	public void setSoilType(SoilType soilType);

	public double getQp();

	public void setQp(double qp);

	public double getAngx();

	public void setAngx(double angx);

	public double getAngy();

	public void setAngy(double angy);

	public double getAzimuth();

	public void setAzimuth(double azimuth);

	public double getDip();

	public void setDip(double dip);

	//Lateral
	public Law getLateralLaw();

	/**
	 * Five laws are held, lateral, friction, point, lateral X and lateral Y, each with its own
	 * pair; restoreLaws can rebuild them together.
	 */
	public void setLateralLaw(Law lateralLaw);

	//Friction
	public Law getFrictionLaw();

	public void setFrictionLaw(Law frictionLaw);

	//Point
	public Law getPointLaw();

	public void setPointLaw(Law pointLaw);

	//LateralX
	public Law getLateralXLaw();

	public void setLateralXLaw(Law lateralXLaw);

	//LateralY
	public Law getLateralYLaw();

	public void setLateralYLaw(Law lateralYLaw);

	/**
	 * Rebuilds the laws from a SmartElement instead of through the individual setters, so a caller
	 * needs both that element and the ReferenceContainer at hand.
	 */
	public void restoreLaws(final SmartElement foundationTypeElement, final ReferenceContainer references);

	public double getEix();

	public void setEix(final double eix);

	public double getEiy();

	public void setEiy(final double eiy);

	public double getEs();

	public void setEs(final double es);

	public double getKx();

	public void setKx(final double kx);

	public double getKy();

	public void setKy(final double ky);

	public double getCx();

	public void setCx(final double cx);

	public double getCy();

	public void setCy(final double cy);

	public double getXSlope();

	public void setXSlope(final double xSlope);

	public double getYSlope();

	public void setYSlope(final double ySlope);

	public double getDistributedLoadTopXDensity();

	public void setDistributedLoadTopXDensity(final double distributedLoadTopXDensity);

	public double getDistributedLoadTopYDensity();

	public void setDistributedLoadTopYDensity(final double distributedLoadTopYDensity);

	public double getDistributedLoadBaseXDensity();

	public void setDistributedLoadBaseXDensity(final double distributedLoadBaseXDensity);

	public double getDistributedLoadBaseYDensity();

	public void setDistributedLoadBaseYDensity(final double distributedLoadBaseYDensity);

	/**
	 * Kf and Pf values come in numbered pairs 1 and 2, repeated below with X and Y suffixes,
	 * twelve independent values in all.
	 */
	public double getKf1();

	public void setKf1(final double kf1);

	public double getPf1();

	public void setPf1(final double pf1);

	public double getKf2();

	public void setKf2(final double kf2);

	public double getPf2();

	public void setPf2(final double pf2);

	public double getKf1X();

	public void setKf1X(final double kf1X);

	public double getPf1X();

	public void setPf1X(final double pf1X);

	public double getKf2X();

	public void setKf2X(final double kf2X);

	public double getPf2X();

	public void setPf2X(final double pf2X);

	public double getKf1Y();

	public void setKf1Y(final double kf1Y);

	public double getPf1Y();

	public void setPf1Y(final double pf1Y);

	public double getKf2Y();

	public void setKf2Y(final double kf2Y);

	public double getPf2Y();

	public void setPf2Y(final double pf2Y);

	public double getEquivalentDiameter();

	public void setEquivalentDiameter(final double equivalentDiameter);

	/**
	 * Kt and Pt repeat the same numbered 1 and 2 pattern without directional variants, four values
	 * in all.
	 */
	public double getKt1();

	public void setKt1(final double kt1);

	public double getPt1();

	public void setPt1(final double pt1);

	public double getKt2();

	public void setKt2(final double kt2);

	public double getPt2();

	public void setPt2(final double pt2);

	public double getEquivalentPerimeter();

	public void setEquivalentPerimeter(final double equivalentPerimeter);

	public BehaviorLawType getBehaviorLawType();

	public void setBehaviorLawType(final BehaviorLawType behaviorLawType);

	// Kit pour Tasseldo

	public TasseldoSoilType getTasseldoSoilType();

	/**
	 * TasseldoSoilType and the later ConsolidationSoilType are separate enums from the tasseldo
	 * module, each stored through its own get/set pair.
	 */
	public void setTasseldoSoilType(final TasseldoSoilType tasseldoSoilType);

	public double getKMax();

	public void setKMax(final double kMax);

	public double getCAlpha();

	public void setCAlpha(final double cAlpha);

	public double getBeta();

	public void setBeta(final double beta);

	public boolean isConsolidated();

	public void setConsolidated(final boolean isConsolidated);

	public double getCv();

	public void setCv(final double Cv);

	/**
	 * Read-only through this interface: no setCr is declared, so callers holding only a SoilLayer
	 * cannot assign this value.
	 */
	public double getCr();

	public double getK();

	public void setK(final double k);

	public ConsolidationSoilType getConsolidationSoilType();

	public void setConsolidationSoilType(final ConsolidationSoilType consolidationSoilType);

	public double getCombinedGamma();

	public void setCombinedGamma(final double combinedGamma);

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="ComplementaryFeature stuff">		
	public Piece getPiece(final int index);

	/**
	 * Pieces are reached by int index, with getPieceCount paired with getPiece and removePiece for
	 * iterating and removing by position.
	 */
	public int getPieceCount();

	public void addPiece(final Piece complementaryFeature);

	public void removePiece(final int index);
	// </editor-fold>

	public enum LayerOrigin implements XMLExportableEnum<LayerOrigin>, CodedEnum {

		EXISTING_LAYER {

			// Codes are fixed per constant, 0 here and 1 for BROUGHT_LAYER, so reordering the
			// constants changes ordinal() but not the code.
			@Override
			public int getCode() {
				return 0;
			}

			@Override
			public String toString() {
				// Display text comes from Resource by key rather than from the constant name, so
				// Enum.valueOf cannot parse a toString result back; use name() for that.
				return Resource.getLabel("couche_existante");
			}
		},
		BROUGHT_LAYER {
			@Override
			public int getCode() {
				return 1;
			}

			@Override
			public String toString() {
				return Resource.getLabel("couche_apportee");
			}
		};

	}

	/**
	 * Codes are 0 for FINE_SOIL and 1 for GRANULAR_SOIL, fixed by the overrides below rather than
	 * by declaration order.
	 */
	public enum SoilType implements XMLExportableEnum<SoilType>, CodedEnum {

		FINE_SOIL {
			@Override
			public String toString() {
				return Resource.getLabel("sol_fin");
			}

			@Override
			public int getCode() {
				return 0;
			}
		},
		GRANULAR_SOIL {
			@Override
			public String toString() {
				return Resource.getLabel("sol_granulaire");
			}

			@Override
			public int getCode() {
				return 1;
			}
		};

	}

	/**
	 * ELASTICAL carries code 0 and OEDOMETRICAL code 1, each with its own Resource label as
	 * display text.
	 */
	public enum BehaviorType implements XMLExportableEnum<BehaviorType>, CodedEnum {
		ELASTICAL {
			@Override
			public String toString() {
				return Resource.getLabel("elastique");
			}

			@Override
			public int getCode() {
				return 0;
			}
		},
		OEDOMETRICAL {
			@Override
			public String toString() {
				return Resource.getLabel("oedometrique");
			}

			@Override
			public int getCode() {
				return 1;
			}
		};

	}
}

package evrilio.foxta.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.module.semiprof.FoundationShape;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;
import evrilio.foxta.business.module.semiprof.SoilDefinitionMode;
import evrilio.foxta.business.module.semiprof.TangentialMode;
import evrilio.foxta.gui.MainFrame;

/**
 * Encodes a semiprof variant into a FOXTA's input file.
 */
public class SMPEncoder extends Encoder<SemiprofVariant> {

    public SMPEncoder(SemiprofVariant variant) {
        super(variant);
    }

    /**
     * Writes the records in the fixed order the reader of this file expects: flags, iteration
     * settings, geometry and loads, safety factors, the layer count, per-layer loads, soil
     * parameters for the definition mode, head loads, then the weight void block. Any existing
     * file is overwritten.
     */
    @Override
    public void encode(File file) throws IOException {
        // FileWriter uses the platform default charset. The try block flushes and closes the
        // writer even when a getter throws partway through.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
            // Fields are tab separated and position matters. The fixed zeros hold the places of
            // columns, so removing one shifts every field after it.
            String line = variant.getFoundationShape().getCode() + "\t" // Forme de la fondation
                        + (variant.isSurfaceDegradationEnabled() ? "1" : "0") + "\t" // Dégradation de surface
                        + variant.getTangentialMode().getCode() + "\t" // Mode tangentiel
                        + (variant.isBaseTangentialReactionEnabled() ? "1" : "0") + "\t" // Mode tangentiel base
                        + variant.getSoilDefinitionMode().getCode() + "\t" // Définition Sol
                        + (variant.isWeightVoidEnabled() ? "1" : "0") + "\t" // Vide Poids
                        + "0" + "\t" // Calcul INBAL
                        + "0" + "\t" // Modele complet
                        + "0" + "\t" // Ordre premiere boucle
                        + "0" + "\t" // Unused
                        ;
            writeln(writer, line);
            
            // The project tolerance replaces the default only when advanced tolerance is switched
            // on. It is printed in Double's string form, so 0.00001 becomes 1.0E-5.
            String tolerance;
            if (MainFrame.getMainFrame().getProject().getUseAdvancedPiecoefTolerance()) {
                tolerance = "" + MainFrame.getMainFrame().getProject().getAdvancedPiecoefTolerance();
            } else {
                tolerance = "1e-4";
            }
            // The degradation cotations are written as 0 when surface degradation is off, so this
            // record keeps its field count.
            line = variant.getIncrementCount() + "\t" // Nombre d'incrément de chargement
                        + variant.getLoadIncrementFactor() + "\t" // Facteur d'incrément
                        + tolerance + "\t" // Tolérance
                        + variant.getMaximalIterationCount() + "\t" // Nombre d'itérations maximal
                        + (variant.isSurfaceDegradationEnabled() ? variant.getSurfaceDegradationTopCotation() : "0") + "\t" // Cote du haut de l'endommagement de surface
                        + (variant.isSurfaceDegradationEnabled() ? variant.getSurfaceDegradationBaseCotation() : "0") + "\t" // Cote du bas de l'endommagement de surface
                        + variant.getTopXBeta() + "\t" // Haut Xbeta
                        + variant.getBaseXBeta() + "\t" // Bas Xbeta
                        + variant.getMeshStep() + "\t" // Dimension maximale du maillage
                        + variant.getFoundationVolumicWeight() // Poids volumique
                        ;
            writeln(writer, line);
            
            // The base cotation comes from the terrain bottom, not from a foundation field. A
            // circular shape writes its diameter in all four dimension fields. Only a trapezoidal
            // shape gets different top and base X lengths, and every non-circular shape uses
            // YLength for both Y fields.
            line = variant.getFoundationTopCotation() + "\t" // Cote du haut de la fondation
                    + variant.getTerrain().getBottomCotation() + "\t" // Cote du bas de la fondation
                    + (variant.getFoundationShape() == FoundationShape.CIRCULAR ? variant.getDiameter() : (variant.getFoundationShape() == FoundationShape.TRAPEZOIDAL ? variant.getXTopLength() : variant.getXLength())) + "\t" // Dimension X du haut
                    + (variant.getFoundationShape() == FoundationShape.CIRCULAR ? variant.getDiameter() : variant.getYLength()) + "\t" // Dimension Y du haut
                    + (variant.getFoundationShape() == FoundationShape.CIRCULAR ? variant.getDiameter() : (variant.getFoundationShape() == FoundationShape.TRAPEZOIDAL ? variant.getXBaseLength() : variant.getXLength())) + "\t" // Dimension X du bas
                    + (variant.getFoundationShape() == FoundationShape.CIRCULAR ? variant.getDiameter() : variant.getYLength()) + "\t" // Dimension Y du bas
                    + variant.getLoadX() + "\t" // Charge X
                    + variant.getLoadY() + "\t" // Charge Y
                    + variant.getLoadZ() + "\t" // Charge Z
                    + "0" + "\t" // Unused
                    ;
            writeln(writer, line);
            
            // Face 1 is always written as 0 for a trapezoidal shape, even with personalized rates.
            // Otherwise any face without a personalized rate gets 1.
            line = variant.getSafetyFactor1() + "\t" // Facteur de sécurité 1
                    + variant.getSafetyFactor2() + "\t" // Facteur de sécurité 2
                    + variant.getSafetyFactor3() + "\t" // Facteur de sécurité 3
                    + variant.getSafetyFactor4() + "\t" // Facteur de sécurité 4
                    + variant.getSafetyFactor5() + "\t" // Facteur de sécurité 5
                    + variant.getHeta() + "\t" // Heta
                    + (variant.getFoundationShape() == FoundationShape.TRAPEZOIDAL ? "0" : (variant.isPersonalizedReactionRate() ? variant.getFace1ReactionRate() : "1")) + "\t" //  Taux de réaction Face 1
                    + (variant.isPersonalizedReactionRate() ? variant.getFace2ReactionRate() : "1") + "\t" //  Taux de réaction Face 2
                    + (variant.isPersonalizedReactionRate() ? variant.getFace3ReactionRate() : "1") + "\t" //  Taux de réaction Face 3
                    + (variant.isPersonalizedReactionRate() ? variant.getFace4ReactionRate() : "1") + "\t" //  Taux de réaction Face 4
                    ;
            writeln(writer, line);
            
            // The count goes on its own line before the per-layer records, and the same count
            // drives every per-layer block below.
            int layerCount = variant.getTerrain().getSoilLayerCount();
            line = "" + layerCount;
            writeln(writer, line);
            
            // Thickness of each layer: the first starts at the foundation top and each later one
            // at the previous cotation. With a top of 10.0 and cotations 8.0 and 5.0 this writes
            // 2.0 then 3.0. The value is positive only if cotations fall with depth.
            for (int i = 0; i < layerCount; i++) {
                double topCotation;
                if (i == 0) {
                    topCotation = variant.getFoundationTopCotation();
                } else {
                    topCotation = variant.getTerrain().getCotationAt(i - 1);
                }
                
                // Distributed loads are written as 0 when the option is off, so each layer record
                // keeps five fields.
                line = (topCotation - variant.getTerrain().getCotationAt(i)) + "\t" // Épaisseur de la couche de sol
                      + (variant.isDistributedLoadEnabled() ? variant.getTerrain().getSoilLayerAt(i).getDistributedLoadTopXDensity() : "0") + "\t" // Charge Amont X du sol
                      + (variant.isDistributedLoadEnabled() ? variant.getTerrain().getSoilLayerAt(i).getDistributedLoadBaseXDensity() : "0") + "\t" // Charge Aval X du sol
                      + (variant.isDistributedLoadEnabled() ? variant.getTerrain().getSoilLayerAt(i).getDistributedLoadTopYDensity() : "0") + "\t" // Charge Amont Y du sol
                      + (variant.isDistributedLoadEnabled() ? variant.getTerrain().getSoilLayerAt(i).getDistributedLoadBaseYDensity() : "0") + "\t" // Charge Aval Y du sol
                ;
                writeln(writer, line);
            }
            
            // Each mode writes one record per layer, then a record for the soil under the base.
            // The column layout differs between modes.
            if (variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_PRESSIOMETRICAL_SOIL_CHARACTERISTICS) { // Paramètre pressiométrique sol
                for (int i = 0; i < layerCount; i++) { // On écrit les paramètre de toutes les couches de sol du terrain
                    // When tangential reaction is neglected, limit friction and soil type are
                    // written as 0. Otherwise the type is 1 for fine soil and 2 for any other
                    // type.
                    line = variant.getTerrain().getSoilLayerAt(i).getYoungModulus() + "\t" // Module d'Young
                          + variant.getTerrain().getSoilLayerAt(i).getRheologicalCoefficient() + "\t" // Coefficient rhéologie
                          + variant.getTerrain().getSoilLayerAt(i).getCreepPressure() + "\t" // Pression de fluage
                          + variant.getTerrain().getSoilLayerAt(i).getLimitPressure() + "\t" // Pression limite
                          + (variant.getTangentialMode() == TangentialMode.NEGLECTED ? "0" : variant.getTerrain().getSoilLayerAt(i).getLimitFriction()) + "\t" // Frottement limite
                          + (variant.getTangentialMode() == TangentialMode.NEGLECTED ? "0" : (variant.getTerrain().getSoilLayerAt(i).getSoilType() == SoilLayer.SoilType.FINE_SOIL ? "1" : "2")) + "\t" // Type de sol
                    ;
                    writeln(writer, line);
                }
                // Paramètre du sol sous la base de la fondation
                SoilLayer baseSoilLayer = getBaseSoilLayer();
                // Base shear and type are 0 unless base tangential reaction is enabled. With
                // tangential mode neglected, the base soil type comes from the variant rather than
                // from the layer.
                line = baseSoilLayer.getYoungModulus() + "\t"
                      + baseSoilLayer.getRheologicalCoefficient() + "\t"
                      + baseSoilLayer.getCreepPressure() + "\t"
                      + baseSoilLayer.getLimitPressure() + "\t"
                      + (variant.isBaseTangentialReactionEnabled() ? variant.getLimitShearConstraint(): "0") + "\t"
                      + (variant.isBaseTangentialReactionEnabled() ? ((variant.getTangentialMode() == TangentialMode.NEGLECTED ? variant.getBaseSoilType() : baseSoilLayer.getSoilType()) == SoilLayer.SoilType.FINE_SOIL ? "1" : "2") : "0") + "\t"
                ;
                writeln(writer, line);
            } else if (variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_PENETROMETRICAL_SOIL_CHARACTERISTICS) { // Paramètre penetromètrique sol
                for (int i = 0; i < layerCount; i++) { // On écrit les paramètre de toutes les couches de sol du terrain
                    // The column order here is resistance, type, friction, unlike the
                    // pressiometric record. The type is written even when tangential reaction is
                    // neglected.
                    line = variant.getTerrain().getSoilLayerAt(i).getPenetrometricalPointResistance() + "\t" // Résistance de pointe penetromètrique
                          + (variant.getTerrain().getSoilLayerAt(i).getSoilType() == SoilLayer.SoilType.FINE_SOIL ? "1" : "2") + "\t" // Type de sol
                          + (variant.getTangentialMode() == TangentialMode.NEGLECTED ? "0" : variant.getTerrain().getSoilLayerAt(i).getLimitFriction()) + "\t" // Frottement limite
                    ;
                    writeln(writer, line);
                }
                // Paramètre du sol sous la base de la fondation
                SoilLayer baseSoilLayer = getBaseSoilLayer();
                line = baseSoilLayer.getPenetrometricalPointResistance() + "\t" // Résistance de pointe penetromètrique
                      + (baseSoilLayer.getSoilType() == SoilLayer.SoilType.FINE_SOIL ? "1" : "2") + "\t" // Type de sol
                      + (variant.isBaseTangentialReactionEnabled() ? variant.getLimitShearConstraint() : "0") + "\t" // Frottement limite
                ;
                writeln(writer, line);
            } else { // Paramètre personnalisés / avancé
                // Custom parameters are written in three passes over all layers: X, then Y, then
                // tangential, each pass giving layerCount lines. A single stiffness record
                // follows, with no base layer lookup.
                for (int i = 0; i < layerCount; i++) {
                    line = variant.getTerrain().getSoilLayerAt(i).getKf1X() + "\t" // Kf1X
                          + variant.getTerrain().getSoilLayerAt(i).getPf1X() + "\t" // Pf1X
                          + variant.getTerrain().getSoilLayerAt(i).getKf2X() + "\t" // Kf2X
                          + variant.getTerrain().getSoilLayerAt(i).getPf2X() + "\t" // Pf2X
                        ;
                    writeln(writer, line);
                }
                for (int i = 0; i < layerCount; i++) {
                    line = variant.getTerrain().getSoilLayerAt(i).getKf1Y() + "\t" // Kf1Y
                            + variant.getTerrain().getSoilLayerAt(i).getPf1Y() + "\t" // Pf1Y
                            + variant.getTerrain().getSoilLayerAt(i).getKf2Y() + "\t" // Kf2Y
                            + variant.getTerrain().getSoilLayerAt(i).getPf2Y() + "\t" // Pf2Y
                    ;
                    writeln(writer, line);
                }
                for (int i = 0; i < layerCount; i++) {
                    line = variant.getTerrain().getSoilLayerAt(i).getKt1() + "\t" // Kt1
                            + variant.getTerrain().getSoilLayerAt(i).getPt1() + "\t" // Pt1
                            + variant.getTerrain().getSoilLayerAt(i).getKt2() + "\t" // Kt2
                            + variant.getTerrain().getSoilLayerAt(i).getPt2() + "\t" // Pt2
                    ;
                    writeln(writer, line);
                }
                line = variant.getVerticalSurfaceStiffness() + "\t" // Raideur Verticale
                      + variant.getLimitCompressionConstraint() + "\t" // Contrainte limite Compression
                      + (variant.isBaseTangentialReactionEnabled() ? variant.getTangentialSurfaceStiffness() : "0") + "\t" // Raideur Tangentielle
                      + (variant.isBaseTangentialReactionEnabled() ? variant.getLimitShearConstraint() : "0") // Contrainte limite Cisaillement
                ;
                writeln(writer, line);
            }
            
            // Head loads follow the same count-then-records pattern. With no loads, only the 0
            // line is written.
            int headLoadCount = variant.getHeadLoadCount();
            line = "" + headLoadCount;
            writeln(writer, line);
            
            for (int i = 0; i < headLoadCount; i++) {
                line = variant.getHeadLoadAt(i).getVerticalForce() + "\t" // Force Verticale
                        + variant.getHeadLoadAt(i).getXHorizontalForce() + "\t" // Force Horizontale X
                        + variant.getHeadLoadAt(i).getYHorizontalForce() + "\t" // Force Horizontale Y
                        + variant.getHeadLoadAt(i).getXHorizontalMoment() + "\t" // Moment Horizontal X
                        + variant.getHeadLoadAt(i).getYHorizontalMoment() + "\t" // Moment Horizontal Y
                        + variant.getHeadLoadAt(i).getVerticalMoment() + "\t" // Moment Vertical
                        + variant.getHeadLoadAt(i).getCombination().getCode() + "\t" // Combinaison
                        + variant.getHeadLoadAt(i).getWeightingFactor() + "\t" // Facteur de pondération
                ;
                writeln(writer, line);
            }
            
            // The weight void flag is repeated here even though the first record carries it. The
            // coordinates record follows only when the flag is 1.
            line = variant.isWeightVoidEnabled() ? "1" : "0";
            writeln(writer, line);
            
            if (variant.isWeightVoidEnabled()) {
                line = variant.getWeightVoidX() + "\t"
                       + variant.getWeightVoidY() + "\t"
                       + variant.getWeightVoidZ() + "\t"
                       + variant.getWeightVoidVolume() + "\t"
                ;
                writeln(writer, line);
            }
        }
    }

    /**
     * Get the soil layer at foundation bottom level.
     */
    private SoilLayer getBaseSoilLayer() {
        // The base cotation is the foundation top minus the terrain's total thickness. The
        // cotation list must not be empty, or reading index -1 throws.
        double baseCotation = variant.getFoundationTopCotation() - variant.getTerrain().getTotalThickness();
        double[] cotations = variant.getTerrain().getCotationList();
        // A base at or below the last cotation maps to the last layer.
        if (baseCotation <= cotations[cotations.length - 1]) {
            return variant.getTerrain().getLastSoilLayer();
        }

        // Scanning upward, the first cotation at or above the base selects the layer at that
        // index. With cotations 8.0, 5.0 and 2.0 and a base of 6.0, layer 1 is returned.
        for (int i = cotations.length - 2; i >= 0; i--) {
            if (baseCotation <= cotations[i]) {
                return variant.getTerrain().getSoilLayerAt(i + 1);
            }
        }
        // Reached only when the base lies above every cotation.
        return variant.getTerrain().getFirstSoilLayer();
    }
}

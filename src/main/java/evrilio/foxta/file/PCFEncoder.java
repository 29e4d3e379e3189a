/*
 * Writes a pile calculation variant as a tab-separated text file, one record per line, in a fixed
 * order. The records are the calculation options, the reference level and solver settings, and the
 * imposed head displacements. Then come the soil layer geometry, soil properties chosen by
 * calculation type, and point loads per cotation with interaction diagram overrides. The file ends
 * with the head load rows and the imposed deformations. Each repeated block is preceded by a line
 * holding its row count. The whole variant is read from the encoder's shared variant field.
 */
package evrilio.foxta.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

import evrilio.foxta.business.foxtaobject.DistributedLoad;
import evrilio.foxta.business.foxtaobject.LocalLoad;
import evrilio.foxta.business.interactiondiagram.ParameterSignature;
import evrilio.foxta.business.interactiondiagram.ParameterSignatureImpl;
import evrilio.foxta.business.interactiondiagram.util.ParameterHandler;
import evrilio.foxta.business.module.piecoef.HeadLoad;
import evrilio.foxta.business.module.piecoef.MAtCotationParameter;
import evrilio.foxta.business.module.piecoef.PiecoefInteractionDiagramManager;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;
import evrilio.foxta.business.module.piecoef.TAtCotationParameter;
import evrilio.foxta.business.module.piecoef.TypeCalcul;

/**
 * Encoder specialised for PiecoefVariant, which writes through the inherited prepareWriting and
 * writeln helpers.
 */
public class PCFEncoder extends Encoder<PiecoefVariant> {

    public PCFEncoder(PiecoefVariant variant) {
        super(variant);
    }

    @Override
    public void encode(File file) throws IOException {
        // The try-with-resources closes the writer even when a getter or a write throws partway
        // through, leaving a truncated file.
        try (BufferedWriter bw = prepareWriting(file)) {

        String line;

        // ligne 1 - type de calcul, options de calcul et nombre d'increments
        line = "";

        // First field is the calculation family: 2 for buckling, 1 for every other type.
        if (variant.getTypeCalcul().isFlambement())
            line += ("2");
        else
            line += ("1");

        line += ("\t");

        // Second field is the soil input mode: 1 for pressiometric data (lateral, or elastic
        // buckling), 2 for manual or assisted 2- or 3-plateau entry and manual buckling, 3 for
        // point-by-point entry, 0 otherwise. The soil properties block below branches on the same
        // groups, so both must change together.
        if (variant.getTypeCalcul().isSousSollicitationsLateralesAvecDonneesPressiometriques() || variant.getTypeCalcul() == TypeCalcul.FLAMBEMENT_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTIQUE)
            line += ("1");
        else if (variant.getTypeCalcul() == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_2_PALIERS || variant.getTypeCalcul() == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_3_PALIERS || variant.getTypeCalcul() == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_ASSISTEE_3_PALIERS || variant.getTypeCalcul() == TypeCalcul.FLAMBEMENT_SAISIE_MANUELLE)
            line += ("2");
        else if (variant.getTypeCalcul() == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_POINT_PAR_POINT)
            line += ("3");
        else
            line += ("0");

        line += ("\t");

        // Third field is the elastoplastic dominant-load case, 1 to 5. Any other type, buckling
        // included, falls to the default 1.
        if (variant.getTypeCalcul() == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_PERMANENTES_DOMINENT_EN_TETE)
            line += ("1");
        else if (variant.getTypeCalcul() == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_DUES_POUSSEES_LATERALES_SOL_DOMINENT)
            line += ("2");
        else if (variant.getTypeCalcul() == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_COURTE_DUREE_EN_TETE_DOMINENT)
            line += ("3");
        else if (variant.getTypeCalcul() == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_ACCIDENTELLES_TRES_BREVES_EN_TETE_DOMINENT)
            line += ("4");
        else if (variant.getTypeCalcul() == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_SISMIQUES_DOMINENT)
            line += ("5");
        else
            line += ("1");

        line += ("\t");
        line += (variant.getNombreIncrements());
        line += ("\t");
        line += (variant.isDegradationInfluenceEnabled() ? 1 : 0);
        line += ("\t");
        // Shear deformations are written as 0 for buckling whatever the variant flag says.
        line += ((!variant.getTypeCalcul().isFlambement() && variant.isShearDeformations()) ? 1 : 0);
        line += ("\t");
        // Bending flag: always 1 for buckling; otherwise 1 only when shear deformations are off,
        // there is a single head load and bending is enabled. For example, a lateral calculation
        // with shear off, one head load and bending on gives 1, and turning shear on gives 0.
        line += ((variant.getTypeCalcul().isFlambement() ? true : (!variant.isShearDeformations() && !variant.isMultipleHeadLoads() ? variant.isBendingCalculationEnabled() : false)) ? 1 : 0);
        line += ("\t");
        line += ("0");    // toujours 0
        line += ("\t");
        line += ("0");    // fichier submerge
        line += ("\t");
        line += ("0");    // dessins targettes

        writeln(bw, line);

        // ligne 2 - coordonnees du niveau de reference

        line = (variant.getTerrain().getReferenceCotation() + "\t");               // Altitude du niveau de reference (par rapport au zero NGF)
        line = (line + variant.getPile().getInclinaison() + "\t"); // angle d'inclinaison du pieu / horizontale
        line = (line + variant.getCalculationTolerance() + "\t");    // tolerance de calcul
        line = (line + variant.getNombreIterations() + "\t");    // nombre d'iterations
        line = (line + variant.getDegradationTopCotation() + "\t");                      // Z debut de zone de baisse (niveau superieur)
        line = (line + variant.getDegradationBottomCotation() + "\t");                   // Z fin de zone de baisse (niveau inferieur)
        line = (line + variant.getDegradationTopXBeta() + "\t");                     // beta en haut de la zone de baisse
        line = (line + variant.getDegradationBottomXBeta() + "\t");                  // beta en bas de la zone de baisse
        line = (line + variant.getLoadIncrementationFactor() + "\t");                  // coeff pour incrementation des charges entre deux iterations
        line = (line + variant.getEtad());

        writeln(bw, line);

        //ligne 3 - deplacements imposes en tete
        boolean multipleHeadLoads = variant.isMultipleHeadLoads() || (variant.getInteractionDiagramManager().isEnabled() && variant.getInteractionDiagramManager().canOptimizeWithMultipleHeadLoad());

        // Forced translation and rotation are written only for a single head load outside
        // buckling, and only if at least one is forced. Otherwise four zeros are written. The head
        // load count further down reuses this condition.
        if ((multipleHeadLoads == false) && (variant.getTypeCalcul().isFlambement() == false) && (variant.isTranslationForced() || variant.isRotationForced())) {

            // An unforced component writes "0" in place of its value, so the line always has four
            // fields.
            line = (variant.isTranslationForced() ? "1" : "0") + "\t";
            line = line + (variant.isRotationForced() ? "1" : "0") + "\t";
            line = line + (variant.isTranslationForced() ? variant.getTranslationForcedValue() : "0") + "\t";
            line = line + (variant.isRotationForced() ? variant.getRotationForcedValue() : "0");
        } else
            line = ("0\t0\t0\t0");

        writeln(bw, line);

        // ligne 4 - couches de sol
        int nbCouches = variant.getTerrain().getSoilLayerCount();
        // Layer count, followed by one geometry row per layer.
        line = ("" + nbCouches);
        writeln(bw, line);

        for (int i = 0; i < nbCouches; i++) {
            // The base cotations list holds only bottoms, so a layer's top is the reference level
            // for the first layer and the previous base otherwise. With reference 10 and bases 8
            // and 5, layer 0 spans 10 to 8 and layer 1 spans 8 to 5.
            double topCotation = (i == 0 ? variant.getTerrain().getReferenceCotation() : variant.getTerrain().getCotationAt(i - 1));
            double baseCotation = variant.getTerrain().getCotationAt(i);

            line = (topCotation + "\t");              // Altitude du haut de la couche (par rapport au zero NGF)
            line = (line + baseCotation + "\t");   // Altitude du bas de la couche (par rapport au zero NGF)

            line = (line + variant.getTerrain().getSoilLayerAt(i).getSubdivisionsCount() + "\t");    // Nombre de subdivisions

            line = (line + variant.getTerrain().getSoilLayerAt(i).getInertiaProduct() + "\t");
            line = (line + variant.getTerrain().getSoilLayerAt(i).getShearStiffness() + "\t");


            // Distributed loads are zeroed for buckling or when switched off. Otherwise the load
            // group is indexed by layer, so it needs at least nbCouches entries.
            if (variant.getTypeCalcul().isFlambement() || !variant.isChargesRepartiesActivated()) {
                line = (line + "0\t0");
            } else {
                DistributedLoad chargeRepartie = variant.getChargesRepartiesGroupe().getLoad(i);
                line = (line + chargeRepartie.getCharge1() + "\t" + chargeRepartie.getCharge2());
            }

            writeln(bw, line);
        }

        // ligne 5 - proprietes de sol
        line = ("" + nbCouches);
        // The properties block repeats the layer count, and each branch below writes exactly one
        // row per layer.
        writeln(bw, line);

        // Manual and assisted plateau types write two reaction coefficient and pressure pairs plus
        // the hole diameter.
        if (!variant.getTypeCalcul().isSousSollicitationsLateralesAvecDonneesPressiometriques() && variant.getTypeCalcul() != TypeCalcul.FLAMBEMENT_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTIQUE) {
            if (variant.getTypeCalcul() == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_2_PALIERS ||
                variant.getTypeCalcul() == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_3_PALIERS ||
                variant.getTypeCalcul() == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_ASSISTEE_3_PALIERS ||
                variant.getTypeCalcul() == TypeCalcul.FLAMBEMENT_SAISIE_MANUELLE) {

                for (int i = 0; i < nbCouches; i++) {
                    line = variant.getTerrain().getSoilLayerAt(i).getReactionCoefficient() + "\t";
                    line = line + variant.getTerrain().getSoilLayerAt(i).getPlastificationPressure() + "\t";

                    // Two-plateau and manual buckling types have a single plateau, so the first
                    // pair is repeated to keep five fields per row.
                    if (variant.getTypeCalcul() == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_2_PALIERS || variant.getTypeCalcul() == TypeCalcul.FLAMBEMENT_SAISIE_MANUELLE) {
                        line += variant.getTerrain().getSoilLayerAt(i).getReactionCoefficient() + "\t";
                        line += variant.getTerrain().getSoilLayerAt(i).getPlastificationPressure() + "\t";
                    } else {
                        line += variant.getTerrain().getSoilLayerAt(i).getReactionCoefficient2() + "\t";
                        line += variant.getTerrain().getSoilLayerAt(i).getPlastificationPressure2() + "\t";
                    }
                    line += variant.getTerrain().getSoilLayerAt(i).getHoleDiameter();
                    writeln(bw, line);
                }
            } else if (variant.getTypeCalcul() == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_POINT_PAR_POINT) {
                // Point-by-point rows hold the piece count and hole diameter, then every Y value,
                // then every P value in the same piece order.
                for (int i = 0; i < nbCouches; i++) {
                    line = (variant.getTerrain().getSoilLayerAt(i).getPieceCount() + "\t");
                    line = (line + variant.getTerrain().getSoilLayerAt(i).getHoleDiameter() + "\t");
                    for (int j = 0; j < variant.getTerrain().getSoilLayerAt(i).getPieceCount(); j++) {
                        line += variant.getTerrain().getSoilLayerAt(i).getPiece(j).getY() + "\t";
                    }
                    for (int j = 0; j < variant.getTerrain().getSoilLayerAt(i).getPieceCount(); j++) {
                        line += variant.getTerrain().getSoilLayerAt(i).getPiece(j).getP() + "\t";
                    }
                    // Trimming removes the trailing tab left by the last value.
                    line = line.trim();
                    writeln(bw, line);
                }
            } else {
                // Types with no soil input still write one "0" row per layer so the row count
                // stays valid.
                for (int i = 0; i < nbCouches; i++) {
                    line = "0";
                    writeln(bw, line);
                }
            }
        } else {
            // Pressiometric rows: oedometric modulus, rheological coefficient, creep pressure,
            // limit pressure and hole diameter.
            for (int i = 0; i < nbCouches; i++) {
                line = variant.getTerrain().getSoilLayerAt(i).getOedometricalModulus() + "\t";
                line = line + variant.getTerrain().getSoilLayerAt(i).getRheologicalCoefficient() + "\t";
                line = line + variant.getTerrain().getSoilLayerAt(i).getCreepPressure() + "\t";
                line = line + variant.getTerrain().getSoilLayerAt(i).getLimitPressure() + "\t";

                line = line + variant.getTerrain().getSoilLayerAt(i).getHoleDiameter();

                writeln(bw, line);
            }
        }

        // ligne 6 - charges ponctuelles et donnees de la relaxation
        line = ("" + (nbCouches + 1)); // (altitude du niveau de reference ajoutee)
        // Point loads are indexed by cotation from 0 to nbCouches, so the point load group needs
        // nbCouches + 1 entries.
        writeln(bw, line);
        // One row per cotation, with the reference level included. Row 0 is the pile head at the
        // reference level; row i is at the base of layer i - 1 (cotationList holds the bases).
        double[] cotationList = variant.getTerrain().getCotationList();
        for (int i = 0; i < variant.getTerrain().getSoilLayerCount() + 1; i++) {
            LocalLoad chargePonctuelle = variant.getChargesPonctuellesGroupe().getLoad(i);

            // Buckling writes zero lateral force and moment but keeps the stiffness fields.
            if (variant.getTypeCalcul().isFlambement()) {
                line = ("0\t" + "0\t");
            } else {
                double t = chargePonctuelle.getEffortLateralPonctuel();
                double m = chargePonctuelle.getMomentFlechissantPonctuel();

                double currentCotation = i == 0 ? variant.getTerrain().getReferenceCotation() : cotationList[i - 1];

                // An active interaction diagram parameter for this cotation, keyed by parameter
                // class and cotation, replaces the stored T or M with its current value.
                ParameterSignature<PiecoefVariant> parameterSignature = new ParameterSignatureImpl<>(TAtCotationParameter.class, currentCotation);
                if (variant.getInteractionDiagramManager().isEnabled() && variant.getInteractionDiagramManager().isParameterActive(parameterSignature))
                    t = variant.getInteractionDiagramManager().getActiveParameterCurrentValue(parameterSignature);

                parameterSignature = new ParameterSignatureImpl<>(MAtCotationParameter.class, currentCotation);
                if (variant.getInteractionDiagramManager().isEnabled() && variant.getInteractionDiagramManager().isParameterActive(parameterSignature))
                    m = variant.getInteractionDiagramManager().getActiveParameterCurrentValue(parameterSignature);

                // At the head, the global T and M parameters are applied after the per-cotation
                // ones, so they win when both are active.
                if (i == 0 && variant.getInteractionDiagramManager().isEnabled() && variant.getInteractionDiagramManager().isParameterActive(PiecoefInteractionDiagramManager.T_PARAMETER))
                    t = variant.getInteractionDiagramManager().getActiveParameterCurrentValue(PiecoefInteractionDiagramManager.T_PARAMETER);

                if (i == 0 && variant.getInteractionDiagramManager().isEnabled() && variant.getInteractionDiagramManager().isParameterActive(PiecoefInteractionDiagramManager.M_PARAMETER))
                    m = variant.getInteractionDiagramManager().getActiveParameterCurrentValue(PiecoefInteractionDiagramManager.M_PARAMETER);

                // When the diagram runs with multiple head loads, head T and M are zeroed here
                // because their values go into the head load rows instead.
                if (i == 0 && variant.getInteractionDiagramManager().isEnabled() && variant.getInteractionDiagramManager().canOptimizeWithMultipleHeadLoad()) {
                    m = 0;
                    t = 0;
                }

                line = t + "\t" + m + "\t";
            }

            line = (line + chargePonctuelle.getRaideurRappelPonctuelleTranslation() + "\t"); // raideur de rappel en translation
            line = (line + chargePonctuelle.getRaideurRappelPonctuelleRotation() + "\t"); // raideur de rappel en rotation
            // Coupled stiffness is written as 0.0 when coupling is disabled.
            line = (line + (variant.isCoupledStiffnessEnabled() ? chargePonctuelle.getRaideurCouplee() : 0.0));   // raideur de couplage
            writeln(bw, line);
        }

        // Head load count: 0 when forced displacements were written, the number of rows when there
        // are multiple head loads, and 0 otherwise.
        if (!multipleHeadLoads && !variant.getTypeCalcul().isFlambement() && (variant.isTranslationForced() || variant.isRotationForced()))
            line = "0";
        else if (multipleHeadLoads) {
            int lineCount;
            if (variant.isMultipleHeadLoads()) {
                lineCount = variant.getHeadLoadsCount();
            } else {
                // Without explicit head loads, the count is the length of the first active
                // handler's user object, which is cast to double[].
                lineCount = ((double[]) ((ParameterHandler<PiecoefVariant>) variant.getInteractionDiagramManager().getActiveParameterHandlers().getFirst()).getUserObject()).length;
            }

            line = lineCount + "";
        } else {
            line = "0";
        }

        writeln(bw, line);

        // Multiple head loads
        if (multipleHeadLoads) {
            if (variant.isMultipleHeadLoads()) {
                for (int i = 0; i < variant.getHeadLoadsCount(); i++) {
                    HeadLoad headLoad = variant.getHeadLoadAt(i);
                    line = headLoad.getT() + "\t" + headLoad.getM();
                    writeln(bw, line);
                }
            } else {
                // The T and M handlers are told apart by comparing the first active handler's
                // signature by reference; whichever it is not is taken from the last handler. When
                // a single handler is active, first and last are the same handler.
                ParameterHandler<PiecoefVariant> tHandler = ((ParameterHandler<PiecoefVariant>) variant.getInteractionDiagramManager().getActiveParameterHandlers().getFirst()).getParameterSignature() == PiecoefInteractionDiagramManager.T_PARAMETER ? (ParameterHandler<PiecoefVariant>) variant.getInteractionDiagramManager().getActiveParameterHandlers().getFirst() : (ParameterHandler<PiecoefVariant>) variant.getInteractionDiagramManager().getActiveParameterHandlers().getLast();
                ParameterHandler<PiecoefVariant> mHandler = ((ParameterHandler<PiecoefVariant>) variant.getInteractionDiagramManager().getActiveParameterHandlers().getFirst()).getParameterSignature() == PiecoefInteractionDiagramManager.M_PARAMETER ? (ParameterHandler<PiecoefVariant>) variant.getInteractionDiagramManager().getActiveParameterHandlers().getFirst() : (ParameterHandler<PiecoefVariant>) variant.getInteractionDiagramManager().getActiveParameterHandlers().getLast();

                // Rows pair T[i] with M[i] and run over the T array's length, so the M array must
                // be at least that long.
                for (int i = 0; i < ((double[]) tHandler.getUserObject()).length; i++) {
                    line = ((double[]) tHandler.getUserObject())[i] + "\t" + ((double[]) mHandler.getUserObject())[i];
                    writeln(bw, line);
                }
            }
        }

        // imposition des deformees
        int number = variant.getGzValuesCount();
        // When imposed deformations are off the count is 0, so no rows follow.
        if (!variant.isDeformeeImposeeActivated())
            number = 0;

        line = "" + number;

        writeln(bw, line);

        for (int i = 0; i < number; i++) {
            double gz = variant.getGzValueAt(i).getGz();
            // une valeur nulle est remplacee par une valeur quasi nulle
            if (gz == 0) gz = 0.0000000001;

            // Each row is the cotation Z followed by the rotation value gz.
            line = variant.getGzValueAt(i).getZ() + "\t" + gz;

            writeln(bw, line);
        }

        }
    }
}

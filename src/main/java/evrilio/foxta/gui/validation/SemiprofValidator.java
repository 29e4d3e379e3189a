/*
 * Checks one semiprof variant's freshly produced results against stored reference results and
 * records the verdict in the text and XML reports held by the ValidationContext. The reference set
 * is looked up by the variant's serial. If the variant's current result files exist, three
 * decoders (RES01, RES02, RES03) are taken from its result manager. Each decoded entry is paired
 * by position with the reference entry at the same index, and every field is compared. A single
 * ValidationCollector gathers the comparisons from all three groups and decides the final Ok or
 * NOK status, the anomaly count and the maxError attribute.
 */
package evrilio.foxta.gui.validation;

import java.util.Map;
import java.util.function.DoublePredicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import evrilio.common.GUIFactory;
import evrilio.common.ProgressMonitor;
import evrilio.foxta.business.module.semiprof.SemiprofResultManager;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.SemiprofRES01Decoder;
import evrilio.foxta.file.SemiprofRES02Decoder;
import evrilio.foxta.file.SemiprofRES03Decoder;

/**
 * - Classe de validation de calcul métier semiprof.<br>
 */
public class SemiprofValidator {

    //****************************************************************************************************************//
    // CONSTRUCTOR                                                                                                    //
    //****************************************************************************************************************//

    private SemiprofValidator() {

        // Private so the class is never instantiated; it holds no state and is used only through
        // its static method.
        super();

    }

    //****************************************************************************************************************//
    // STATIC METHODS                                                                                                 //
    //****************************************************************************************************************//

    public static void performSemiprofVariant(final SemiprofVariant pSemiprofVariant, final Map<Integer, SemiprofResultSet> pSemiprofResultSetMap, final ValidationContext pValidationContext, final DoublePredicate pEqualityRequiredPredicate) throws Exception {

        // The locals are declared once and reused by all three result groups; each loop overwrites
        // the reference/current pair and the identifier on every iteration.
        SemiprofResultSet referenceResultSet;
        SemiprofResultManager semiprofResultManager;
        DecoderSet decoderSet;
        ValidationCollector validationCollector;
        SemiprofRES01Decoder res01Decoder;
        SemiprofRES02Decoder res02Decoder;
        SemiprofRES03Decoder res03Decoder;
        SemiprofRES01Decoder.Result referenceRes01Result, currentRes01Result;
        SemiprofRES02Decoder.Result referenceRes02Result, currentRes02Result;
        SemiprofRES03Decoder.Result referenceRes03Result, currentRes03Result;
        String identifier;
        StringBuilder stringBuilder;
        double reportedError;


        // Map.get yields null when the serial has no entry, which sends control to the final
        // branch that reports missing reference results. No try block exists here, so any
        // exception thrown by the calls below propagates to the caller.
        referenceResultSet = pSemiprofResultSetMap.get(pSemiprofVariant.getSerial());

        if (referenceResultSet != null) {

            // The variant's own result manager supplies the current results; they are compared
            // only when its result files exist, otherwise the "current results unavailable" branch
            // is taken.
            semiprofResultManager = pSemiprofVariant.getResultManager();

            if (semiprofResultManager.resultFilesExist()) {

                // The decoder set is requested with a null first argument and a fresh
                // ProgressMonitor that nothing else here reads; the set then supplies one decoder
                // per result class through getDecoder.
                decoderSet = semiprofResultManager.getDecoders(null, new ProgressMonitor());

                // One collector is shared by all three groups, so a failure in RES01, RES02 or
                // RES03 affects the single verdict checked after RES03. Its maximum error is
                // likewise taken over every value in every group. It receives the same predicate
                // that is passed to each reporting call.
                validationCollector = new ValidationCollector(pEqualityRequiredPredicate);

                ////
                //// RES01
                ////

                res01Decoder = decoderSet.getDecoder(SemiprofRES01Decoder.class);

                // Results are paired purely by index, so the counts must match before any value is
                // compared. For example, 12 decoded entries against 11 reference entries skip the
                // whole RES01 loop, record a false condition and write one failure line instead.
                if (res01Decoder.getResultCount() == referenceResultSet.getResults01().size()) {

                    for (int resultIndex = 0; resultIndex < res01Decoder.getResultCount(); resultIndex++) {

                        // The reference list is expected to hold RES01 decoder Result objects in
                        // the same order as the decoder output; an element of another type would
                        // fail this cast with a ClassCastException.
                        referenceRes01Result = (SemiprofRES01Decoder.Result) referenceResultSet.getResults01().get(resultIndex);
                        currentRes01Result = res01Decoder.getResult(resultIndex);
                        // The identifier is built from the reference element index, e.g. element 7
                        // gives "01/7", and each field then appends its own label such as
                        // "01/7/xl".
                        identifier = "01/" + referenceRes01Result.getElementIndex();

                        // Element indices are integers and count as an exact-match condition
                        // rather than an error. They are reported through the overload that takes
                        // no formatter, no error and no predicate.
                        validationCollector.collectCondition(referenceRes01Result.getElementIndex() == currentRes01Result.getElementIndex());
                        Validator.processValueReporting(identifier + "/element", referenceRes01Result.getElementIndex(), currentRes01Result.getElementIndex(), pValidationContext);

                        // For each double field, the error is computed once with
                        // DECIMAL_FORMATTER_000. That same value goes to the collector, for the
                        // verdict and the maximum, and to the report line, so both see identical
                        // numbers.
                        reportedError = Validator.calculateError(referenceRes01Result.getXls(), currentRes01Result.getXls(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(reportedError);
                        // The report labels do not follow the getter names (getXls is "xl",
                        // getKtx1 is "kf1", getPx1 is "pf1", getKty1 is "kt1"). Changing a label
                        // changes the report output, not which value is compared.
                        Validator.processValueReporting(identifier + "/xl", referenceRes01Result.getXls(), currentRes01Result.getXls(), GUIFactory.DECIMAL_FORMATTER_000, reportedError, pEqualityRequiredPredicate, pValidationContext);

                        reportedError = Validator.calculateError(referenceRes01Result.getKtx1(), currentRes01Result.getKtx1(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(reportedError);
                        Validator.processValueReporting(identifier + "/kf1", referenceRes01Result.getKtx1(), currentRes01Result.getKtx1(), GUIFactory.DECIMAL_FORMATTER_000, reportedError, pEqualityRequiredPredicate, pValidationContext);

                        reportedError = Validator.calculateError(referenceRes01Result.getPx1(), currentRes01Result.getPx1(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(reportedError);
                        Validator.processValueReporting(identifier + "/pf1", referenceRes01Result.getPx1(), currentRes01Result.getPx1(), GUIFactory.DECIMAL_FORMATTER_000, reportedError, pEqualityRequiredPredicate, pValidationContext);

                        reportedError = Validator.calculateError(referenceRes01Result.getKtx2(), currentRes01Result.getKtx2(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(reportedError);
                        Validator.processValueReporting(identifier + "/kf2", referenceRes01Result.getKtx2(), currentRes01Result.getKtx2(), GUIFactory.DECIMAL_FORMATTER_000, reportedError, pEqualityRequiredPredicate, pValidationContext);

                        reportedError = Validator.calculateError(referenceRes01Result.getPx2(), currentRes01Result.getPx2(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(reportedError);
                        Validator.processValueReporting(identifier + "/pf2", referenceRes01Result.getPx2(), currentRes01Result.getPx2(), GUIFactory.DECIMAL_FORMATTER_000, reportedError, pEqualityRequiredPredicate, pValidationContext);

                        reportedError = Validator.calculateError(referenceRes01Result.getKty1(), currentRes01Result.getKty1(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(reportedError);
                        Validator.processValueReporting(identifier + "/kt1", referenceRes01Result.getKty1(), currentRes01Result.getKty1(), GUIFactory.DECIMAL_FORMATTER_000, reportedError, pEqualityRequiredPredicate, pValidationContext);

                        reportedError = Validator.calculateError(referenceRes01Result.getPy1(), currentRes01Result.getPy1(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(reportedError);
                        Validator.processValueReporting(identifier + "/pt1", referenceRes01Result.getPy1(), currentRes01Result.getPy1(), GUIFactory.DECIMAL_FORMATTER_000, reportedError, pEqualityRequiredPredicate, pValidationContext);

                        reportedError = Validator.calculateError(referenceRes01Result.getKty2(), currentRes01Result.getKty2(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(reportedError);
                        Validator.processValueReporting(identifier + "/kt2", referenceRes01Result.getKty2(), currentRes01Result.getKty2(), GUIFactory.DECIMAL_FORMATTER_000, reportedError, pEqualityRequiredPredicate, pValidationContext);

                        reportedError = Validator.calculateError(referenceRes01Result.getPy2(), currentRes01Result.getPy2(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(reportedError);
                        Validator.processValueReporting(identifier + "/pt2", referenceRes01Result.getPy2(), currentRes01Result.getPy2(), GUIFactory.DECIMAL_FORMATTER_000, reportedError, pEqualityRequiredPredicate, pValidationContext);
                    }

                } else {

                    ////
                    //// FAIL :
                    ////

                    validationCollector.collectCondition(false);

                    // Builds a 150-space line, puts the message at offset 8 and the "#NOK#" marker
                    // at offset 0. The RES01 message is 113 characters long, so it ends at offset
                    // 121, inside the 150-character width.
                    stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                    Validator.replaceString(stringBuilder, 8, "Impossible de comparer les résultats 01 car ils sont en nombre différent par rapport aux résultats de référence !");
                    Validator.replaceString(stringBuilder, 0, "#NOK#");
                    Validator.writeReportLine(pValidationContext.getReportTXTFileWriter(), stringBuilder.toString());
                }


                ////
                //// RES02
                ////

                res02Decoder = decoderSet.getDecoder(SemiprofRES02Decoder.class);

                // RES02 follows the RES01 pattern: counts must be equal because entries are paired
                // by position, otherwise the group is skipped with a false condition and a failure
                // line.
                if (res02Decoder.getResultCount() == referenceResultSet.getResults02().size()) {

                    for (int resultIndex = 0; resultIndex < res02Decoder.getResultCount(); resultIndex++) {

                        referenceRes02Result = (SemiprofRES02Decoder.Result) referenceResultSet.getResults02().get(resultIndex);
                        currentRes02Result = res02Decoder.getResult(resultIndex);
                        // RES02 entries are keyed by load and element. For example, load 3 and
                        // element 5 give "02/3/5", and the field labels are appended after that.
                        identifier = "02/" + referenceRes02Result.getLoadIndex() + "/" + referenceRes02Result.getElementIndex();

                        // Both the load index and the element index must match exactly. Either
                        // mismatch adds a false condition while the remaining fields are still
                        // compared and reported.
                        validationCollector.collectCondition(referenceRes02Result.getLoadIndex() == currentRes02Result.getLoadIndex());
                        Validator.processValueReporting(identifier + "/charge", referenceRes02Result.getLoadIndex(), currentRes02Result.getLoadIndex(), pValidationContext);

                        validationCollector.collectCondition(referenceRes02Result.getElementIndex() == currentRes02Result.getElementIndex());
                        Validator.processValueReporting(identifier + "/element", referenceRes02Result.getElementIndex(), currentRes02Result.getElementIndex(), pValidationContext);

                        // The labels again differ from the getters (getUx is "w", getUy is "rf",
                        // getRx is "rt", getRy is "t", getTx is "m"). Each of the six fields is
                        // computed once and fed to both the collector and the report.
                        reportedError = Validator.calculateError(referenceRes02Result.getZ(), currentRes02Result.getZ(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(reportedError);
                        Validator.processValueReporting(identifier + "/z", referenceRes02Result.getZ(), currentRes02Result.getZ(), GUIFactory.DECIMAL_FORMATTER_000, reportedError, pEqualityRequiredPredicate, pValidationContext);

                        reportedError = Validator.calculateError(referenceRes02Result.getUx(), currentRes02Result.getUx(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(reportedError);
                        Validator.processValueReporting(identifier + "/w", referenceRes02Result.getUx(), currentRes02Result.getUx(), GUIFactory.DECIMAL_FORMATTER_000, reportedError, pEqualityRequiredPredicate, pValidationContext);

                        reportedError = Validator.calculateError(referenceRes02Result.getUy(), currentRes02Result.getUy(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(reportedError);
                        Validator.processValueReporting(identifier + "/rf", referenceRes02Result.getUy(), currentRes02Result.getUy(), GUIFactory.DECIMAL_FORMATTER_000, reportedError, pEqualityRequiredPredicate, pValidationContext);

                        reportedError = Validator.calculateError(referenceRes02Result.getRx(), currentRes02Result.getRx(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(reportedError);
                        Validator.processValueReporting(identifier + "/rt", referenceRes02Result.getRx(), currentRes02Result.getRx(), GUIFactory.DECIMAL_FORMATTER_000, reportedError, pEqualityRequiredPredicate, pValidationContext);

                        reportedError = Validator.calculateError(referenceRes02Result.getRy(), currentRes02Result.getRy(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(reportedError);
                        Validator.processValueReporting(identifier + "/t", referenceRes02Result.getRy(), currentRes02Result.getRy(), GUIFactory.DECIMAL_FORMATTER_000, reportedError, pEqualityRequiredPredicate, pValidationContext);

                        reportedError = Validator.calculateError(referenceRes02Result.getTx(), currentRes02Result.getTx(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(reportedError);
                        Validator.processValueReporting(identifier + "/m", referenceRes02Result.getTx(), currentRes02Result.getTx(), GUIFactory.DECIMAL_FORMATTER_000, reportedError, pEqualityRequiredPredicate, pValidationContext);
                    }

                } else {

                    ////
                    //// FAIL :
                    ////

                    validationCollector.collectCondition(false);

                    // Same fixed-width failure line as for RES01, with offsets 8 and 0, but naming
                    // the 02 results; the message fits within the 150 columns.
                    stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                    Validator.replaceString(stringBuilder, 8, "Impossible de comparer les résultats 02 car ils sont en nombre différent par rapport aux résultats de référence !");
                    Validator.replaceString(stringBuilder, 0, "#NOK#");
                    Validator.writeReportLine(pValidationContext.getReportTXTFileWriter(), stringBuilder.toString());
                }

                ////
                //// RES03
                ////

                res03Decoder = decoderSet.getDecoder(SemiprofRES03Decoder.class);

                // RES03 is checked last under the same rule: an unequal count skips the group and
                // records a false condition, and the collector keeps everything gathered from
                // RES01 and RES02.
                if (res03Decoder.getResultCount() == referenceResultSet.getResults03().size()) {

                    for (int resultIndex = 0; resultIndex < res03Decoder.getResultCount(); resultIndex++) {

                        referenceRes03Result = (SemiprofRES03Decoder.Result) referenceResultSet.getResults03().get(resultIndex);
                        currentRes03Result = res03Decoder.getResult(resultIndex);
                        // RES03 entries are keyed by load index alone, e.g. load 2 gives "03/2".
                        identifier = "03/" + referenceRes03Result.getLoadIndex();

                        // The load index must match exactly. The twelve double fields that follow
                        // are each compared with the same formatter and predicate as in the
                        // earlier groups.
                        validationCollector.collectCondition(referenceRes03Result.getLoadIndex() == currentRes03Result.getLoadIndex());
                        Validator.processValueReporting(identifier + "/charge", referenceRes03Result.getLoadIndex(), currentRes03Result.getLoadIndex(), pValidationContext);

                        reportedError = Validator.calculateError(referenceRes03Result.getUx(), currentRes03Result.getUx(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(reportedError);
                        Validator.processValueReporting(identifier + "/ux", referenceRes03Result.getUx(), currentRes03Result.getUx(), GUIFactory.DECIMAL_FORMATTER_000, reportedError, pEqualityRequiredPredicate, pValidationContext);

                        reportedError = Validator.calculateError(referenceRes03Result.getUy(), currentRes03Result.getUy(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(reportedError);
                        Validator.processValueReporting(identifier + "/uy", referenceRes03Result.getUy(), currentRes03Result.getUy(), GUIFactory.DECIMAL_FORMATTER_000, reportedError, pEqualityRequiredPredicate, pValidationContext);

                        reportedError = Validator.calculateError(referenceRes03Result.getUz(), currentRes03Result.getUz(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(reportedError);
                        Validator.processValueReporting(identifier + "/uz", referenceRes03Result.getUz(), currentRes03Result.getUz(), GUIFactory.DECIMAL_FORMATTER_000, reportedError, pEqualityRequiredPredicate, pValidationContext);

                        // The theta getters are reported under the labels "tetax", "tetay" and
                        // "tetaz"; the remaining labels match their getter names in lower case.
                        reportedError = Validator.calculateError(referenceRes03Result.getThetax(), currentRes03Result.getThetax(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(reportedError);
                        Validator.processValueReporting(identifier + "/tetax", referenceRes03Result.getThetax(), currentRes03Result.getThetax(), GUIFactory.DECIMAL_FORMATTER_000, reportedError, pEqualityRequiredPredicate, pValidationContext);

                        reportedError = Validator.calculateError(referenceRes03Result.getThetay(), currentRes03Result.getThetay(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(reportedError);
                        Validator.processValueReporting(identifier + "/tetay", referenceRes03Result.getThetay(), currentRes03Result.getThetay(), GUIFactory.DECIMAL_FORMATTER_000, reportedError, pEqualityRequiredPredicate, pValidationContext);

                        reportedError = Validator.calculateError(referenceRes03Result.getThetaz(), currentRes03Result.getThetaz(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(reportedError);
                        Validator.processValueReporting(identifier + "/tetaz", referenceRes03Result.getThetaz(), currentRes03Result.getThetaz(), GUIFactory.DECIMAL_FORMATTER_000, reportedError, pEqualityRequiredPredicate, pValidationContext);

                        reportedError = Validator.calculateError(referenceRes03Result.getAcomp(), currentRes03Result.getAcomp(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(reportedError);
                        Validator.processValueReporting(identifier + "/acomp", referenceRes03Result.getAcomp(), currentRes03Result.getAcomp(), GUIFactory.DECIMAL_FORMATTER_000, reportedError, pEqualityRequiredPredicate, pValidationContext);

                        reportedError = Validator.calculateError(referenceRes03Result.getVpied(), currentRes03Result.getVpied(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(reportedError);
                        Validator.processValueReporting(identifier + "/vpied", referenceRes03Result.getVpied(), currentRes03Result.getVpied(), GUIFactory.DECIMAL_FORMATTER_000, reportedError, pEqualityRequiredPredicate, pValidationContext);

                        reportedError = Validator.calculateError(referenceRes03Result.getHxpied(), currentRes03Result.getHxpied(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(reportedError);
                        Validator.processValueReporting(identifier + "/hxpied", referenceRes03Result.getHxpied(), currentRes03Result.getHxpied(), GUIFactory.DECIMAL_FORMATTER_000, reportedError, pEqualityRequiredPredicate, pValidationContext);

                        reportedError = Validator.calculateError(referenceRes03Result.getHypied(), currentRes03Result.getHypied(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(reportedError);
                        Validator.processValueReporting(identifier + "/hypied", referenceRes03Result.getHypied(), currentRes03Result.getHypied(), GUIFactory.DECIMAL_FORMATTER_000, reportedError, pEqualityRequiredPredicate, pValidationContext);

                        reportedError = Validator.calculateError(referenceRes03Result.getMxpied(), currentRes03Result.getMxpied(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(reportedError);
                        Validator.processValueReporting(identifier + "/mxpied", referenceRes03Result.getMxpied(), currentRes03Result.getMxpied(), GUIFactory.DECIMAL_FORMATTER_000, reportedError, pEqualityRequiredPredicate, pValidationContext);

                        reportedError = Validator.calculateError(referenceRes03Result.getMypied(), currentRes03Result.getMypied(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(reportedError);
                        Validator.processValueReporting(identifier + "/mypied", referenceRes03Result.getMypied(), currentRes03Result.getMypied(), GUIFactory.DECIMAL_FORMATTER_000, reportedError, pEqualityRequiredPredicate, pValidationContext);
                    }

                } else {

                    ////
                    //// FAIL :
                    ////

                    validationCollector.collectCondition(false);

                    // Same fixed-width failure line for the 03 results, built from a blank
                    // 150-space line with the message at offset 8 and "#NOK#" at offset 0.
                    stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                    Validator.replaceString(stringBuilder, 8, "Impossible de comparer les résultats 03 car ils sont en nombre différent par rapport aux résultats de référence !");
                    Validator.replaceString(stringBuilder, 0, "#NOK#");
                    Validator.writeReportLine(pValidationContext.getReportTXTFileWriter(), stringBuilder.toString());
                }

                // The verdict comes from the collector after all three groups have contributed, so
                // a count mismatch or any field comparison recorded in any group decides the
                // outcome here.
                if (validationCollector.isEqual()) {

                    //// OK

                    if (pValidationContext.isReportTXTEnabled()) {

                        // The variant line is indented by four spaces and written only when the
                        // text report is enabled; an Ok result changes nothing in the XML case
                        // element except the maxError set below.
                        Validator.writeReportLine(pValidationContext.getReportTXTFileWriter(), "    " + Validator.getCompleteVariantIdentifier(pSemiprofVariant) + " : Ok");
                    }

                } else {

                    //// NOK

                    if (pValidationContext.isReportTXTEnabled()) {

                        Validator.writeReportLine(pValidationContext.getReportTXTFileWriter(), "    " + Validator.getCompleteVariantIdentifier(pSemiprofVariant) + " : Résultats différents !");
                    }

                    if (pValidationContext.isReportXMLEnabled()) {

                        // The current case element must already carry a "status" attribute,
                        // because it is fetched and overwritten rather than created; "reason" is
                        // set afresh.
                        pValidationContext.getCurrentCaseElement().getAttribute("status").setValue("NOK");
                        pValidationContext.getCurrentCaseElement().setAttribute("reason", "résultats différents");
                    }

                    // The anomaly count rises by one per failing variant, however many individual
                    // values differed.
                    pValidationContext.incrementAnomalyCount();
                }

                if (pValidationContext.isReportXMLEnabled()) {

                    // maxError is written for every compared variant, Ok or NOK, using the
                    // two-decimal formatter DECIMAL_FORMATTER_00. It is never written in the two
                    // "unavailable" branches, where no collector exists.
                    pValidationContext.getCurrentCaseElement().setAttribute("maxError", GUIFactory.DECIMAL_FORMATTER_00.format(validationCollector.getMaxError()));
                }

            } else {

                //// FAIL :

                if (pValidationContext.isReportTXTEnabled()) {

                    // Reached when reference results exist but the variant's result files do not;
                    // nothing is decoded, so no per-value lines appear before this status line.
                    Validator.writeReportLine(pValidationContext.getReportTXTFileWriter(), "    " + Validator.getCompleteVariantIdentifier(pSemiprofVariant) + " : Résultats actuels indisponibles !");
                }

                if (pValidationContext.isReportXMLEnabled()) {

                    // As in the NOK case, this overwrites the existing status attribute and adds a
                    // reason that states why no comparison was made.
                    pValidationContext.getCurrentCaseElement().getAttribute("status").setValue("NOK");
                    pValidationContext.getCurrentCaseElement().setAttribute("reason", "résultats actuels indisponibles");
                }

                // A missing current result set counts as one anomaly, exactly like a variant whose
                // values differ.
                pValidationContext.incrementAnomalyCount();
            }

        } else {

            //// FAIL :

            if (pValidationContext.isReportTXTEnabled()) {

                // Reached when no reference set is stored for the variant's serial; the result
                // manager is never consulted, so the current files are neither checked nor
                // decoded.
                Validator.writeReportLine(pValidationContext.getReportTXTFileWriter(), "    " + Validator.getCompleteVariantIdentifier(pSemiprofVariant) + " : Résultats de référence indisponibles !");
            }

            if (pValidationContext.isReportXMLEnabled()) {

                pValidationContext.getCurrentCaseElement().getAttribute("status").setValue("NOK");
                // The reason text distinguishes missing reference results from missing current
                // results, so the XML case shows which side was absent.
                pValidationContext.getCurrentCaseElement().setAttribute("reason", "résultats de référence indisponibles");
            }

            // Each of the three failure outcomes (differing results, missing current results,
            // missing reference results) increments the anomaly count exactly once per call.
            pValidationContext.incrementAnomalyCount();
        }
    }
}

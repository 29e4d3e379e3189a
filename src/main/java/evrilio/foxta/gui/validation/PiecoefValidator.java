/*
 * Compares one variant's freshly decoded result files against a stored reference result set and
 * writes the verdict into a text report, an XML report element and an anomaly counter. The
 * reference set is looked up by the variant's serial. The current values come from the decoders
 * that the variant's result manager builds. Every comparison across the sections 01 to 07 and 10
 * feeds one shared ValidationCollector, so a single difference anywhere turns the whole variant
 * into an anomaly. Each field is also reported on its own line through the static helpers of
 * Validator as it is compared.
 */
package evrilio.foxta.gui.validation;

import static evrilio.foxta.gui.validation.Validator.calculateError;
import static evrilio.foxta.gui.validation.Validator.getCompleteVariantIdentifier;
import static evrilio.foxta.gui.validation.Validator.processValueReporting;
import static evrilio.foxta.gui.validation.Validator.replaceString;
import static evrilio.foxta.gui.validation.Validator.writeReportLine;

import java.util.Map;
import java.util.function.DoublePredicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import evrilio.common.GUIFactory;
import evrilio.common.ProgressMonitor;
import evrilio.foxta.business.module.piecoef.PiecoefResultManager;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.PiecoefRes01Decoder;
import evrilio.foxta.file.PiecoefRes02Decoder;
import evrilio.foxta.file.PiecoefRes03Decoder;
import evrilio.foxta.file.PiecoefRes04Decoder;
import evrilio.foxta.file.PiecoefRes05Decoder;
import evrilio.foxta.file.PiecoefRes06Decoder;
import evrilio.foxta.file.PiecoefRes07Decoder;
import evrilio.foxta.file.PiecoefRes10Decoder;

/**
 * Static-only holder for the comparison routine; all state lives in the arguments passed to
 * performPiecoefVariant, so nothing is kept between calls.
 */
public class PiecoefValidator {

    /**
     * Private so the class is never instantiated; callers go through the static method.
     */
    private PiecoefValidator() {
        super();
    }

    /**
     * Runs the full comparison for one variant, or records why it could not. There are three
     * outcomes: no reference set, no current result files, or a section-by-section comparison
     * ending in Ok or different results. Any exception from decoding or report writing leaves the
     * method at once. In that case the later sections, the final verdict and the anomaly increment
     * are all skipped for this variant.
     */
    public static void performPiecoefVariant(PiecoefVariant variant, Map<Integer, PiecoefResultSet> piecoefResultSets, ValidationContext validationContext, DoublePredicate equalityPredicate)
            throws Exception {
        // Reference sets are keyed by variant serial; a missing key gives null and sends control
        // to the final else branch, which reports the reference as unavailable.
        PiecoefResultSet resultSet = piecoefResultSets.get(variant.getSerial());
        if (resultSet != null) {
            PiecoefResultManager resultManager = variant.getResultManager();
            // Current results are only decoded when the result files exist; otherwise the variant
            // is counted as an anomaly without any per-field lines being written.
            if (resultManager.resultFilesExist()) {
                // One DecoderSet serves every section below; each section asks it for its own
                // decoder class, and a fresh ProgressMonitor is passed for this call.
                DecoderSet decoders = resultManager.getDecoders(null, new ProgressMonitor());
                // Reused by every field comparison below; each value is computed, handed to the
                // collector and then to the report before the next field overwrites it.
                double error;
                // #1 res data 01.
                ValidationCollector validationCollector = new ValidationCollector(equalityPredicate);
                PiecoefRes01Decoder decoder01 = decoders.getDecoder(PiecoefRes01Decoder.class);
                // Records are paired by position, so the lists must have the same length; when
                // they differ, the whole section is skipped and a single failing condition is
                // recorded instead.
                if (decoder01.getResultCount() == resultSet.getResults01().size()) {
                    for (int i = 0; i < decoder01.getResultCount(); i++) {
                        // The reference list elements need a cast to the decoder's Result type.
                        // The element at index i is compared with the decoder's result i, so a
                        // reordering of the records shows up as index and value differences rather
                        // than as a count mismatch.
                        PiecoefRes01Decoder.Result referenceResult = (PiecoefRes01Decoder.Result) resultSet.getResults01().get(i);
                        PiecoefRes01Decoder.Result currentResult = decoder01.getResult(i);
                        // The identifier is built from the reference record's element index, so
                        // element 7 produces labels such as 01/7/h and 01/7/xl in the report.
                        String identifier = "01/" + referenceResult.getElementIndex();
                        // element.
                        validationCollector.collectCondition(referenceResult.getElementIndex() == currentResult.getElementIndex());
                        processValueReporting(identifier + "/element", referenceResult.getElementIndex(), currentResult.getElementIndex(), validationContext);
                        // h.
                        error = calculateError(referenceResult.getH(), currentResult.getH(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        // The equality predicate is handed both to the collector and to each
                        // report call, together with the already computed error, so the report
                        // line does not recompute it.
                        processValueReporting(identifier + "/h", referenceResult.getH(), currentResult.getH(), GUIFactory.DECIMAL_FORMATTER_000, error,
                                equalityPredicate, validationContext);
                        // xl.
                        error = calculateError(referenceResult.getXl(), currentResult.getXl(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/xl", referenceResult.getXl(), currentResult.getXl(), GUIFactory.DECIMAL_FORMATTER_000,
                                error, equalityPredicate, validationContext);
                        // ei.
                        error = calculateError(referenceResult.getEi(), currentResult.getEi(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/ei", referenceResult.getEi(), currentResult.getEi(), GUIFactory.DECIMAL_FORMATTER_000,
                                error, equalityPredicate, validationContext);
                        // gs.
                        error = calculateError(referenceResult.getGs(), currentResult.getGs(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/gs", referenceResult.getGs(), currentResult.getGs(), GUIFactory.DECIMAL_FORMATTER_000,
                                error, equalityPredicate, validationContext);
                        // b.
                        error = calculateError(referenceResult.getB(), currentResult.getB(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/b", referenceResult.getB(), currentResult.getB(), GUIFactory.DECIMAL_FORMATTER_000, error,
                                equalityPredicate, validationContext);
                        // kf.
                        error = calculateError(referenceResult.getKf(), currentResult.getKf(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/kf", referenceResult.getKf(), currentResult.getKf(), GUIFactory.DECIMAL_FORMATTER_000,
                                error, equalityPredicate, validationContext);
                        // pu.
                        error = calculateError(referenceResult.getPu(), currentResult.getPu(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/pu", referenceResult.getPu(), currentResult.getPu(), GUIFactory.DECIMAL_FORMATTER_000,
                                error, equalityPredicate, validationContext);
                        // yu.
                        error = calculateError(referenceResult.getYu(), currentResult.getYu(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/yu", referenceResult.getYu(), currentResult.getYu(), GUIFactory.DECIMAL_FORMATTER_000,
                                error, equalityPredicate, validationContext);
                        // gz.
                        error = calculateError(referenceResult.getGz(), currentResult.getGz(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/gz", referenceResult.getGz(), currentResult.getGz(), GUIFactory.DECIMAL_FORMATTER_000,
                                error, equalityPredicate, validationContext);
                    }
                } else {
                    // A count mismatch marks the variant as different but does not stop the
                    // method, so the later sections are still compared and reported.
                    validationCollector.collectCondition(false);
                    // Builds a line of 150 spaces so that text can be written at fixed column
                    // offsets with replaceString.
                    StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                    // The message starts at column 8, leaving columns 0 to 7 free for the status
                    // tag written next.
                    replaceString(stringBuilder, 8,
                            "Impossible de comparer les résultats 01 car ils sont en nombre différent par rapport aux résultats de référence !");
                    // The #NOK# tag occupies columns 0 to 4, so it cannot overlap the message
                    // placed at column 8.
                    replaceString(stringBuilder, 0, "#NOK#");
                    writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                }
                // #2 res data 02.
                PiecoefRes02Decoder decoder02 = decoders.getDecoder(PiecoefRes02Decoder.class);
                // Section 02 uses the same count guard and positional pairing as section 01, but
                // each record carries both a load index and an element index.
                if (decoder02.getResultCount() == resultSet.getResults02().size()) {
                    for (int i = 0; i < decoder02.getResultCount(); i++) {
                        PiecoefRes02Decoder.Result referenceResult = (PiecoefRes02Decoder.Result) resultSet.getResults02().get(i);
                        PiecoefRes02Decoder.Result currentResult = decoder02.getResult(i);
                        // Both indices appear in the label, so load 3 and element 7 produce
                        // 02/3/7/zi; this keeps the same element apart across different loads.
                        String identifier = "02/" + referenceResult.getLoadIndex() + "/" + referenceResult.getElementIndex();
                        // load.
                        validationCollector.collectCondition(referenceResult.getLoadIndex() == currentResult.getLoadIndex());
                        processValueReporting(identifier + "/charge", referenceResult.getLoadIndex(), currentResult.getLoadIndex(), validationContext);
                        // element.
                        validationCollector.collectCondition(referenceResult.getElementIndex() == currentResult.getElementIndex());
                        processValueReporting(identifier + "/element", referenceResult.getElementIndex(), currentResult.getElementIndex(), validationContext);
                        // zi.
                        error = calculateError(referenceResult.getZi(), currentResult.getZi(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/zi", referenceResult.getZi(), currentResult.getZi(), GUIFactory.DECIMAL_FORMATTER_000,
                                error, equalityPredicate, validationContext);
                        // xi.
                        error = calculateError(referenceResult.getXi(), currentResult.getXi(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/xi", referenceResult.getXi(), currentResult.getXi(), GUIFactory.DECIMAL_FORMATTER_000,
                                error, equalityPredicate, validationContext);
                        // yi.
                        error = calculateError(referenceResult.getYi(), currentResult.getYi(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/yi", referenceResult.getYi(), currentResult.getYi(), GUIFactory.DECIMAL_FORMATTER_000,
                                error, equalityPredicate, validationContext);
                        // wi.
                        error = calculateError(referenceResult.getWi(), currentResult.getWi(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/wi", referenceResult.getWi(), currentResult.getWi(), GUIFactory.DECIMAL_FORMATTER_000,
                                error, equalityPredicate, validationContext);
                        // mi.
                        error = calculateError(referenceResult.getMi(), currentResult.getMi(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/mi", referenceResult.getMi(), currentResult.getMi(), GUIFactory.DECIMAL_FORMATTER_000,
                                error, equalityPredicate, validationContext);
                        // ti.
                        error = calculateError(referenceResult.getTi(), currentResult.getTi(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/ti", referenceResult.getTi(), currentResult.getTi(), GUIFactory.DECIMAL_FORMATTER_000,
                                error, equalityPredicate, validationContext);
                        // ri.
                        error = calculateError(referenceResult.getRi(), currentResult.getRi(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/ri", referenceResult.getRi(), currentResult.getRi(), GUIFactory.DECIMAL_FORMATTER_000,
                                error, equalityPredicate, validationContext);
                        // gzi.
                        error = calculateError(referenceResult.getGzi(), currentResult.getGzi(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/gzi", referenceResult.getGzi(), currentResult.getGzi(), GUIFactory.DECIMAL_FORMATTER_000,
                                error, equalityPredicate, validationContext);
                    }
                } else {
                    validationCollector.collectCondition(false);
                    StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                    replaceString(stringBuilder, 8,
                            "Impossible de comparer les résultats 02 car ils sont en nombre différent par rapport aux résultats de référence !");
                    replaceString(stringBuilder, 0, "#NOK#");
                    writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                }
                // #3 res data 03.
                PiecoefRes03Decoder decoder03 = decoders.getDecoder(PiecoefRes03Decoder.class);
                // t.
                error = calculateError(resultSet.getT(), decoder03.getT(), GUIFactory.DECIMAL_FORMATTER_000);
                // Section 03 holds single values rather than a list, so there is no count guard;
                // each value is compared directly from the result set's getters against the
                // decoder's getters, with a bare field name as the identifier.
                validationCollector.collectError(error);
                processValueReporting("t", resultSet.getT(), decoder03.getT(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate,
                        validationContext);
                // m.
                error = calculateError(resultSet.getM(), decoder03.getM(), GUIFactory.DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("m", resultSet.getM(), decoder03.getM(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate,
                        validationContext);
                // y.
                error = calculateError(resultSet.getY(), decoder03.getY(), GUIFactory.DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("y", resultSet.getY(), decoder03.getY(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate,
                        validationContext);
                // omega.
                error = calculateError(resultSet.getOmega(), decoder03.getOmega(), GUIFactory.DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("omega", resultSet.getOmega(), decoder03.getOmega(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate,
                        validationContext);
                // khh.
                error = calculateError(resultSet.getKhh(), decoder03.getKhh(), GUIFactory.DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("khh", resultSet.getKhh(), decoder03.getKhh(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate,
                        validationContext);
                // khm.
                error = calculateError(resultSet.getKhm(), decoder03.getKhm(), GUIFactory.DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("khm", resultSet.getKhm(), decoder03.getKhm(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate,
                        validationContext);
                // kmm.
                error = calculateError(resultSet.getKmm(), decoder03.getKmm(), GUIFactory.DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("kmm", resultSet.getKmm(), decoder03.getKmm(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate,
                        validationContext);
                // t0.
                error = calculateError(resultSet.getT0(), decoder03.getT0(), GUIFactory.DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("t0", resultSet.getT0(), decoder03.getT0(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate,
                        validationContext);
                // m0.
                error = calculateError(resultSet.getM0(), decoder03.getM0(), GUIFactory.DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("m0", resultSet.getM0(), decoder03.getM0(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate,
                        validationContext);
                // fcr.
                error = calculateError(resultSet.getFcr(), decoder03.getFcr(), GUIFactory.DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("fcr", resultSet.getFcr(), decoder03.getFcr(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate,
                        validationContext);
                // #4 res data 04.
                PiecoefRes04Decoder decoder04 = decoders.getDecoder(PiecoefRes04Decoder.class);
                // Section 04 records carry no integer index, so the identifier below is built from
                // the formatted reference zn value instead.
                if (decoder04.getResultCount() == resultSet.getResults04().size()) {
                    for (int i = 0; i < decoder04.getResultCount(); i++) {
                        PiecoefRes04Decoder.Result referenceResult = (PiecoefRes04Decoder.Result) resultSet.getResults04().get(i);
                        PiecoefRes04Decoder.Result currentResult = decoder04.getResult(i);
                        // zn is formatted with the same formatter used for the comparison, so a
                        // reference zn gives labels like 04/<formatted zn>/xn; two records whose
                        // zn formats to the same text share a label.
                        String identifier = "04/" + GUIFactory.DECIMAL_FORMATTER_000.format(referenceResult.getZn());
                        // zn.
                        error = calculateError(referenceResult.getZn(), currentResult.getZn(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/zn", referenceResult.getZn(), currentResult.getZn(), GUIFactory.DECIMAL_FORMATTER_000,
                                error, equalityPredicate, validationContext);
                        // xn.
                        error = calculateError(referenceResult.getXn(), currentResult.getXn(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/xn", referenceResult.getXn(), currentResult.getXn(), GUIFactory.DECIMAL_FORMATTER_000,
                                error, equalityPredicate, validationContext);
                        // dc.
                        error = calculateError(referenceResult.getDc(), currentResult.getDc(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/dc", referenceResult.getDc(), currentResult.getDc(), GUIFactory.DECIMAL_FORMATTER_000,
                                error, equalityPredicate, validationContext);
                    }
                } else {
                    validationCollector.collectCondition(false);
                    StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                    replaceString(stringBuilder, 8,
                            "Impossible de comparer les résultats 04 car ils sont en nombre différent par rapport aux résultats de référence !");
                    replaceString(stringBuilder, 0, "#NOK#");
                    writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                }
                // #5 res data 05.
                PiecoefRes05Decoder decoder05 = decoders.getDecoder(PiecoefRes05Decoder.class);
                // Section 05 follows the section 04 layout and adds a dn field whose non-finite
                // values get special handling below.
                if (decoder05.getResultCount() == resultSet.getResults05().size()) {
                    for (int i = 0; i < decoder05.getResultCount(); i++) {
                        PiecoefRes05Decoder.Result referenceResult = (PiecoefRes05Decoder.Result) resultSet.getResults05().get(i);
                        PiecoefRes05Decoder.Result currentResult = decoder05.getResult(i);
                        String identifier = "05/" + GUIFactory.DECIMAL_FORMATTER_000.format(referenceResult.getZn());
                        // zn.
                        error = calculateError(referenceResult.getZn(), currentResult.getZn(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/zn", referenceResult.getZn(), currentResult.getZn(), GUIFactory.DECIMAL_FORMATTER_000,
                                error, equalityPredicate, validationContext);
                        // xn.
                        error = calculateError(referenceResult.getXn(), currentResult.getXn(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/xn", referenceResult.getXn(), currentResult.getXn(), GUIFactory.DECIMAL_FORMATTER_000,
                                error, equalityPredicate, validationContext);
                        // dn.
                        double referenceValue = referenceResult.getDn();
                        double currentValue = currentResult.getDn();
                        // The raw values are compared when at least one of them is finite. For
                        // example, a reference of NaN against a current value of 1.5 goes through
                        // calculateError unchanged, so the difference still reaches the collector.
                        if ((Double.isFinite(referenceValue)) || (Double.isFinite(currentValue))) {
                            error = calculateError(referenceValue, currentValue, GUIFactory.DECIMAL_FORMATTER_000);
                            validationCollector.collectError(error);
                        } else {
                            // Only when both values are non-finite, such as NaN against +Infinity
                            // or NaN against NaN, are they replaced by 0 and 0. Such a pair is
                            // then compared and reported as two equal zeros.
                            referenceValue = currentValue = 0;
                            error = calculateError(referenceValue, currentValue, GUIFactory.DECIMAL_FORMATTER_000);
                            validationCollector.collectError(error);
                        }
                        // The report receives the possibly substituted values, so a pair of
                        // non-finite values appears in the report as 0 against 0 rather than as
                        // their raw text.
                        processValueReporting(identifier + "/dn", referenceValue, currentValue, GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate,
                                validationContext);
                    }
                } else {
                    validationCollector.collectCondition(false);
                    StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                    replaceString(stringBuilder, 8,
                            "Impossible de comparer les résultats 05 car ils sont en nombre différent par rapport aux résultats de référence !");
                    replaceString(stringBuilder, 0, "#NOK#");
                    writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                }
                // #6 res data 06.
                PiecoefRes06Decoder decoder06 = decoders.getDecoder(PiecoefRes06Decoder.class);
                // part 1 (F).
                if (decoder06.getResultFCount() == resultSet.getResults06F().size()) {
                    // Section 06 has two independent lists, F and M, each with its own count and
                    // getters; a count mismatch in F does not prevent the M comparison below.
                    for (int i = 0; i < decoder06.getResultFCount(); i++) {
                        PiecoefRes06Decoder.Result referenceResult = (PiecoefRes06Decoder.Result) resultSet.getResults06F().get(i);
                        PiecoefRes06Decoder.Result currentResult = decoder06.getResultF(i);
                        // The F or M letter in the label keeps records with the same zn in the two
                        // parts apart, as in 06/F/<zn>/value1 versus 06/M/<zn>/value1.
                        String identifier = "06/F/" + GUIFactory.DECIMAL_FORMATTER_000.format(referenceResult.getZn());
                        // zn.
                        error = calculateError(referenceResult.getZn(), currentResult.getZn(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/zn", referenceResult.getZn(), currentResult.getZn(), GUIFactory.DECIMAL_FORMATTER_000,
                                error, equalityPredicate, validationContext);
                        // xn.
                        error = calculateError(referenceResult.getXn(), currentResult.getXn(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/xn", referenceResult.getXn(), currentResult.getXn(), GUIFactory.DECIMAL_FORMATTER_000,
                                error, equalityPredicate, validationContext);
                        // value 1.
                        error = calculateError(referenceResult.getValue1(), currentResult.getValue1(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/value1", referenceResult.getValue1(), currentResult.getValue1(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                        // value 2.
                        error = calculateError(referenceResult.getValue2(), currentResult.getValue2(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/value2", referenceResult.getValue2(), currentResult.getValue2(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                        // value 3.
                        error = calculateError(referenceResult.getValue3(), currentResult.getValue3(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/value3", referenceResult.getValue3(), currentResult.getValue3(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                        // value 4.
                        error = calculateError(referenceResult.getValue4(), currentResult.getValue4(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/value4", referenceResult.getValue4(), currentResult.getValue4(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                        // value 5.
                        error = calculateError(referenceResult.getValue5(), currentResult.getValue5(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/value5", referenceResult.getValue5(), currentResult.getValue5(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                    }
                } else {
                    // The message names 06/F alone, so a reader can tell which of the two parts
                    // had a different record count.
                    validationCollector.collectCondition(false);
                    StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                    replaceString(stringBuilder, 8,
                            "Impossible de comparer les résultats 06/F car ils sont en nombre différent par rapport aux résultats de référence !");
                    replaceString(stringBuilder, 0, "#NOK#");
                    writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                }
                // part 2 (M).
                if (decoder06.getResultMCount() == resultSet.getResults06M().size()) {
                    // The M part repeats the F comparison field for field, using getResultMCount
                    // and getResultM in place of the F getters.
                    for (int i = 0; i < decoder06.getResultMCount(); i++) {
                        PiecoefRes06Decoder.Result referenceResult = (PiecoefRes06Decoder.Result) resultSet.getResults06M().get(i);
                        PiecoefRes06Decoder.Result currentResult = decoder06.getResultM(i);
                        String identifier = "06/M/" + GUIFactory.DECIMAL_FORMATTER_000.format(referenceResult.getZn());
                        // zn.
                        error = calculateError(referenceResult.getZn(), currentResult.getZn(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/zn", referenceResult.getZn(), currentResult.getZn(), GUIFactory.DECIMAL_FORMATTER_000,
                                error, equalityPredicate, validationContext);
                        // xn.
                        error = calculateError(referenceResult.getXn(), currentResult.getXn(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/xn", referenceResult.getXn(), currentResult.getXn(), GUIFactory.DECIMAL_FORMATTER_000,
                                error, equalityPredicate, validationContext);
                        // value 1.
                        error = calculateError(referenceResult.getValue1(), currentResult.getValue1(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/value1", referenceResult.getValue1(), currentResult.getValue1(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                        // value 2.
                        error = calculateError(referenceResult.getValue2(), currentResult.getValue2(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/value2", referenceResult.getValue2(), currentResult.getValue2(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                        // value 3.
                        error = calculateError(referenceResult.getValue3(), currentResult.getValue3(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/value3", referenceResult.getValue3(), currentResult.getValue3(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                        // value 4.
                        error = calculateError(referenceResult.getValue4(), currentResult.getValue4(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/value4", referenceResult.getValue4(), currentResult.getValue4(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                        // value 5.
                        error = calculateError(referenceResult.getValue5(), currentResult.getValue5(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/value5", referenceResult.getValue5(), currentResult.getValue5(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                    }
                } else {
                    validationCollector.collectCondition(false);
                    StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                    replaceString(stringBuilder, 8,
                            "Impossible de comparer les résultats 06/M car ils sont en nombre différent par rapport aux résultats de référence !");
                    replaceString(stringBuilder, 0, "#NOK#");
                    writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                }
                // #7 res data 07.
                PiecoefRes07Decoder decoder07 = decoders.getDecoder(PiecoefRes07Decoder.class);
                // Section 07 pairs records by position like the other list sections, and checks
                // two integer indices before its seven double fields.
                if (decoder07.getResultCount() == resultSet.getResults07().size()) {
                    for (int i = 0; i < decoder07.getResultCount(); i++) {
                        PiecoefRes07Decoder.Result referenceResult = (PiecoefRes07Decoder.Result) resultSet.getResults07().get(i);
                        PiecoefRes07Decoder.Result currentResult = decoder07.getResult(i);
                        // Only the load index goes into the identifier, so several increments of
                        // one load share a 07/<load> prefix. Their report lines differ only by the
                        // increment value reported on the incrément line.
                        String identifier = "07/" + referenceResult.getLoadIndex();
                        // load index.
                        validationCollector.collectCondition(referenceResult.getLoadIndex() == currentResult.getLoadIndex());
                        processValueReporting(identifier + "/charge", referenceResult.getLoadIndex(), currentResult.getLoadIndex(), validationContext);
                        // increment index.
                        validationCollector
                                .collectCondition(referenceResult.getIncrementIndex() == currentResult.getIncrementIndex());
                        // The increment index is checked as an exact condition just like the load
                        // index, so a shifted increment sequence marks the variant as different
                        // even when all the doubles match.
                        processValueReporting(identifier + "/incrément", referenceResult.getIncrementIndex(),
                                currentResult.getIncrementIndex(), validationContext);
                        // mtete.
                        error = calculateError(referenceResult.getMtete(), currentResult.getMtete(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/mtete", referenceResult.getMtete(), currentResult.getMtete(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                        // ttete.
                        error = calculateError(referenceResult.getTtete(), currentResult.getTtete(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/ttete", referenceResult.getTtete(), currentResult.getTtete(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                        // ytete.
                        error = calculateError(referenceResult.getYtete(), currentResult.getYtete(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/ytete", referenceResult.getYtete(), currentResult.getYtete(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                        // mmax.
                        error = calculateError(referenceResult.getMmax(), currentResult.getMmax(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/mmax", referenceResult.getMmax(), currentResult.getMmax(), GUIFactory.DECIMAL_FORMATTER_000,
                                error, equalityPredicate, validationContext);
                        // mmin.
                        error = calculateError(referenceResult.getMmin(), currentResult.getMmin(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/mmin", referenceResult.getMmin(), currentResult.getMmin(), GUIFactory.DECIMAL_FORMATTER_000,
                                error, equalityPredicate, validationContext);
                        // tmax.
                        error = calculateError(referenceResult.getTmax(), currentResult.getTmax(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/tmax", referenceResult.getTmax(), currentResult.getTmax(), GUIFactory.DECIMAL_FORMATTER_000,
                                error, equalityPredicate, validationContext);
                        // tmin.
                        error = calculateError(referenceResult.getTmin(), currentResult.getTmin(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/tmin", referenceResult.getTmin(), currentResult.getTmin(), GUIFactory.DECIMAL_FORMATTER_000,
                                error, equalityPredicate, validationContext);
                    }
                } else {
                    validationCollector.collectCondition(false);
                    StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                    replaceString(stringBuilder, 8,
                            "Impossible de comparer les résultats 07 car ils sont en nombre différent par rapport aux résultats de référence !");
                    replaceString(stringBuilder, 0, "#NOK#");
                    writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                }
                // #8 res data 10.
                PiecoefRes10Decoder decoder10 = decoders.getDecoder(PiecoefRes10Decoder.class);
                // rho 1.
                error = calculateError(resultSet.getRho1(), decoder10.getRho1(), GUIFactory.DECIMAL_FORMATTER_000);
                // Section 10, like section 03, holds single values read straight from the result
                // set and the decoder, with no count guard.
                validationCollector.collectError(error);
                processValueReporting("rho1", resultSet.getRho1(), decoder10.getRho1(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate,
                        validationContext);
                // rho 2.
                error = calculateError(resultSet.getRho2(), decoder10.getRho2(), GUIFactory.DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("rho2", resultSet.getRho2(), decoder10.getRho2(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate,
                        validationContext);
                // rho 3.
                error = calculateError(resultSet.getRho3(), decoder10.getRho3(), GUIFactory.DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("rho3", resultSet.getRho3(), decoder10.getRho3(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate,
                        validationContext);
                // t0.
                error = calculateError(resultSet.getT0_10(), decoder10.getT0(), GUIFactory.DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                // The decoder's getT0 and getM0 are compared against getT0_10 and getM0_10. The
                // _10 suffix keeps these report labels apart from the t0 and m0 lines already
                // written for section 03.
                processValueReporting("t0_10", resultSet.getT0_10(), decoder10.getT0(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate,
                        validationContext);
                // m0.
                error = calculateError(resultSet.getM0_10(), decoder10.getM0(), GUIFactory.DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("m0_10", resultSet.getM0_10(), decoder10.getM0(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate,
                        validationContext);
                // ap0.
                error = calculateError(resultSet.getAp0(), decoder10.getAp0(), GUIFactory.DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("ap0", resultSet.getAp0(), decoder10.getAp0(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate,
                        validationContext);
                // display report.
                if (validationCollector.isEqual()) {
                    if (validationContext.isReportTXTEnabled()) {
                        writeReportLine(validationContext.getReportTXTFileWriter(),
                                "    " + getCompleteVariantIdentifier(variant) + " : Ok");
                    }
                } else {
                    if (validationContext.isReportTXTEnabled()) {
                        writeReportLine(validationContext.getReportTXTFileWriter(),
                                "    " + getCompleteVariantIdentifier(variant) + " : Résultats différents !");
                    }
                    if (validationContext.isReportXMLEnabled()) {
                        // The existing status attribute is updated in place rather than created,
                        // so the current case element is expected to carry a status attribute
                        // already; the reason attribute is set fresh.
                        validationContext.getCurrentCaseElement().getAttribute("status").setValue("NOK");
                        validationContext.getCurrentCaseElement().setAttribute("reason", "résultats différents");
                    }
                    // The anomaly count goes up once per variant, however many fields differed.
                    validationContext.incrementAnomalyCount();
                }
                // display max error.
                if (validationContext.isReportXMLEnabled()) {
                    // The maximum error is written whenever XML reporting is on, whatever the
                    // verdict, using a different formatter from the one used in the per-field
                    // comparisons.
                    validationContext.getCurrentCaseElement().setAttribute("maxError",
                            GUIFactory.DECIMAL_FORMATTER_00.format(validationCollector.getMaxError()));
                }
            } else {
                // This branch is reached when the reference set exists but the result manager
                // reports no result files; no decoding or comparison happens.
                if (validationContext.isReportTXTEnabled()) {
                    writeReportLine(validationContext.getReportTXTFileWriter(),
                            "    " + getCompleteVariantIdentifier(variant) + " : Résultats actuels indisponibles !");
                }
                if (validationContext.isReportXMLEnabled()) {
                    validationContext.getCurrentCaseElement().getAttribute("status").setValue("NOK");
                    validationContext.getCurrentCaseElement().setAttribute("reason", "résultats actuels indisponibles");
                }
                // The anomaly is counted whether or not either report is enabled, so the counter
                // reflects every unavailable or differing variant.
                validationContext.incrementAnomalyCount();
            }
        } else {
            // This branch is reached when no reference set is stored under the variant's serial;
            // the current result files are not even checked.
            if (validationContext.isReportTXTEnabled()) {
                writeReportLine(validationContext.getReportTXTFileWriter(),
                        "    " + getCompleteVariantIdentifier(variant) + " : Résultats de référence indisponibles !");
            }
            if (validationContext.isReportXMLEnabled()) {
                validationContext.getCurrentCaseElement().getAttribute("status").setValue("NOK");
                validationContext.getCurrentCaseElement().setAttribute("reason", "résultats de référence indisponibles");
            }
            // A missing reference is counted as an anomaly exactly like a difference, so it is not
            // silently passed over.
            validationContext.incrementAnomalyCount();
        }
    }
}

package evrilio.foxta.business.module.piecoef;

import java.io.IOException;

import evrilio.common.ProgressMonitor;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.task.Whiteboard;
import evrilio.foxta.file.AutomatedResultManager;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.DefaultDecoderSet;
import evrilio.foxta.file.Encoder;
import evrilio.foxta.file.ExchangeFile;
import evrilio.foxta.file.InputFile;
import evrilio.foxta.file.LOGDecoder;
import evrilio.foxta.file.ModcountDecoder;
import evrilio.foxta.file.PCFEncoder;
import evrilio.foxta.file.PiecoefRes01Decoder;
import evrilio.foxta.file.PiecoefRes02Decoder;
import evrilio.foxta.file.PiecoefRes03Decoder;
import evrilio.foxta.file.PiecoefRes04Decoder;
import evrilio.foxta.file.PiecoefRes05Decoder;
import evrilio.foxta.file.PiecoefRes06Decoder;
import evrilio.foxta.file.PiecoefRes07Decoder;
import evrilio.foxta.file.PiecoefRes10Decoder;
import evrilio.foxta.file.ResultFile;
import evrilio.foxta.gui.Launcher;

/**
 * The result manager of the Piecoef variants: it declares the exchange files
 * of the module, its encoder and its decoders.
 */
public class PiecoefResultManager extends //
        AutomatedResultManager<PiecoefResultManager, PiecoefVariant> {

    /**
     * This is the main input file that is used to store input data.
     */
    public static final ExchangeFile<PiecoefVariant> PCF = // 
            new InputFile<>(".pcf");

    /**
     * This is the modcount result file for Piecoef.
     */
    public static final ExchangeFile<PiecoefVariant> MODCOUNT = //
            new ResultFile<>(".modcount", !Launcher.isValidationMode() && !MANUAL_VALIDATION);

    /**
     * This is the main calculation log file. This file is parsed using the
     * {@link LOGDecoder}.
     */
    public static final ExchangeFile<PiecoefVariant> LOG = //
            new ResultFile<>(".log", true);

    /**
     * The Piecoef result file {@link #RES01}.
     */
    public static final ExchangeFile<PiecoefVariant> RES01 = // 
            new ResultFile<>(".res01", true);

    /**
     * The Piecoef result file {@link #RES02}.
     */
    public static final ExchangeFile<PiecoefVariant> RES02 = // 
            new ResultFile<>(".res02", true);

    /**
     * The Piecoef result file {@link #RES03}.
     */
    public static final ExchangeFile<PiecoefVariant> RES03 = // 
            new ResultFile<>(".res03", true);

    /**
     * The Piecoef result file {@link #RES04}.
     */
    public static final ExchangeFile<PiecoefVariant> RES04 = // 
            new ResultFile<>(".res04", true);

    /**
     * The Piecoef result file {@link #RES05}.
     */
    public static final ExchangeFile<PiecoefVariant> RES05 = // 
            new ResultFile<>(".res05", true);

    /**
     * The Piecoef result file {@link #RES06}.
     */
    public static final ExchangeFile<PiecoefVariant> RES06 = // 
            new ResultFile<>(".res06", true);

    /**
     * The Piecoef result file {@link #RES07}.
     */
    public static final ExchangeFile<PiecoefVariant> RES07 = // 
            new ResultFile<>(".res07", true);

    /**
     * The Piecoef result file {@link #RES08}, which has no decoder here.
     */
    public static final ExchangeFile<PiecoefVariant> RES08 = // 
            new ResultFile<>(".res08", true);

    /**
     * The Piecoef result file {@link #RES09}, which has no decoder here.
     */
    public static final ExchangeFile<PiecoefVariant> RES09 = // 
            new ResultFile<>(".res09", true);

    /**
     * The Piecoef result file {@link #RES10}.
     */
    public static final ExchangeFile<PiecoefVariant> RES10 = // 
            new ResultFile<>(".res10", true);

    /**
     * The constante for the historical extension.
     */
    public static final String PIECOEF_HISTORICAL_EXTENSION = //
            PCF.getExtension();

    /**
     * Constructor.
     * 
     * @param moduleElement
     *            The managed module element.
     */
    protected PiecoefResultManager(PiecoefVariant moduleElement) {
        // The superclass keeps the managed variant. getEncoder passes the inherited variant field
        // on to the encoder.
        super(moduleElement);
    }

    /*
     * (non-Javadoc)<br/>Overrides
     * AutomatedResultManager#getMainResultFile().
     */
    @Override
    public ExchangeFile<PiecoefVariant> getMainResultFile() {
        // The main result file is RES01, not LOG or MODCOUNT.
        return RES01;
    }

    /*
     * (non-Javadoc)<br/>Overrides
     * AutomatedResultManager#cloneResultManager(PiecoefVariant).
     */
    @Override
    public PiecoefResultManager cloneResultManager(PiecoefVariant mE) {
        // The clone is a new manager bound to the given variant. No state is carried over from
        // this one.
        return new PiecoefResultManager(mE);
    }

    /*
     * (non-Javadoc)<br/>Overrides
     * AutomatedResultManager#getDecoders(Whiteboard,
     * ProgressMonitor).
     */
    @Override
    public DecoderSet getDecoders(Whiteboard w, ProgressMonitor pm)//
            throws IOException {

        // One stream is opened per decoder, in this order, when the set is built, and any
        // IOException from opening one escapes. RES08 and RES09 are declared but get no decoder,
        // and the PCF input file is not decoded here.
        return new DefaultDecoderSet()//
                .add(new ModcountDecoder(getResultFileInputStream(MODCOUNT)))//
                .add(new LOGDecoder(getResultFileInputStream(LOG)))//
                .add(new PiecoefRes01Decoder(getResultFileInputStream(RES01)))//
                .add(new PiecoefRes02Decoder(getResultFileInputStream(RES02)))//
                .add(new PiecoefRes03Decoder(getResultFileInputStream(RES03)))//
                .add(new PiecoefRes04Decoder(getResultFileInputStream(RES04)))//
                .add(new PiecoefRes05Decoder(getResultFileInputStream(RES05)))//
                .add(new PiecoefRes06Decoder(getResultFileInputStream(RES06)))//
                .add(new PiecoefRes07Decoder(getResultFileInputStream(RES07)))//
                .add(new PiecoefRes10Decoder(getResultFileInputStream(RES10)))//
        ;
    }

    /*
     * (non-Javadoc)<br/>Overrides
     * AutomatedResultManager#getEncoder().
     */
    @Override
    protected Encoder<PiecoefVariant> getEncoder() {
        // A new encoder is built on each call, bound to the managed variant.
        return new PCFEncoder(variant);
    }

    /*
     * (non-Javadoc)<br/>Overrides
     * AutomatedResultManager#getInputFile().
     */
    @Override
    protected ExchangeFile<PiecoefVariant> getInputFile() {
        // PCF is the only input file. PIECOEF_HISTORICAL_EXTENSION is taken from it, so that
        // constant is ".pcf".
        return PCF;
    }

    /*
     * (non-Javadoc)<br/>Overrides
     * AutomatedResultManager#getTxtFileName().
     */
    @Override
    protected String getTxtFileName() {
        // The name is fixed and is the same for every variant.
        return "InputPIECOEF.txt";
    }

    /*
     * (non-Javadoc)<br/>Overrides
     * AutomatedResultManager#getComplementaryResultFilesForTxt().
     */
    @Override
    protected Sequence<ExchangeFile<PiecoefVariant>> getComplementaryResultFilesForTxt() {
       // No extra result files are added to the text export, so the list is always empty.
       return new SmartList<>(0);
    }

}

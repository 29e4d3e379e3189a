/*
 * Declares the files exchanged with the Semiprof kernel for one variant: the .smp input written by
 * SMPEncoder, and result files, of which RES01 is the main one. getDecoders opens a stream for
 * MODCOUNT, LOG and RES01 to RES03 and wraps each in its decoder, handing the variant to the three
 * RES decoders. The remaining overrides name the text file and return no complementary files for
 * it.
 */
package evrilio.foxta.business.module.semiprof;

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
import evrilio.foxta.file.ResultFile;
import evrilio.foxta.file.SMPEncoder;
import evrilio.foxta.file.SemiprofRES01Decoder;
import evrilio.foxta.file.SemiprofRES02Decoder;
import evrilio.foxta.file.SemiprofRES03Decoder;
import evrilio.foxta.gui.Launcher;

/**
 * Classe de gestion du résultat d'un calcul Semiprof avec comme données métier un objet <code>SemiprofVariant</code>.
 */
public class SemiprofResultManager extends AutomatedResultManager<SemiprofResultManager, SemiprofVariant> {

  public static final ExchangeFile<SemiprofVariant> SMP = new InputFile<SemiprofVariant>(".smp");
  /**
   * Unlike the other result files, the flag here is false in validation mode or when
   * MANUAL_VALIDATION is set, and true otherwise.
   */
  public static final ExchangeFile<SemiprofVariant> MODCOUNT = new ResultFile<SemiprofVariant>(".modcount", !Launcher.isValidationMode() && !MANUAL_VALIDATION);
  public static final ExchangeFile<SemiprofVariant> RES01 = new ResultFile<SemiprofVariant>(".res01", true);
  public static final ExchangeFile<SemiprofVariant> RES02 = new ResultFile<SemiprofVariant>(".res02", true);
  public static final ExchangeFile<SemiprofVariant> RES03 = new ResultFile<SemiprofVariant>(".res03", true);
  public static final ExchangeFile<SemiprofVariant> RES04 = new ResultFile<SemiprofVariant>(".res04", true);
  public static final ExchangeFile<SemiprofVariant> RES05 = new ResultFile<SemiprofVariant>(".res05", true);
  public static final ExchangeFile<SemiprofVariant> RES06 = new ResultFile<SemiprofVariant>(".res06", true);
  public static final ExchangeFile<SemiprofVariant> RES07 = new ResultFile<SemiprofVariant>(".res07", true);
  public static final ExchangeFile<SemiprofVariant> RES08 = new ResultFile<SemiprofVariant>(".res08", true);
  public static final ExchangeFile<SemiprofVariant> LOG = new ResultFile<SemiprofVariant>(".log", true);


  @Override
  public ExchangeFile<SemiprofVariant> getMainResultFile() {
    return RES01;
  }

  @Override
  public SemiprofResultManager cloneResultManager(SemiprofVariant newVariant) {
    // Only the variant is handed on; this call passes no other state from the current manager to
    // the new one.
    return new SemiprofResultManager(newVariant);
  }

  protected SemiprofResultManager(SemiprofVariant variant) {
    super(variant);
  }

  public DecoderSet getDecoders(Whiteboard whiteboard, ProgressMonitor progressMonitor) throws IOException {
    // Each decoder gets its own stream from getResultFileInputStream, added in this order:
    // MODCOUNT, LOG, RES01, RES02, RES03. If opening any of them throws IOException, no DecoderSet
    // is returned.
    return new DefaultDecoderSet()
        .add(new ModcountDecoder(getResultFileInputStream(MODCOUNT)))
        .add(new LOGDecoder(getResultFileInputStream(LOG)))
        .add(new SemiprofRES01Decoder(getResultFileInputStream(RES01), variant))
        .add(new SemiprofRES02Decoder(getResultFileInputStream(RES02), variant))
        .add(new SemiprofRES03Decoder(getResultFileInputStream(RES03), variant));
  }

  @Override
  protected Encoder<SemiprofVariant> getEncoder() {
    // A new encoder is built on every call, bound to this manager's variant; getInputFile pairs it
    // with SMP.
    return new SMPEncoder(variant);
  }

  @Override
  protected ExchangeFile<SemiprofVariant> getInputFile() {
    return SMP;
  }

  @Override
  protected String getTxtFileName() {
    return "InputSemiProf.txt";
  }
  
  @Override
  protected Sequence<ExchangeFile<SemiprofVariant>> getComplementaryResultFilesForTxt() {
    // An empty list with initial capacity 0, so no result files are added alongside the text file.
    return new SmartList<ExchangeFile<SemiprofVariant>>(0);
  }

}

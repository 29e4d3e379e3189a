/*
 * Declares every file exchanged with the Taspie kernel for one variant and plugs them into
 * AutomatedResultManager. TSPEncoder is paired with the .tsp input file, and getDecoders reads
 * back .modcount, .log and RES02 to RES06. The ExchangeFile descriptors are static and shared by
 * every manager, and each instance differs only by the variant it is bound to. RES02 is the main
 * result file.
 */
package evrilio.foxta.business.module.taspie;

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
import evrilio.foxta.file.TSPEncoder;
import evrilio.foxta.file.TaspieRes02Decoder;
import evrilio.foxta.file.TaspieRes03Decoder;
import evrilio.foxta.file.TaspieRes04Decoder;
import evrilio.foxta.file.TaspieRes05Decoder;
import evrilio.foxta.file.TaspieRes06Decoder;
import evrilio.foxta.gui.Launcher;

/**
 * Fichiers échangés avec le noyau Taspie : RES01 (maillage), RES02 et RES03 (résultats par nœud), RES04
 * (courbe de chargement), RES05 (frottement extérieur), RES06 (synthèse), RES07 (lois par nœud) et LOG.
 */
public class TaspieResultManager extends AutomatedResultManager<TaspieResultManager, TaspieVariant> {

	public static final ExchangeFile<TaspieVariant> TSP = new InputFile<TaspieVariant>(".tsp");
	/**
	 * The other result files pass true, but this flag is true only outside validation mode and
	 * when MANUAL_VALIDATION is false.
	 */
	public static final ExchangeFile<TaspieVariant> MODCOUNT = new ResultFile<TaspieVariant>(".modcount", !Launcher.isValidationMode() && !MANUAL_VALIDATION);
	/**
	 * RES01 and RES07 are declared here and are not in the decoder set below.
	 */
	public static final ExchangeFile<TaspieVariant> RES01 = new ResultFile<TaspieVariant>(".res01", true);
	public static final ExchangeFile<TaspieVariant> RES02 = new ResultFile<TaspieVariant>(".res02", true);
	public static final ExchangeFile<TaspieVariant> RES03 = new ResultFile<TaspieVariant>(".res03", true);
	public static final ExchangeFile<TaspieVariant> RES04 = new ResultFile<TaspieVariant>(".res04", true);
	public static final ExchangeFile<TaspieVariant> RES05 = new ResultFile<TaspieVariant>(".res05", true);
	public static final ExchangeFile<TaspieVariant> RES06 = new ResultFile<TaspieVariant>(".res06", true);
	public static final ExchangeFile<TaspieVariant> RES07 = new ResultFile<TaspieVariant>(".res07", true);
	public static final ExchangeFile<TaspieVariant> LOG = new ResultFile<TaspieVariant>(".log", true);

	protected TaspieResultManager(TaspieVariant variant) {
		super(variant);
	}

	@Override
	public ExchangeFile<TaspieVariant> getMainResultFile() {
		// RES02 is the file that identifies the variant's main result; RES01 is not used for this.
		return RES02;
	}

	@Override
	public TaspieResultManager cloneResultManager(TaspieVariant newVariant) {
		// No state is copied: the new manager is bound to newVariant.
		return new TaspieResultManager(newVariant);
	}

	/**
	 * RES01 et RES07 sont lus par les tableaux du maillage (TaspieResultTableModelSupplier).
	 */
	@Override
	public DecoderSet getDecoders(Whiteboard whiteboard, ProgressMonitor progressMonitor) throws IOException {
		// Each call opens a new stream for each of the seven decoded files, starting with
		// .modcount and then .log. A file that cannot be opened makes the whole call fail with an
		// IOException.
		return new DefaultDecoderSet()
				.add(new ModcountDecoder(getResultFileInputStream(MODCOUNT)))
				.add(new LOGDecoder(getResultFileInputStream(LOG)))
				.add(new TaspieRes02Decoder(getResultFileInputStream(RES02)))
				.add(new TaspieRes03Decoder(getResultFileInputStream(RES03)))
				.add(new TaspieRes04Decoder(getResultFileInputStream(RES04)))
				.add(new TaspieRes05Decoder(getResultFileInputStream(RES05)))
				.add(new TaspieRes06Decoder(getResultFileInputStream(RES06)));
	}

	@Override
	protected Encoder<TaspieVariant> getEncoder() {
		// A new encoder is built on each call for the variant this manager is bound to.
		return new TSPEncoder(variant);
	}

	@Override
	protected ExchangeFile<TaspieVariant> getInputFile() {
		return TSP;
	}

	@Override
	protected String getTxtFileName() {
		// The name of the text file handled by the base class, distinct from Tasneg's
		// InputTasneg.txt.
		return "InputTaspie.txt";
	}

	@Override
	protected Sequence<ExchangeFile<TaspieVariant>> getComplementaryResultFilesForTxt() {
		// Returns an empty list with zero capacity, so no complementary result file goes with
		// InputTaspie.txt.
		return new SmartList<ExchangeFile<TaspieVariant>>(0);
	}
}

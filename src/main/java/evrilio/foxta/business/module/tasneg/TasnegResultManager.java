/*
 * Declares the files exchanged with the Tasneg kernel for one variant and plugs them into
 * AutomatedResultManager. TNGEncoder is paired with the .tng input file, and getDecoders reads
 * back .modcount, .e01 and .e02. The ExchangeFile descriptors are static, so every manager shares
 * them and instances differ only by their variant.
 */
package evrilio.foxta.business.module.tasneg;

import java.io.IOException;

import evrilio.common.ProgressMonitor;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.task.Whiteboard;
import evrilio.foxta.file.AutomatedResultManager;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.DefaultDecoderSet;
import evrilio.foxta.file.E01Decoder;
import evrilio.foxta.file.E02Decoder;
import evrilio.foxta.file.Encoder;
import evrilio.foxta.file.ExchangeFile;
import evrilio.foxta.file.InputFile;
import evrilio.foxta.file.ModcountDecoder;
import evrilio.foxta.file.ResultFile;
import evrilio.foxta.file.TNGEncoder;
import evrilio.foxta.gui.Launcher;

/**
 * Fichiers échangés avec le noyau Tasneg : E01 (contraintes), E02 (tassements) et ELI (listing brut).
 */
public class TasnegResultManager extends AutomatedResultManager<TasnegResultManager, TasnegVariant> {

	public static final ExchangeFile<TasnegVariant> TNG = new InputFile<TasnegVariant>(".tng");
	/**
	 * The other result files pass true, but this flag is true only outside validation mode and
	 * when MANUAL_VALIDATION is false.
	 */
	public static final ExchangeFile<TasnegVariant> MODCOUNT = new ResultFile<TasnegVariant>(".modcount", !Launcher.isValidationMode() && !MANUAL_VALIDATION);
	public static final ExchangeFile<TasnegVariant> E01 = new ResultFile<TasnegVariant>(".e01", true);
	public static final ExchangeFile<TasnegVariant> E02 = new ResultFile<TasnegVariant>(".e02", true);
	/**
	 * Declared as a result file but not given a decoder in getDecoders.
	 */
	public static final ExchangeFile<TasnegVariant> ELI = new ResultFile<TasnegVariant>(".eli", true);

	protected TasnegResultManager(TasnegVariant variant) {
		super(variant);
	}

	@Override
	public ExchangeFile<TasnegVariant> getMainResultFile() {
		return E01;
	}

	@Override
	public TasnegResultManager cloneResultManager(TasnegVariant newVariant) {
		// No state is copied: the new manager is bound to newVariant.
		return new TasnegResultManager(newVariant);
	}

	@Override
	public DecoderSet getDecoders(Whiteboard whiteboard, ProgressMonitor progressMonitor) throws IOException {
		// Each call opens a new stream for each file, starting with .modcount. A file that cannot
		// be opened makes the call fail with an IOException.
		return new DefaultDecoderSet()
				.add(new ModcountDecoder(getResultFileInputStream(MODCOUNT)))
				.add(new E01Decoder(getResultFileInputStream(E01)))
				.add(new E02Decoder(getResultFileInputStream(E02)));
	}

	@Override
	protected Encoder<TasnegVariant> getEncoder() {
		// A new encoder is built on each call for the variant this manager is bound to.
		return new TNGEncoder(variant);
	}

	@Override
	protected ExchangeFile<TasnegVariant> getInputFile() {
		return TNG;
	}

	@Override
	protected String getTxtFileName() {
		return "InputTasneg.txt";
	}

	@Override
	protected Sequence<ExchangeFile<TasnegVariant>> getComplementaryResultFilesForTxt() {
		// Returns an empty list with zero capacity, so no complementary result file goes with
		// InputTasneg.txt.
		return new SmartList<ExchangeFile<TasnegVariant>>(0);
	}
}

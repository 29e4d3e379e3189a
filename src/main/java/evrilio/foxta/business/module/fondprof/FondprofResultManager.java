/*
 * Declares the files exchanged with the Fondprof kernel for one variant and plugs them into the
 * automated result handling. FPEncoder writes the .fp input from the variant. After a run, the
 * .modcount and .sci files are decoded, and .sci is the main result file. The .resu and .resuuk
 * result files are declared beside them. Every file constant is static and shared by all variants,
 * while the manager instance is bound to one variant.
 */
package evrilio.foxta.business.module.fondprof;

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
import evrilio.foxta.file.FPEncoder;
import evrilio.foxta.file.FondprofSCIDecoder;
import evrilio.foxta.file.InputFile;
import evrilio.foxta.file.ModcountDecoder;
import evrilio.foxta.file.ResultFile;
import evrilio.foxta.gui.Launcher;

/**
 * Fichiers d'une variante Fondprof : données .fp, résultats bruts en français (.resu) et en
 * anglais (.resuuk), courbes de portance le long du pieu (.sci).
 */
public class FondprofResultManager extends AutomatedResultManager<FondprofResultManager, FondprofVariant> {

	public static final ExchangeFile<FondprofVariant> FP = new InputFile<FondprofVariant>(".fp");
	/**
	 * Unlike the other result files, MODCOUNT gets false as its second argument in validation mode
	 * or when MANUAL_VALIDATION is set. SCI, RESU and RESUUK always pass true.
	 */
	public static final ExchangeFile<FondprofVariant> MODCOUNT = new ResultFile<FondprofVariant>(".modcount", !Launcher.isValidationMode() && !MANUAL_VALIDATION);
	public static final ExchangeFile<FondprofVariant> SCI = new ResultFile<FondprofVariant>(".sci", true);
	public static final ExchangeFile<FondprofVariant> RESU = new ResultFile<FondprofVariant>(".resu", true);
	public static final ExchangeFile<FondprofVariant> RESUUK = new ResultFile<FondprofVariant>(".resuuk", true);

	protected FondprofResultManager(FondprofVariant variant) {
		super(variant);
	}

	@Override
	public ExchangeFile<FondprofVariant> getMainResultFile() {
		return SCI;
	}

	@Override
	public FondprofResultManager cloneResultManager(FondprofVariant newVariant) {
		// A clone gets a new manager bound to the new variant, and none of this manager's state is
		// carried over.
		return new FondprofResultManager(newVariant);
	}

	@Override
	public DecoderSet getDecoders(Whiteboard whiteboard, ProgressMonitor progressMonitor) throws IOException {
		// The modcount decoder is added before the SCI decoder. Both read streams opened on this
		// variant's result files, and the method lets IOException reach the caller.
		return new DefaultDecoderSet()
				.add(new ModcountDecoder(getResultFileInputStream(MODCOUNT)))
				.add(new FondprofSCIDecoder(getResultFileInputStream(SCI), variant));
	}

	@Override
	protected Encoder<FondprofVariant> getEncoder() {
		return new FPEncoder(variant);
	}

	@Override
	protected ExchangeFile<FondprofVariant> getInputFile() {
		return FP;
	}

	@Override
	protected String getTxtFileName() {
		return "InputFondProf.txt";
	}

	@Override
	protected Sequence<ExchangeFile<FondprofVariant>> getComplementaryResultFilesForTxt() {
		// An empty list, so no extra result file goes with the text input file.
		return new SmartList<ExchangeFile<FondprofVariant>>(0);
	}
}

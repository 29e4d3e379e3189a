/*
 * Describes where one variant's solver exchange files live and how its results are read back.
 * Input and result files are declared by extension, with SOL as the input and TASS as the main
 * result. getDecoders first copies an optional matrix file from the temporary directory to sit
 * beside the project file. It then builds a decoder set, one decoder per result stream. A separate
 * list names the files that go with the text export.
 */
package evrilio.foxta.business.module.tasseldo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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
import evrilio.foxta.file.ModcountDecoder;
import evrilio.foxta.file.ResultFile;
import evrilio.foxta.file.StorageLocation;
import evrilio.foxta.file.TasseldoDEGRDecoder;
import evrilio.foxta.file.TasseldoDGCSDecoder;
import evrilio.foxta.file.TasseldoEncoder;
import evrilio.foxta.file.TasseldoISODecoder;
import evrilio.foxta.file.TasseldoRESUPOINTDecoder;
import evrilio.foxta.file.TasseldoTASSDecoder;
import evrilio.foxta.file.TasseldoTSCSDecoder;
import evrilio.foxta.gui.Launcher;
import evrilio.foxta.gui.MainFrame;

/**
 * Tasseldo result manager
 */
public class TasseldoResultManager
		extends AutomatedResultManager<TasseldoResultManager, TasseldoVariant> {
	/** Input files */
	public static final ExchangeFile<TasseldoVariant>		SOL				= new InputFile<>(".sol");
	public static final ExchangeFile<TasseldoVariant>		RECT				= new InputFile<>(".rect");
	public static final ExchangeFile<TasseldoVariant>		TRI					= new InputFile<>(".tri");
	public static final ExchangeFile<TasseldoVariant>		PNT				= new InputFile<>(".pnt");
	public static final ExchangeFile<TasseldoVariant>		NODE				= new InputFile<>(".node", false);
	public static final ExchangeFile<TasseldoVariant>		CSLD				= new InputFile<>(".csld");
	public static final ExchangeFile<TasseldoVariant>		DRNG				= new InputFile<>(".drng");
	public static final ExchangeFile<TasseldoVariant>		SNDG				= new InputFile<>(".sndg");
	public static final ExchangeFile<TasseldoVariant>		PRFL				= new InputFile<>(".prfl");
	public static final ExchangeFile<TasseldoVariant>		OPT				= new InputFile<>(".opt");
	/** Result files */
	public static final ExchangeFile<TasseldoVariant>		MODCOUNT		= new ResultFile<>(".modcount", !Launcher.isValidationMode() && !MANUAL_VALIDATION);
	public static final ExchangeFile<TasseldoVariant>		RESU				= new ResultFile<>(".resu", false);
	public static final ExchangeFile<TasseldoVariant>		STRA				= new ResultFile<>(".stra", false);
	public static final ExchangeFile<TasseldoVariant>		TASS			= new ResultFile<>(".tass", true);
	public static final ExchangeFile<TasseldoVariant>		DEGR				= new ResultFile<>(".degr", true);
	public static final ExchangeFile<TasseldoVariant>		ISO					= new ResultFile<>(".iso", true);
	public static final ExchangeFile<TasseldoVariant>		DGCS				= new ResultFile<>(".dgcs", false);
	public static final ExchangeFile<TasseldoVariant>		TSCS				= new ResultFile<>(".tscs", false);
	public static final ExchangeFile<TasseldoVariant>		ELEM				= new ResultFile<>(".elem", false);
	public static final ExchangeFile<TasseldoVariant>		TASP				= new ResultFile<>(".tasp", false);
	public static final ExchangeFile<TasseldoVariant>		ISOZ				= new ResultFile<>(".isoz", false);
	public static final ExchangeFile<TasseldoVariant>		RESUPOINT		= new ResultFile<>(".resupoint", false);
	public static final ExchangeFile<TasseldoVariant>		LOG				= new ResultFile<>(".log", false);
	/**
	 * MTR is never decoded here; it is only copied in getDecoders and listed for the text export.
	 */
	public static final ExchangeFile<TasseldoVariant>		MTR				= new ResultFile<>(".mtr", false);
	/** Historical Tasseldo module extension */
	public final static String                          TASSELDO_HISTORICAL_EXTENSION = ".tso";

	// -----------------------------------------------------------------------------------------------------------------
	// Constructor
	// -----------------------------------------------------------------------------------------------------------------
	/**
	 * Creates a new Tasseldo result manager
	 *
	 * @param variant the variant
	 */
	protected TasseldoResultManager(TasseldoVariant variant) {
		super(variant);
	}

	/** {@inheritDoc} */
	@Override
	public ExchangeFile<TasseldoVariant> getMainResultFile() {
		return TASS;
	}

	/** {@inheritDoc} */
	@Override
	public TasseldoResultManager cloneResultManager(TasseldoVariant newVariant) {
		// The new manager is bound to newVariant; only the static file descriptors are shared with
		// this one.
		return new TasseldoResultManager(newVariant);
	}

	/** {@inheritDoc} */
	@Override
	public DecoderSet getDecoders(Whiteboard whiteboard, ProgressMonitor progressMonitor) throws IOException {
		// When matrix generation is switched on, the solver's matrix file is copied out of the
		// temporary directory before any result is decoded.
		if (variant.rigidityMatrixGenerationProperty().get()) {
			// The target path drops the last three characters of the project file's absolute path
			// and appends "mtr", so "/work/study.abc" becomes "/work/study.mtr". This only yields
			// a sibling file when the project extension has exactly three letters.
			File mtrFile = new File(
					MainFrame.getMainFrame().getProject().getFile().getAbsolutePath().substring(0,
							MainFrame.getMainFrame().getProject().getFile().getAbsolutePath().length() - 3) + "mtr");
			// The source applies the same trimming to the input file's temporary name, so
			// "case.sol" becomes "case.mtr" inside TMP_DIRECTORY_PATH.
			File mtrInputFile = new File(TMP_DIRECTORY_PATH + File.separator + getInputFile()
					.getName(StorageLocation.TEMP_DIRECTORY_OR_F5R_CONTAINER, variant)
					.substring(0,
							getInputFile().getName(StorageLocation.TEMP_DIRECTORY_OR_F5R_CONTAINER, variant).length()
									- 3)
					+ "mtr");
			// A missing matrix file is skipped without error. A failing copy throws IOException
			// out of getDecoders before any decoder is built.
			if (mtrInputFile.exists()) {
				// REPLACE_EXISTING overwrites any matrix file left beside the project by an
				// earlier run.
				Files.copy(mtrInputFile.toPath(), mtrFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		// The two branches differ only in the TSCS decoder, which is added only when consolidation
		// is enabled.
		if (variant.consolidationEnabledProperty().get()) {
			// Decoders are added in this order: MODCOUNT first, then TASS, DEGR, DGCS, ISO, TSCS
			// and RESUPOINT. Each one gets its stream from getResultFileInputStream for its own
			// file.
			return new DefaultDecoderSet().add(new ModcountDecoder(getResultFileInputStream(MODCOUNT)))
					.add(new TasseldoTASSDecoder(getResultFileInputStream(TASS)))
					.add(new TasseldoDEGRDecoder(getResultFileInputStream(DEGR)))
					.add(new TasseldoDGCSDecoder(getResultFileInputStream(DGCS)))
					.add(new TasseldoISODecoder(getResultFileInputStream(ISO)))
					.add(new TasseldoTSCSDecoder(getResultFileInputStream(TSCS)))
					.add(new TasseldoRESUPOINTDecoder(getResultFileInputStream(RESUPOINT)));
		} else {
			// Without consolidation, any TSCS result file is left undecoded.
			return new DefaultDecoderSet().add(new ModcountDecoder(getResultFileInputStream(MODCOUNT)))
					.add(new TasseldoTASSDecoder(getResultFileInputStream(TASS)))
					.add(new TasseldoDEGRDecoder(getResultFileInputStream(DEGR)))
					.add(new TasseldoDGCSDecoder(getResultFileInputStream(DGCS)))
					.add(new TasseldoISODecoder(getResultFileInputStream(ISO)))
					.add(new TasseldoRESUPOINTDecoder(getResultFileInputStream(RESUPOINT)));
		}
	}

	/** {@inheritDoc} */
	@Override
	protected Encoder<TasseldoVariant> getEncoder() {
		// A fresh encoder is built on each call, tied to the current variant.
		return new TasseldoEncoder(variant);
	}

	/** {@inheritDoc} */
	@Override
	protected ExchangeFile<TasseldoVariant> getInputFile() {
		// SOL's temporary-directory name is also what getDecoders trims to find the matrix file.
		return SOL;
	}

	/** {@inheritDoc} */
	@Override
	protected String getTxtFileName() {
		// The export file name is fixed and does not depend on the variant.
		return "InputTASSELDO.txt";
	}

	/** {@inheritDoc} */
	@Override
	protected Sequence<ExchangeFile<TasseldoVariant>> getComplementaryResultFilesForTxt() {
		// The list mixes input files and result files in this fixed order. SOL, MODCOUNT and STRA
		// are not included.
		return new SmartList().add2(RECT).add2(TRI).add2(CSLD).add2(DRNG).add2(SNDG).add2(PRFL).add2(PNT).add2(NODE)
				.add2(RESU).add2(TASS).add2(DEGR).add2(ISO).add2(DGCS).add2(TSCS).add2(ELEM).add2(TASP).add2(ISOZ)
				.add2(RESUPOINT).add2(LOG).add2(OPT).add2(MTR);
	}

}

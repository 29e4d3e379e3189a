/*
 * Declares the exchange files for one Fondsup variant and links them to the encoder and decoders.
 * The .fs input file is written through an FSEncoder, and the six .resNN result files plus
 * .modcount are read back through getDecoders. That method builds a DefaultDecoderSet with the
 * modcount decoder first, then the six result decoders in numeric order. Each Fondsup result
 * decoder is also handed the variant.
 */
package evrilio.foxta.business.module.fondsup;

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
import evrilio.foxta.file.FSEncoder;
import evrilio.foxta.file.FondsupRes01Decoder;
import evrilio.foxta.file.FondsupRes02Decoder;
import evrilio.foxta.file.FondsupRes03Decoder;
import evrilio.foxta.file.FondsupRes04Decoder;
import evrilio.foxta.file.FondsupRes05Decoder;
import evrilio.foxta.file.FondsupRes06Decoder;
import evrilio.foxta.file.InputFile;
import evrilio.foxta.file.ModcountDecoder;
import evrilio.foxta.file.ResultFile;
import evrilio.foxta.gui.Launcher;

public class FondsupResultManager extends AutomatedResultManager<FondsupResultManager, FondsupVariant> {
	public static final ExchangeFile<FondsupVariant> FS = new InputFile<FondsupVariant>(".fs");
	/**
	 * The flag is true only outside validation mode and when MANUAL_VALIDATION is false; it is
	 * evaluated once, when the class loads.
	 */
	public static final ExchangeFile<FondsupVariant> MODCOUNT = new ResultFile<FondsupVariant>(".modcount", !Launcher.isValidationMode() && !MANUAL_VALIDATION);
	/**
	 * RES01 is the only result file built with true, and it is also the file getMainResultFile
	 * returns.
	 */
	public static final ExchangeFile<FondsupVariant> RES01 = new ResultFile<FondsupVariant>(".res01", true);
	public static final ExchangeFile<FondsupVariant> RES02 = new ResultFile<FondsupVariant>(".res02", false);
	public static final ExchangeFile<FondsupVariant> RES03 = new ResultFile<FondsupVariant>(".res03", false);
	public static final ExchangeFile<FondsupVariant> RES04 = new ResultFile<FondsupVariant>(".res04", false);
	public static final ExchangeFile<FondsupVariant> RES05 = new ResultFile<FondsupVariant>(".res05", false);
	public static final ExchangeFile<FondsupVariant> RES06 = new ResultFile<FondsupVariant>(".res06", false);
	public static final String FONDSUP_HISTORICAL_EXTENSION = ".fds";

	protected FondsupResultManager (FondsupVariant variant) {
		super(variant);
	}

	@Override
	public ExchangeFile<FondsupVariant> getMainResultFile () {
		// The same file is returned for every variant, with no mode switch.
		return RES01;
	}

	@Override
	public FondsupResultManager cloneResultManager (FondsupVariant newVariant) {
		return new FondsupResultManager(newVariant);
	}

	@Override
	public DecoderSet getDecoders (Whiteboard whiteboard, ProgressMonitor progressMonitor) throws IOException {
		// Every getResultFileInputStream call runs here, while the set is built, so all seven
		// streams are requested up front rather than when each decoder runs.
		return new DefaultDecoderSet()
				.add(new ModcountDecoder(getResultFileInputStream(MODCOUNT)))
				.add(new FondsupRes01Decoder(getResultFileInputStream(RES01), variant))
				.add(new FondsupRes02Decoder(getResultFileInputStream(RES02), variant))
				.add(new FondsupRes03Decoder(getResultFileInputStream(RES03), variant))
				.add(new FondsupRes04Decoder(getResultFileInputStream(RES04), variant))
				.add(new FondsupRes05Decoder(getResultFileInputStream(RES05), variant))
				.add(new FondsupRes06Decoder(getResultFileInputStream(RES06), variant));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Encoder<FondsupVariant> getEncoder () {
		return new FSEncoder(variant);
	}

	@Override
	protected ExchangeFile<FondsupVariant> getInputFile () {
		return FS;
	}

	@Override
	protected String getTxtFileName () {
		// Fixed name handed to the base class for the text export.
		return "InputFondSupv2.txt";
	}

	@Override
	protected Sequence<ExchangeFile<FondsupVariant>> getComplementaryResultFilesForTxt () {
		// An empty list, so no result file is exported alongside the text file.
		return new SmartList<ExchangeFile<FondsupVariant>>(0);
	}
}

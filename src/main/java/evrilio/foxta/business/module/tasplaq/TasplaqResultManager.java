/*
 * Manages the files exchanged with the calculation engine for one plate variant. The encoder
 * writes the .tpq input, and after a run getDecoders reads the .modcount file and then the .sci
 * file, whose decoder depends on the plate mode. The shared ExchangeFile constants fix the
 * extensions, each manager is bound to one variant, and cloning builds a fresh manager for another
 * variant.
 */
package evrilio.foxta.business.module.tasplaq;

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
import evrilio.foxta.file.ModcountDecoder;
import evrilio.foxta.file.ResultFile;
import evrilio.foxta.file.TasdisqSCIDecoder;
import evrilio.foxta.file.TasplanSCIDecoder;
import evrilio.foxta.file.TasplaqEncoder;
import evrilio.foxta.file.TasplaqSCIDecoder;
import evrilio.foxta.gui.Launcher;

/**
 * Résultats d'une variante de plaque : le fichier SCI (lu par le décodeur du mode de la plaque),
 * le texte brut RESU et, pour un dallage, le fichier TSO que Tasseldo reprend.
 */
public class TasplaqResultManager extends AutomatedResultManager<TasplaqResultManager, TasplaqVariant> {

	public static final ExchangeFile<TasplaqVariant> TPQ = new InputFile<>(".tpq");
	/**
	 * Unlike the other result files, its flag is computed: it is false in validation mode or when
	 * MANUAL_VALIDATION is set.
	 */
	public static final ExchangeFile<TasplaqVariant> MODCOUNT = new ResultFile<>(".modcount", !Launcher.isValidationMode() && !MANUAL_VALIDATION);
	public static final ExchangeFile<TasplaqVariant> SCI = new ResultFile<>(".sci", true);
	public static final ExchangeFile<TasplaqVariant> RESU = new ResultFile<>(".resu", true);
	public static final ExchangeFile<TasplaqVariant> TSO = new ResultFile<>(".tso", false);

	protected TasplaqResultManager(TasplaqVariant variant) {
		super(variant);
	}

	@Override
	public ExchangeFile<TasplaqVariant> getMainResultFile() {
		return SCI;
	}

	@Override
	public TasplaqResultManager cloneResultManager(TasplaqVariant newVariant) {
		// Nothing is carried over from this manager: only the variant it is bound to differs.
		return new TasplaqResultManager(newVariant);
	}

	@Override
	public DecoderSet getDecoders(Whiteboard whiteboard, ProgressMonitor progressMonitor) throws IOException {
		// The modcount decoder always comes first, and exactly one SCI decoder follows it.
		DefaultDecoderSet decoders = new DefaultDecoderSet().add(new ModcountDecoder(getResultFileInputStream(MODCOUNT)));
		// The Tasdisq test runs before the Tasplan test, so a mode usable in both gets the disk
		// decoder, and a mode that fails both falls back to the rectangular-plate decoder.
		if (variant.getPlate().getPlateMode().isUsableInTasdisq()) {
			return decoders.add(new TasdisqSCIDecoder(getResultFileInputStream(SCI)));
		}
		if (variant.getPlate().getPlateMode().isUsableInTasplan()) {
			return decoders.add(new TasplanSCIDecoder(getResultFileInputStream(SCI)));
		}
		return decoders.add(new TasplaqSCIDecoder(getResultFileInputStream(SCI)));
	}

	@Override
	protected Encoder<TasplaqVariant> getEncoder() {
		return new TasplaqEncoder(variant);
	}

	@Override
	protected ExchangeFile<TasplaqVariant> getInputFile() {
		return TPQ;
	}

	@Override
	protected String getTxtFileName() {
		// For example, a variant of the Tasplan module gives InputTasplan.txt.
		return "Input" + variant.getEnclosingModule().getName() + ".txt";
	}

	@Override
	protected Sequence<ExchangeFile<TasplaqVariant>> getComplementaryResultFilesForTxt() {
		return new SmartList<ExchangeFile<TasplaqVariant>>(0);
	}
}

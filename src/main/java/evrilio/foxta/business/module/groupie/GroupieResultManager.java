/*
 * Declares the exchange files for one Groupie variant and chooses which ones to decode according
 * to plus mode. getResultFiles collects every public static final ExchangeFile field by
 * reflection, so a new field of that kind is listed with no other change. It then appends 52 .chg
 * files, an X and a Y file for each letter from a to z. In plus mode getDecoders chains nine
 * decoders, and the GP03, GP04 and EXP decoders share the GP02 decoder. In the other mode only the
 * modcount and sci decoders are used. The text export pairs InputGROUPIE.txt with five
 * complementary files.
 */
package evrilio.foxta.business.module.groupie;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.swing.JOptionPane;

import evrilio.common.List2;
import evrilio.common.ProgressMonitor;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.task.Whiteboard;
import evrilio.foxta.file.AbstractResultManager;
import evrilio.foxta.file.Decoder;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.DefaultDecoderSet;
import evrilio.foxta.file.EXPDecoder;
import evrilio.foxta.file.Encoder;
import evrilio.foxta.file.ExchangeFile;
import evrilio.foxta.file.GP01Decoder;
import evrilio.foxta.file.GP02Decoder;
import evrilio.foxta.file.GP03Decoder;
import evrilio.foxta.file.GP04Decoder;
import evrilio.foxta.file.GPIEncoder;
import evrilio.foxta.file.GroupieLOGDecoder;
import evrilio.foxta.file.GroupieSCIDecoder;
import evrilio.foxta.file.InputFile;
import evrilio.foxta.file.MINMAXDecoder;
import evrilio.foxta.file.ModcountDecoder;
import evrilio.foxta.file.ResultFile;
import evrilio.foxta.file.SKFDecoder;
import evrilio.foxta.gui.Launcher;
import evrilio.foxta.gui.MainFrame;

public class GroupieResultManager extends AbstractResultManager<GroupieResultManager, GroupieVariant> {
	public static final ExchangeFile<GroupieVariant> GPI = new InputFile<GroupieVariant>(".gpi");
	/**
	 * The flag is true only outside validation mode and when MANUAL_VALIDATION is false; it is
	 * evaluated once, at class load.
	 */
	public static final ExchangeFile<GroupieVariant> MODCOUNT = new ResultFile<GroupieVariant>(".modcount", !Launcher.isValidationMode() && !MANUAL_VALIDATION);
	public static final ExchangeFile<GroupieVariant> CLI = new ResultFile<GroupieVariant>(".cli", false);
	public static final ExchangeFile<GroupieVariant> SCI = new ResultFile<GroupieVariant>(".sci", false);
	public static final ExchangeFile<GroupieVariant> EMAX = new ResultFile<GroupieVariant>(".emax", false);
	public static final ExchangeFile<GroupieVariant> EMIN = new ResultFile<GroupieVariant>(".emin", false);
	public static final ExchangeFile<GroupieVariant> EXP = new ResultFile<GroupieVariant>(".exp", false);
	public static final ExchangeFile<GroupieVariant> GP01 = new ResultFile<GroupieVariant>(".gp01", false);
	public static final ExchangeFile<GroupieVariant> GP02 = new ResultFile<GroupieVariant>(".gp02", false);
	public static final ExchangeFile<GroupieVariant> GP03 = new ResultFile<GroupieVariant>(".gp03", false);
	public static final ExchangeFile<GroupieVariant> GP04 = new ResultFile<GroupieVariant>(".gp04", false);
	public static final ExchangeFile<GroupieVariant> LOG = new ResultFile<GroupieVariant>(".log", false);
	public static final ExchangeFile<GroupieVariant> MINMAX = new ResultFile<GroupieVariant>(".minmax", false);
	public static final ExchangeFile<GroupieVariant> RESU = new ResultFile<GroupieVariant>(".resu", false);
	public static final ExchangeFile<GroupieVariant> SKF = new ResultFile<GroupieVariant>(".skf", false);
	public static final ExchangeFile<GroupieVariant> BXT = new ResultFile<GroupieVariant>(".bxt", false);
	public static final ExchangeFile<GroupieVariant> H01 = new ResultFile<GroupieVariant>(".H01", false);
	public static final ExchangeFile<GroupieVariant> H02 = new ResultFile<GroupieVariant>(".H02", false);

	/**
	 * Filled only in the static block below; getResultFiles and getChgResultFile both read it.
	 */
	private static final List2<ExchangeFile<GroupieVariant>> CHG_LIST;
	static {
		CHG_LIST = new SmartList<ExchangeFile<GroupieVariant>>();
		// The loop runs from a to z inclusive and adds X then Y for each letter, giving 52 entries
		// ordered a-X, a-Y, b-X and so on.
		for (char c = 'a'; c <= 'z'; c++) {
			CHG_LIST.add(new ChgResultFile(c, Axis.X));
			CHG_LIST.add(new ChgResultFile(c, Axis.Y));
		}
	}

	public static final String CHG = ".chg";

	/**
	 * GPI is declared above, so static initialization has already set it when its extension is
	 * read here.
	 */
	public static final String GROUPIE_HISTORICAL_EXTENSION = GPI.getExtension();

	protected GroupieResultManager (GroupieVariant variant) {
		super(variant);
	}

	@Override
	public Sequence<ExchangeFile<GroupieVariant>> getResultFiles () {
		List2<ExchangeFile<GroupieVariant>> resultFiles = new SmartList<ExchangeFile<GroupieVariant>>();

		// getClass() reads the runtime class, so a subclass would list its own declared fields
		// rather than these. The filter keeps public static final fields whose declared type is
		// ExchangeFile or a subtype, which includes the GPI input file.
		for (Field field : getClass().getDeclaredFields()) {
			if (Modifier.isPublic(field.getModifiers()) && Modifier.isStatic(field.getModifiers()) && Modifier.isFinal(field.getModifiers())
					&& ExchangeFile.class.isAssignableFrom(field.getType())) {
				try {
					// get(null) works because the field is static; the cast is unchecked.
					resultFiles.add((ExchangeFile<GroupieVariant>)field.get(null));
				} catch (IllegalAccessException e) {
					// If the field is public, why throwing exception ?
				} catch (IllegalArgumentException e) {
					// If the field is public, why throwing exception ?
				}
			}
		}

		// CHG_LIST is private, so the loop above skips it, and its 52 files are appended here.
		resultFiles.addAll(CHG_LIST);

		return resultFiles;
	}

	@Override
	public ExchangeFile<GroupieVariant> getMainResultFile () {
		// Plus mode uses .resu as the main result file; otherwise .cli is used.
		return variant.isPlusMode() ? RESU : CLI;
	}

	@Override
	public GroupieResultManager cloneResultManager (GroupieVariant newVariant) {
		return new GroupieResultManager(newVariant);
	}

	@Override
	public DecoderSet getDecoders (Whiteboard whiteboard, ProgressMonitor progressMonitor) throws IOException {
		if (variant.isPlusMode()) {
			// Kept in a local variable because the GP03, GP04 and EXP decoders take this same
			// instance as an argument.
			GP02Decoder decoder02 = new GP02Decoder(getResultFileInputStream(GP02));
			InputStream skfInputStream = getResultFileInputStream(SKF);
			// When the .skf stream is null, a dialog asks the user to rerun the calculation. An
			// empty stream is then used so that SKFDecoder still runs, on zero bytes.
			if (skfInputStream == null) {
				JOptionPane.showMessageDialog(MainFrame.getMainFrame(), "Veuillez relancer le calcul afin d'avoir les résultats complets.");
				skfInputStream = new ByteArrayInputStream(new byte[] {});
			}
			return new DefaultDecoderSet().add(new ModcountDecoder(getResultFileInputStream(MODCOUNT)))
					.add(new GroupieLOGDecoder(getResultFileInputStream(LOG), variant)).add(new GP01Decoder(getResultFileInputStream(GP01))).add(decoder02)
					.add(new GP03Decoder(new Decoder.InputStreamProvider() {
						@Override
						public InputStream getInputStream () {
							return getResultFileInputStream(GP03);
						}
					}, decoder02, variant)).add(new GP04Decoder(new Decoder.InputStreamProvider() {
						@Override
						public InputStream getInputStream () {
							return getResultFileInputStream(GP04);
						}
					}, decoder02, variant)).add(new EXPDecoder(new Decoder.InputStreamProvider() {
						@Override
						public InputStream getInputStream () {
							return getResultFileInputStream(EXP);
						}
					}, decoder02, variant)).add(new SKFDecoder(skfInputStream, variant)).add(new MINMAXDecoder(getResultFileInputStream(MINMAX)));
		} else {
			// Variants not in plus mode decode only .modcount and .sci.
			return new DefaultDecoderSet().add(new ModcountDecoder(getResultFileInputStream(MODCOUNT))).add(new GroupieSCIDecoder(getResultFileInputStream(SCI)));
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Encoder<GroupieVariant> getEncoder () {
		return new GPIEncoder(variant);
	}

	@Override
	protected ExchangeFile<GroupieVariant> getInputFile () {
		return GPI;
	}

	@Override
	protected String getTxtFileName () {
		return "InputGROUPIE.txt";
	}

	@Override
	protected Sequence<ExchangeFile<GroupieVariant>> getComplementaryResultFilesForTxt () {
		// Exported with the text file in this order: .bxt, .gpi, .H01, .H02, .cli.
		return new SmartList<ExchangeFile<GroupieVariant>>()
				.add2(BXT)
				.add2(GPI)
				.add2(H01)
				.add2(H02)
				.add2(CLI);
	}

	/**
	 * Matches the family name against the entry's letter upper-cased, and matches the axis. For
	 * family A and Axis.Y this returns the file built from 'a' and Y. It returns null when nothing
	 * matches, such as a family name longer than one character.
	 */
	public ExchangeFile<GroupieVariant> getChgResultFile (evrilio.foxta.business.Family family, Axis axis) {
		for (ExchangeFile<GroupieVariant> resultFile : CHG_LIST) {
			if (resultFile instanceof ChgResultFile && String.valueOf(((ChgResultFile)resultFile).getLowerCasedFamilyCharacter()).toUpperCase().equals(family.name()) && ((ChgResultFile)resultFile).getAxis() == axis) {
				return resultFile;
			}
		}

		return null;
	}
}

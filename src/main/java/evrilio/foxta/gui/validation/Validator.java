package evrilio.foxta.gui.validation;

import java.io.FileWriter;
import java.io.IOException;
import java.util.function.DoublePredicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jdom.Element;

import evrilio.common.GUIFactory.SmartNumberFormatter;
import evrilio.common.ProgressMonitor;
import evrilio.foxta.business.module.Module;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.gui.MainFrame;

/**
 * Validation des calculs : les résultats enregistrés d'une variante, pris comme référence avant
 * son recalcul, sont comparés aux nouveaux par le validateur de son module ; outils communs des
 * validateurs (écarts, lignes du compte-rendu).
 */
public class Validator {

	/** Les valeurs ne sont égales que si elles s'écrivent pareil : aucun écart n'est toléré. */
	private static final DoublePredicate EQUALITY_REQUIRED = error -> error == 0;

	private Validator() {
		super();
	}

	/**
	 * Garde comme référence les résultats enregistrés de la variante, avant son recalcul ; une
	 * variante sans résultats n'a pas de référence.
	 */
	public static void keepReference(Variant<?> variant, ValidationContext validationContext) throws IOException {
		validationContext.getSemiprofResultSets().remove(variant.getSerial());
		validationContext.getPiecoefResultSets().remove(variant.getSerial());
		if (!variant.getResultManager().resultFilesExist()) {
			return;
		}
		DecoderSet decoderSet = variant.getResultManager().getDecoders(null, new ProgressMonitor());
		if (variant instanceof SemiprofVariant) {
			validationContext.getSemiprofResultSets().put(variant.getSerial(), new SemiprofResultSet(decoderSet));
		} else if (variant instanceof PiecoefVariant) {
			validationContext.getPiecoefResultSets().put(variant.getSerial(), new PiecoefResultSet(decoderSet));
		}
	}

	/**
	 * Compare les résultats recalculés de la variante à sa référence, dans les comptes-rendus du
	 * contexte ; chaque variante qui diffère compte une anomalie.
	 */
	public static void validate(Variant<?> variant, ValidationContext validationContext) throws Exception {
		validationContext.startCase(variant);
		if (variant instanceof SemiprofVariant semiprofVariant) {
			SemiprofValidator.performSemiprofVariant(semiprofVariant, validationContext.getSemiprofResultSets(), validationContext, EQUALITY_REQUIRED);
		} else if (variant instanceof PiecoefVariant piecoefVariant) {
			PiecoefValidator.performPiecoefVariant(piecoefVariant, validationContext.getPiecoefResultSets(), validationContext, EQUALITY_REQUIRED);
		}
	}

	/**
	 * Écart relatif, en %, entre les deux valeurs arrondies à la précision de formatter : 0 si
	 * elles sont égales (0 et -0 compris).
	 */
	public static double calculateError(double reference, double current, SmartNumberFormatter formatter) {
		double roundedReference = formatter.truncate(reference);
		double roundedCurrent = formatter.truncate(current);
		if (roundedReference == roundedCurrent) {
			return 0;
		}
		return 100 * Math.abs(roundedCurrent - roundedReference) / Math.max(Math.abs(roundedReference), Math.abs(roundedCurrent));
	}

	/**
	 * Rapporte un indice (élément, cas de charge) qui diffère de sa référence.
	 */
	public static void processValueReporting(String identifier, int reference, int current, ValidationContext validationContext) throws IOException {
		if (reference != current) {
			reportDifference(identifier, String.valueOf(reference), String.valueOf(current), null, validationContext);
		}
	}

	/**
	 * Rapporte une valeur dont l'écart à sa référence ne passe pas le prédicat d'égalité.
	 */
	public static void processValueReporting(String identifier, double reference, double current, SmartNumberFormatter formatter, double error,
			DoublePredicate equalityPredicate, ValidationContext validationContext) throws IOException {
		if (!equalityPredicate.test(error)) {
			reportDifference(identifier, formatter.format(reference), formatter.format(current), formatter.format(error) + " %", validationContext);
		}
	}

	/**
	 * Une ligne « #NOK# » du compte-rendu TXT (identifiant, référence, actuel, écart en colonnes)
	 * et un élément « difference » dans le cas courant du compte-rendu XML.
	 */
	private static void reportDifference(String identifier, String reference, String current, String error, ValidationContext validationContext)
			throws IOException {
		if (validationContext.isReportTXTEnabled()) {
			StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
			replaceString(stringBuilder, 0, "#NOK#");
			replaceString(stringBuilder, 8, identifier);
			replaceString(stringBuilder, 40, "référence : " + reference);
			replaceString(stringBuilder, 75, "actuel : " + current);
			if (error != null) {
				replaceString(stringBuilder, 110, "écart : " + error);
			}
			writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString().stripTrailing());
		}
		if (validationContext.isReportXMLEnabled()) {
			Element difference = new Element("difference").setAttribute("id", identifier).setAttribute("reference", reference).setAttribute("current", current);
			validationContext.getCurrentCaseElement().addContent(error == null ? difference : difference.setAttribute("error", error));
		}
	}

	/**
	 * Écrit text par-dessus stringBuilder à partir de la colonne index.
	 */
	public static void replaceString(StringBuilder stringBuilder, int index, String text) {
		stringBuilder.replace(index, index + text.length(), text);
	}

	public static void writeReportLine(FileWriter fileWriter, String line) throws IOException {
		System.out.println(line);
		fileWriter.write(line + "\r\n");
		fileWriter.flush();
	}

	/**
	 * La variante dans les comptes-rendus : son module, son rang et son titre.
	 */
	public static String getCompleteVariantIdentifier(Variant<?> variant) {
		Module<?> module = variant.getEnclosingModule();
		return "Fichier " + MainFrame.getMainFrame().getProject().getFile().getPath() + " Module " + module.getName() + " Variante " + (module.getVariantIndex2(variant) + 1) + " (" + variant.getIdentifier() + ")";
	}
}

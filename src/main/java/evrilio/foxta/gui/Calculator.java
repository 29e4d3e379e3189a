/*
 * Runs the batch recalculation. It collects every project file under the launcher's path, then
 * opens each one in the main frame, steps through every module and variant, runs the four
 * calculation tasks on each variant, and saves and closes the project. Progress goes to the
 * console and to a timestamped text report, which also records a combined SHA-256 of the
 * calculation executables, start and end times, and variant and anomaly counts. In validation
 * mode, one ValidationContext keeps each variant's earlier results before recalculation, compares
 * them afterwards, and writes an XML report beside the text one. UI steps go through
 * SwingUtilities.invokeAndWait, which throws on the event dispatch thread, so doCalculation must
 * be called from another thread.
 */
package evrilio.foxta.gui;

import com.google.common.hash.HashCode;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;
import com.google.common.io.ByteSource;
import com.google.common.io.Files;

import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

import evrilio.common.Common;
import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.common.VetoException;
import evrilio.common.task.EndMode;
import evrilio.foxta.business.module.Module;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.gui.task.CompressResultTask;
import evrilio.foxta.gui.task.DecodeResultTask;
import evrilio.foxta.gui.task.KernelTask;
import evrilio.foxta.gui.task.TaskDialog;
import evrilio.foxta.gui.task.WriteInputFileTask;
import evrilio.foxta.gui.validation.ValidationContext;
import evrilio.foxta.gui.validation.Validator;

/**
 * Classe chargée d'effectuer les calculs de projets de manière autonome.
 *
 * Les calculs sont effectués en trois étapes :
 * <ol>
 *     <li>Initialisation : recherche de tous les projets qu'il faut traiter et encapsulation de ces projets dans des fichiers,</li>
 *     <li>Traitement : pour chaque projet à traiter, ouvrir le projet, le recalculer entièrement et rafraîchir l'affichage,</li>
 *     <li>Terminaison : génération d'un compte-rendu et sortie de l'application.</li>
 * </ol>
 *
 */
public class Calculator {

	/**
	 * Directories are accepted too so the recursive search can descend into them; the ".f5p" match
	 * ignores case.
	 */
	private static final FileFilter F5P_FILE_FILTER = new FileFilter() {
		@Override
		public boolean accept(File pathname) {
			return pathname.isDirectory() || pathname.getName().toLowerCase(Locale.ROOT).endsWith(".f5p");
		}
	};

	/**
	 * The pattern is two-digit year, month, day, hour, minute and second, so report names sort in
	 * time order within a century.
	 */
	private static final DateFormat REPORT_FILE_DATE_FORMAT = new SimpleDateFormat("yyMMddHHmmss");

	/**
	 * Does nothing outside calculation mode. Any exception is passed to the common logger on the
	 * Swing thread with the frame attached, a failure to log is ignored, and the application is
	 * not exited on this path.
	 */
	public static void doCalculation(final MainFrame mainFrame) {
		try {
			if (Launcher.isCalculationMode()) {
				doCalculationImpl(mainFrame);
			}
		} catch (Exception ex) {
			try {
				SwingUtilities.invokeAndWait(() -> Common.getLogger().error(ex, mainFrame));
			} catch (Exception e) {
				// tant pis !
			}
		}
	}

	private static void doCalculationImpl(MainFrame mainFrame) throws Exception {
		// Étape 0 : initialisation du mode calcul
		List2<File> projectFiles = new SmartList();
		File pathToCalculate = new File(Launcher.getPathToCalculate());
		// The path may name a single project file as well as a directory tree.
		findAllOpenableProjects(pathToCalculate, projectFiles);
		for (File projectFile : projectFiles) {
			Common.getLogger().debug("À traiter : " + projectFile.getAbsolutePath());
		}
		File reportPath = new File((pathToCalculate.getAbsolutePath() + File.separator + "reports"));
		reportPath.mkdirs();
		Date now = new Date();
		File reportTXTFile = new File((reportPath + File.separator + "report_" + REPORT_FILE_DATE_FORMAT.format(now) + ".txt"));
		FileWriter reportTXTFileWriter = new FileWriter(reportTXTFile);
		writeReportLine(reportTXTFileWriter, "Version de FoXta : v5.0.1");
		try {
			// Each listed executable is resolved against the working directory and hashed, and
			// combineUnordered makes the result independent of list order. A missing or unreadable
			// file turns its IOException into an IllegalStateException, which is caught below, so
			// the report notes the failure and the run continues.
			HashFunction sha256 = Hashing.sha256();
			List2<HashCode> hashCodes = new SmartList();

			Stream.Builder<String> builder = Stream.builder();
			builder
				.add("fondprof_ldk.exe")
				.add("fondsup_ldk.exe")
				.add("groupie_ldk.exe")
				.add("groupieplus_ldk.exe")
				.add("piecoefplus_ldk.exe")
				.add("semiprof_ldk.exe")
				.add("taspieplusv3_ldk.exe")
				.add("tasplaq_ldk.exe")
				.add("tasdisq_ldk.exe")
				.add("tasplan_ldk.exe")
				.add("tasseldo_ldk.exe")
				.build().
					map(File::new)
					.map(Files::asByteSource)
					.map(new Function<ByteSource, HashCode>() {
						@Override
						public HashCode apply(ByteSource byteSource) {
							try {
								return byteSource.hash(sha256);
							} catch (IOException e) {
								throw new IllegalStateException(e);
							}
						}
					})
					.forEach(hashCodes::add);
			String hash = Hashing.combineUnordered(hashCodes).toString();
			writeReportLine(reportTXTFileWriter, "Hashage combiné des moteurs de calcul (SHA-256) : " + hash);
		} catch (Throwable t) {
			writeReportLine(reportTXTFileWriter, "Hashage combiné des moteurs de calcul incalculable ! Voir logs.");
			t.printStackTrace();
		}

		writeReportLine(reportTXTFileWriter, "Chemin à calculer : " + Launcher.getPathToCalculate());
		writeReportLine(reportTXTFileWriter, "Heure de démarrage : " + DateFormat.getDateTimeInstance().format(now));
		// These counters are passed down to every file and variant so totals add up across the
		// whole run.
		AtomicInteger variantCount = new AtomicInteger();
		AtomicInteger anomalyCount = new AtomicInteger();
		// en mode validation, les nouveaux résultats de chaque variante sont comparés à ceux d'avant
		ValidationContext validationContext = Launcher.isValidationMode() ? new ValidationContext(reportTXTFileWriter, true, anomalyCount) : null;
		try {
			for (int i = 0; i < projectFiles.size(); i++) {
				// Étape 1 : traitement
				performProjectFile(projectFiles.get(i), mainFrame, reportTXTFileWriter, i, projectFiles.size(), variantCount, anomalyCount, validationContext);
			}
		} catch (Exception ex) {
			// On failure the writer is closed so flushed lines are kept, and the exception is
			// rethrown to doCalculation, which skips the exit.
			reportTXTFileWriter.close();
			throw ex;
		}

		// Étape 2 : terminaison
		now = new Date();
		writeReportLine(reportTXTFileWriter, "Heure de fin : " + DateFormat.getDateTimeInstance().format(now));
		writeReportLine(reportTXTFileWriter, variantCount.get() + " variante(s) recalculée(s)");
		writeReportLine(reportTXTFileWriter, anomalyCount.get() + " anomalie(s) constatée(s) durant le calcul");
		writeReportLine(reportTXTFileWriter, "Traitement terminé de " + projectFiles.size() + " fichier(s)");
		reportTXTFileWriter.close();
		if (validationContext != null) {
			// The XML report uses the text report's path with its trailing "txt" replaced by
			// "xml".
			validationContext.writeReportXML(new File(reportTXTFile.getPath().replaceFirst("txt$", "xml")));
		}
		Common.exit(0);
	}

	private static void performProjectFile(File projectFile, MainFrame mainFrame, FileWriter reportFileWriter, int i, int projectFileCount, AtomicInteger variantCount, AtomicInteger anomalyCount, ValidationContext validationContext) throws Exception {
		String absolutePath = projectFile.getAbsolutePath();
		// The file position is reported 1-based, e.g. "(1/3)" for the first of three files.
		writeReportLine(reportFileWriter, "Ouverture du fichier " + absolutePath + " (" + (i + 1) + "/" + projectFileCount + ")...");
		mainFrame.ouvrir(projectFile);
		try {
			// After ouvrir, this polls every 10 ms while the frame's glass pane is visible and
			// checks the project only after that. An interrupt just stops the waiting early.
			while (mainFrame.isGlassPaneVisible()) {
				Thread.sleep(10);
			}
		} catch (InterruptedException ignored) {
		}
		// A project that fails to load counts one anomaly and is skipped without saving.
		if (mainFrame.getProject() == null) {
			writeReportLine(reportFileWriter, "Impossible d'ouvrir le fichier " + absolutePath);
			anomalyCount.incrementAndGet();
			return;
		}
		for (Module<?> module : mainFrame.getProject().getModules()) {
			SwingUtilities.invokeAndWait(() -> {
				mainFrame.loadModule(module);
			});
			// The input panel is stepped back once per index of the module's current variant (e.g.
			// index 2 means two steps). This returns it to the first variant so the forward steps
			// below keep the panel in line with j.
			int goToPreviousVariantCount = module.getCurrentVariantIndex();
			for (int j = 0; j < goToPreviousVariantCount; j++) {
				SwingUtilities.invokeAndWait(() -> mainFrame.getInputPanel().goToPreviousVariantAction());
			}
			for (int j = 0; j < module.getVariantCount(); j++) {
				Variant<?> variant = module.getVariantAt(j);
				variantCount.incrementAndGet();

				if (j > 0) {
					SwingUtilities.invokeAndWait(() -> {
						mainFrame.getInputPanel().goToNextVariantAction();
					});
				}

				performVariant(variant, reportFileWriter, anomalyCount, validationContext);

				SwingUtilities.invokeAndWait(() -> mainFrame.changePanelDroit(20));
			}
			// Once all its variants are done, the module's current variant is set back to the
			// first.
			module.setCurrentVariant(0);
		}
		// The project is saved before closing; a veto from fermer is ignored so the run moves on
		// to the next file.
		mainFrame.sauver(false);
		SwingUtilities.invokeAndWait(() -> {
			try {
				mainFrame.fermer();
			} catch (VetoException e) {
			}
		});
		writeReportLine(reportFileWriter, "");
	}

	/**
	 * In validation mode the previous results are kept as the reference before the old result
	 * files are deleted, since this order is what lets them be compared. The TaskDialog receives
	 * its tasks in the order write input, kernel, compress, decode, and validation runs only after
	 * invokeAndWait returns.
	 */
	private static void performVariant(Variant<?> variant, FileWriter reportFileWriter, AtomicInteger anomalyCount, ValidationContext validationContext) throws Exception {
		Module<?> module = variant.getEnclosingModule();
		if (validationContext != null) {
			Validator.keepReference(variant, validationContext);
		}
		variant.getResultManager().removeResultFiles();
		// Variant numbers in the report are 1-based.
		writeReportLine(reportFileWriter, "    Module " + module.getName() + " Variante " + (module.getVariantIndex2(variant) + 1) + " : Calcul...");
		SwingUtilities.invokeAndWait(() -> new TaskDialog(EndMode.ALWAYS_CLOSE,
						new WriteInputFileTask(variant, true),
						new KernelTask(variant),
						new CompressResultTask(variant),
						new DecodeResultTask(variant)
		));
		if (validationContext != null) {
			Validator.validate(variant, validationContext);
		}
	}

	/**
	 * Depth-first walk. listFiles returns null for an unreadable directory, which is then skipped,
	 * and its order is not sorted, so processing order follows the file system.
	 */
	private static void findAllOpenableProjects(File root, List2<File> list) {
		if (root.isFile() && F5P_FILE_FILTER.accept(root)) {
			list.add(root);
		} else if (root.isDirectory()) {
			File[] files = root.listFiles(F5P_FILE_FILTER);
			if (files != null) {
				for (File newRoot : files) {
					findAllOpenableProjects(newRoot, list);
				}
			}
		}
	}

	/**
	 * Each line goes to the console and to the file with a CRLF ending and is flushed at once, so
	 * the report stays complete up to the last step if the run aborts.
	 */
	private static void writeReportLine(FileWriter fileWriter, String message) throws IOException {
		System.out.println(message);
		fileWriter.write(message + "\r\n");
		fileWriter.flush();
	}
}

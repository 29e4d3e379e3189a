/*
 * Copies a variant's result files from the temporary directory into the open project's result
 * container, reporting progress on the task whiteboard. run checks the shared stopped flag before
 * it starts and again before each file. It skips any source that is missing under its exact name
 * or that cannot be read, and it logs a warning for each file that fails with an IOException while
 * carrying on with the rest. When the loop ends or is skipped, run refreshes the input panel's
 * go-to-results button.
 */
package evrilio.foxta.gui.task;

import java.io.File;
import java.io.IOException;

import evrilio.common.Common;
import evrilio.common.ProgressMonitor;
import evrilio.common.Resource;
import evrilio.common.task.SimpleTask;
import evrilio.common.task.Styles;
import evrilio.common.task.Text;
import evrilio.foxta.business.VersionType;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.file.AbstractResultManager;
import evrilio.foxta.file.ExchangeFile;
import evrilio.foxta.file.StorageLocation;
import evrilio.foxta.gui.Launcher;
import evrilio.foxta.gui.MainFrame;

public class CompressResultTask extends SimpleTask {
	private final Variant<?> variant;

	
	public CompressResultTask(Variant<?> variant) {
		super(false);
		this.variant = variant;
	}
	
	
	@Override
	public void run() {
		try {
			if (stopped.get())
				return;
			
			if (variant.getResultManager().resultFilesExist()) {
				whiteboard.addContent(new Text(Resource.getLabel("compression_resultats")+"...", Styles.NORMAL_STYLE));
				long t0 = System.currentTimeMillis();
				
				for (ExchangeFile<?> resultFile : variant.getResultManager().getResultFiles()) {
					try {
						File source = new File(AbstractResultManager.TMP_DIRECTORY_PATH + File.separator + ((ExchangeFile) resultFile).getName(StorageLocation.TEMP_DIRECTORY_OR_F5R_CONTAINER, variant));
						
						// Optional result files that are absent are skipped silently; only files
						// flagged as always present log their absence.
						if (!fileExistsCaseSensitive(source)) {	
							if (resultFile.isAlwaysPresent())
								Common.getLogger().debug("la source " + source.getAbsolutePath() + " n'existe pas");
							continue;
						}
						
						if (!source.canRead()) {
							Common.getLogger().debug("la source " + source.getAbsolutePath() + " n'a pas pu être lue");
							continue;
						}
						
						// Returning here, or at the first stop check, leaves finished unset.
						if (stopped.get())
							return;
						
						// Evaluation versions still walk every file and log the timing, but store
						// nothing in the container.
						if (Launcher.getLastGoodVersionType() != VersionType.EVALUATION)
							MainFrame.getMainFrame().getProject().getResultContainer()
									.putFile(source, new ProgressMonitor(stopped));
					} catch (IOException ioe) {
						// The %f placeholder in the label is replaced with the file name.
						whiteboard.addContent(new Text(Resource.getLabel("erreur_durant_compression_fichier",
								new String[] {"%f", ((ExchangeFile) resultFile).getName(StorageLocation.TEMP_DIRECTORY_OR_F5R_CONTAINER, variant)}) , Styles.WARNING_STYLE));
						Common.getLogger().warn("Error when putting result file " + ((ExchangeFile) resultFile).getName(StorageLocation.TEMP_DIRECTORY_OR_F5R_CONTAINER, variant) + " in result container");
					}
				}
				
				Common.getLogger().info("Compressed result files in " + (System.currentTimeMillis()-t0) + " ms");
			}
			
			MainFrame.getMainFrame().getInputPanel().updateGoToResultsButton();
		} catch (Exception e) {
			whiteboard.addContent(new Text(e.toString(), Styles.ERROR_STYLE));
			e.printStackTrace();
			onError = true;
		}
		
		// Reached after success or a caught exception, but not after a stop-flag return.
		finished = true;
	}

	@Override
	public void updateMessages() {
		// On n'affiche pas la progression de compression.
	}

	/**
	 * File.exists would also match a name with different letter case on a case-insensitive file
	 * system, so the parent directory is listed and each entry's absolute path is compared with
	 * exact string equality. A missing or unlistable directory makes listFiles return null, which
	 * yields false.
	 */
	private static boolean fileExistsCaseSensitive(File file) {
		String filePath = file.getAbsolutePath();
		// Keeps everything up to and including the last separator, so "/tmp/res/A.dat" becomes
		// "/tmp/res/".
		String directoryPath = filePath.substring(0, filePath.lastIndexOf(File.separator)+1);
		File[] files = new File(directoryPath).listFiles();
		if (files == null)
			return false;
		for (File f : files)
			if (f.getAbsolutePath().equals(file.getAbsolutePath()))
				return true;
		return false;
	}
}

package evrilio.foxta.business.module;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import evrilio.common.List2;
import evrilio.common.LoggedThread;
import evrilio.common.SmartList;
import evrilio.foxta.business.HistoryLine;
import evrilio.foxta.file.AbstractResultManager;
import evrilio.foxta.file.ExchangeFile;
import evrilio.foxta.file.StorageLocation;

/**
 * This class makes an animation from the lines of a text file used to send information between the kernel and the program.
 */
public abstract class TextFileCalculationAnimation<V extends Variant<V>> implements CalculationAnimation {
	/**
	 * The file to parse while calculation is running.
	 */
	private final File file;
	private long lastSize;
	private int lineCount;
	private long lastChange;
	private volatile boolean active;
	private List2<HistoryLine> historyLines;
	private final V variant;

	protected TextFileCalculationAnimation (V variant, ExchangeFile<V> textFile) {
		this.variant = variant;
		historyLines = new SmartList();
		variant.getResultManager().removeResultFile(textFile);
		file = new File(AbstractResultManager.TMP_DIRECTORY_PATH + File.separator + textFile.getName(StorageLocation.TEMP_DIRECTORY_OR_F5R_CONTAINER, variant));
		lastSize = 0;
		lineCount = 0;
		lastChange = System.currentTimeMillis();
		active = true;
		// The polling thread starts from the constructor and runs until stop() clears active; any
		// exception also ends the polling.
		new LoggedThread((Window)null) {
			@Override
			public void run2 () {
				try {
					while (active) {
						// A re-read happens only when the file has grown. A file rewritten at the
						// same or a smaller size is not read again.
						if (file.length() > lastSize) {
							lastSize = file.length();
							BufferedReader reader = new BufferedReader(new FileReader(file));
							String line;
							int tempLineCount = 0;
							// Each cycle reads from the start and counts lines, so only lines past
							// lineCount are appended. Lines are never removed from historyLines.
							while ((line = reader.readLine()) != null) {
								tempLineCount++;

								// Only lines not read in a previous cycle are added
								if (tempLineCount > lineCount) {
									historyLines.add(new HistoryLine(line));
									lineCount++;
								}

							}
							// lastChange moves only when the file grew, so it marks the last
							// growth.
							lastChange = System.currentTimeMillis();
							reader.close();
						}
						sleep(getCycleDelay());
					}
				} catch (Exception error) {

				}
			}
		}.start();
	}

	@Override
	public long getLastChange () {
		return lastChange;
	}

	@Override
	public List2<HistoryLine> getHistoryLines () {
		return historyLines;
	}

	/**
	 * When the calculation is over, this method is called to stop the current thread which is reading the file.
	 */
	@Override
	public void stop () {
		// The thread sees this flag only between cycles, so it may finish its current read and
		// sleep first.
		active = false;
	}

}

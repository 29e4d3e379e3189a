package evrilio.foxta.gui.task;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import evrilio.common.Resource;
import evrilio.common.task.SimpleTask;
import evrilio.common.task.Styles;
import evrilio.common.task.Text;
import evrilio.foxta.business.VersionType;
import evrilio.foxta.business.module.CalculationAnimation;
import evrilio.foxta.business.module.Module;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.file.AbstractResultManager;
import evrilio.foxta.gui.Launcher;

/**
 * Deuxième étape d'un calcul : lance le noyau du module (pris dans le répertoire de travail du
 * programme) dans le répertoire temporaire, avec le nom du fichier de données pour argument. Le
 * noyau n'est lancé que si la licence le permet ; sinon (mode démonstration) la tâche échoue avec
 * un message.
 */
public class KernelTask extends SimpleTask {

	private final Variant<?> variant;
	private volatile CalculationAnimation animation;
	private int shownLineCount;

	public KernelTask(Variant<?> variant) {
		super(false);
		this.variant = variant;
	}

	@Override
	public void run() {
		try {
			if (stopped.get()) {
				return;
			}
			VersionType versionType = Launcher.getLastGoodVersionType();
			Module<?> module = variant.getEnclosingModule();
			if (!module.isLicenseValidFor(versionType)) {
				whiteboard.addContent(new Text(Resource.getLabel("calcul_refuse_licence") + " (" + module.getName() + ")", Styles.ERROR_STYLE));
				onError = true;
				return;
			}
			runKernel(new File(module.getKernelFileName(versionType)));
		} catch (Exception e) {
			whiteboard.addContent(new Text(Resource.getLabel("erreur_noyau") + " : " + e.getMessage(), Styles.ERROR_STYLE));
			onError = true;
		}
	}

	/**
	 * Lance le noyau kernel sur le fichier de données de la variante (déjà écrit) et attend sa fin ;
	 * un arrêt demandé l'interrompt. Appelée par run() une fois la licence vérifiée.
	 *
	 * @throws IOException noyau introuvable ou terminé en erreur
	 */
	public void runKernel(File kernel) throws IOException, InterruptedException {
		if (!kernel.isFile()) {
			throw new FileNotFoundException(Resource.getLabel("noyau_introuvable") + " " + kernel.getAbsolutePath());
		}
		whiteboard.addContent(new Text(Resource.getLabel("calcul_en_cours") + " (" + kernel.getName() + ")...", Styles.NORMAL_STYLE));
		animation = variant.getCalculationAnimation();
		Process process;
		try {
			process = new ProcessBuilder(kernel.getAbsolutePath(), variant.getResultManager().getInputFileName())
					.directory(new File(AbstractResultManager.TMP_DIRECTORY_PATH)).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		} catch (IOException | RuntimeException e) {
			animation.stop();
			throw e;
		}
		try {
			while (!process.waitFor(100, TimeUnit.MILLISECONDS)) {
				if (stopped.get()) {
					process.destroyForcibly();
					return;
				}
			}
		} finally {
			animation.stop();
		}
		if (process.exitValue() != 0) {
			throw new IOException(Resource.getLabel("noyau_termine_en_erreur") + " (" + process.exitValue() + ")");
		}
		whiteboard.addContent(new Text(Resource.getLabel("calcul_termine"), Styles.SUCCESS_STYLE));
		finished = true;
	}

	/**
	 * Montre les lignes d'historique publiées par le noyau depuis le dernier appel.
	 */
	@Override
	public void updateMessages() {
		CalculationAnimation current = animation;
		if (current != null) {
			int count = current.getHistoryLines().size();
			for (; shownLineCount < count; shownLineCount++) {
				whiteboard.addContent(new Text(current.getHistoryLines().get(shownLineCount).getText(), Styles.NORMAL_STYLE));
			}
		}
	}
}

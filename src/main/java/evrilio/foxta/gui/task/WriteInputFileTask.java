package evrilio.foxta.gui.task;

import evrilio.common.Common;
import evrilio.common.Resource;
import evrilio.common.task.SimpleTask;
import evrilio.common.task.Styles;
import evrilio.common.task.Text;
import evrilio.foxta.business.module.Variant;

/**
 * Première étape d'un calcul : écrit le fichier de données de la variante dans le répertoire
 * temporaire, et avec lui son compte de modifications (.modcount). Une variante qui ne peut pas
 * être calculée est refusée.
 */
public class WriteInputFileTask extends SimpleTask {

	private final Variant<?> variant;
	private final boolean withModificationCount;

	/**
	 * @param withModificationCount vrai pour écrire aussi le .modcount
	 */
	public WriteInputFileTask(Variant<?> variant, boolean withModificationCount) {
		super(false);
		this.variant = variant;
		this.withModificationCount = withModificationCount;
	}

	@Override
	public void run() {
		try {
			if (stopped.get()) {
				return;
			}
			if (variant.isCalculationBlockedMode()) {
				whiteboard.addContent(new Text(Resource.getLabel("variante_non_calculable") + " : " + variant.getIdentifier(), Styles.ERROR_STYLE));
				onError = true;
				return;
			}
			whiteboard.addContent(new Text(Resource.getLabel("ecriture_donnees") + " " + variant.getResultManager().getInputFileName() + "...", Styles.NORMAL_STYLE));
			variant.getResultManager().writeInputFile();
			if (withModificationCount) {
				variant.getResultManager().writeModificationCountFile();
			}
			finished = true;
		} catch (Exception e) {
			whiteboard.addContent(new Text(Resource.getLabel("erreur_ecriture_donnees") + " : " + e, Styles.ERROR_STYLE));
			Common.getLogger().error(e);
			onError = true;
		}
	}

	@Override
	public void updateMessages() {
		// écriture brève : rien à montrer
	}
}

package evrilio.foxta.gui.task;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import evrilio.common.Common;
import evrilio.common.Resource;
import evrilio.common.task.SimpleTask;
import evrilio.common.task.Styles;
import evrilio.common.task.Text;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.resultpanel.AbstractResultPanel;

/**
 * Dernière étape d'un calcul (ou seule étape du bouton Résultats) : décode les fichiers de
 * résultats de la variante et montre son panneau de résultats. Un fichier absent ou illisible
 * donne un message.
 */
public class DecodeResultTask extends SimpleTask {

	private final Variant<?> variant;

	public DecodeResultTask(Variant<?> variant) {
		super(false);
		this.variant = variant;
	}

	@Override
	public void run() {
		try {
			if (stopped.get()) {
				return;
			}
			whiteboard.addContent(new Text(Resource.getLabel("lecture_resultats") + "...", Styles.NORMAL_STYLE));
			DecoderSet decoderSet = variant.getResultManager().getDecoders(whiteboard, progressMonitor);
			SwingUtilities.invokeAndWait(() -> MainFrame.getMainFrame().showResultPanel(createResultPanel(variant, decoderSet), 20));
			finished = true;
		} catch (Exception e) {
			Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
			whiteboard.addContent(new Text(Resource.getLabel("resultats_illisibles") + " : " + cause.getMessage(), Styles.ERROR_STYLE));
			Common.getLogger().error(cause);
			onError = true;
		}
	}

	/**
	 * Le panneau de résultats de la variante : la classe gui.resultpanel.&lt;module&gt;ResultPanel,
	 * construite avec la variante et ses décodeurs (SemiprofResultPanel pour Semiprof) ; le « + » d'un
	 * nom de module s'y lit « Plus », ou rien (PiecoefResultPanel pour Piecoef+).
	 *
	 * @throws IllegalArgumentException si le module n'a pas de panneau de résultats
	 */
	public static AbstractResultPanel<?> createResultPanel(Variant<?> variant, DecoderSet decoderSet) {
		String base = AbstractResultPanel.class.getPackageName() + "." + variant.getEnclosingModule().getName() + "ResultPanel";
		for (String name : new String[] { base.replace("+", "Plus"), base.replace("+", "") }) {
			try {
				for (Constructor<?> constructor : Class.forName(name).getConstructors()) {
					Class<?>[] types = constructor.getParameterTypes();
					if (types.length == 2 && types[0].isInstance(variant) && types[1] == DecoderSet.class) {
						return (AbstractResultPanel<?>) constructor.newInstance(variant, decoderSet);
					}
				}
			} catch (InvocationTargetException e) {
				throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
			} catch (ReflectiveOperationException e) {
				// pas de panneau sous ce nom
			}
		}
		throw new IllegalArgumentException(Resource.getLabel("pas_de_panneau_resultats") + " " + variant.getEnclosingModule().getName());
	}

	@Override
	public void updateMessages() {
		// lecture brève : rien à montrer
	}
}

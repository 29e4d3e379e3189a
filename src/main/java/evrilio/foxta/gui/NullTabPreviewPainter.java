package evrilio.foxta.gui;

import javax.swing.JTabbedPane;

import org.jvnet.lafwidget.tabbed.TabPreviewPainter;

/**
 * Peintre d'aperçu d'onglets qui n'en montre aucun : ni vignette au survol, ni vue d'ensemble.
 */
public class NullTabPreviewPainter extends TabPreviewPainter {

	@Override
	public boolean hasPreview(JTabbedPane tabPane, int tabIndex) {
		return false;
	}

	@Override
	public boolean hasPreviewWindow(JTabbedPane tabPane, int tabIndex) {
		return false;
	}

	@Override
	public boolean hasOverviewDialog(JTabbedPane tabPane) {
		return false;
	}
}

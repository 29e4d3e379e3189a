package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Point2D;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

import evrilio.common.Sequence;
import evrilio.foxta.business.LocalTransformSpecification;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo;
import evrilio.foxta.business.foxtaobject.FoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.VisibilityProvider;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.MouseHoverInfo;
import evrilio.foxta.gui.VariantPanel;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;

/**
 * Onglet de saisie d'une variante : un panneau central défilant, et la description de ce que le
 * panneau graphique de la fenêtre principale dessine pendant que l'onglet est affiché.
 */
public abstract class AbstractDataPanel<V extends Variant<V>> extends JPanel implements VariantPanel.DataPanel {

	protected final V variant;
	private final String titre;

	protected AbstractDataPanel(String titre, V variant) {
		super(new BorderLayout());
		this.titre = titre;
		this.variant = variant;
		// l'onglet choisi devient visible : le dessin suit l'onglet
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				MainFrame.getMainFrame().updateGraphics();
			}
		});
	}

	public String getTitre() {
		return titre;
	}

	public V getVariant() {
		return variant;
	}

	/**
	 * Place le contenu de l'onglet : ses sous-panneaux empilés de haut en bas, à la largeur de
	 * l'onglet sans descendre sous la largeur minimale du contenu, défilant quand la place manque.
	 */
	protected void addCentralPanel(JComponent panel) {
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		JPanel view = new ScrollablePanel(panel);
		JScrollPane scrollPane = new JScrollPane(view);
		scrollPane.getVerticalScrollBar().setUnitIncrement(16);
		scrollPane.setBorder(null);
		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Contenu qui suit la largeur de la vue tant qu'elle dépasse sa largeur minimale, et remplit sa
	 * hauteur quand elle dépasse la sienne (un sous-panneau sans taille préférée, comme le choix du
	 * type de calcul Piecoef placé à la main, reçoit alors la place restante).
	 */
	private static class ScrollablePanel extends JPanel implements Scrollable {

		private final JComponent content;

		private ScrollablePanel(JComponent content) {
			super(new BorderLayout());
			this.content = content;
			add(content, BorderLayout.CENTER);
		}

		@Override
		public Dimension getPreferredScrollableViewportSize() {
			return getPreferredSize();
		}

		@Override
		public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
			return 16;
		}

		@Override
		public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
			return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
		}

		@Override
		public boolean getScrollableTracksViewportWidth() {
			return getParent() instanceof JViewport viewport && viewport.getWidth() >= content.getMinimumSize().width;
		}

		@Override
		public boolean getScrollableTracksViewportHeight() {
			return getParent() instanceof JViewport viewport && viewport.getHeight() > content.getPreferredSize().height;
		}

		@Override
		public Dimension getPreferredSize() {
			return new Dimension(content.getMinimumSize().width, content.getPreferredSize().height);
		}
	}

	/**
	 * Une donnée de la variante a changé ici : marques des onglets, titre et dessin à jour.
	 */
	protected void notifyInputPanel() {
		if (MainFrame.getMainFrame().getInputPanel().getCurrentVariantPanel() != null) {
			MainFrame.getMainFrame().getInputPanel().updateAllWithoutDataPanel(this);
		}
		MainFrame.getMainFrame().updateGraphics();
	}

	/** Oublie les sélections faites dans les tables. */
	public abstract void clearSelections();

	/** Les vues proposées par le panneau graphique pour cet onglet. */
	public abstract Sequence<ViewType> getViewTypes();

	public abstract ViewType getDefaultViewType();

	/** Repère et étendue (en mètres) de la vue. */
	public abstract CoordinateSystemInfo getCoordinateSystemInfo(ViewType viewType, VisibilityProvider visibilityProvider);

	public abstract LocalTransformSpecification getLocalTransformSpecification(ViewType viewType);

	public abstract GraphicsPrintShot<V> getGraphicsPrintShot();

	/** Les objets à dessiner dans la vue, visibles ou non au départ. */
	public abstract Sequence<FoxtaObjectVisibility> getFoxtaObjectVisibilities(ViewType viewType);

	/** Information montrée sous la souris, null s'il n'y en a pas. */
	public abstract MouseHoverInfo getMouseHoverInfo(Point componentPoint, Point2D realPoint, ViewType viewType);

	/** Réglages propres à la vue, null s'il n'y en a pas. */
	public abstract JPanel getConfigurationPanel(ViewType viewType);
}

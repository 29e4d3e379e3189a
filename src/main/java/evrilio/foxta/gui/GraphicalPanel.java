package evrilio.foxta.gui;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import evrilio.common.GUIFactory;
import evrilio.common.GraphicalBounds;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo;
import evrilio.foxta.business.foxtaobject.FoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.O3DReference;
import evrilio.foxta.business.foxtaobject.VisibilityProvider;
import evrilio.foxta.business.paintinfo.PaintInfo;
import evrilio.foxta.gui.datapanel.AbstractDataPanel;

/**
 * Panneau graphique de la fenêtre principale : dessine, dans la vue choisie, les objets de
 * l'onglet de saisie affiché (pour Semiprof : le terrain, la fondation, les charges réparties).
 */
public class GraphicalPanel extends JPanel {

	/** Marge autour du dessin, en pixels. */
	private static final int MARGIN = 40;
	/** Unités de dessin par mètre des objets (ils dessinent x · 15, -z · 15). */
	public static final double SCALE = 15.0;
	/** Axe vertical des objets centrés (la fondation est dessinée autour de x = 130 unités). */
	private static final O3DReference REFERENCE = new O3DReference(130.0 / SCALE, 0, 0);

	private final JComboBox<ViewType> viewTypeComboBox = new JComboBox<>();
	private final JPanel canvas = new JPanel() {
		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			if (dataPanel != null && viewType != null) {
				paintView((Graphics2D) g, getWidth(), getHeight(), dataPanel, viewType, visibilities);
			}
		}
	};
	private AbstractDataPanel<?> dataPanel;
	private ViewType viewType;
	private Sequence<FoxtaObjectVisibility> visibilities = new SmartList<>();
	private boolean updating;

	public GraphicalPanel() {
		super(new BorderLayout());
		JPanel toolBar = new JPanel(new FlowLayout(FlowLayout.LEFT));
		toolBar.add(GUIFactory.createLabel("vue", ""));
		toolBar.add(viewTypeComboBox);
		add(toolBar, BorderLayout.NORTH);
		canvas.setBackground(Color.WHITE);
		add(canvas, BorderLayout.CENTER);
		viewTypeComboBox.addActionListener(e -> {
			if (!updating && viewTypeComboBox.getSelectedItem() != null) {
				viewType = (ViewType) viewTypeComboBox.getSelectedItem();
				updateAll();
			}
		});
		canvas.addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				MouseHoverInfo info = dataPanel == null || viewType == null ? null
						: dataPanel.getMouseHoverInfo(e.getPoint(), toRealPoint(e.getX(), e.getY()), viewType);
				canvas.setToolTipText(info == null ? null : info.getText());
			}
		});
	}

	/**
	 * Reprend l'onglet affiché, ses vues et ses objets, puis redessine.
	 */
	public void updateAll() {
		InputPanel inputPanel = MainFrame.getMainFrame().getInputPanel();
		AbstractDataPanel<?> current = inputPanel.getCurrentDataPanel() instanceof AbstractDataPanel<?> p ? p : null;
		updating = true;
		if (current != dataPanel) {
			dataPanel = current;
			DefaultComboBoxModel<ViewType> model = new DefaultComboBoxModel<>();
			if (dataPanel != null) {
				dataPanel.getViewTypes().forEach(model::addElement);
			}
			viewTypeComboBox.setModel(model);
			viewType = dataPanel == null ? null : dataPanel.getDefaultViewType();
			viewTypeComboBox.setSelectedItem(viewType);
		}
		updating = false;
		// les objets (charges réparties...) sont recréés par la variante : liste relue à chaque fois
		visibilities = dataPanel == null ? new SmartList<>() : dataPanel.getFoxtaObjectVisibilities(viewType);
		canvas.repaint();
	}

	public ViewType getViewType() {
		return viewType;
	}

	public Sequence<FoxtaObjectVisibility> getFoxtaObjectVisibilities() {
		return visibilities;
	}

	/**
	 * Point réel (mètres de la vue) sous un point du dessin.
	 */
	private Point2D toRealPoint(int x, int y) {
		GraphicalBounds bounds = dataPanel.getCoordinateSystemInfo(viewType, providerOf(visibilities)).getGraphicalBounds();
		double pixels = pixelsPerMeter(bounds, canvas.getWidth(), canvas.getHeight());
		return new Point2D.Double(bounds.getMinX() + (x - MARGIN) / pixels, bounds.getMaxY() - (y - MARGIN) / pixels);
	}

	private static VisibilityProvider providerOf(Sequence<FoxtaObjectVisibility> visibilities) {
		return object -> visibilities.stream().anyMatch(v -> v.getFoxtaObject() == object && v.isVisible());
	}

	/** Hauteur dessinée : au moins un mètre (terrain vide : vue plate). */
	private static double heightOf(GraphicalBounds bounds) {
		return Math.max(bounds.getHeight(), 1.0);
	}

	private static double pixelsPerMeter(GraphicalBounds bounds, int width, int height) {
		return Math.max(1e-6, Math.min((width - 2.0 * MARGIN) / bounds.getWidth(), (height - 2.0 * MARGIN) / heightOf(bounds)));
	}

	/**
	 * Dessine la vue de l'onglet dans un rectangle width x height : cadre gradué en mètres, puis
	 * les objets visibles dans l'ordre de la liste, en unités de dessin (SCALE par mètre, y vers le
	 * bas).
	 */
	public static void paintView(Graphics2D g, int width, int height, AbstractDataPanel<?> dataPanel, ViewType viewType,
			Sequence<FoxtaObjectVisibility> visibilities) {
		VisibilityProvider provider = providerOf(visibilities);
		CoordinateSystemInfo info = dataPanel.getCoordinateSystemInfo(viewType, provider);
		GraphicalBounds bounds = info.getGraphicalBounds();
		double pixels = pixelsPerMeter(bounds, width, height);
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// cadre et graduations extrêmes
		int frameW = (int) (bounds.getWidth() * pixels), frameH = (int) (heightOf(bounds) * pixels);
		g2d.setColor(Color.LIGHT_GRAY);
		g2d.drawRect(MARGIN, MARGIN, frameW, frameH);
		g2d.setColor(Color.DARK_GRAY);
		g2d.drawString(info.getHorizontalLabel() + " (m)", MARGIN + frameW / 2, MARGIN + frameH + 28);
		g2d.drawString(info.getVerticalLabel() + " (m)", 4, MARGIN - 22);
		g2d.drawString(GUIFactory.DECIMAL_FORMATTER_00.format(bounds.getMaxY()), 2, MARGIN + 4);
		g2d.drawString(GUIFactory.DECIMAL_FORMATTER_00.format(bounds.getMaxY() - heightOf(bounds)), 2, MARGIN + frameH + 4);

		// repère des objets : x_dessin = x · SCALE, y_dessin = -z · SCALE (cotes divisées par le
		// rapport d'échelles de la vue), puis, dans une vue locale, la transformation locale
		g2d.clipRect(MARGIN, MARGIN, frameW + 1, frameH + 1);
		AffineTransform transform = new AffineTransform();
		transform.translate(MARGIN - bounds.getMinX() * pixels, MARGIN + bounds.getMaxY() * pixels);
		transform.scale(pixels / SCALE, pixels / SCALE / info.getXYRatio());
		if (viewType.isLocal()) {
			transform.concatenate(dataPanel.getLocalTransformSpecification(viewType).getTransform());
		}
		g2d.transform(transform);
		g2d.setStroke(new BasicStroke(1f));
		PaintInfo paintInfo = new PaintInfo(viewType, provider, pixels / SCALE);
		for (FoxtaObjectVisibility visibility : visibilities) {
			if (visibility.isVisible()) {
				visibility.getFoxtaObject().paint(g2d, REFERENCE, paintInfo);
			}
		}
		g2d.dispose();
	}
}

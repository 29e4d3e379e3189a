/*
 * Base for simple input tabs of a variant with a terrain: framed grids of fields stacked above a
 * table of soil layers, with only the terrain drawn in section. The constructor places mainPanel
 * in the scrolling central area, which gives it a top-to-bottom BoxLayout. Subclasses then add
 * frames with addFieldsPanel and addField, and finally addSoilPanel, in display order. Spinners
 * and text fields write straight into the variant through their setters, while soil edits go
 * through the model, and every change in it calls notifyInputPanel.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.geom.Point2D;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.LocalTransformSpecification;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfoBuilder;
import evrilio.foxta.business.foxtaobject.DefaultFoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.FoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.Terrain;
import evrilio.foxta.business.foxtaobject.VisibilityProvider;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.MouseHoverInfo;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;
import evrilio.foxta.gui.tablemodel.TerrainTableModel;

/**
 * Onglet de saisie simple d'une variante à terrain (Fondsup, Fondprof) : des champs groupés par
 * cadre, puis la table des couches avec ses boutons. Le dessin montre le terrain en coupe.
 */
public abstract class AbstractTerrainDataPanel<V extends Variant<V>> extends AbstractDataPanel<V> {

	protected final JPanel mainPanel = new JPanel();
	protected final XTable soilTable;
	private final Terrain terrain;

	protected AbstractTerrainDataPanel(String titre, V variant, Terrain terrain, TerrainTableModel model) {
		super(titre, variant);
		this.terrain = terrain;
		// With this minimum width, the content follows the viewport width down to 450 pixels and
		// scrolls horizontally below that.
		mainPanel.setMinimumSize(new Dimension(450, 100));
		// Must run before any frame is added, because this call sets the vertical BoxLayout on
		// mainPanel.
		addCentralPanel(mainPanel);
		soilTable = new XTable(model);
		soilTable.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(model));
		SmartCellEditor editor = new SmartCellEditor();
		soilTable.setDefaultEditor(String.class, editor);
		soilTable.setDefaultEditor(Double.class, editor);
		// Any layer edit, and any row added or removed by the buttons, refreshes the tab marks,
		// the title and the drawing.
		model.addTableModelListener(e -> notifyInputPanel());
	}

	/** Cadre titré (clé du titre) aux champs en grille de deux colonnes, ajouté au panneau. */
	protected JPanel addFieldsPanel(String titleKey) {
		// Zero rows means as many rows as needed, in two columns with gaps of 10 px and 4 px;
		// cells fill left to right, so fields must come as label and field pairs, as addField adds
		// them.
		JPanel panel = new JPanel(new GridLayout(0, 2, 10, 4));
		panel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel(titleKey)));
		mainPanel.add(panel);
		return panel;
	}

	/** Libellé (clé) et champ dans le cadre. */
	protected static <C extends JComponent> C addField(JPanel panel, String key, C field) {
		panel.add(new JLabel(Resource.getLabel(key)));
		panel.add(field);
		return field;
	}

	/** Compteur de nombre réel dont chaque changement va dans la variante. */
	protected static JSpinner spinner(double value, double min, double max, DoubleConsumer setter) {
		JSpinner spinner = GUIFactory.createSpinnerNum(value, min, max, 0.1, 60, GUIFactory.DECIMAL_FORMATTER_00);
		// Every change, each arrow step included, is pushed at once; the cast expects the spinner
		// to hold Double values.
		spinner.addChangeListener(e -> setter.accept((Double) spinner.getValue()));
		return spinner;
	}

	/** Champ de texte dont chaque validation va dans la variante. */
	protected static JTextField textField(String value, Consumer<String> setter) {
		JTextField field = new JTextField(value);
		// The value is sent on Enter and again on focus loss, so text left without Enter still
		// reaches the variant, and the setter may receive the same text twice.
		field.addActionListener(e -> setter.accept(field.getText()));
		field.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				setter.accept(field.getText());
			}
		});
		return field;
	}

	/** Liste d'une énumération éditée dans les cellules de cette classe. */
	protected <E extends Enum<E>> void setEnumEditor(Class<E> enumClass) {
		// JTable chooses default editors by column class, so this applies only to columns whose
		// model reports this enum class.
		soilTable.setDefaultEditor(enumClass, new DefaultCellEditor(GUIFactory.createComboBox(enumClass)));
	}

	/** Cadre de la table des couches : la table, Ajouter/Retirer et les boutons donnés. */
	protected void addSoilPanel(JComponent... buttons) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("table_sols")));
		JScrollPane scrollPane = new JScrollPane(soilTable);
		// The table asks for 450 × 160 px, which matches the minimum width of mainPanel.
		scrollPane.setPreferredSize(new Dimension(450, 160));
		panel.add(scrollPane, BorderLayout.CENTER);
		ARMIEButtonsPanel armie = new ARMIEButtonsPanel(SwingConstants.HORIZONTAL, false, true);
		armie.setTable(soilTable, Resource.getLabel("table_sols"));
		armie.addActionListener(ARMIEButtonsPanel.ARMIEButton.ADD_ROW, e -> soilTable.getDirectTableModel().addDefaultRow());
		armie.addActionListener(ARMIEButtonsPanel.ARMIEButton.DELETE_ROW, e -> soilTable.getDirectTableModel().removeRow(soilTable.getSelectedRow()));
		armie.addActionListener(ARMIEButtonsPanel.ARMIEButton.DELETE_ALL_ROWS, e -> soilTable.getDirectTableModel().removeAllRows());
		JPanel south = new JPanel(new BorderLayout());
		// The given extra buttons sit in a row above the add and remove bar.
		south.add(GUIFactory.createPanel(buttons), BorderLayout.NORTH);
		south.add(armie, BorderLayout.SOUTH);
		panel.add(south, BorderLayout.SOUTH);
		// The frame goes after everything already in mainPanel, so calling this last puts the
		// layers at the bottom.
		mainPanel.add(panel);
	}

	@Override
	public void updateDataPanel() {
		// Makes the table reread every cell after the variant has changed outside it.
		soilTable.getDirectTableModel().fireTableDataChanged();
	}

	@Override
	public boolean isCorrectlyFilled() {
		// No check is made: the tab is always reported as filled, with no error tooltip.
		return true;
	}

	@Override
	public String getErrorTooltip() {
		return null;
	}

	@Override
	public void clearSelections() {
		soilTable.clearSelection();
	}

	@Override
	public Sequence<ViewType> getViewTypes() {
		return new SmartList<ViewType>().add2(ViewType.GLOBAL_FRONT_REAL_VIEW);
	}

	@Override
	public ViewType getDefaultViewType() {
		return ViewType.GLOBAL_FRONT_REAL_VIEW;
	}

	/** Coupe du terrain, de la cote de référence à la base de la dernière couche, sur 20 m de large. */
	@Override
	public CoordinateSystemInfo getCoordinateSystemInfo(ViewType viewType, VisibilityProvider visibilityProvider) {
		// The width is fixed at -10 to 10 m, and the height runs from the base of the last layer
		// to the reference: a reference of 100 and a base of 85 give 85 to 100, while an empty
		// terrain gives zero height at the reference.
		return CoordinateSystemInfoBuilder.instance()
				.setHorizontalLabel("X")
				.setVerticalLabel("Z")
				.setGraphicalBounds(new DefaultGraphicalBounds(-10, 10,
						terrain.isEmpty() ? terrain.getReferenceCotation() : terrain.getBottomCotation(), terrain.getReferenceCotation()))
				.build();
	}

	@Override
	public LocalTransformSpecification getLocalTransformSpecification(ViewType viewType) {
		return LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION;
	}

	@Override
	public GraphicsPrintShot<V> getGraphicsPrintShot() {
		// The empty body creates an anonymous subclass, so the print shot has no overrides and is
		// built from the visibilities and view type current in the graphical panel.
		return new GraphicsPrintShot<V>(variant, this, MainFrame.getMainFrame().getGraphicalPanel().getFoxtaObjectVisibilities(),
				MainFrame.getMainFrame().getGraphicalPanel().getViewType()) {
		};
	}

	@Override
	public Sequence<FoxtaObjectVisibility> getFoxtaObjectVisibilities(ViewType viewType) {
		// Only the terrain, visible from the start.
		return new SmartList<FoxtaObjectVisibility>().add2(new DefaultFoxtaObjectVisibility(terrain, true));
	}

	@Override
	public MouseHoverInfo getMouseHoverInfo(Point componentPoint, Point2D realPoint, ViewType viewType) {
		return null;
	}

	@Override
	public JPanel getConfigurationPanel(ViewType viewType) {
		return null;
	}
}

package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.model.DirectTableModel;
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

/**
 * Panneau de données simple des modules sans onglets de données propres (Taspie, Tasneg) : des champs en deux
 * colonnes et des tables, le dessin montrant le terrain de la variante en vue de face.
 */
public abstract class AbstractPlainDataPanel<V extends Variant<V>> extends AbstractDataPanel<V> {

	private final JPanel central = new JPanel();

	protected AbstractPlainDataPanel(String titre, V variant) {
		super(titre, variant);
		addCentralPanel(central);
	}

	protected abstract Terrain getTerrain();

	/** Nouveau groupe de champs titré, en deux colonnes (libellé, champ élargi). */
	protected JPanel addGroup(String titleKey) {
		JPanel group = new JPanel(new GridBagLayout());
		group.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel(titleKey)));
		central.add(group);
		return group;
	}

	protected GUIFactory.PJSpinner addSpinner(JPanel group, String key, double value, DoubleConsumer setter) {
		GUIFactory.PJSpinner spinner = GUIFactory.createSpinnerNum(value, 0.0, 1e10, 0.1, 100, GUIFactory.DECIMAL_FORMATTER_00);
		spinner.addChangeListener(e -> {
			setter.accept(((Number) spinner.getValue()).doubleValue());
			notifyInputPanel();
		});
		addField(group, key, spinner);
		return spinner;
	}

	protected JCheckBox addCheckBox(JPanel group, String key, boolean selected, Consumer<Boolean> setter) {
		JCheckBox checkBox = GUIFactory.createCheckBox(null, null, selected, null);
		checkBox.addActionListener(e -> {
			setter.accept(checkBox.isSelected());
			updateDataPanel();
			notifyInputPanel();
		});
		addField(group, key, checkBox);
		return checkBox;
	}

	protected <E extends Enum<E>> GUIFactory.PJComboBox<E> addComboBox(JPanel group, String key, Class<E> type, E value, Consumer<E> setter) {
		GUIFactory.PJComboBox<E> comboBox = GUIFactory.createComboBox(type);
		comboBox.setSelectedItem2(value);
		comboBox.addActionListener(e -> {
			setter.accept(comboBox.getSelectedItem2());
			updateDataPanel();
			notifyInputPanel();
		});
		addField(group, key, comboBox);
		return comboBox;
	}

	protected void addField(JPanel group, String key, JComponent field) {
		int row = group.getComponentCount() / 2;
		group.add(new JLabel(Resource.getLabel(key)), new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 2, 1, 10), 0, 0));
		group.add(field, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(1, 0, 1, 2), 0, 0));
	}

	/** Table titrée avec ses boutons d'export et, au besoin, d'ajout et de suppression de lignes ; rend les boutons. */
	protected ARMIEButtonsPanel addTable(String titleKey, XTable table, boolean withAddDelete) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel(titleKey)));
		DirectTableModel model = table.getDirectTableModel();
		table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(model));
		model.addTableModelListener(e -> notifyInputPanel());
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setPreferredSize(new Dimension(400, 150));
		panel.add(scrollPane, BorderLayout.CENTER);
		ARMIEButtonsPanel buttons = new ARMIEButtonsPanel(SwingConstants.HORIZONTAL, false, true, withAddDelete, false);
		buttons.setTable(table, Resource.getLabel(titleKey));
		buttons.addActionListener(ARMIEButtonsPanel.ARMIEButton.ADD_ROW, e -> model.addDefaultRow());
		buttons.addActionListener(ARMIEButtonsPanel.ARMIEButton.DELETE_ROW, e -> {
			if (table.getSelectedRow() > -1) {
				model.removeRow(table.getSelectedRow());
			}
		});
		buttons.addActionListener(ARMIEButtonsPanel.ARMIEButton.DELETE_ALL_ROWS, e -> model.removeAllRows());
		panel.add(buttons, BorderLayout.SOUTH);
		central.add(panel);
		return buttons;
	}

	@Override
	public void clearSelections() {
	}

	@Override
	public Sequence<ViewType> getViewTypes() {
		return new SmartList<ViewType>().add2(ViewType.GLOBAL_Y_FRONT_REAL_VIEW);
	}

	@Override
	public ViewType getDefaultViewType() {
		return ViewType.GLOBAL_Y_FRONT_REAL_VIEW;
	}

	@Override
	public CoordinateSystemInfo getCoordinateSystemInfo(ViewType viewType, VisibilityProvider visibilityProvider) {
		Terrain terrain = getTerrain();
		double top = terrain.getReferenceCotation();
		double bottom = terrain.isEmpty() ? top - 1 : terrain.getCotationAt(terrain.getSoilLayerCount() - 1);
		return CoordinateSystemInfoBuilder.instance()
				.setCoordinateSystemType(CoordinateSystemInfo.CoordinateSystemType.VERTICAL)
				.setHorizontalCoordinateSystemType(CoordinateSystemInfo.HorizontalCoordinateSystemType.INCREASING_AXIS)
				.setVerticalCoordinateSystemType(CoordinateSystemInfo.VerticalCoordinateSystemType.INCREASING_AXIS)
				.setHorizontalLabel("X")
				.setVerticalLabel("Z")
				.setGraphicalBounds(new DefaultGraphicalBounds(-2, 20, bottom, top))
				.build();
	}

	@Override
	public LocalTransformSpecification getLocalTransformSpecification(ViewType viewType) {
		return LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION;
	}

	@Override
	public GraphicsPrintShot<V> getGraphicsPrintShot() {
		return new GraphicsPrintShot<V>(variant, this, MainFrame.getMainFrame().getGraphicalPanel().getFoxtaObjectVisibilities(),
				MainFrame.getMainFrame().getGraphicalPanel().getViewType()) {
		};
	}

	@Override
	public Sequence<FoxtaObjectVisibility> getFoxtaObjectVisibilities(ViewType viewType) {
		return new SmartList<FoxtaObjectVisibility>().add2(new DefaultFoxtaObjectVisibility(getTerrain(), true));
	}

	@Override
	public MouseHoverInfo getMouseHoverInfo(Point componentPoint, Point2D realPoint, ViewType viewType) {
		return null;
	}

	@Override
	public JPanel getConfigurationPanel(ViewType viewType) {
		return null;
	}

	@Override
	public boolean isCorrectlyFilled() {
		return !getTerrain().isEmpty();
	}
}

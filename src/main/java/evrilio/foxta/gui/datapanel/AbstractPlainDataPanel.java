package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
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

	/** Nouveau groupe de champs titré, en deux colonnes (libellé, champ). */
	protected JPanel addGroup(String titleKey) {
		JPanel group = new JPanel(new GridLayout(0, 2, 10, 2));
		group.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel(titleKey)));
		central.add(group);
		return group;
	}

	protected GUIFactory.PJSpinner addSpinner(JPanel group, String key, double value, DoubleConsumer setter) {
		GUIFactory.PJSpinner spinner = GUIFactory.createSpinnerNum(value, -1e10, 1e10, 0.1, 30, GUIFactory.DECIMAL_FORMATTER_00);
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
		JLabel label = new JLabel(Resource.getLabel(key), SwingConstants.LEFT);
		label.setToolTipText(Resource.getLabel("tip_" + key));
		group.add(label);
		group.add(field);
	}

	/** Table titrée avec ses boutons d'ajout, de suppression et d'export. */
	protected XTable addTable(String titleKey, XTable table, boolean withAddDelete) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel(titleKey)));
		table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(table.getDirectTableModel()));
		table.getModel().addTableModelListener(e -> notifyInputPanel());
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setPreferredSize(new java.awt.Dimension(600, 150));
		panel.add(scrollPane, BorderLayout.CENTER);
		ARMIEButtonsPanel buttons = new ARMIEButtonsPanel(SwingConstants.HORIZONTAL, false, true, withAddDelete, false);
		buttons.setTable(table, Resource.getLabel(titleKey));
		panel.add(buttons, BorderLayout.SOUTH);
		central.add(panel);
		return table;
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

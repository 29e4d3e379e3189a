/*
 * Edits a plate's material zones as a table of double rows: four bounds, then one value column per
 * ZoneValue.ValueType. The rows live in a local list that updateDataPanel rebuilds from the plate.
 * Every edit through the table model rebuilds the plate's whole zone list from those rows. All
 * drawing, view and hover queries are handed to the soil-layer tab given to the constructor.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.geom.Point2D;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.LocalTransformSpecification;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.ZoneValue;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo;
import evrilio.foxta.business.foxtaobject.FoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.VisibilityProvider;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.MouseHoverInfo;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;
import evrilio.foxta.gui.tablemodel.PointsTableModel;

/**
 * Onglet des zones de matériau d'une plaque : une ligne par zone (bornes, puis ses valeurs dans
 * l'ordre de {@link ZoneValue.ValueType}), la plaque reprenant les zones du tableau à chaque
 * modification. Le dessin est celui de l'onglet des couches.
 */
public class TasplaqZoneDataPanel extends AbstractDataPanel<TasplaqVariant> {

	/**
	 * The soil tab that answers every drawing query.
	 */
	private final TasplaqSoilDataPanel soilPanel;
	/**
	 * Shared with the table model, which edits these arrays in place. updateDataPanel refills the
	 * list rather than replacing it so the model keeps seeing the same list.
	 */
	private final List2<double[]> rows = new SmartList<>();
	private final XTable table;

	public TasplaqZoneDataPanel(TasplaqSoilDataPanel soilPanel) {
		super(Resource.getLabel("panel_data_zones"), soilPanel.getVariant());
		this.soilPanel = soilPanel;
		// Called after any table change. It converts every row back into a ZoneValue and replaces
		// the plate's zones in one step, then marks the variant as modified.
		PointsTableModel model = new PointsTableModel(rows, () -> {
			variant.getPlate().setZonesMateriau(rows.stream().map(TasplaqZoneDataPanel::zone).toList());
			variant.setAsModified(variant);
			notifyInputPanel();
		}, "zone_min_x", "zone_max_x", "zone_min_y", "zone_max_y", "zone_epaisseur", "zone_module_young", "zone_coefficient_poisson",
				"zone_charge_repartie");
		table = new XTable(model);
		table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(model));
		table.setDefaultEditor(Double.class, new SmartCellEditor());
		ARMIEButtonsPanel buttons = new ARMIEButtonsPanel(SwingConstants.HORIZONTAL, false, true);
		buttons.setTable(table, Resource.getLabel("zones_plaque"));
		buttons.addActionListener(ARMIEButtonsPanel.ARMIEButton.ADD_ROW, e -> model.addDefaultRow());
		buttons.addActionListener(ARMIEButtonsPanel.ARMIEButton.DELETE_ROW, e -> model.removeRow(table.getSelectedRow()));
		buttons.addActionListener(ARMIEButtonsPanel.ARMIEButton.DELETE_ALL_ROWS, e -> model.removeAllRows());
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("zones_plaque")));
		panel.add(new JScrollPane(table), BorderLayout.CENTER);
		panel.add(buttons, BorderLayout.SOUTH);
		addCentralPanel(panel);
		updateDataPanel();
	}

	/**
	 * Fills a fixed eight-slot row, one per column. Each value type goes to slot 4 plus its
	 * ordinal, so the first type lands in slot 4, just after maxY. The value columns must follow
	 * the enum order.
	 */
	private static double[] row(ZoneValue zone) {
		double[] row = { zone.getMinX(), zone.getMaxX(), zone.getMinY(), zone.getMaxY(), 0, 0, 0, 0 };
		for (ZoneValue.ValueType type : ZoneValue.ValueType.values()) {
			row[4 + type.ordinal()] = zone.get(type, 0);
		}
		return row;
	}

	/**
	 * The inverse of row: the same slot 4 plus ordinal rule reads the values back.
	 */
	private static ZoneValue zone(double[] row) {
		ZoneValue zone = new ZoneValue(row[0], row[1], row[2], row[3]);
		for (ZoneValue.ValueType type : ZoneValue.ValueType.values()) {
			zone.set(type, row[4 + type.ordinal()]);
		}
		return zone;
	}

	/** Relit les zones de la plaque. */
	@Override
	public void updateDataPanel() {
		// Rebuilds the rows from the plate, then fires a data change so the table drops any rows
		// and cells it had cached.
		rows.clear();
		variant.getPlate().getZonesMateriau().forEach(zone -> rows.add(row(zone)));
		table.getDirectTableModel().fireTableDataChanged();
	}

	@Override
	public boolean isCorrectlyFilled() {
		// No check is made, so this tab is never flagged and needs no tooltip.
		return true;
	}

	@Override
	public String getErrorTooltip() {
		return null;
	}

	@Override
	public void clearSelections() {
		table.clearSelection();
	}

	/**
	 * Every view method from here on returns the soil tab's answer unchanged, so this tab draws
	 * exactly what that tab draws.
	 */
	@Override
	public Sequence<ViewType> getViewTypes() {
		return soilPanel.getViewTypes();
	}

	@Override
	public ViewType getDefaultViewType() {
		return soilPanel.getDefaultViewType();
	}

	@Override
	public CoordinateSystemInfo getCoordinateSystemInfo(ViewType viewType, VisibilityProvider visibilityProvider) {
		return soilPanel.getCoordinateSystemInfo(viewType, visibilityProvider);
	}

	@Override
	public LocalTransformSpecification getLocalTransformSpecification(ViewType viewType) {
		return soilPanel.getLocalTransformSpecification(viewType);
	}

	@Override
	public GraphicsPrintShot<TasplaqVariant> getGraphicsPrintShot() {
		return soilPanel.getGraphicsPrintShot();
	}

	@Override
	public Sequence<FoxtaObjectVisibility> getFoxtaObjectVisibilities(ViewType viewType) {
		return soilPanel.getFoxtaObjectVisibilities(viewType);
	}

	@Override
	public MouseHoverInfo getMouseHoverInfo(Point componentPoint, Point2D realPoint, ViewType viewType) {
		return soilPanel.getMouseHoverInfo(componentPoint, realPoint, viewType);
	}

	@Override
	public JPanel getConfigurationPanel(ViewType viewType) {
		return soilPanel.getConfigurationPanel(viewType);
	}
}

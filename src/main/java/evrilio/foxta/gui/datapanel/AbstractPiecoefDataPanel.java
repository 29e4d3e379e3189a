/*
 * Describes what the graphical panel draws for the Piecoef loading and displacement tabs, and
 * gives those tabs a shared table builder. A single front view is offered. Its extent comes from
 * the terrain depth and the pile inclination, then grows to reach each imposed displacement depth
 * when that option is on. The drawn objects depend on the calculation type and on the option
 * switches, read from the variant at each call. Tables built here report every model change
 * through notifyInputPanel, so tab marks and the drawing follow each edit.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.geom.Point2D;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.GraphicalBounds;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.business.LocalTransformSpecification;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfoBuilder;
import evrilio.foxta.business.foxtaobject.DefaultFoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.FoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.VisibilityProvider;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.MouseHoverInfo;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;
import evrilio.foxta.gui.print.printshot.PiecoefGraphicsPrintShot;

/**
 * Dessin commun des onglets de charges et de déformée de Piecoef : le terrain, le pieu et ses
 * subdivisions, les charges ponctuelles, les charges réparties si elles sont activées (hors
 * flambement) et la déformée imposée si elle l'est.
 */
public abstract class AbstractPiecoefDataPanel extends AbstractDataPanel<PiecoefVariant> {

	private static final long serialVersionUID = 1L;

	protected AbstractPiecoefDataPanel(String titre, PiecoefVariant variant) {
		super(titre, variant);
	}

	/**
	 * Clears nothing, since no table selection is held at this level.
	 */
	@Override
	public void clearSelections() {
	}

	@Override
	public Sequence<ViewType> getViewTypes() {
		// Only one view is offered, the same one returned as default below.
		return new SmartList<ViewType>().add2(ViewType.GLOBAL_FRONT_REAL_VIEW);
	}

	@Override
	public ViewType getDefaultViewType() {
		return ViewType.GLOBAL_FRONT_REAL_VIEW;
	}

	/**
	 * Le pieu (axe en 8,67 m) avec 8,67 m à gauche et 17,34 m à droite, élargis du côté où il penche ;
	 * en hauteur, de la base de la dernière couche (ou de la déformée imposée) à la cote de référence.
	 */
	@Override
	public CoordinateSystemInfo getCoordinateSystemInfo(ViewType viewType, VisibilityProvider visibilityProvider) {
		double reference = variant.getTerrain().getReferenceCotation();
		// An empty terrain makes bottom equal to reference, so the height is zero and the shift
		// below is zero whatever the inclination.
		double bottom = variant.getTerrain().isEmpty() ? reference : variant.getTerrain().getCotationAt(variant.getTerrain().getSoilLayerCount() - 1);
		// The shift is the horizontal offset of the pile over the full height, with the
		// inclination taken in degrees: reference 0, bottom -10 and 10° give 10 × tan 10° ≈ 1.76
		// m.
		double shift = (reference - bottom) * Math.tan(Math.toRadians(variant.getPile().getInclinaison()));
		// A positive shift widens the right edge (0 to 27.77 m in that example), a negative one
		// widens the left edge (-1.76 to 26.01 m); 26.01 is three times 8.67.
		GraphicalBounds bounds = new DefaultGraphicalBounds(Math.min(0, shift), 26.01 + Math.max(0, shift), bottom, reference);
		// Each imposed displacement depth adds a zero-height box from 8.67 to 15.33 m, which
		// stretches the vertical extent when a value lies above the reference or below the terrain
		// base; an empty list leaves the bounds unchanged.
		if (variant.isDeformeeImposeeActivated()) {
			for (int i = 0; i < variant.getGzValuesCount(); i++) {
				double z = variant.getGzValueAt(i).getZ();
				bounds.setAsUnionWith(new DefaultGraphicalBounds(8.67, 15.33, z, z));
			}
		}
		return CoordinateSystemInfoBuilder.instance().setCoordinateSystemType(CoordinateSystemInfo.CoordinateSystemType.VERTICAL)
				.setHorizontalCoordinateSystemType(CoordinateSystemInfo.HorizontalCoordinateSystemType.N_A)
				.setVerticalCoordinateSystemType(CoordinateSystemInfo.VerticalCoordinateSystemType.INCREASING_AXIS).setHorizontalLabel("X")
				.setVerticalLabel("Z").setGraphicalBounds(bounds).build();
	}

	@Override
	public LocalTransformSpecification getLocalTransformSpecification(ViewType viewType) {
		return LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION;
	}

	@Override
	public GraphicsPrintShot<PiecoefVariant> getGraphicsPrintShot() {
		// Takes the visibilities and view type currently held by the graphical panel, so the print
		// follows what is shown at call time rather than this tab's defaults.
		return new PiecoefGraphicsPrintShot(variant, this, MainFrame.getMainFrame().getGraphicalPanel().getFoxtaObjectVisibilities(),
				MainFrame.getMainFrame().getGraphicalPanel().getViewType());
	}

	@Override
	public Sequence<FoxtaObjectVisibility> getFoxtaObjectVisibilities(ViewType viewType) {
		List2<FoxtaObjectVisibility> list = new SmartList<>();
		list.add(new DefaultFoxtaObjectVisibility(variant.getTerrain(), true));
		list.add(new DefaultFoxtaObjectVisibility(variant.getPile(), true));
		list.add(new DefaultFoxtaObjectVisibility(variant.getPile().getSubdivisioning(), true));
		// Distributed loads are left out under buckling even when they are activated.
		if (!variant.getTypeCalcul().isFlambement() && variant.isChargesRepartiesActivated()) {
			list.add(new DefaultFoxtaObjectVisibility(variant.getChargesRepartiesGroupe(), true));
		}
		list.add(new DefaultFoxtaObjectVisibility(variant.getChargesPonctuellesGroupe(), true));
		// The curve is listed under the same switch that extends the bounds above.
		if (variant.isDeformeeImposeeActivated()) {
			list.add(new DefaultFoxtaObjectVisibility(variant.getGzCurve(), true));
		}
		return list;
	}

	@Override
	public MouseHoverInfo getMouseHoverInfo(Point componentPoint, Point2D realPoint, ViewType viewType) {
		// No hover information here and, below, no configuration panel.
		return null;
	}

	@Override
	public JPanel getConfigurationPanel(ViewType viewType) {
		return null;
	}

	/**
	 * La table dans son cadre titré, avec ses boutons d'ajout et de suppression s'il y en a.
	 */
	protected JPanel createTablePanel(DynamicXTable table, String titleKey, ARMIEButtonsPanel buttons) {
		DirectTableModel model = table.getDirectTableModel();
		// Integer and Double cells get their own renderers, but only Double cells get this editor;
		// Integer cells keep the table's default editor.
		table.setDefaultRenderer(Integer.class, new FoxtaRenderer(0));
		table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(model));
		table.setDefaultEditor(Double.class, new SmartCellEditor());
		// Every model change, including rows added or removed by the buttons below, refreshes the
		// tab marks, the title and the drawing.
		model.addTableModelListener(e -> notifyInputPanel());
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setPreferredSize(new Dimension(700, 150));
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel(titleKey)));
		panel.add(scrollPane, BorderLayout.CENTER);
		// Without buttons, the frame holds only the table.
		if (buttons != null) {
			buttons.setTable(table, Resource.getLabel(titleKey));
			buttons.addActionListener(ARMIEButtonsPanel.ARMIEButton.ADD_ROW, e -> model.addDefaultRow());
			buttons.addActionListener(ARMIEButtonsPanel.ARMIEButton.DELETE_ROW, e -> {
				// With no row selected, the index is -1 and nothing is removed.
				if (table.getSelectedRow() > -1) {
					model.removeRow(table.getSelectedRow());
				}
			});
			buttons.addActionListener(ARMIEButtonsPanel.ARMIEButton.DELETE_ALL_ROWS, e -> model.removeAllRows());
			JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			south.add(buttons);
			panel.add(south, BorderLayout.SOUTH);
		}
		return panel;
	}
}

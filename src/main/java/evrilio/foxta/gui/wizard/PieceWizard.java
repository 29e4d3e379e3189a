/*
 * Opens an editable table of a layer's (y, p) steps through a PieceTableModel built on the given
 * SoilLayer. The add, delete-row and delete-all buttons act on that model directly. Closing only
 * disposes the window; nothing is returned, and every edit already lives in the model.
 */
package evrilio.foxta.gui.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.datapanel.ColumnedFormattedRenderer;
import evrilio.foxta.gui.datapanel.DynamicXTable;
import evrilio.foxta.gui.datapanel.FoxtaRenderer;
import evrilio.foxta.gui.datapanel.SmartCellEditor;
import evrilio.foxta.gui.tablemodel.PieceTableModel;

/**
 * Paliers (y, p) de la courbe de réaction point par point d'une couche, saisis directement dans la
 * couche ; la fenêtre est modale et rend la main à sa fermeture.
 */
public class PieceWizard extends Wizard {

	private static final long serialVersionUID = 1L;

	public PieceWizard(PiecoefVariant variant, SoilLayer soilLayer, Component parent) {
		super(Resource.getLabel("definir_paliers") + " - " + soilLayer.getName(), true);
		PieceTableModel model = new PieceTableModel(soilLayer);
		DynamicXTable table = new DynamicXTable(model);
		// Integer columns get FoxtaRenderer(0). Double columns are rendered by a renderer that is
		// handed the model, and are edited with SmartCellEditor.
		table.setDefaultRenderer(Integer.class, new FoxtaRenderer(0));
		table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(model));
		table.setDefaultEditor(Double.class, new SmartCellEditor());
		ARMIEButtonsPanel buttons = new ARMIEButtonsPanel(0, false, true, true, true);
		buttons.setTable(table, Resource.getLabel("definir_paliers"));
		buttons.addActionListener(ARMIEButtonsPanel.ARMIEButton.ADD_ROW, e -> model.addDefaultRow());
		buttons.addActionListener(ARMIEButtonsPanel.ARMIEButton.DELETE_ROW, e -> {
			// getSelectedRow is -1 when nothing is selected, so the button does nothing then
			// instead of passing -1 to removeRow.
			if (table.getSelectedRow() > -1) {
				model.removeRow(table.getSelectedRow());
			}
		});
		// Removes every step of the layer in one action, with no selection needed.
		buttons.addActionListener(ARMIEButtonsPanel.ARMIEButton.DELETE_ALL_ROWS, e -> model.removeAllRows());
		JButton closeButton = new JButton(Resource.getLabel("fermer"));
		closeButton.addActionListener(e -> dispose());
		JPanel mainPanel = new JPanel(new BorderLayout());
		JScrollPane scrollPane = new JScrollPane(table);
		// Sets the table area's preferred size, which is what pack uses to size the window.
		scrollPane.setPreferredSize(new Dimension(350, 250));
		mainPanel.add(scrollPane, BorderLayout.CENTER);
		mainPanel.add(GUIFactory.createPanel(buttons, closeButton), BorderLayout.SOUTH);
		setContentPane(mainPanel);
		pack();
		// Closing from the title bar disposes the window just like the close button does.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setLocationRelativeTo(parent);
		// Shown last, once content, size and position are set.
		setVisible(true);
	}
}

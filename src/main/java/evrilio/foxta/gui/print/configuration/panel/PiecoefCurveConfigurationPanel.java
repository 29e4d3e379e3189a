/*
 * Builds the print configuration panel that lets the user choose which head load a Piecoef curve
 * print shot shows. The combo box items come from the print shot's variant and the decoder of the
 * main frame's result panel. A custom renderer shortens each item's text. The current head load is
 * selected first, and then a listener copies every later choice back into the print shot.
 */
package evrilio.foxta.gui.print.configuration.panel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.SmartListCellRenderer;
import evrilio.common.Tools;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.print.printshot.PiecoefCurvePrintShot;
import evrilio.foxta.gui.resultpanel.PiecoefHeadLoadMenuItem;
import evrilio.foxta.gui.resultpanel.PiecoefResultPanel;

public class PiecoefCurveConfigurationPanel extends ResultConfigurationPanel<PiecoefCurvePrintShot, PiecoefVariant, PiecoefResultPanel> {

    protected final GUIFactory.PJComboBox<PiecoefHeadLoadMenuItem> headLoadComboBox;


	public PiecoefCurveConfigurationPanel(PiecoefCurvePrintShot printShot) {
		super(printShot);
		JLabel headLoadLabel = new JLabel(Resource.getLabel("cas_charge_numero"));
		// The main frame's current result panel is cast to PiecoefResultPanel, so it must be of
		// that type when this panel is built.
		headLoadComboBox = PiecoefResultPanel.constructHeadLoadComboBox(printShot.getVariant(),
				(( PiecoefResultPanel) MainFrame.getMainFrame().getResultPanel()).getDecoder(), true, false);
		// Items show only the part after the head load label prefix
		headLoadComboBox.setRenderer(new SmartListCellRenderer<PiecoefHeadLoadMenuItem>(headLoadComboBox.getRenderer()) {
			@Override
			protected void getListCellComponent(JList list, JLabel label, PiecoefHeadLoadMenuItem value, int index, boolean isSelected, boolean cellHasFocus) {
				// The pretty text is cut by the length of the same resource label used beside the
				// combo box; if any step throws, the cell keeps the delegate's text.
				try {
					String text = Tools.convertToPretty(label.getText());
					label.setText(text.substring(Resource.getLabel("cas_charge_numero").length()));
				}
				catch(Exception e) {};
			}
		});
		// Head load indexes count from 1 and combo indexes from 0, so head load 3 selects item 2.
		// This runs before the listener is added, so it does not write back to the print shot.
		headLoadComboBox.setSelectedIndex(printShot.getHeadLoadMenuItem().getHeadLoadIndex()-1);
		headLoadComboBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// A selection change fires DESELECTED for the old item and SELECTED for the new
				// one, so handling only SELECTED writes once per change.
				if(e.getStateChange() != ItemEvent.SELECTED)return;
				PiecoefCurveConfigurationPanel.this.printShot.setHeadLoadMenuItem((PiecoefHeadLoadMenuItem) headLoadComboBox.getSelectedItem2());
				// Repainting the whole window ancestor redraws it with the newly chosen head load.
				SwingUtilities.getWindowAncestor(PiecoefCurveConfigurationPanel.this).repaint();
			}
		});
		add(constructStandardPanel(headLoadLabel, headLoadComboBox));
	}


}

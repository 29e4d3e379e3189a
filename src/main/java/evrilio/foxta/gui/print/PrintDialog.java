/*
 * Shows a dialog listing the main frame's print shots under their PrintShotManager titles, with a
 * preview of the selected shot scaled to fit. Below the preview, the list's selection listener
 * swaps in a configuration panel. Only Semiprof and Piecoef curve shots get one, and only when the
 * result panel of that kind is shown and the shot belongs to the current variant. Printing goes to
 * a printer or, without one, to a chosen PostScript file, and the dialog closes once the print
 * goes through.
 */
package evrilio.foxta.gui.print;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import evrilio.common.Common;
import evrilio.common.GUIFactory;
import evrilio.common.LoggedDialog;
import evrilio.common.Resource;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.print.configuration.panel.PiecoefCurveConfigurationPanel;
import evrilio.foxta.gui.print.configuration.panel.SemiprofCurveConfigurationPanel;
import evrilio.foxta.gui.print.printshot.PiecoefCurvePrintShot;
import evrilio.foxta.gui.print.printshot.SemiprofCurvePrintShot;
import evrilio.foxta.gui.resultpanel.PiecoefResultPanel;
import evrilio.foxta.gui.resultpanel.SemiprofResultPanel;

/**
 * Impression de la liste des clichés : la liste, l'aperçu du cliché choisi et, pour les courbes
 * (Semiprof, Piecoef) de la variante dont les résultats sont affichés, le choix du cas montré.
 */
public class PrintDialog extends LoggedDialog {

	private final PrintShotManager printShotManager;
	private final JList<Object> printShotList;
	private final JPanel configurationHolder = new JPanel(new BorderLayout());

	public PrintDialog(MainFrame mainFrame) {
		super(mainFrame, Resource.getLabel("imprimer"), true);
		printShotManager = mainFrame.getPrintShotManager();
		// The list holds the shots as they were when the dialog opened.
		printShotList = new JList<>(printShotManager.getPrintShots().toArray());
		printShotList.setCellRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				return super.getListCellRendererComponent(list, PrintShotManager.getTitle(value), index, isSelected, cellHasFocus);
			}
		});
		JPanel preview = new JPanel() {
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				Object printShot = printShotList.getSelectedValue();
				if (printShot != null) {
					// The image is asked for at the panel's size, then scaled by the smaller of
					// the two ratios so it fits whole, top-left aligned; a 1400 by 840 image in a
					// 700 by 420 panel gets scale 0.5.
					BufferedImage image = PrintShotManager.getImage(printShot, getWidth(), getHeight());
					double scale = Math.min((double) getWidth() / image.getWidth(), (double) getHeight() / image.getHeight());
					g.drawImage(image, 0, 0, (int) (image.getWidth() * scale), (int) (image.getHeight() * scale), null);
				}
			}
		};
		preview.setBackground(Color.WHITE);
		preview.setPreferredSize(new Dimension(700, 420));
		printShotList.addListSelectionListener(e -> {
			// Clearing first means a shot with no configuration panel leaves the area empty
			// instead of keeping the previous shot's panel.
			configurationHolder.removeAll();
			// With no module open, current is null; the variant checks below compare by identity.
			Object current = mainFrame.getInputPanel().getModule() == null ? null : mainFrame.getInputPanel().getModule().getCurrentVariant();
			if (printShotList.getSelectedValue() instanceof SemiprofCurvePrintShot printShot && mainFrame.getResultPanel() instanceof SemiprofResultPanel
					&& printShot.getVariant() == current) {
				configurationHolder.add(new SemiprofCurveConfigurationPanel(printShot));
			} else if (printShotList.getSelectedValue() instanceof PiecoefCurvePrintShot printShot && mainFrame.getResultPanel() instanceof PiecoefResultPanel
					&& printShot.getVariant() == current) {
				configurationHolder.add(new PiecoefCurveConfigurationPanel(printShot));
			}
			// revalidate lays out the new panel; repainting the dialog redraws the preview for the
			// new selection.
			configurationHolder.revalidate();
			repaint();
		});

		JPanel right = new JPanel(new BorderLayout());
		right.add(preview, BorderLayout.CENTER);
		right.add(configurationHolder, BorderLayout.SOUTH);
		JButton printButton = GUIFactory.createButton(Resource.getLabel("imprimer"));
		printButton.setEnabled(!printShotManager.getPrintShots().isEmpty());
		printButton.addActionListener(e -> print());
		JButton closeButton = GUIFactory.createButton(Resource.getLabel("btn_fermer"));
		closeButton.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(printButton);
		buttons.add(closeButton);

		JScrollPane listScrollPane = new JScrollPane(printShotList);
		listScrollPane.setPreferredSize(new Dimension(250, 420));
		getContentPane().add(listScrollPane, BorderLayout.WEST);
		getContentPane().add(right, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Selecting the first shot fires the listener above, so the preview and any configuration
		// panel are ready before packing.
		printShotList.setSelectedIndex(0);
		pack();
		setLocationRelativeTo(mainFrame);
		setVisible(true);
	}

	/**
	 * Imprime la liste ; sans imprimante installée, dans le fichier PostScript choisi.
	 */
	private void print() {
		File postScriptFile = null;
		if (!PrintShotManager.isPrinterInstalled()) {
			JFileChooser chooser = new JFileChooser();
			chooser.setSelectedFile(new File("impression.ps"));
			// Cancelling the file chooser returns with the dialog still open.
			if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
				return;
			}
			postScriptFile = chooser.getSelectedFile();
		}
		try {
			// print returns false when the user cancels the print dialog, and the dialog then
			// stays open; a failure is logged and also leaves it open.
			if (printShotManager.print(postScriptFile)) {
				dispose();
			}
		} catch (Exception e) {
			Common.getLogger().error(e, this);
		}
	}
}

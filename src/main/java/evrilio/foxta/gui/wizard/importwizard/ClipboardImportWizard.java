package evrilio.foxta.gui.wizard.importwizard;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import evrilio.common.Resource;
import evrilio.foxta.gui.wizard.Wizard;

/**
 * Import de lignes collées (copiées d'un tableur : une ligne par objet, valeurs séparées par tabulations,
 * points-virgules ou espaces). Les lignes lisibles sont importées ; les lignes illisibles (valeur manquante ou
 * non numérique) sont rejetées et citées dans le compte rendu montré à la fin. Fenêtre modale : le
 * constructeur rend la main une fois l'import fait ou abandonné.
 */
public class ClipboardImportWizard<T> extends Wizard {

	private final JTextArea textArea = new JTextArea(15, 40);

	public ClipboardImportWizard(ImportWorker<T> importWorker) {
		super(Resource.getLabel("import_presse_papiers"));
		textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		try {
			textArea.setText((String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		} catch (Exception e) {
			// presse-papiers vide ou sans texte : la zone reste à remplir
		}
		StringBuilder columns = new StringBuilder();
		for (FieldWorker<T> fieldWorker : importWorker.getFieldWorkers()) {
			columns.append(columns.length() == 0 ? "" : " ; ").append(fieldWorker.getName());
		}
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.add(new JLabel(Resource.getLabel("colonnes_attendues") + " : " + columns), BorderLayout.NORTH);
		panel.add(new JScrollPane(textArea), BorderLayout.CENTER);
		JButton importButton = new JButton(Resource.getLabel("importer"));
		importButton.addActionListener(e -> {
			ImportReport report = importText(importWorker, textArea.getText());
			if (!report.getErrors().isEmpty()) {
				JOptionPane.showMessageDialog(this, Resource.getLabel("lignes_importees") + " : " + report.getImportedCount() + "\n"
						+ Resource.getLabel("lignes_rejetees") + " :\n" + String.join("\n", report.getErrors()),
						Resource.getLabel("compte_rendu_import"), JOptionPane.WARNING_MESSAGE);
			}
			dispose();
		});
		JButton cancelButton = new JButton(Resource.getLabel("annuler"));
		cancelButton.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(importButton);
		buttons.add(cancelButton);
		panel.add(buttons, BorderLayout.SOUTH);
		setContentPane(panel);
		setPreferredSize(new Dimension(500, 400));
		pack();
		setLocationRelativeTo(getOwner());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setVisible(true);
	}

	/**
	 * Importe le texte ligne par ligne : une ligne est rejetée quand elle a moins de valeurs que de colonnes ou
	 * qu'une valeur est illisible.
	 */
	private static <T> ImportReport importText(ImportWorker<T> importWorker, String text) {
		ImportReport report = new ImportReport();
		if (importWorker.objectsExist()) {
			importWorker.removeObjects(report);
		}
		String[] lines = text.split("\\r?\\n");
		for (int l = 0; l < lines.length; l++) {
			String line = lines[l].trim();
			if (line.isEmpty()) {
				continue;
			}
			String[] tokens = line.split(line.contains("\t") ? "\\t" : line.contains(";") ? ";" : "\\s+");
			if (tokens.length < importWorker.getFieldWorkers().size()) {
				report.addError(l + 1, Resource.getLabel("valeurs_manquantes") + " \"" + line + "\"");
				continue;
			}
			try {
				T object = importWorker.createObject(report);
				int i = 0;
				for (FieldWorker<T> fieldWorker : importWorker.getFieldWorkers()) {
					object = fieldWorker.setValueOnObject(tokens[i++].trim(), object, report);
				}
				importWorker.addObject(object, report);
				report.addImported();
			} catch (NumberFormatException ex) {
				report.addError(l + 1, Resource.getLabel("valeur_illisible") + " \"" + line + "\"");
			}
		}
		importWorker.finalizeImport(report);
		return report;
	}
}

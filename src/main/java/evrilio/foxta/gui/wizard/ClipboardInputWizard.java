package evrilio.foxta.gui.wizard;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import evrilio.common.Formatter;
import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.gui.datapanel.AdvancedTableEditor;
import evrilio.foxta.gui.datapanel.SmartCellEditor;

/**
 * Saisie d'une table par collage : le texte (copié d'un tableur, une ligne par ligne de table,
 * valeurs séparées par tabulations, points-virgules ou espaces) remplit les colonnes modifiables
 * dans l'ordre ; Transférer remplace les lignes de la table ou s'ajoute à leur suite.
 */
public class ClipboardInputWizard extends Wizard {

	/** Lecture des valeurs d'une colonne d'un type non numérique. */
	public interface AdditionalColumn<T> {

		Class<T> getColumnClass();

		T parse(String token) throws ParseException;
	}

	/**
	 * Colonne d'une énumération : la valeur collée est le nom de la constante, son texte affiché ou
	 * son numéro (1 pour la première).
	 */
	public static class CodedEnumAdditionalColumn<E extends Enum<E>> implements AdditionalColumn<E> {

		private final Class<E> enumClass;

		public CodedEnumAdditionalColumn(Class<E> enumClass) {
			this.enumClass = enumClass;
		}

		@Override
		public Class<E> getColumnClass() {
			return enumClass;
		}

		@Override
		public E parse(String token) throws ParseException {
			E[] constants = enumClass.getEnumConstants();
			for (E e : constants)
				if (e.name().equalsIgnoreCase(token) || e.toString().equalsIgnoreCase(token))
					return e;
			try {
				int number = Integer.parseInt(token);
				if (number >= 1 && number <= constants.length)
					return constants[number - 1];
			} catch (NumberFormatException ignored) {
				// pas un numéro
			}
			throw new ParseException(token, 0);
		}
	}

	private final JTextArea textArea = new JTextArea(15, 50);
	private final JCheckBox replaceCheckBox = new JCheckBox(Resource.getLabel("remplacer_lignes_existantes"), true);

	public ClipboardInputWizard(AdvancedTableEditor editor, AdditionalColumn<?>... columns) {
		super(Resource.getLabel("assistant_presse_papiers"));
		DirectTableModel model = editor.getTable().getDirectTableModel();
		textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		try {
			textArea.setText((String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		} catch (Exception e) {
			// presse-papiers vide ou sans texte : la zone reste à remplir
		}
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		StringBuilder columnNames = new StringBuilder();
		for (int c : editableColumns(model))
			columnNames.append(columnNames.length() == 0 ? "" : " ; ").append(Tools.convertToPretty(model.getColumnName(c)));
		panel.add(new JLabel(Resource.getLabel("colonnes_attendues") + " : " + columnNames), BorderLayout.NORTH);
		panel.add(new JScrollPane(textArea), BorderLayout.CENTER);
		JButton sendButton = new JButton(Resource.getLabel("transferer"));
		sendButton.setFont(sendButton.getFont().deriveFont(Font.BOLD));
		sendButton.addActionListener(e -> {
			try {
				transfer(model, textArea.getText(), replaceCheckBox.isSelected(), columns);
				dispose();
			} catch (ParseException ex) {
				JOptionPane.showMessageDialog(this, Resource.getLabel("donnees_collees_illisibles") + " : " + ex.getMessage(),
						Resource.getLabel("erreur"), JOptionPane.ERROR_MESSAGE);
			}
		});
		JButton cancelButton = new JButton(Resource.getLabel("annuler"));
		cancelButton.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(replaceCheckBox);
		buttons.add(sendButton);
		buttons.add(cancelButton);
		panel.add(buttons, BorderLayout.SOUTH);
		setContentPane(panel);
		setPreferredSize(new Dimension(600, 400));
		pack();
		setLocationRelativeTo(editor);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setVisible(true);
	}

	/** Colonnes que le collage remplit : celles qu'une nouvelle ligne permet de modifier. */
	private static List<Integer> editableColumns(DirectTableModel model) {
		List<Integer> columns = new ArrayList<>();
		for (int c = 0; c < model.getColumnCount(); c++)
			if (model.getRowCount() == 0 ? c > 0 : model.isCellEditable(0, c))
				columns.add(c);
		return columns;
	}

	/**
	 * Lit tout le texte puis remplit la table : une ligne ajoutée par ligne non vide, valeurs dans
	 * l'ordre des colonnes modifiables (les valeurs manquantes gardent la valeur par défaut).
	 * Rien n'est écrit si une valeur est illisible.
	 *
	 * @return le nombre de lignes transférées
	 * @throws ParseException sur la première valeur illisible (message : ligne et valeur)
	 */
	public static int transfer(DirectTableModel model, String text, boolean replace, AdditionalColumn<?>... columns) throws ParseException {
		List<Integer> targets = editableColumns(model);
		List<Object[]> rows = new ArrayList<>();
		String[] lines = text.split("\\r?\\n");
		for (int l = 0; l < lines.length; l++) {
			String line = lines[l].contains("\t") ? lines[l] : lines[l].trim();
			if (line.trim().isEmpty())
				continue;
			String[] tokens = line.split(line.contains("\t") ? "\\t" : line.contains(";") ? ";" : "\\s+");
			Object[] values = new Object[Math.min(tokens.length, targets.size())];
			for (int i = 0; i < values.length; i++) {
				String token = tokens[i].trim();
				Class<?> columnClass = model.getColumnClass(targets.get(i));
				try {
					values[i] = parseToken(token, columnClass, model.getFormatterFor(model.getColumnName(targets.get(i))), columns);
				} catch (ParseException | NumberFormatException e) {
					throw new ParseException(Resource.getLabel("ligne") + " " + (l + 1) + " : \"" + token + "\"", l);
				}
			}
			rows.add(values);
		}
		if (replace)
			model.removeAllRows();
		for (Object[] values : rows) {
			model.addDefaultRow();
			int row = model.getRowCount() - 1;
			for (int i = 0; i < values.length; i++)
				model.setValueAt(values[i], row, targets.get(i));
		}
		return rows.size();
	}

	private static Object parseToken(String token, Class<?> columnClass, Formatter formatter, AdditionalColumn<?>... columns) throws ParseException {
		for (AdditionalColumn<?> column : columns)
			if (column.getColumnClass() == columnClass)
				return column.parse(token);
		return SmartCellEditor.parse(token, columnClass, formatter);
	}
}

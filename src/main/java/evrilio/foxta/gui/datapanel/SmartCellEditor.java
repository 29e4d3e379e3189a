package evrilio.foxta.gui.datapanel;

import java.awt.Color;
import java.awt.Component;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import evrilio.common.Formatter;
import evrilio.common.model.DirectTableModel;

/**
 * Éditeur de cellule texte qui rend une valeur de la classe de la colonne : réel (virgule ou point
 * décimal, lu au format de la colonne), entier, nombre en texte ou texte. Une saisie illisible ou
 * refusée par le vérificateur garde l'édition ouverte, bordée de rouge.
 */
public class SmartCellEditor extends DefaultCellEditor {

	/** Vérification supplémentaire du texte saisi. */
	public interface InputVerifier {
		boolean isInputValid(String value);
	}

	private static final Border ERROR_BORDER = BorderFactory.createLineBorder(Color.RED);

	private final InputVerifier verifier;
	private Class<?> columnClass = String.class;
	private Formatter formatter;
	private int lastEditedColumnOnView = -1;
	private Object value;

	public SmartCellEditor() {
		this(null);
	}

	public SmartCellEditor(InputVerifier verifier) {
		super(new JTextField());
		this.verifier = verifier;
		setClickCountToStart(2);
	}

	/** Colonne (indice de vue) de la dernière cellule éditée. */
	public int getLastEditedColumnOnView() {
		return lastEditedColumnOnView;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		lastEditedColumnOnView = column;
		int modelColumn = table.convertColumnIndexToModel(column);
		columnClass = table.getModel().getColumnClass(modelColumn);
		formatter = table.getModel() instanceof DirectTableModel
				? ((DirectTableModel) table.getModel()).getFormatterFor(table.getModel().getColumnName(modelColumn)) : null;
		JTextField field = (JTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
		field.setText(value instanceof Number && formatter != null ? formatter.format(((Number) value).doubleValue()) : value == null ? "" : value.toString());
		field.setHorizontalAlignment(value instanceof String ? SwingConstants.LEFT : SwingConstants.RIGHT);
		field.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		return field;
	}

	@Override
	public Object getCellEditorValue() {
		return value;
	}

	@Override
	public boolean stopCellEditing() {
		String text = ((JTextField) getComponent()).getText().trim();
		try {
			if (verifier != null && !verifier.isInputValid(text))
				throw new ParseException(text, 0);
			value = parse(text, columnClass, formatter);
		} catch (ParseException | NumberFormatException e) {
			((JTextField) getComponent()).setBorder(ERROR_BORDER);
			return false;
		}
		return super.stopCellEditing();
	}

	/**
	 * Valeur du texte saisi pour une colonne de la classe donnée ; un réel est lu avec le format de
	 * la colonne s'il y en a un ("1,5" comme "1.5").
	 */
	public static Object parse(String text, Class<?> columnClass, Formatter formatter) throws ParseException {
		if (columnClass == Double.class) {
			if (text.isEmpty())
				throw new ParseException(text, 0);
			return formatter != null ? ((Number) formatter.stringToValue(text)).doubleValue() : Double.valueOf(text.replace(',', '.'));
		}
		if (columnClass == Integer.class)
			return Integer.valueOf(text);
		if (columnClass == DirectTableModel.StringNumber.class) {
			Double.parseDouble(text.replace(',', '.'));
			return new DirectTableModel.StringNumber(text);
		}
		return text;
	}
}

package evrilio.common;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import evrilio.common.model.LabelModel;

/**
 * Fabrique des composants et des formats de l'interface.
 */
public class GUIFactory {

	private static final DecimalFormatSymbols SYMBOLS = new DecimalFormatSymbols(Locale.FRENCH);

	public static final SmartNumberFormatter INTEGER_FORMATTER = new SmartNumberFormatter(new DecimalFormat("0", SYMBOLS));
	public static final SmartNumberFormatter DECIMAL_FORMATTER_0 = new SmartNumberFormatter(new DecimalFormat("0.0", SYMBOLS));
	public static final SmartNumberFormatter DECIMAL_FORMATTER_00 = new SmartNumberFormatter(new DecimalFormat("0.00", SYMBOLS));
	public static final SmartNumberFormatter DECIMAL_FORMATTER_000 = new SmartNumberFormatter(new DecimalFormat("0.000", SYMBOLS));
	public static final SmartNumberFormatter DECIMAL_FORMATTER_0000 = new SmartNumberFormatter(new DecimalFormat("0.0000", SYMBOLS));
	public static final SmartNumberFormatter DECIMAL_FORMATTER_00000 = new SmartNumberFormatter(new DecimalFormat("0.00000", SYMBOLS));
	public static final SmartNumberFormatter DECIMAL_FORMATTER_000000 = new SmartNumberFormatter(new DecimalFormat("0.000000", SYMBOLS));
	public static final SmartNumberFormatter DECIMAL_FORMATTER_00000000 = new SmartNumberFormatter(new DecimalFormat("0.00000000", SYMBOLS));
	public static final SmartNumberFormatter SCIENTIFIC_FORMATTER_0E00 = new SmartNumberFormatter(new DecimalFormat("0.0E00", SYMBOLS));
	public static final SmartNumberFormatter SCIENTIFIC_FORMATTER_00E00 = new SmartNumberFormatter(new DecimalFormat("0.00E00", SYMBOLS));
	public static final SmartNumberFormatter SCIENTIFIC_FORMATTER_000E00 = new SmartNumberFormatter(new DecimalFormat("0.000E00", SYMBOLS));
	public static final SmartNumberFormatter SCIENTIFIC_FORMATTER_0000E00 = new SmartNumberFormatter(new DecimalFormat("0.0000E00", SYMBOLS));

	private GUIFactory() {
	}

	/**
	 * Format de nombre pour les champs et les tableaux : lit et rend des Double.
	 */
	public static class SmartNumberFormatter extends NumberFormatter implements Formatter {

		public SmartNumberFormatter(DecimalFormat format) {
			super(format);
			setValueClass(Double.class);
		}

		@Override
		public String valueToString(double v) throws ParseException {
			return getFormat().format(v);
		}

		@Override
		public Object stringToValue(String text) throws ParseException {
			String s = text == null ? null : text.trim().replace('.', SYMBOLS.getDecimalSeparator());
			if (s != null) {
				// Le texte doit être lu en entier : "1,5 m" est refusé
				ParsePosition position = new ParsePosition(0);
				getFormat().parseObject(s, position);
				if (position.getIndex() != s.length())
					throw new ParseException(text, position.getIndex());
			}
			Object value = super.stringToValue(s);
			return value instanceof Number ? ((Number) value).doubleValue() : value;
		}
	}

	/*
	 * Composants
	 */

	/** Bouton dont le texte est un libellé (ou un texte déjà traduit). */
	public static JButton createButton(String label) {
		return new JButton(label(label));
	}

	/** Bouton icône avec infobulle. */
	public static JButton createButton(Icon icon, String tooltip) {
		JButton button = new JButton(icon);
		button.setToolTipText(label(tooltip));
		return button;
	}

	public static JButton createButton(String label, Icon icon, String tooltip) {
		return createButton(label, icon, tooltip, null);
	}

	/**
	 * Bouton à texte, icône, infobulle et taille préférée ; les paramètres nuls sont ignorés, le
	 * texte et l'infobulle sont des clés de libellé ou des textes déjà traduits.
	 */
	public static JButton createButton(String label, Icon icon, String tooltip, Dimension size) {
		JButton button = new JButton(label(label), icon);
		if (tooltip != null)
			button.setToolTipText(label(tooltip));
		if (size != null)
			button.setPreferredSize(size);
		return button;
	}

	public static PJLabel createLabel(String label, String tooltip) {
		return createLabel(label, tooltip, null, null);
	}

	/** Étiquette d'un libellé, avec infobulle (vide : aucune), icône et taille préférée facultatives. */
	public static PJLabel createLabel(String label, String tooltip, Icon icon, Dimension size) {
		PJLabel jLabel = new PJLabel(label(label));
		jLabel.setIcon(icon);
		if (tooltip != null && !tooltip.isEmpty())
			jLabel.setToolTipText(label(tooltip));
		if (size != null)
			jLabel.setPreferredSize(size);
		return jLabel;
	}

	public static JCheckBox createCheckBox(String label, Icon icon, boolean selected, String tooltip) {
		JCheckBox checkBox = new JCheckBox(label(label), icon, selected);
		if (tooltip != null)
			checkBox.setToolTipText(label(tooltip));
		return checkBox;
	}

	/** Liste déroulante des constantes d'une énumération, dans leur ordre de déclaration. */
	public static <E extends Enum<E>> PJComboBox<E> createComboBox(Class<E> enumClass) {
		return new PJComboBox<>(new DefaultComboBoxModel<>(enumClass.getEnumConstants()));
	}

	@SafeVarargs
	public static <T> PJComboBox<T> createComboBox(T... items) {
		return new PJComboBox<>(new DefaultComboBoxModel<>(items));
	}

	public static PJComboBox<ItemWithAction> createComboBox(CoolComboBoxModel model) {
		return new PJComboBox<>(model);
	}

	/** Compteur réel : valeur, bornes, pas, largeur préférée (pixels) et format d'affichage. */
	public static PJSpinner createSpinnerNum(double value, double min, double max, double step, int width, Formatter formatter) {
		PJSpinner spinner = new PJSpinner(new SpinnerNumberModel(Double.valueOf(clamp(value, min, max)), Double.valueOf(min), Double.valueOf(max), Double.valueOf(step)));
		JFormattedTextField field = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
		if (formatter instanceof NumberFormatter) {
			NumberFormatter f = new SmartNumberFormatter((DecimalFormat) formatter.getFormat());
			f.setMinimum(min);
			f.setMaximum(max);
			field.setFormatterFactory(new DefaultFormatterFactory(f));
		}
		field.setHorizontalAlignment(JFormattedTextField.RIGHT);
		spinner.setPreferredSize(new Dimension(width, spinner.getPreferredSize().height));
		return spinner;
	}

	/** Compteur entier : valeur, bornes, pas et largeur préférée (pixels). */
	public static PJSpinner createSpinnerNum(int value, int min, int max, int step, int width) {
		PJSpinner spinner = new PJSpinner(new SpinnerNumberModel((int) clamp(value, min, max), min, max, step));
		spinner.setPreferredSize(new Dimension(width, spinner.getPreferredSize().height));
		return spinner;
	}

	private static double clamp(double v, double min, double max) {
		return Math.max(min, Math.min(max, v));
	}

	/** Panneau en ligne, aligné à gauche, des composants donnés. */
	public static JPanel createPanel(Component... components) {
		return createPanel(false, true, components);
	}

	/** Panneau en ligne aligné à droite ou à gauche, opaque ou transparent. */
	public static JPanel createPanel(boolean rightAligned, boolean opaque, Component... components) {
		JPanel panel = new JPanel(new FlowLayout(rightAligned ? FlowLayout.RIGHT : FlowLayout.LEFT));
		panel.setOpaque(opaque);
		for (Component c : components)
			panel.add(c);
		return panel;
	}

	/** Fenêtre qui montre une image d'aide ; elle s'affiche aussitôt. */
	public static JDialog createImageDialog(Window owner, String title, boolean modal, Image image) {
		JDialog dialog = new JDialog(owner, label(title), modal ? Dialog.DEFAULT_MODALITY_TYPE : Dialog.ModalityType.MODELESS);
		dialog.setContentPane(new JScrollPane(new JLabel(new ImageIcon(image))));
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setVisible(true);
		return dialog;
	}

	public static JScrollPane createWheelFastScrollPane(Component view) {
		return createWheelFastScrollPane(view, 20, 20);
	}

	/** Défilement dont la molette avance des pas donnés (pixels), verticalement et horizontalement. */
	public static JScrollPane createWheelFastScrollPane(Component view, int verticalStep, int horizontalStep) {
		JScrollPane scrollPane = new JScrollPane(view);
		scrollPane.getVerticalScrollBar().setUnitIncrement(verticalStep);
		scrollPane.getHorizontalScrollBar().setUnitIncrement(horizontalStep);
		return scrollPane;
	}

	/** Remplit et rend les contraintes données : position, étendue et ancrage. */
	public static GridBagConstraints buildConstraints(GridBagConstraints gbc, int gridx, int gridy, int gridwidth, int gridheight, int anchor) {
		gbc.gridx = gridx;
		gbc.gridy = gridy;
		gbc.gridwidth = gridwidth;
		gbc.gridheight = gridheight;
		gbc.anchor = anchor;
		return gbc;
	}

	private static String label(String key) {
		return key == null ? null : Resource.getLabel(key);
	}

	/** Liste déroulante typée. */
	public static class PJComboBox<E> extends JComboBox<E> {

		public PJComboBox(javax.swing.ComboBoxModel<E> model) {
			super(model);
		}

		@SuppressWarnings("unchecked")
		public E getSelectedItem2() {
			return (E) getSelectedItem();
		}

		public void setSelectedItem2(E item) {
			setSelectedItem(item);
		}

		/** Une liste désactivée est grisée et ne se déroule plus. */
		public void setActivated(boolean activated) {
			setEnabled(activated);
		}
	}

	/** Compteur numérique qui peut changer de valeur sans prévenir ses écouteurs. */
	public static class PJSpinner extends JSpinner {

		public PJSpinner(SpinnerNumberModel model) {
			super(model);
		}

		public void setValueWithoutNotifyingChangeListeners(Object value) {
			ChangeListener[] listeners = getChangeListeners();
			for (ChangeListener l : listeners)
				removeChangeListener(l);
			try {
				setValue(value);
			} finally {
				for (ChangeListener l : listeners)
					addChangeListener(l);
			}
		}
	}

	/** Étiquette dont le texte peut venir d'un modèle, relu à chaque affichage. */
	public static class PJLabel extends JLabel {

		private final LabelModel model;

		public PJLabel(String text) {
			super(text);
			this.model = null;
		}

		public PJLabel(LabelModel model) {
			this.model = model;
		}

		@Override
		public String getText() {
			return model == null ? super.getText() : model.getText();
		}
	}

	/** Élément de liste qui lance une action quand on le choisit. */
	public abstract static class ItemWithAction {

		private final String text;
		private final Icon icon;

		public ItemWithAction(String text, Icon icon) {
			this.text = text;
			this.icon = icon;
		}

		public abstract void action();

		public Icon getIcon() {
			return icon;
		}

		@Override
		public String toString() {
			return text;
		}
	}

	/** Rendu des éléments à action : texte et icône. */
	public static class ItemWithActionRenderer extends DefaultListCellRenderer {

		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (value instanceof ItemWithAction)
				setIcon(((ItemWithAction) value).getIcon());
			return this;
		}
	}

	/** Lance l'action de l'élément choisi. */
	public static class ItemWithActionListener implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED && e.getItem() instanceof ItemWithAction)
				((ItemWithAction) e.getItem()).action();
		}
	}

	/** Modèle de liste d'éléments à action, dont on peut remplacer tous les éléments. */
	public static class CoolComboBoxModel extends DefaultComboBoxModel<ItemWithAction> {

		public CoolComboBoxModel(ItemWithAction[] items) {
			super(items);
		}

		/** Remplace les éléments ; le premier devient l'élément choisi (son action est lancée). */
		public void setObjects(ItemWithAction[] items) {
			removeAllElements();
			Arrays.stream(items).forEach(this::addElement);
		}
	}
}

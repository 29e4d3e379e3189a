package evrilio.common.model;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import evrilio.common.Formatter;
import evrilio.common.Resource;

/**
 * Modèle de table qui lit et écrit directement dans l'objet métier : il ne garde aucune copie des
 * données. Les lignes s'ajoutent par {@link #addRow(Object[])} (ligne par défaut donnée par le
 * constructeur), se retirent par {@link #removeRow(int)} et se trient ou se déplacent en
 * réécrivant les cellules modifiables.
 */
public abstract class DirectTableModel extends AbstractTableModel {

	/** Fournit les valeurs d'une nouvelle ligne. */
	public interface NewRowProvider {
		Object[] getNewRow();
	}

	/** Fournisseur de nouvelle ligne qui dépend d'une variante. */
	public abstract static class VariantedNewRowProvider<V> implements NewRowProvider {

		private final V variant;

		public VariantedNewRowProvider(V variant) {
			this.variant = variant;
		}

		public V getVariant() {
			return variant;
		}
	}

	/** Tri des lignes selon les valeurs d'une colonne. */
	public abstract static class Sorter<T> {

		public abstract String getName();

		public abstract int getColumnToSort();

		public abstract Comparator<T> getComparator();

		@Override
		public String toString() {
			return getName();
		}
	}

	/** Le tri inverse d'un autre tri, sur la même colonne. */
	public static class ReversedSorter<T> extends Sorter<T> {

		private final Sorter<T> sorter;

		public ReversedSorter(Sorter<T> sorter) {
			this.sorter = sorter;
		}

		@Override
		public String getName() {
			return sorter.getName() + " (" + Resource.getLabel("ordre_inverse") + ")";
		}

		@Override
		public int getColumnToSort() {
			return sorter.getColumnToSort();
		}

		@Override
		public Comparator<T> getComparator() {
			return sorter.getComparator().reversed();
		}
	}

	/** Tri des couches de sol par cote de base décroissante : de haut en bas. */
	public static class SoilSorter extends Sorter<Double> {

		private final int cotationColumn;

		public SoilSorter(int cotationColumn) {
			this.cotationColumn = cotationColumn;
		}

		@Override
		public String getName() {
			return Resource.getLabel("trier_couches_cotes_decroissantes");
		}

		@Override
		public int getColumnToSort() {
			return cotationColumn;
		}

		@Override
		public Comparator<Double> getComparator() {
			return Comparator.reverseOrder();
		}
	}

	/** Nombre déjà mis en forme, affiché et saisi comme un texte. */
	public static class StringNumber {

		private final String text;

		public StringNumber(String text) {
			this.text = text;
		}

		public String get() {
			return text;
		}

		@Override
		public String toString() {
			return text;
		}
	}

	private final NewRowProvider newRowProvider;

	protected DirectTableModel() {
		this((NewRowProvider) null);
	}

	/** @param defaultRow valeurs d'une nouvelle ligne, copiées à chaque ajout */
	protected DirectTableModel(Object[] defaultRow) {
		this(() -> defaultRow.clone());
	}

	protected DirectTableModel(NewRowProvider newRowProvider) {
		this.newRowProvider = newRowProvider;
	}

	/** Format des nombres de la colonne, null pour un affichage brut. */
	public abstract Formatter getFormatterFor(String columnName);

	/** Infobulles des en-têtes, une par colonne (null : pas d'infobulle). */
	public abstract String[] getTooltips();

	/** Ajoute une ligne à la fin et rend ses valeurs. */
	public abstract Object[] addRow(Object[] values);

	/** Retire la ligne et rend ses valeurs, null si l'indice est invalide. */
	public abstract Object[] removeRow(int rowIndex);

	/** Les tris proposés. */
	public Sorter<?>[] getAvailableSorters() {
		return new Sorter[0];
	}

	/** Résumé textuel d'une ligne. */
	public String getStringForRow(int rowIndex) {
		StringBuilder sb = new StringBuilder();
		for (int c = 0; c < getColumnCount(); c++)
			sb.append(c == 0 ? "" : " ").append(getStringForCell(rowIndex, c));
		return sb.toString();
	}

	/** Texte affiché d'une cellule : nombre mis en forme selon sa colonne, "" pour null. */
	public String getStringForCell(int rowIndex, int columnIndex) {
		Object value = getValueAt(rowIndex, columnIndex);
		if (value == null)
			return "";
		Formatter formatter = getFormatterFor(getColumnName(columnIndex));
		if (formatter != null && value instanceof Number)
			return formatter.format(((Number) value).doubleValue());
		return value.toString();
	}

	public boolean isValidRowIndex(int rowIndex) {
		return rowIndex >= 0 && rowIndex < getRowCount();
	}

	public boolean isValidColumnIndex(int columnIndex) {
		return columnIndex >= 0 && columnIndex < getColumnCount();
	}

	/** Valeurs de toutes les colonnes de la ligne. */
	public Object[] getRow(int rowIndex) {
		Object[] row = new Object[getColumnCount()];
		for (int c = 0; c < row.length; c++)
			row[c] = getValueAt(rowIndex, c);
		return row;
	}

	/** Ajoute une ligne de valeurs par défaut. */
	public Object[] addDefaultRow() {
		return addRow(newRowProvider == null ? new Object[getColumnCount()] : newRowProvider.getNewRow());
	}

	/** Retire toutes les lignes, de la dernière à la première. */
	public void removeAllRows() {
		for (int i = getRowCount() - 1; i >= 0; i--)
			removeRow(i);
	}

	/**
	 * Prévient les écouteurs : {première ligne, dernière ligne, colonne} pour une mise à jour,
	 * avec un quatrième terme pour le type d'évènement (1 : insertion, -1 : suppression).
	 */
	public void fireTableModelChanged(int[] event) {
		int type = event.length > 3 ? event[3] : TableModelEvent.UPDATE;
		fireTableChanged(new TableModelEvent(this, event[0], event[1], event[2], type));
	}

	/**
	 * Trie les lignes selon la colonne du tri (tri stable, valeurs nulles en fin).
	 *
	 * @return la permutation appliquée : la ligne i reçoit l'ancienne ligne permutation[i]
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public int[] sort(Sorter sorter) {
		int column = sorter.getColumnToSort();
		Comparator<Object> comparator = Comparator.nullsLast(sorter.getComparator());
		List<Integer> order = new ArrayList<>();
		for (int i = 0; i < getRowCount(); i++)
			order.add(i);
		Object[] keys = new Object[getRowCount()];
		for (int i = 0; i < keys.length; i++)
			keys[i] = getValueAt(i, column);
		order.sort((a, b) -> comparator.compare(keys[a], keys[b]));
		int[] permutation = order.stream().mapToInt(Integer::intValue).toArray();
		permute(permutation);
		return permutation;
	}

	/** Déplace une ligne (les lignes intermédiaires se décalent). */
	public int[] moveRow(int from, int to) {
		List<Integer> order = new ArrayList<>();
		for (int i = 0; i < getRowCount(); i++)
			order.add(i);
		order.add(to, order.remove(from));
		int[] permutation = order.stream().mapToInt(Integer::intValue).toArray();
		permute(permutation);
		return permutation;
	}

	/**
	 * Réordonne les lignes : la ligne i reçoit les valeurs de l'ancienne ligne permutation[i],
	 * écrites dans ses cellules modifiables.
	 */
	public void permute(int[] permutation) {
		Object[][] rows = new Object[permutation.length][];
		for (int i = 0; i < rows.length; i++)
			rows[i] = getRow(i);
		for (int i = 0; i < permutation.length; i++) {
			if (permutation[i] == i)
				continue;
			Object[] row = rows[permutation[i]];
			for (int c = 0; c < row.length; c++)
				if (isCellEditable(i, c) && !Objects.equals(getValueAt(i, c), row[c]))
					setValueAt(row[c], i, c);
		}
		fireTableDataChanged();
	}
}

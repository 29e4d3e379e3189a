/*
 * Lays out components on a grid of equal cells. Each component covers the block of cells given by
 * the MeshZone passed as its constraint. Zones are kept in a map keyed by component.
 * layoutContainer turns cell edges into pixels inside the insets. The preferred size is the
 * smallest cell that fits every zoned component, multiplied by the column and row counts.
 */
package evrilio.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Grille de colonnes et de lignes égales ; chaque composant couvre une zone de cases
 * ({@link MeshZone} : colonne, ligne, largeur, hauteur).
 */
public class MeshLayout implements LayoutManager2 {

	/** Zone de cases d'un composant : colonne et ligne de départ, nombre de colonnes et de lignes. */
	public record MeshZone(int x, int y, int width, int height) {
	}

	private final int columns;
	private final int rows;
	private final Map<Component, MeshZone> zones = new HashMap<>();

	public MeshLayout(int columns, int rows) {
		this.columns = columns;
		this.rows = rows;
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		// The constraint must be a MeshZone or the cast throws ClassCastException. Adding the same
		// component again replaces its zone, and a null zone is stored but skipped during layout.
		zones.put(comp, (MeshZone) constraints);
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		zones.remove(comp);
	}

	@Override
	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		// The cell size stays fractional, so rounding happens only once per edge.
		double cellWidth = (parent.getWidth() - insets.left - insets.right) / (double) columns;
		double cellHeight = (parent.getHeight() - insets.top - insets.bottom) / (double) rows;
		for (Component component : parent.getComponents()) {
			MeshZone zone = zones.get(component);
			if (zone != null) {
				// Both edges are rounded from cell boundaries and the size is their difference, so
				// adjacent zones meet without gaps. For example, with 100 px over 3 columns, a
				// zone at x=1 of width 1 spans 33 to 67.
				int x = insets.left + (int) Math.round(zone.x() * cellWidth);
				int y = insets.top + (int) Math.round(zone.y() * cellHeight);
				component.setBounds(x, y, insets.left + (int) Math.round((zone.x() + zone.width()) * cellWidth) - x,
						insets.top + (int) Math.round((zone.y() + zone.height()) * cellHeight) - y);
			}
		}
	}

	/** La plus petite case qui laisse à chaque composant sa taille préférée. */
	@Override
	public Dimension preferredLayoutSize(Container parent) {
		double cellWidth = 0;
		double cellHeight = 0;
		for (Component component : parent.getComponents()) {
			MeshZone zone = zones.get(component);
			if (zone != null) {
				Dimension size = component.getPreferredSize();
				// Each component needs its preferred width divided by its column span per cell.
				// For example, 90 px over 2 columns asks for 45 px cells.
				cellWidth = Math.max(cellWidth, size.width / (double) zone.width());
				cellHeight = Math.max(cellHeight, size.height / (double) zone.height());
			}
		}
		Insets insets = parent.getInsets();
		return new Dimension(insets.left + insets.right + (int) Math.ceil(cellWidth * columns),
				insets.top + insets.bottom + (int) Math.ceil(cellHeight * rows));
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	@Override
	public void invalidateLayout(Container target) {
	}
}

/*
 * Builds GridBagConstraints that default to a west anchor and 2-pixel insets, with setters that
 * return this so settings can be chained.
 */
package evrilio.common;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Contraintes de GridBagLayout construites en chaîne : new SmartConstraints(x, y).setFill(...).
 */
public class SmartConstraints extends GridBagConstraints {

	public SmartConstraints(int gridx, int gridy) {
		// Spans a single cell by default.
		this(gridx, gridy, 1, 1);
	}

	public SmartConstraints(int gridx, int gridy, int gridwidth, int gridheight) {
		this.gridx = gridx;
		this.gridy = gridy;
		this.gridwidth = gridwidth;
		this.gridheight = gridheight;
		this.anchor = WEST;
		// Each instance gets its own Insets object, so replacing one constraint's insets does not
		// touch another's.
		this.insets = new Insets(2, 2, 2, 2);
	}

	public SmartConstraints setFill(int fill) {
		this.fill = fill;
		return this;
	}

	public SmartConstraints setAnchor(int anchor) {
		this.anchor = anchor;
		return this;
	}

	public SmartConstraints setWeight(double weightx, double weighty) {
		this.weightx = weightx;
		this.weighty = weighty;
		return this;
	}

	/** Même marge des quatre côtés. */
	public SmartConstraints setInsets(int inset) {
		this.insets = new Insets(inset, inset, inset, inset);
		return this;
	}
}

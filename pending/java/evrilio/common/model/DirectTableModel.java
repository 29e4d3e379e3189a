package evrilio.common.model;

import javax.swing.table.AbstractTableModel;

/**
 * Placeholder (issue 4 owns the table models): named by ResultPanel only.
 */
public abstract class DirectTableModel extends AbstractTableModel {
}

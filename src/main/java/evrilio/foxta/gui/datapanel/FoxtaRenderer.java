package evrilio.foxta.gui.datapanel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.foxta.gui.GUIConstants;

/**
 * Un renderer de cellules personnalisé destiné à recevoir une couleur de fond selon la ligne. La couleur de la
 * ligne dépend donc juste de l'ordinal de la ligne ainsi une fois le nombre de couleurs définies on passe à la ligne
 * suivante grâce à un modulo.</br> Si le withColors passé en paramètre est faux, les cellules non éditables seront
 * mises à la header color du tableau.</br> Les valeurs seront par défaut alignées à droite mais on peut passer
 * également l'alignement (gauche, droite, centre) en constructeur.
 */
public class FoxtaRenderer extends JLabel implements TableCellRenderer {
    /** Une constante qui représente la couleur si aucune couleur personnalisée n'a été passée en paramètre */
    private final static Color[] DEFAULT_COLOR =
            new Color[]{GUIConstants.BLEU_PALE, Color.WHITE};

    // liste des couleurs que pourront avoir les cellules
    protected Color[] _tabColors;
    // indique si le renderer doit utiliser les couleurs ou non
    private boolean _withColors;
    // indique si les cellules sélectionnées conservent la couleur de la ligne
    // ou si elles sont mises à la couleur de sélection
    private boolean _withSelection;
    // l'alignement des données dans les cellules du tableau
    private int _alignement;

    /** Construit un nouvel objet FoxtaRenderer avec l'alignement à la droite */
    public FoxtaRenderer() {
        this(null, false, false, SwingConstants.RIGHT);
    }

    /**
     * Constructeur de FoxtaRenderer.
     * 
     * @param alignement
     *            l'alignement des données dans les cellules du tableau
     */
    public FoxtaRenderer(int alignement) {
        this(null, false, false, alignement);
    }

    /**
     * Constructeur de FoxtaRenderer.
     * 
     * @param tabColors
     *            liste des couleurs que pourront avoir les cellules
     * @param withColors
     *            indique si le renderer doit utiliser des couleurs ou non
     * @param withSelection
     *            indique si les cellules sont mises à la couleur de la ligne ou à la couleur de sélection
     */
    public FoxtaRenderer(Color[] tabColors, boolean withColors, boolean withSelection) {
        this(tabColors, withColors, withSelection, SwingConstants.RIGHT);
    }


    /**
     * Construit un nouvel objet FoxtaRenderer.
     * 
     * @param tabColors
     *            liste des couleurs que pourront avoir les cellules
     * @param withColors
     *            indique si le renderer doit utiliser des couleurs ou non
     * @param withSelection
     *            indique si les cellules sont mises à la couleur de la ligne ou à la couleur de sélection
     * @param alignement
     *            l'alignement des données dans les cellules du tableau
     */
    public FoxtaRenderer(Color[] tabColors, boolean withColors, boolean withSelection, int alignement) {
        if (alignement != JLabel.LEFT && alignement != JLabel.CENTER && alignement != JLabel.RIGHT) {
            throw new IllegalArgumentException(Resource.getLabel("alignement_doit_etre_gauche_droite_centre"));
        }

        // A null or empty array falls back to the two default colours, so the row modulo never
        // divides by zero with constructor input.
        if (tabColors != null && tabColors.length > 0) {
            _tabColors = tabColors;
        } else {
            _tabColors = DEFAULT_COLOR;
        }

        _alignement = alignement;
        _withColors = withColors;
        _withSelection = withSelection;
        // A JLabel paints its background only when opaque, so without this no row colour would
        // show.
        setOpaque(true);
    }

    /**
     * Définit les couleurs des cellules.
     * 
     * @param tabColors
     *            le nouveau tableau de couleurs
     */
    public void setColors(Color[] tabColors) {
        // The array is stored as given. With null, getColorAt returns null, and an empty array
        // makes the modulo throw ArithmeticException.
        _tabColors = tabColors;
    }

    /**
     * Retourne la couleur associée à une ligne du tableau.
     * 
     * @param row
     *            un numéro de ligne
     * @return une couleur
     */
    public Color getColorAt(int row) {
        if (_tabColors != null) {
            // Colours cycle by row index. With two colours, row 5 takes index 1.
            return _tabColors[row % _tabColors.length];
        }

        return null;
    }

    /*
     * (Javadoc) @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
     * java.lang.Object, boolean, boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // The table must be an XTable, otherwise the cast throws ClassCastException.
        XTable xt = (XTable) table;

        // A null value is displayed as the text "null".
        setText(String.valueOf(value));
        setHorizontalAlignment(_alignement);

        Color coul = null;
        // Colour mode applies only when withColors is set. Otherwise the colour comes from cell
        // editability below.
        if (_tabColors != null && _tabColors.length != 0 && _withColors) {
            if (isSelected) {
                // selected row
                if (_withSelection) {
                    // With withSelection, a selected row keeps its plain base colour, while
                    // unselected rows get the base colour adjusted by 0.10.
                    coul = _tabColors[row % _tabColors.length];
                } else {
                    coul = xt.getSelectionBackground();
                }
            } else {
                coul = Tools.darkenOrLightenColor(_tabColors[row % _tabColors.length], .10f);
            }

        } else {
            // Non-editable cells use the table header colour, made darker when selected. Editable
            // cells use the selection background or the row colour.
            if (!xt.getModel().isCellEditable(xt.convertRowIndexToModel(row), xt.convertColumnIndexToModel(column))) {
                // La cellule n'est pas éditable
                if (isSelected) {
                    coul = xt.getHeaderColor().darker();
                } else {
                    // Cellules non editable et non selectionnées
                    coul = xt.getHeaderColor();
                }
            } else {
                // Cellules editable
                if (isSelected) {
                    // Cellules selectionnées
                    coul = xt.getSelectionBackground();

                } else {
                    // Cellules non selectionné
                    coul = _tabColors[row % _tabColors.length];
                }
            }
        }

        // Only a cell that is both focused and selected gets the black border.
        if (hasFocus && isSelected) {
            setBorder(BorderFactory.createLineBorder(Color.BLACK));
        } else {
            setBorder(null);
        }

        setBackground(coul);

        // This single label is reused for every cell, so text, alignment, border and background
        // are all reset on each call to avoid carrying over from the previous cell.
        return this;
    }



    /**
     * Définit l'aligenement du texte dans les cellules du tableau.
     * 
     * @param alignement
     *            le nouvel aligenement
     */
    public void setAlignement(int alignement) {
        _alignement = alignement;
    }
}

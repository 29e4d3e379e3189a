/*
 * Exposes the soil layers of a Piecoef variant as an editable table whose set of columns is chosen
 * from the variant's calculation type each time a header, count, tooltip or cell is requested. All
 * multi-column layouts share the first four columns: row number, name, colour and base elevation.
 * Each then adds soil parameters for its type, which getValueAt and setValueAt route to the
 * matching soil-layer getters and setters. Rows map one-to-one onto the terrain's layers, and base
 * elevations are read from and written to the terrain's cotation list, with edits also copied into
 * the point and distributed load groups. The model keeps no cell data of its own, and addRow and
 * removeRow create and delete layers through the variant.
 */
package evrilio.foxta.gui.tablemodel;

import java.awt.Color;
import java.text.ParseException;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.common.model.DirectTableModel;
import evrilio.common.model.DynamicDirectTableModel;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;
import evrilio.foxta.business.module.piecoef.TypeCalcul;

/** Table model pour la classe PiecoefSoil. */

public class PiecoefSoilTableModel 
    extends DirectTableModel
    implements DynamicDirectTableModel
{
    
    /** Variante Piecoef sur laquelle porte le modèle. */
    private final PiecoefVariant variant;
    
    
    
    /**
     * Column headers for FLAMBEMENT_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTIQUE: the four common
     * columns, then modulus, rheological coefficient and drilling diameter. Each HEADERS array
     * pairs index for index with the TOOLTIPS array of the same suffix. A column added to one must
     * therefore also be added to the other, and to getNewRow, getValueAt, setValueAt,
     * isCellEditable and getColumnClass.
     */
    private final static String[] HEADERS_ELASTIQUE = 
    {
        Resource.getLabel("num_header"),
        Resource.getLabel("name_header"),
        Resource.getLabel("couleur_symbole"),
        Resource.getLabel("cote_base_symbole"),
        Resource.getLabel("module_pressio_header"),
        Resource.getLabel("coeff_rheologique_menard_symbole"),
        Resource.getLabel("diametre_forage_symbole")
    };
    /**
     * Tooltips for the elastic layout, aligned by index with HEADERS_ELASTIQUE and returned whole
     * by getTooltips.
     */
    private final static String[] TOOLTIPS_ELASTIQUE = 
    {
        Resource.getLabel("tip_numero_symbole"),
        Resource.getLabel("name_header_tooltip"),
        Resource.getLabel("tip_couleur_symbole_modifiable"),
        Resource.getLabel("tip_cote_base_symbole"),
        Resource.getLabel("module_pressio_header_tooltip"),
        Resource.getLabel("tip_coeff_rheologique_menard_symbole"),
        Resource.getLabel("tip_diametre_forage_symbole")
    };
    
    
    
    /**
     * Layout for types matching isSousSollicitationsLateralesAvecDonneesPressiometriques: the
     * elastic columns plus creep pressure at index 7 and limit pressure at index 8, the pair whose
     * order setValueAt maintains.
     */
    private final static String[] HEADERS_ELASTOPLASTIQUE = 
    {
        Resource.getLabel("num_header"),
        Resource.getLabel("name_header"),
        Resource.getLabel("couleur_symbole"),
        Resource.getLabel("cote_base_symbole"),
        Resource.getLabel("module_pressio_header"),
        Resource.getLabel("coeff_rheologique_menard_symbole"),
        Resource.getLabel("diametre_forage_symbole"),
        Resource.getLabel("pression_fluage_symbole"),
        Resource.getLabel("pression_limite_symbole")
    };
    private final static String[] TOOLTIPS_ELASTOPLASTIQUE = 
    {
        Resource.getLabel("tip_numero_symbole"),
        Resource.getLabel("name_header_tooltip"),
        Resource.getLabel("tip_couleur_symbole_modifiable"),
        Resource.getLabel("tip_cote_base_symbole"),
        Resource.getLabel("module_pressio_header_tooltip"),
        Resource.getLabel("tip_coeff_rheologique_menard_symbole"),
        Resource.getLabel("tip_diametre_forage_symbole"),
        Resource.getLabel("tip_pression_fluage_symbole"),
        Resource.getLabel("tip_pression_limite_symbole")
    };
    
    
    
    /**
     * Manual two-level layout: one soil stiffness at index 4, a maximum pressure at 5 and the
     * diameter at 6. These are read through each layer's reaction coefficient, plastification
     * pressure and hole diameter.
     */
    private final static String[] HEADERS_2_PALIERS = 
    {
        Resource.getLabel("num_header"),
        Resource.getLabel("name_header"),
        Resource.getLabel("couleur_symbole"),
        Resource.getLabel("cote_base_symbole"),
        Resource.getLabel("raideur_sol_symbole"),
        Resource.getLabel("pression_maximale_symbole"),
        Resource.getLabel("diametre_forage_symbole")
    };
    private final static String[] TOOLTIPS_2_PALIERS = 
    {
        Resource.getLabel("tip_numero_symbole"),
        Resource.getLabel("name_header_tooltip"),
        Resource.getLabel("tip_couleur_symbole_modifiable"),
        Resource.getLabel("tip_cote_base_symbole"),
        Resource.getLabel("tip_raideur_sol_symbole"),
        Resource.getLabel("tip_pression_maximale_symbole"),
        Resource.getLabel("tip_diametre_forage_symbole")
    };
    
    
    
    /**
     * Three-level layout, shared by the manual and assisted three-level types: two
     * stiffness/pressure pairs at indices 4 to 7, with the diameter moved to index 8.
     */
    private final static String[] HEADERS_3_PALIERS = 
    {
        Resource.getLabel("num_header"),
        Resource.getLabel("name_header"),
        Resource.getLabel("couleur_symbole"),
        Resource.getLabel("cote_base_symbole"),
        Resource.getLabel("raideur_sol_1_symbole"),
        Resource.getLabel("pression_1_symbole"),
        Resource.getLabel("raideur_sol_2_symbole"),
        Resource.getLabel("pression_2_symbole"),
        Resource.getLabel("diametre_forage_symbole")
    };
    private final static String[] TOOLTIPS_3_PALIERS = 
    {
        Resource.getLabel("tip_numero_symbole"),
        Resource.getLabel("name_header_tooltip"),
        Resource.getLabel("tip_couleur_symbole_modifiable"),
        Resource.getLabel("tip_cote_base_symbole"),
        Resource.getLabel("tip_raideur_sol_1_symbole"),
        Resource.getLabel("tip_pression_1_symbole"),
        Resource.getLabel("tip_raideur_sol_2_symbole"),
        Resource.getLabel("tip_pression_2_symbole"),
        Resource.getLabel("tip_diametre_forage_symbole")
    };
    
    
    
    /**
     * Manual buckling layout, with a single stiffness at index 4 and the diameter at index 5.
     */
    private final static String[] HEADERS_FLAMBEMENT_1_PALIER = 
    {
        Resource.getLabel("num_header"),
        Resource.getLabel("name_header"),
        Resource.getLabel("couleur_symbole"),
        Resource.getLabel("cote_base_symbole"),
        Resource.getLabel("raideur_sol_symbole"),
        Resource.getLabel("diametre_forage_symbole")
    };
    private final static String[] TOOLTIPS_FLAMBEMENT_1_PALIER = 
    {
        Resource.getLabel("tip_numero_symbole"),
        Resource.getLabel("name_header_tooltip"),
        Resource.getLabel("tip_couleur_symbole_modifiable"),
        Resource.getLabel("tip_cote_base_symbole"),
        Resource.getLabel("tip_raideur_sol_symbole"),
        Resource.getLabel("tip_diametre_forage_symbole")
    };
    
    
    
    /**
     * Point-by-point layout: the diameter sits at index 4, and index 5 holds the layer's piece
     * count, the only Integer data column and never editable by the user.
     */
    private final static String[] HEADERS_POINT_BY_POINT = 
    {
        Resource.getLabel("num_header"),
        Resource.getLabel("name_header"),
        Resource.getLabel("couleur_symbole"),
        Resource.getLabel("cote_base_symbole"),
        Resource.getLabel("diametre_forage_symbole"),
        Resource.getLabel("nombre_paliers_symbole")
    };
    private final static String[] TOOLTIPS_POINT_BY_POINT = 
    {
        Resource.getLabel("tip_numero_symbole"),
        Resource.getLabel("name_header_tooltip"),
        Resource.getLabel("tip_couleur_symbole_modifiable"),
        Resource.getLabel("tip_cote_base_symbole"),
        Resource.getLabel("tip_diametre_forage_symbole"),
        Resource.getLabel("tip_nombre_paliers_symbole")
    };
    
    
    
    /**
     * Fallback when the calculation type matches none of the known cases: only the row-number
     * column is shown.
     */
    private final static String[] HEADERS_ERRONE = 
    {
        Resource.getLabel("num_header")
    };
    private final static String[] TOOLTIPS_ERRONE = 
    {
        Resource.getLabel("tip_numero_symbole")
    };
    
    
    
    /** Constructeur pour la table. */

    public PiecoefSoilTableModel(PiecoefVariant _variant)
    {
        // The row provider builds the default cells for a new layer. It is handed the variant and
        // reads the calculation type through getVariant() when a row is requested, so new rows
        // follow the current type.
        super(new VariantedNewRowProvider<PiecoefVariant>(_variant)
        {
            @Override
            public Object[] getNewRow()
            {
                // The dispatch follows the same order as getColumnCount. Each array has as many
                // cells as that type's header array (7, 9, 7, 9, 6 and 6), and the last branch
                // returns the four common cells. The exact elastic check precedes the
                // isSousSollicitationsLateralesAvecDonneesPressiometriques predicate, so it wins
                // if both hold. Only the point-by-point row ends in the Integer 0 that matches its
                // Integer piece-count column.
                if (getVariant().getTypeCalcul() 
                        == TypeCalcul.FLAMBEMENT_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTIQUE)
                    return new Object[] {0, Resource.getLabel("couche"),
                                         Tools.getRandomizedColor(), 0.0, 0.0, 0.0, 0.0};
                else if (getVariant().getTypeCalcul().isSousSollicitationsLateralesAvecDonneesPressiometriques())
                    return new Object[] {0, Resource.getLabel("couche"),
                                         Tools.getRandomizedColor(), 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
                else if (getVariant().getTypeCalcul() 
                        == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_2_PALIERS)
                    return new Object[] {0, Resource.getLabel("couche"),
                                         Tools.getRandomizedColor(), 0.0, 0.0, 0.0, 0.0};
                else if (getVariant().getTypeCalcul() 
                            == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_3_PALIERS
                         || getVariant().getTypeCalcul() 
                            == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_ASSISTEE_3_PALIERS)
                    return new Object[] {0, Resource.getLabel("couche"),
                                         Tools.getRandomizedColor(), 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
                else if (getVariant().getTypeCalcul() 
                        == TypeCalcul.FLAMBEMENT_SAISIE_MANUELLE)
                    return new Object[] {0, Resource.getLabel("couche"),
                                         Tools.getRandomizedColor(), 0.0, 0.0, 0.0};
                else if (getVariant().getTypeCalcul() 
                        == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_POINT_PAR_POINT)
                    return new Object[] {0, Resource.getLabel("couche"),
                                         Tools.getRandomizedColor(), 0.0, 0.0, 0};
                else
                    return new Object[] {0, Resource.getLabel("couche"),
                                         Tools.getRandomizedColor(), 0.0};
            }
        });
        // Every accessor below re-reads the calculation type from this field on each call, so a
        // type change on the variant changes what the model reports without building a new model.
        variant = _variant;
    }
    
    

    /*
     * Auto-formatage des cellules
     */
    
    @Override
    public Formatter getFormatterFor(String _columnName)
    {
        // Matching is by header text rather than by index, so one chain serves every layout. Any
        // column whose header comes from the same label key as an entry tested here gets that
        // formatter. For example, the base elevation and diameter of every layout get
        // DECIMAL_FORMATTER_00 through HEADERS_ELASTIQUE[3] and [6], and the manual buckling
        // stiffness gets the scientific formatter through HEADERS_2_PALIERS[4]. Number, name,
        // colour and the point-by-point piece count fall through to null. The first match wins.
        if (_columnName.equals(HEADERS_ELASTIQUE[3]))
            return GUIFactory.DECIMAL_FORMATTER_00;
        else if (_columnName.equals(HEADERS_ELASTIQUE[4]))
            return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
        else if (_columnName.equals(HEADERS_ELASTIQUE[5]))
            return GUIFactory.DECIMAL_FORMATTER_00;
        else if (_columnName.equals(HEADERS_ELASTIQUE[6]))
            return GUIFactory.DECIMAL_FORMATTER_00;
        
        else if (_columnName.equals(HEADERS_ELASTOPLASTIQUE[7]))
            return GUIFactory.DECIMAL_FORMATTER_00;
        else if (_columnName.equals(HEADERS_ELASTOPLASTIQUE[8]))
            return GUIFactory.DECIMAL_FORMATTER_00;
        
        else if (_columnName.equals(HEADERS_2_PALIERS[4]))
            return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
        else if (_columnName.equals(HEADERS_2_PALIERS[5]))
            return GUIFactory.DECIMAL_FORMATTER_00;
        
        else if (_columnName.equals(HEADERS_3_PALIERS[4]))
            return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
        else if (_columnName.equals(HEADERS_3_PALIERS[5]))
            return GUIFactory.DECIMAL_FORMATTER_00;
        else if (_columnName.equals(HEADERS_3_PALIERS[6]))
            return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
        else if (_columnName.equals(HEADERS_3_PALIERS[7]))
            return GUIFactory.DECIMAL_FORMATTER_00;
        
        else
            return null;
    }
    
    
    
    /*
     * Implémentation de DirectTableModel: accesseurs
     */

    /** Renvoie les tooltips. */
    
    public String[] getTooltips()
    {
        // Returns the tooltip array of the layout picked by the same dispatch as getColumnCount
        // and getColumnName, which keeps tooltips index-aligned with the headers. The static array
        // itself is returned, so it is shared by every instance of the model.
        if (variant.getTypeCalcul() == TypeCalcul.FLAMBEMENT_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTIQUE)
            return TOOLTIPS_ELASTIQUE;
        else if (variant.getTypeCalcul().isSousSollicitationsLateralesAvecDonneesPressiometriques())
            return TOOLTIPS_ELASTOPLASTIQUE;
        else if (variant.getTypeCalcul() 
                == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_2_PALIERS)
            return TOOLTIPS_2_PALIERS;
        else if (variant.getTypeCalcul() 
                    == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_3_PALIERS
                 || variant.getTypeCalcul() 
                    == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_ASSISTEE_3_PALIERS)
            return TOOLTIPS_3_PALIERS;
        else if (variant.getTypeCalcul() 
                == TypeCalcul.FLAMBEMENT_SAISIE_MANUELLE)
            return TOOLTIPS_FLAMBEMENT_1_PALIER;
        else if (variant.getTypeCalcul() 
                == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_POINT_PAR_POINT)
            return TOOLTIPS_POINT_BY_POINT;
        else
            return TOOLTIPS_ERRONE;
    } 
    
    
    /** Renvoie le nombre de lignes du tableau. */
    
    public int getRowCount()
    {
        // One row per soil layer of the variant's terrain. Row i is layer i and its base elevation
        // is terrain cotation i, so an empty terrain gives an empty table.
        return variant.getTerrain().getSoilLayerCount();
    }
    
    
    /** Renvoie le nombre de colonnes du tableau. */
    
    public int getColumnCount()
    {
        // The column count is the length of the current type's header array, which is 1 for the
        // fallback. Checks run in the same order as in getColumnName, getTooltips and getNewRow,
        // and all four must stay in step.
        if (variant.getTypeCalcul() == TypeCalcul.FLAMBEMENT_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTIQUE)
            return HEADERS_ELASTIQUE.length;
        else if (variant.getTypeCalcul().isSousSollicitationsLateralesAvecDonneesPressiometriques())
            return HEADERS_ELASTOPLASTIQUE.length;
        else if (variant.getTypeCalcul() 
                == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_2_PALIERS)
            return HEADERS_2_PALIERS.length;
        else if (variant.getTypeCalcul() 
                    == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_3_PALIERS
                 || variant.getTypeCalcul() 
                    == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_ASSISTEE_3_PALIERS)
            return HEADERS_3_PALIERS.length;
        else if (variant.getTypeCalcul() 
                == TypeCalcul.FLAMBEMENT_SAISIE_MANUELLE)
            return HEADERS_FLAMBEMENT_1_PALIER.length;
        else if (variant.getTypeCalcul() 
                == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_POINT_PAR_POINT)
            return HEADERS_POINT_BY_POINT.length;
            else
            return HEADERS_ERRONE.length;
    }


    /** Renvoie le nom de la colonne de numéro spécifié. */
    
    public String getColumnName(int _index)
    {
        // Indices rejected by the inherited isValidColumnIndex give null rather than an array
        // index exception.
        if (isValidColumnIndex(_index))
        {
            if (variant.getTypeCalcul() == TypeCalcul.FLAMBEMENT_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTIQUE)
                return HEADERS_ELASTIQUE[_index];
            else if (variant.getTypeCalcul().isSousSollicitationsLateralesAvecDonneesPressiometriques())
                return HEADERS_ELASTOPLASTIQUE[_index];
            else if (variant.getTypeCalcul() 
                    == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_2_PALIERS)
                return HEADERS_2_PALIERS[_index];
            else if (variant.getTypeCalcul() 
                        == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_3_PALIERS
                     || variant.getTypeCalcul() 
                        == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_ASSISTEE_3_PALIERS)
                return HEADERS_3_PALIERS[_index];
            else if (variant.getTypeCalcul() 
                    == TypeCalcul.FLAMBEMENT_SAISIE_MANUELLE)
                return HEADERS_FLAMBEMENT_1_PALIER[_index];
            else if (variant.getTypeCalcul() 
                    == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_POINT_PAR_POINT)
                return HEADERS_POINT_BY_POINT[_index];
                else
                return HEADERS_ERRONE[_index];
        }
        else
            return null;
    }
    
    
    /** Renvoie le type de la donnée de la colonne de numéro spécifié. */
    
    public Class<?> getColumnClass(int _index)
    {
        // Column types are shared across layouts: index 0 is Integer, 1 String, 2 Color and the
        // rest Double. The one exception is index 5, which holds the piece count and is Integer in
        // the point-by-point layout. For example, column 5 is Double for the elastic type
        // (rheological coefficient) but Integer for point-by-point.
        if (isValidColumnIndex(_index))
        {
            if (_index == 0 || (_index == 5
                    && variant.getTypeCalcul()
                        == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_POINT_PAR_POINT))
                return Integer.class;
            else if (_index == 1)
                return String.class;
            else if (_index == 2)
                return Color.class;
            else
                return Double.class;
        }
        else
            return null;
    }
    

    
    /*
     * Implémentation de DirectTableModel: flags
     */
      
    /** 
     * Renvoie si la cellule peut être éditée ou non par l'utilisateur.
     */

    public boolean isCellEditable(int _rowIndex, int _columnIndex)
    {
        // Invalid indices are never editable. When the variant is not database-synchronized, every
        // column except the row number is editable, apart from column 5 in the point-by-point
        // layout. For example, (row 0, column 5) is false for point-by-point and true for the
        // two-level type.
        if (!isValidRowIndex(_rowIndex) || !isValidColumnIndex(_columnIndex))
            return false;
        else if (variant.isDatabaseSynchronized())
        {
            // While the variant is database-synchronized, only the base elevation and the diameter
            // column stay editable. The diameter sits at index 5 for manual flambement, 4 for
            // point-by-point, 8 for the 3-level types and 6 otherwise.
            if (variant.getTypeCalcul() == TypeCalcul.FLAMBEMENT_SAISIE_MANUELLE)
                return _columnIndex == 3 || _columnIndex == 5;
            else if (variant.getTypeCalcul() == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_POINT_PAR_POINT)
                return _columnIndex == 3 || _columnIndex == 4;
            else if (variant.getTypeCalcul() 
                        == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_3_PALIERS
                     || variant.getTypeCalcul() 
                        == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_ASSISTEE_3_PALIERS)
                return _columnIndex == 3 || _columnIndex == 8;
            else
                return _columnIndex == 3 || _columnIndex == 6;
        }
        else 
            return (_columnIndex != 5
                        || variant.getTypeCalcul()
                            != TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_POINT_PAR_POINT) 
                   && _columnIndex > 0;
    }
        
    
    /*
     * Implémentation de DirectTableModel: données
     */
    
    /** Renvoie l'objet de la case (_rowIndex, _columnIndex). */

    public Object getValueAt(int _rowIndex, int _columnIndex)
    {
        // Column 0 is a 1-based display number computed from the row index, not stored data: row 0
        // shows 1. Columns 1 and 2 read the layer itself, while column 3 reads the terrain's
        // cotation list, which holds base elevations by layer index.
        if (!isValidRowIndex(_rowIndex) || !isValidColumnIndex(_columnIndex))
            return null;
        else if (_columnIndex == 0)
            return _rowIndex+1;
        else if (_columnIndex == 1)
            return variant.getTerrain().getSoilLayerAt(_rowIndex).getName();
        else if (_columnIndex == 2)
            return variant.getTerrain().getSoilLayerAt(_rowIndex).getColor();
        else if (_columnIndex == 3)
            return variant.getTerrain().getCotationAt(_rowIndex);
        else if (_columnIndex == 4) 
        {
            // The meaning of column 4 depends on the type. It is the diameter in point-by-point,
            // the first reaction coefficient in the manual, assisted and manual buckling types,
            // and otherwise the oedometrical modulus, shown under the pressiometric modulus
            // header.
            if (variant.getTypeCalcul() 
                    == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_POINT_PAR_POINT)
                return variant.getTerrain().getSoilLayerAt(_rowIndex).getHoleDiameter();
            else if (variant.getTypeCalcul() 
                        == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_2_PALIERS
                     || variant.getTypeCalcul() 
                        == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_3_PALIERS
                     || variant.getTypeCalcul() 
                        == TypeCalcul.FLAMBEMENT_SAISIE_MANUELLE
                     || variant.getTypeCalcul() 
                        == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_ASSISTEE_3_PALIERS)
                return variant.getTerrain().getSoilLayerAt(_rowIndex).getReactionCoefficient();
            else
                return variant.getTerrain().getSoilLayerAt(_rowIndex).getOedometricalModulus();
        }
        else if (_columnIndex == 5) 
        {
            // Column 5 is the Integer piece count for point-by-point, the first plastification
            // pressure for the two- and three-level types, the diameter for manual buckling, and
            // the rheological coefficient for the pressiometric layouts.
            if (variant.getTypeCalcul() 
                    == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_POINT_PAR_POINT)
                return variant.getTerrain().getSoilLayerAt(_rowIndex).getPieceCount();
            else if (variant.getTypeCalcul() 
                        == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_2_PALIERS
                     || variant.getTypeCalcul() 
                        == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_3_PALIERS
                     || variant.getTypeCalcul() 
                        == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_ASSISTEE_3_PALIERS)
                return variant.getTerrain().getSoilLayerAt(_rowIndex).getPlastificationPressure();
            else if (variant.getTypeCalcul() 
                        == TypeCalcul.FLAMBEMENT_SAISIE_MANUELLE)
                return variant.getTerrain().getSoilLayerAt(_rowIndex).getHoleDiameter();
            else
                return variant.getTerrain().getSoilLayerAt(_rowIndex).getRheologicalCoefficient();
        }
        else if (_columnIndex == 6) 
        {
            // Column 6 is the second reaction coefficient for three-level types and the diameter
            // otherwise. Manual buckling and point-by-point have six columns and so never reach
            // this branch.
            if (variant.getTypeCalcul() 
                    == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_3_PALIERS
                 || variant.getTypeCalcul() 
                    == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_ASSISTEE_3_PALIERS)
                return variant.getTerrain().getSoilLayerAt(_rowIndex).getReactionCoefficient2();
            else
                return variant.getTerrain().getSoilLayerAt(_rowIndex).getHoleDiameter();
        }
        else if (_columnIndex == 7) 
        {
            // Column 7 exists only in the nine-column layouts: the second plastification pressure
            // for three-level types, and the creep pressure for the elastoplastic one.
            if (variant.getTypeCalcul() 
                    == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_3_PALIERS
                 || variant.getTypeCalcul() 
                    == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_ASSISTEE_3_PALIERS)
                return variant.getTerrain().getSoilLayerAt(_rowIndex).getPlastificationPressure2();
            else
                return variant.getTerrain().getSoilLayerAt(_rowIndex).getCreepPressure();
        }
        else if (_columnIndex == 8) 
        {
            // Column 8 is the diameter for three-level types and the limit pressure for the
            // elastoplastic layout.
            if (variant.getTypeCalcul() 
                    == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_3_PALIERS
                 || variant.getTypeCalcul() 
                    == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_ASSISTEE_3_PALIERS)
                return variant.getTerrain().getSoilLayerAt(_rowIndex).getHoleDiameter();
            else
                return variant.getTerrain().getSoilLayerAt(_rowIndex).getLimitPressure();
        }
        else
            return null;
    }


    /** 
     * Modifie l'objet à la position (_rowIndex, _columnIndex).
     * Si l'index choisi est erroné (en dehors des limites du tableaux par exemple), alors aucun 
     * changement n'a lieu.
     */

    public void setValueAt(Object _obj, int _rowIndex, int _columnIndex)
    {
        // Invalid indices return silently, without writing or firing an event. Values are cast to
        // the column's Java type: String for column 1, Color for column 2 and Double for numeric
        // columns. Any other type raises ClassCastException. Column 0 has no branch, so writing it
        // changes nothing but still fires the change event below.
        if (!isValidRowIndex(_rowIndex) || !isValidColumnIndex(_columnIndex))
            return;
        else
        {
            if (_columnIndex == 1)
                variant.getTerrain().getSoilLayerAt(_rowIndex).setName((String)_obj);
            else if (_columnIndex == 2)
                variant.getTerrain().getSoilLayerAt(_rowIndex).setColor((Color)_obj);
            else if (_columnIndex == 3) 
            {
    			// The base elevation is written to the terrain, then copied into the loads that
    			// share this boundary. The point load at row+1 takes it as its base, the
    			// distributed load at row as its Z2, and the next distributed load as its Z1. For
    			// example, setting layer 0 to -3.0 sets point load 1's base, distributed load 0's
    			// Z2 and distributed load 1's Z1 all to -3.0. A null value throws
    			// NullPointerException at the unboxing.
    			variant.getTerrain().setCotationAt(_rowIndex,((Double)_obj).doubleValue());
    			// Mettre a jour les cotes de chargements ponctuels
    			
    			variant.getChargesPonctuellesGroupe().getLoad(_rowIndex+1).setCoteBase(((Double)_obj).doubleValue());	
    			variant.getChargesRepartiesGroupe().getLoad(_rowIndex).setZ2(((Double)_obj).doubleValue());
				// Il peut arriver que la couche soit le seule de la solution...au quel cas l'opération
				// provoque une IllegalArgumentExcpetion. Dans ce cas on laisse tomber pas de soucis
				try {
					variant.getChargesRepartiesGroupe().getLoad(_rowIndex+1).setZ1(((Double)_obj).doubleValue());	
				}
				catch(IllegalArgumentException e){}
    				
            }
            else if (_columnIndex == 4) 
            {
                // Column 4 writes the same field that getValueAt reads for the type, so reads and
                // writes stay symmetric. For the elastoplastic type, for example, the value goes
                // to the oedometrical modulus.
                if (variant.getTypeCalcul() 
                        == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_POINT_PAR_POINT)
                    variant.getTerrain().getSoilLayerAt(_rowIndex).setHoleDiameter((Double)_obj);
                else if (variant.getTypeCalcul() 
                            == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_2_PALIERS
                         || variant.getTypeCalcul() 
                            == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_3_PALIERS
                         || variant.getTypeCalcul() 
                            == TypeCalcul.FLAMBEMENT_SAISIE_MANUELLE
                         || variant.getTypeCalcul() 
                            == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_ASSISTEE_3_PALIERS)
                    variant.getTerrain().getSoilLayerAt(_rowIndex).setReactionCoefficient((Double)_obj);
                else
                    variant.getTerrain().getSoilLayerAt(_rowIndex).setOedometricalModulus((Double)_obj);
            }
            else if (_columnIndex == 5) 
            {
                // In point-by-point, column 5 is the piece count, which this model never writes.
                // isCellEditable also refuses it, so only a direct call reaches this case, and it
                // changes nothing.
                if (variant.getTypeCalcul() 
                        != TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_POINT_PAR_POINT)
                {
                    if (variant.getTypeCalcul() 
                            == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_2_PALIERS
                         || variant.getTypeCalcul() 
                            == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_3_PALIERS
                         || variant.getTypeCalcul() 
                            == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_ASSISTEE_3_PALIERS)
                        variant.getTerrain().getSoilLayerAt(_rowIndex).setPlastificationPressure((Double)_obj);
                    else if (variant.getTypeCalcul() 
                            == TypeCalcul.FLAMBEMENT_SAISIE_MANUELLE)
                        variant.getTerrain().getSoilLayerAt(_rowIndex).setHoleDiameter((Double)_obj);
                    else
                        variant.getTerrain().getSoilLayerAt(_rowIndex).setRheologicalCoefficient((Double)_obj);
                }
            }
            else if (_columnIndex == 6) 
            {
                // Second reaction coefficient for three-level types, otherwise the diameter,
                // mirroring column 6 in getValueAt.
                if (variant.getTypeCalcul() 
                        == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_3_PALIERS
                     || variant.getTypeCalcul() 
                        == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_ASSISTEE_3_PALIERS)
                    variant.getTerrain().getSoilLayerAt(_rowIndex).setReactionCoefficient2((Double)_obj);
                else
                    variant.getTerrain().getSoilLayerAt(_rowIndex).setHoleDiameter((Double)_obj);
            }
            else if (_columnIndex == 7) 
            {
                if (variant.getTypeCalcul() 
                        == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_3_PALIERS
                     || variant.getTypeCalcul() 
                        == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_ASSISTEE_3_PALIERS)
                    variant.getTerrain().getSoilLayerAt(_rowIndex).setPlastificationPressure2((Double)_obj);
                else
                {
                    // Keeps creep pressure no greater than limit pressure: if the new creep value
                    // exceeds the current limit, the limit is raised to it. For example, with
                    // limit 1.5 and creep set to 2.0, both end at 2.0.
                    variant.getTerrain().getSoilLayerAt(_rowIndex).setCreepPressure((Double)_obj);
                    if (variant.getTerrain().getSoilLayerAt(_rowIndex).getCreepPressure() 
                            > variant.getTerrain().getSoilLayerAt(_rowIndex).getLimitPressure())
                        variant.getTerrain().getSoilLayerAt(_rowIndex).setLimitPressure((Double)_obj);
                }
            }
            else if (_columnIndex == 8) 
            {
                if (variant.getTypeCalcul() 
                        == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_3_PALIERS
                     || variant.getTypeCalcul() 
                        == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_ASSISTEE_3_PALIERS)
                    variant.getTerrain().getSoilLayerAt(_rowIndex).setHoleDiameter((Double)_obj);
                else
                {
                    // Mirror rule for the limit column: a limit below the current creep pressure
                    // pulls the creep down to it. For example, with creep 1.0 and limit set to
                    // 0.8, both end at 0.8.
                    variant.getTerrain().getSoilLayerAt(_rowIndex).setLimitPressure((Double)_obj);
                    if (variant.getTerrain().getSoilLayerAt(_rowIndex).getLimitPressure() 
                            < variant.getTerrain().getSoilLayerAt(_rowIndex).getCreepPressure())
                        variant.getTerrain().getSoilLayerAt(_rowIndex).setCreepPressure((Double)_obj);
                }
            }
            // Fired after every valid write, including the no-op cases of column 0 and the
            // point-by-point piece count, passing the row twice and then the column.
            fireTableModelChanged(new int[] {_rowIndex,_rowIndex,_columnIndex});
        }
    }
    
    
    /*
     * Implémentation de DynamicDirectTableModel.
     */

    /** 
     * Ajoute une couche.
     * La nouvelle couche prend pour nom son numéro dans le sol et pour cote de base la cote de 
     * base de la précédente couche moins un mètre.
     */
    
    public Object[] addRow(Object[] _values)
    {
        // The new layer's base is one unit below the lowest existing base, or below the terrain's
        // reference elevation when there are no layers. For example, with the last base at -4.0,
        // the new layer gets -5.0. Whatever the caller put in cells 2 and 3 is overwritten.
        if (getRowCount() == 0)
            _values[3] = variant.getTerrain().getReferenceCotation()-1;
        else
            _values[3] = variant.getTerrain().getCotationAt(getRowCount()-1)-1;
        _values[2] = Tools.getRandomizedColor();
        // The loop below writes into getRowCount()-1, so it relies on addCote having added the
        // layer that is now the last row. Writing column 3 through setValueAt also moves the
        // matching load boundaries, as a user edit would.
        variant.addCote(((Double)_values[3]));
        // _values must hold at least getColumnCount() cells. Cell 0 is passed but ignored by
        // setValueAt, and each write fires its own change event.
        for (int i=0; i<getColumnCount(); i++)
            setValueAt(_values[i], getRowCount()-1, i);
        // The name is written last so that it replaces the name cell taken from _values: the
        // couche label, a space and the new row count. The third layer, for example, gets the
        // label followed by 3.
        setValueAt(Resource.getLabel("couche")+" "+getRowCount(), getRowCount()-1, 1);
        // A final event for the whole new row follows the per-cell events fired by setValueAt.
        fireTableModelChanged(new int[] {getRowCount()-1, getRowCount()-1, -1, 1});
        return _values;
    }


    /** Supprime la couche de numéro _soilIndex. */
    
    public Object[] removeRow(int _soilIndex)
    {
        // Invalid indices return null without firing an event or removing anything.
        if (isValidRowIndex(_soilIndex)) 
		{
			// The event is fired and the snapshot taken before removeSol, while the index still
			// points at the layer being deleted. Afterwards the same index would address the next
			// layer or be out of range. The snapshot from getRow is what the method returns.
			fireTableModelChanged(new int[]{_soilIndex,_soilIndex, -1, -1});
			Object[] values = getRow(_soilIndex);
			variant.removeSol(_soilIndex);	
			return values;
		}
		return null;
    }
	
	
	/** Renvoie une chaîne résumant brièvement la ligne _soilIndex */
	
	public String getStringForRow(int _soilIndex)
	{
		// Builds a one-line summary: the layer name, its elevation span in brackets, then its
		// remaining data cells.
		String s = "";		
		s += variant.getTerrain().getSoilLayerAt(_soilIndex).getName()+" [";
		
		double top;
		// A layer spans from the base of the layer above, or from the reference elevation for the
		// first layer, down to its own base. For example, with bases -2.0 and -5.0, layer 1 shows
		// the span from -2.0 to -5.0.
		if (_soilIndex == 0)
			top = variant.getTerrain().getReferenceCotation();
		else
			top = variant.getTerrain().getCotationAt(_soilIndex-1);
		
		try
		{
		    // With fewer than four columns (the one-column fallback) there is no column 3 header
		    // to look up, so the decimal formatter is used directly. Otherwise the formatter that
		    // getFormatterFor gives the column 3 header is reused.
		    Formatter fmt = getColumnCount()<4 ? GUIFactory.DECIMAL_FORMATTER_00 
		                                       : getFormatterFor(getColumnName(3));
			// The whole right-hand side is evaluated before it is appended. If either value fails
			// to format, neither is added, and the catch writes #~# in their place.
			s += fmt.valueToString(top)+"~"
				+  fmt.valueToString(variant.getTerrain().getCotationAt(_soilIndex));
		}
		catch(ParseException ex)
		{
			s += "#~#";
		}
		
		s += "]";
		
		// Cells are appended from index 4 on, since number, name, colour and base are already
		// covered. The one-column fallback layout adds nothing here.
		for (int i=4; i<getColumnCount(); i++)
			s += " "+getStringForCell(_soilIndex, i);
		
		return s;
	}
    
    
    

    /**
     * Offers a single sorter, built on column 3, the base elevation column shared by every
     * multi-column layout.
     */
    public Sorter<?>[] getAvailableSorters()
    {
        return new Sorter[] { new SoilSorter(3) };
    }
    
}

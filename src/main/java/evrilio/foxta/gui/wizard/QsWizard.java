/*
 * Implements a dialog that helps the user pick a unit side-friction value qs for a pile from a
 * limit pressure, by reading it off one of seven piecewise curves, Q1 to Q7. A static table keyed
 * by soil type and pile type gives each pair one or two candidate curves, an optional note per
 * candidate and a default curve. The two combo boxes, the pressure spinner and the two radio
 * buttons all feed into update, which redraws every curve with the candidates highlighted, marks
 * the read-off point, refreshes the radio labels and the note pane, and enables or disables
 * sending. A soil or pile change calls update(true), which resets the radio selection to the
 * default candidate, while spinner and radio changes call update(false), which keeps the user's
 * pick. The send button reads the chosen curve through QCurve.getOrdinate and writes the value
 * into the selected row and the given column of the table passed in.
 */
package evrilio.foxta.gui.wizard;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.Point2D;
import java.text.ParseException;
import java.util.Arrays;
import java.util.EnumSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

import org.jfree.chart.annotations.XYTextAnnotation;

import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.ListenableButtonGroup;
import evrilio.common.Resource;
import evrilio.common.Selector;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.foxta.business.chartinfo.ChartInfo;
import evrilio.foxta.business.chartinfo.ChartInfoBuilder;
import evrilio.foxta.business.chartinfo.ChartLayout;
import evrilio.foxta.business.module.fondprof.FondprofVariant;
import evrilio.foxta.business.result.DefaultResult2D;
import evrilio.foxta.business.result.Result2D;
import evrilio.foxta.gui.GUIConstants;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.chart.AxisOrder;
import evrilio.foxta.gui.chart.ChartPanel;
import evrilio.foxta.gui.datapanel.XTable;

/**
 * Holds no state beyond its Swing components and the target table column; update recomputes every
 * displayed value from the current combo box, spinner and radio selections.
 */
public class QsWizard extends Wizard {

	/**
	 * Note texts are looked up once at class load. ASSOCIATIONS and PileType.getMessage refer to
	 * them by index, so reordering or removing an entry changes which note each soil and pile
	 * combination shows.
	 */
	private static final String[] MESSAGES = {
		Resource.getLabel("realesage_rainurage_fin_forage"), // 0
		Resource.getLabel("pieu_grande_longueur"), // 1
		Resource.getLabel("forage_sec_tube_non_louvoye"), // 2
		Resource.getLabel("frottement_lateral_faible_etude_specifique"), // 3
		Resource.getLabel("sans_tubage_ni_virole_fonces_perdus"), // 4
		Resource.getLabel("injection_selective_repetitive_faible_debit"), // 5
		Resource.getLabel("injection_selective_repetitive_traitement_massifs_fissures") // 6
	};

	/**
	 * Lookup table filled by the static block below, with one entry per soil and pile pair;
	 * getCurveChoices and getDefaultCurve scan it in insertion order. A pair that is never added,
	 * such as any SABLE soil with FORE_SIMPLE or PUITS, or ROCHE with FORE_TUBE_RECUPERE, resolves
	 * to a single NONE choice with no note.
	 */
	private static final List2<Association> ASSOCIATIONS = new SmartList();

	static {
		// Forages simples
		ASSOCIATIONS.add(new Association(SoilType.ARGILE_A, PileType.FORE_SIMPLE, new Association.CurveChoice(QCurve.Q1, null)));
		// Two choices: the first, with no note, becomes the default curve and is offered on qs1.
		// The second is offered on qs2 and shows MESSAGES[0] in the note pane when selected.
		ASSOCIATIONS.add(new Association(SoilType.ARGILE_B, PileType.FORE_SIMPLE,
				new Association.CurveChoice(QCurve.Q1, null),
				new Association.CurveChoice(QCurve.Q2, MESSAGES[0])));
		ASSOCIATIONS.add(new Association(SoilType.ARGILE_C, PileType.FORE_SIMPLE,
				new Association.CurveChoice(QCurve.Q2, null),
				new Association.CurveChoice(QCurve.Q3, MESSAGES[0])));
		ASSOCIATIONS.add(new Association(SoilType.CRAIE_A, PileType.FORE_SIMPLE, new Association.CurveChoice(QCurve.Q1, null)));
		ASSOCIATIONS.add(new Association(SoilType.CRAIE_B, PileType.FORE_SIMPLE, new Association.CurveChoice(QCurve.Q3, null)));
		ASSOCIATIONS.add(new Association(SoilType.CRAIE_C, PileType.FORE_SIMPLE,
				new Association.CurveChoice(QCurve.Q4, null),
				new Association.CurveChoice(QCurve.Q5, MESSAGES[0])));
		ASSOCIATIONS.add(new Association(SoilType.MARNE_A, PileType.FORE_SIMPLE, new Association.CurveChoice(QCurve.Q3, null)));
		ASSOCIATIONS.add(new Association(SoilType.MARNE_B, PileType.FORE_SIMPLE,
				new Association.CurveChoice(QCurve.Q4, null),
				new Association.CurveChoice(QCurve.Q5, MESSAGES[0])));
		ASSOCIATIONS.add(new Association(SoilType.ROCHE, PileType.FORE_SIMPLE, new Association.CurveChoice(QCurve.Q6, null)));

		// Fores à la boue
		ASSOCIATIONS.add(new Association(SoilType.ARGILE_A, PileType.FORE_BOUE, new Association.CurveChoice(QCurve.Q1, null)));
		ASSOCIATIONS.add(new Association(SoilType.ARGILE_B, PileType.FORE_BOUE,
				new Association.CurveChoice(QCurve.Q1, null),
				new Association.CurveChoice(QCurve.Q2, MESSAGES[0])));
		ASSOCIATIONS.add(new Association(SoilType.ARGILE_C, PileType.FORE_BOUE,
				new Association.CurveChoice(QCurve.Q1, null),
				new Association.CurveChoice(QCurve.Q2, MESSAGES[0])));
		ASSOCIATIONS.add(new Association(SoilType.SABLE_A, PileType.FORE_BOUE, new Association.CurveChoice(QCurve.Q1, null)));
		// Uses the constructor with an explicit default: Q2 is listed second but is the default,
		// so update(true) selects qs2, while qs1 offers Q1 together with MESSAGES[1].
		ASSOCIATIONS.add(new Association(SoilType.SABLE_B, PileType.FORE_BOUE, QCurve.Q2,
				new Association.CurveChoice(QCurve.Q1, MESSAGES[1]),
				new Association.CurveChoice(QCurve.Q2, null)));
		ASSOCIATIONS.add(new Association(SoilType.SABLE_C, PileType.FORE_BOUE, QCurve.Q3,
				new Association.CurveChoice(QCurve.Q2, MESSAGES[1]),
				new Association.CurveChoice(QCurve.Q3, null)));
		ASSOCIATIONS.add(new Association(SoilType.CRAIE_A, PileType.FORE_BOUE, new Association.CurveChoice(QCurve.Q1, null)));
		ASSOCIATIONS.add(new Association(SoilType.CRAIE_B, PileType.FORE_BOUE, new Association.CurveChoice(QCurve.Q3, null)));
		ASSOCIATIONS.add(new Association(SoilType.CRAIE_C, PileType.FORE_BOUE,
				new Association.CurveChoice(QCurve.Q4, null),
				new Association.CurveChoice(QCurve.Q5, MESSAGES[0])));
		ASSOCIATIONS.add(new Association(SoilType.MARNE_A, PileType.FORE_BOUE, new Association.CurveChoice(QCurve.Q3, null)));
		ASSOCIATIONS.add(new Association(SoilType.MARNE_B, PileType.FORE_BOUE,
				new Association.CurveChoice(QCurve.Q4, null),
				new Association.CurveChoice(QCurve.Q5, MESSAGES[0])));
		ASSOCIATIONS.add(new Association(SoilType.ROCHE, PileType.FORE_BOUE, new Association.CurveChoice(QCurve.Q6, null)));

		// Forage à tube louvoyé récupéré
		ASSOCIATIONS.add(new Association(SoilType.ARGILE_A, PileType.FORE_TUBE_RECUPERE, new Association.CurveChoice(QCurve.Q1,
				null)));
		ASSOCIATIONS.add(new Association(SoilType.ARGILE_B, PileType.FORE_TUBE_RECUPERE,
				new Association.CurveChoice(QCurve.Q1, null),
				new Association.CurveChoice(QCurve.Q2, MESSAGES[2])));
		ASSOCIATIONS.add(new Association(SoilType.ARGILE_C, PileType.FORE_TUBE_RECUPERE,
				new Association.CurveChoice(QCurve.Q1, null),
				new Association.CurveChoice(QCurve.Q2, MESSAGES[2])));
		ASSOCIATIONS.add(new Association(SoilType.SABLE_A, PileType.FORE_TUBE_RECUPERE, new Association.CurveChoice(QCurve.Q1, null)));
		ASSOCIATIONS.add(new Association(SoilType.SABLE_B, PileType.FORE_TUBE_RECUPERE, QCurve.Q2,
				new Association.CurveChoice(QCurve.Q1, MESSAGES[1]),
				new Association.CurveChoice(QCurve.Q2, null)));
		ASSOCIATIONS.add(new Association(SoilType.SABLE_C, PileType.FORE_TUBE_RECUPERE, QCurve.Q3,
				new Association.CurveChoice(QCurve.Q2, MESSAGES[1]),
				new Association.CurveChoice(QCurve.Q3, null)));
		ASSOCIATIONS.add(new Association(SoilType.CRAIE_A, PileType.FORE_TUBE_RECUPERE, new Association.CurveChoice(QCurve.Q1, null)));
		ASSOCIATIONS.add(new Association(SoilType.CRAIE_B, PileType.FORE_TUBE_RECUPERE, new Association.CurveChoice(QCurve.Q2, null)));
		ASSOCIATIONS.add(new Association(SoilType.CRAIE_C, PileType.FORE_TUBE_RECUPERE,
				new Association.CurveChoice(QCurve.Q3, null),
				new Association.CurveChoice(QCurve.Q4, MESSAGES[2])));
		ASSOCIATIONS.add(new Association(SoilType.MARNE_A, PileType.FORE_TUBE_RECUPERE, new Association.CurveChoice(QCurve.Q3, null)));
		ASSOCIATIONS.add(new Association(SoilType.MARNE_B, PileType.FORE_TUBE_RECUPERE, new Association.CurveChoice(QCurve.Q4, null)));

		// Forage à tube louvoyé perdu
		ASSOCIATIONS.add(new Association(SoilType.ARGILE_A, PileType.FORE_TUBE_PERDU, new Association.CurveChoice(QCurve.Q1, null)));
		ASSOCIATIONS.add(new Association(SoilType.ARGILE_B, PileType.FORE_TUBE_PERDU, new Association.CurveChoice(QCurve.Q1, null)));
		ASSOCIATIONS.add(new Association(SoilType.ARGILE_C, PileType.FORE_TUBE_PERDU, new Association.CurveChoice(QCurve.Q1, null)));
		ASSOCIATIONS.add(new Association(SoilType.SABLE_A, PileType.FORE_TUBE_PERDU, new Association.CurveChoice(QCurve.Q1, null)));
		ASSOCIATIONS.add(new Association(SoilType.SABLE_B, PileType.FORE_TUBE_PERDU, new Association.CurveChoice(QCurve.Q1, null)));
		ASSOCIATIONS.add(new Association(SoilType.SABLE_C, PileType.FORE_TUBE_PERDU, new Association.CurveChoice(QCurve.Q2, null)));
		// A NONE choice means no curve applies: update takes its else branch, greys every curve,
		// hides both radio buttons, disables sending and shows MESSAGES[3].
		ASSOCIATIONS.add(new Association(SoilType.CRAIE_A, PileType.FORE_TUBE_PERDU, new Association.CurveChoice(QCurve.NONE,
				MESSAGES[3])));
		ASSOCIATIONS.add(new Association(SoilType.CRAIE_B, PileType.FORE_TUBE_PERDU, new Association.CurveChoice(QCurve.NONE,
				MESSAGES[3])));
		ASSOCIATIONS.add(new Association(SoilType.CRAIE_C, PileType.FORE_TUBE_PERDU, new Association.CurveChoice(QCurve.NONE,
				MESSAGES[3])));
		ASSOCIATIONS.add(new Association(SoilType.MARNE_A, PileType.FORE_TUBE_PERDU, new Association.CurveChoice(QCurve.Q2, null)));
		ASSOCIATIONS.add(new Association(SoilType.MARNE_B, PileType.FORE_TUBE_PERDU, new Association.CurveChoice(QCurve.Q3, null)));

		// Puits
		ASSOCIATIONS.add(new Association(SoilType.ARGILE_A, PileType.PUITS, new Association.CurveChoice(QCurve.Q1, null)));
		ASSOCIATIONS.add(new Association(SoilType.ARGILE_B, PileType.PUITS, new Association.CurveChoice(QCurve.Q2, null)));
		ASSOCIATIONS.add(new Association(SoilType.ARGILE_C, PileType.PUITS, new Association.CurveChoice(QCurve.Q3, null)));
		ASSOCIATIONS.add(new Association(SoilType.CRAIE_A, PileType.PUITS, new Association.CurveChoice(QCurve.Q1, null)));
		ASSOCIATIONS.add(new Association(SoilType.CRAIE_B, PileType.PUITS, new Association.CurveChoice(QCurve.Q2, null)));
		ASSOCIATIONS.add(new Association(SoilType.CRAIE_C, PileType.PUITS, new Association.CurveChoice(QCurve.Q3, null)));
		ASSOCIATIONS.add(new Association(SoilType.MARNE_A, PileType.PUITS, new Association.CurveChoice(QCurve.Q4, null)));
		ASSOCIATIONS.add(new Association(SoilType.MARNE_B, PileType.PUITS, new Association.CurveChoice(QCurve.Q5, null)));
		ASSOCIATIONS.add(new Association(SoilType.ROCHE, PileType.PUITS, new Association.CurveChoice(QCurve.Q6, null)));

		// Métal moulé battu fermé
		ASSOCIATIONS.add(new Association(SoilType.ARGILE_A, PileType.METAL_BATTU_FERME, new Association.CurveChoice(QCurve.Q1,
				null)));
		ASSOCIATIONS.add(new Association(SoilType.ARGILE_B, PileType.METAL_BATTU_FERME, new Association.CurveChoice(QCurve.Q2,
				null)));
		ASSOCIATIONS.add(new Association(SoilType.ARGILE_C, PileType.METAL_BATTU_FERME, new Association.CurveChoice(QCurve.Q2,
				null)));
		ASSOCIATIONS.add(new Association(SoilType.SABLE_A, PileType.METAL_BATTU_FERME, new Association.CurveChoice(QCurve.Q2, null)));
		ASSOCIATIONS.add(new Association(SoilType.SABLE_B, PileType.METAL_BATTU_FERME, new Association.CurveChoice(QCurve.Q2, null)));
		ASSOCIATIONS.add(new Association(SoilType.SABLE_C, PileType.METAL_BATTU_FERME, new Association.CurveChoice(QCurve.Q3, null)));
		ASSOCIATIONS.add(new Association(SoilType.CRAIE_A, PileType.METAL_BATTU_FERME, new Association.CurveChoice(QCurve.NONE,
				MESSAGES[3])));
		ASSOCIATIONS.add(new Association(SoilType.CRAIE_B, PileType.METAL_BATTU_FERME, new Association.CurveChoice(QCurve.NONE,
				MESSAGES[3])));
		ASSOCIATIONS.add(new Association(SoilType.CRAIE_C, PileType.METAL_BATTU_FERME, new Association.CurveChoice(QCurve.NONE,
				MESSAGES[3])));
		ASSOCIATIONS.add(new Association(SoilType.MARNE_A, PileType.METAL_BATTU_FERME, new Association.CurveChoice(QCurve.Q3, null)));
		ASSOCIATIONS.add(new Association(SoilType.MARNE_B, PileType.METAL_BATTU_FERME, new Association.CurveChoice(QCurve.Q4, null)));
		ASSOCIATIONS.add(new Association(SoilType.ROCHE, PileType.METAL_BATTU_FERME, new Association.CurveChoice(QCurve.Q4, null)));

		// Preux battu préfabriqué béton
		ASSOCIATIONS.add(new Association(SoilType.ARGILE_A, PileType.BATTU_PREFAB_BETON, new Association.CurveChoice(QCurve.Q1, null)));
		ASSOCIATIONS.add(new Association(SoilType.ARGILE_B, PileType.BATTU_PREFAB_BETON, new Association.CurveChoice(QCurve.Q2, null)));
		ASSOCIATIONS.add(new Association(SoilType.ARGILE_C, PileType.BATTU_PREFAB_BETON, new Association.CurveChoice(QCurve.Q2, null)));
		ASSOCIATIONS.add(new Association(SoilType.SABLE_A, PileType.BATTU_PREFAB_BETON, new Association.CurveChoice(QCurve.Q3, null)));
		ASSOCIATIONS.add(new Association(SoilType.SABLE_B, PileType.BATTU_PREFAB_BETON, new Association.CurveChoice(QCurve.Q3, null)));
		ASSOCIATIONS.add(new Association(SoilType.SABLE_C, PileType.BATTU_PREFAB_BETON, new Association.CurveChoice(QCurve.Q3, null)));
		ASSOCIATIONS.add(new Association(SoilType.CRAIE_A, PileType.BATTU_PREFAB_BETON, new Association.CurveChoice(QCurve.NONE,
				MESSAGES[3])));
		ASSOCIATIONS.add(new Association(SoilType.CRAIE_B, PileType.BATTU_PREFAB_BETON, new Association.CurveChoice(QCurve.NONE,
				MESSAGES[3])));
		ASSOCIATIONS.add(new Association(SoilType.CRAIE_C, PileType.BATTU_PREFAB_BETON, new Association.CurveChoice(QCurve.NONE,
				MESSAGES[3])));
		ASSOCIATIONS.add(new Association(SoilType.MARNE_A, PileType.BATTU_PREFAB_BETON, new Association.CurveChoice(QCurve.Q3, null)));
		ASSOCIATIONS.add(new Association(SoilType.MARNE_B, PileType.BATTU_PREFAB_BETON, new Association.CurveChoice(QCurve.Q4, null)));
		ASSOCIATIONS.add(new Association(SoilType.ROCHE, PileType.BATTU_PREFAB_BETON, new Association.CurveChoice(QCurve.Q4, null)));

		// Pieux battu moulé
		ASSOCIATIONS.add(new Association(SoilType.ARGILE_A, PileType.BATTU_MOULE, new Association.CurveChoice(QCurve.Q1, null)));
		ASSOCIATIONS.add(new Association(SoilType.ARGILE_B, PileType.BATTU_MOULE, new Association.CurveChoice(QCurve.Q2, null)));
		ASSOCIATIONS.add(new Association(SoilType.ARGILE_C, PileType.BATTU_MOULE, new Association.CurveChoice(QCurve.Q2, null)));
		ASSOCIATIONS.add(new Association(SoilType.SABLE_A, PileType.BATTU_MOULE, new Association.CurveChoice(QCurve.Q2, null)));
		ASSOCIATIONS.add(new Association(SoilType.SABLE_B, PileType.BATTU_MOULE, new Association.CurveChoice(QCurve.Q2, null)));
		ASSOCIATIONS.add(new Association(SoilType.SABLE_C, PileType.BATTU_MOULE, new Association.CurveChoice(QCurve.Q3, null)));
		ASSOCIATIONS.add(new Association(SoilType.CRAIE_A, PileType.BATTU_MOULE, new Association.CurveChoice(QCurve.Q1, null)));
		ASSOCIATIONS.add(new Association(SoilType.CRAIE_B, PileType.BATTU_MOULE, new Association.CurveChoice(QCurve.Q2, null)));
		ASSOCIATIONS.add(new Association(SoilType.CRAIE_C, PileType.BATTU_MOULE, new Association.CurveChoice(QCurve.Q3, null)));
		ASSOCIATIONS.add(new Association(SoilType.MARNE_A, PileType.BATTU_MOULE, new Association.CurveChoice(QCurve.Q3, null)));
		ASSOCIATIONS.add(new Association(SoilType.MARNE_B, PileType.BATTU_MOULE, new Association.CurveChoice(QCurve.Q4, null)));

		// Pieux battu enrobe
		ASSOCIATIONS.add(new Association(SoilType.ARGILE_A, PileType.BATTU_ENROBE, new Association.CurveChoice(QCurve.Q1, null)));
		ASSOCIATIONS.add(new Association(SoilType.ARGILE_B, PileType.BATTU_ENROBE, new Association.CurveChoice(QCurve.Q2, null)));
		ASSOCIATIONS.add(new Association(SoilType.ARGILE_C, PileType.BATTU_ENROBE, new Association.CurveChoice(QCurve.Q2, null)));
		ASSOCIATIONS.add(new Association(SoilType.SABLE_A, PileType.BATTU_ENROBE, new Association.CurveChoice(QCurve.Q3, null)));
		ASSOCIATIONS.add(new Association(SoilType.SABLE_B, PileType.BATTU_ENROBE, new Association.CurveChoice(QCurve.Q3, null)));
		ASSOCIATIONS.add(new Association(SoilType.SABLE_C, PileType.BATTU_ENROBE, new Association.CurveChoice(QCurve.Q4, null)));
		ASSOCIATIONS.add(new Association(SoilType.CRAIE_A, PileType.BATTU_ENROBE, new Association.CurveChoice(QCurve.NONE,
				MESSAGES[3])));
		ASSOCIATIONS.add(new Association(SoilType.CRAIE_B, PileType.BATTU_ENROBE, new Association.CurveChoice(QCurve.NONE,
				MESSAGES[3])));
		ASSOCIATIONS.add(new Association(SoilType.CRAIE_C, PileType.BATTU_ENROBE, new Association.CurveChoice(QCurve.NONE,
				MESSAGES[3])));
		ASSOCIATIONS.add(new Association(SoilType.MARNE_A, PileType.BATTU_ENROBE, new Association.CurveChoice(QCurve.Q3, null)));
		ASSOCIATIONS.add(new Association(SoilType.MARNE_B, PileType.BATTU_ENROBE, new Association.CurveChoice(QCurve.Q4, null)));

		// Pieux injecté basse pression
		ASSOCIATIONS.add(new Association(SoilType.ARGILE_A, PileType.INJECTE_BASSE_PRESSION, new Association.CurveChoice(QCurve.Q1,
				null)));
		ASSOCIATIONS.add(new Association(SoilType.ARGILE_B, PileType.INJECTE_BASSE_PRESSION, new Association.CurveChoice(QCurve.Q2,
				null)));
		ASSOCIATIONS.add(new Association(SoilType.ARGILE_C, PileType.INJECTE_BASSE_PRESSION, new Association.CurveChoice(QCurve.Q2,
				null)));
		ASSOCIATIONS.add(new Association(SoilType.SABLE_A, PileType.INJECTE_BASSE_PRESSION, new Association.CurveChoice(QCurve.Q3,
				null)));
		ASSOCIATIONS.add(new Association(SoilType.SABLE_B, PileType.INJECTE_BASSE_PRESSION, new Association.CurveChoice(QCurve.Q3,
				null)));
		ASSOCIATIONS.add(new Association(SoilType.SABLE_C, PileType.INJECTE_BASSE_PRESSION, new Association.CurveChoice(QCurve.Q3,
				null)));
		ASSOCIATIONS.add(new Association(SoilType.CRAIE_A, PileType.INJECTE_BASSE_PRESSION, new Association.CurveChoice(QCurve.Q2,
				null)));
		ASSOCIATIONS.add(new Association(SoilType.CRAIE_B, PileType.INJECTE_BASSE_PRESSION, new Association.CurveChoice(QCurve.Q3,
				null)));
		ASSOCIATIONS.add(new Association(SoilType.CRAIE_C, PileType.INJECTE_BASSE_PRESSION, new Association.CurveChoice(QCurve.Q4,
				null)));
		ASSOCIATIONS.add(new Association(SoilType.MARNE_A, PileType.INJECTE_BASSE_PRESSION, new Association.CurveChoice(QCurve.Q5,
				null)));
		ASSOCIATIONS.add(new Association(SoilType.MARNE_B, PileType.INJECTE_BASSE_PRESSION, new Association.CurveChoice(QCurve.Q5,
				null)));

		// Pieux injecté haute pression
		ASSOCIATIONS.add(new Association(SoilType.ARGILE_B, PileType.INJECTE_HAUTE_PRESSION, new Association.CurveChoice(QCurve.Q4,
				null)));
		ASSOCIATIONS.add(new Association(SoilType.ARGILE_C, PileType.INJECTE_HAUTE_PRESSION, new Association.CurveChoice(QCurve.Q5,
				null)));
		ASSOCIATIONS.add(new Association(SoilType.SABLE_A, PileType.INJECTE_HAUTE_PRESSION, new Association.CurveChoice(QCurve.Q5,
				null)));
		ASSOCIATIONS.add(new Association(SoilType.SABLE_B, PileType.INJECTE_HAUTE_PRESSION, new Association.CurveChoice(QCurve.Q5,
				null)));
		ASSOCIATIONS.add(new Association(SoilType.SABLE_C, PileType.INJECTE_HAUTE_PRESSION, new Association.CurveChoice(QCurve.Q6,
				null)));
		ASSOCIATIONS.add(new Association(SoilType.CRAIE_B, PileType.INJECTE_HAUTE_PRESSION, new Association.CurveChoice(QCurve.Q5,
				null)));
		ASSOCIATIONS.add(new Association(SoilType.CRAIE_C, PileType.INJECTE_HAUTE_PRESSION, new Association.CurveChoice(QCurve.Q6,
				null)));
		ASSOCIATIONS.add(new Association(SoilType.MARNE_A, PileType.INJECTE_HAUTE_PRESSION, new Association.CurveChoice(QCurve.Q6,
				null)));
		ASSOCIATIONS.add(new Association(SoilType.MARNE_B, PileType.INJECTE_HAUTE_PRESSION, new Association.CurveChoice(QCurve.Q6,
				null)));
		// Q7 only spans 2000 to 2600 kPa, so for this pair any spinner value outside that range
		// reads NaN and leaves the send button disabled.
		ASSOCIATIONS.add(new Association(SoilType.ROCHE, PileType.INJECTE_HAUTE_PRESSION, new Association.CurveChoice(QCurve.Q7,
				MESSAGES[6])));
	}

	/** Combo box permettant de s?lectionner le type de sol du pieu. */
	private final GUIFactory.PJComboBox<SoilType> soilTypeComboBox;
	/** ComboBox permettant de s?lectionner le type de pieu. */
	private final GUIFactory.PJComboBox<PileType> pileTypeComboBox;
	/** Spinner permettant de renseigner la valeur de la pression limite. */
	private final JSpinner limitPressureSpinner;

	/** Zone d'affichage des messages. */
	private final JTextPane messageTextPane;
	/**
	 * Backing document of messageTextPane; update clears it and writes it again on each call.
	 */
	private final DefaultStyledDocument document;

	/** Zone du graphique. */
	private final ChartPanel chartPanel;

	/** Bouton Radio permettant de s?lectionner la courbe qs1. */
	private final JRadioButton qs1RadioButton;
	/** Bouton Radio permettant de s?lectionner la courbe qs2. */
	private final JRadioButton qs2RadioButton;
	/** Groupe des boutons radio qs1 et qs2. */
	private final ListenableButtonGroup radioButtonsGroup;

	/** Bouton permettant d'envoyer le r?sultat dans le tableau. */
	private final JButton sendButton;

	/** JTable contenant les r?sultats frottements lat?raux de l'?tude de fondations. */
	private final XTable table;

	/** Colonne dans laquelle on va envoyer le r?sultat. */
	private final int columnIndex;

	/** Infos utilis?es pour tracer la courbe pl=f(qs). */
	private static final ChartInfo STANDARD_CHART_INFO = ChartInfoBuilder.instance().setChartLayout(ChartLayout.CHART_WITH_TOP_MARGIN)
			.setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build();

	/** Trait pour les courbes des abaques. */
	private static final BasicStroke ENABLED_CURVE_STROKE = new BasicStroke(2F);
	/**
	 * Thin stroke for curves that are not candidates for the current soil and pile pair.
	 */
	private static final BasicStroke DISABLED_CURVE_STROKE = new BasicStroke(1F);
	/**
	 * Stroke for the read-off series: width 2 with round caps and joins, dashed 5 units on and 5
	 * off, starting at phase 0.
	 */
	private static final BasicStroke CHOICE_STROKE = new BasicStroke(2F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f,
			new float[] { 5f, 5f }, 0.0f);

	/** Couleurs pour les courbes des abaques. */
	private static final Color ENABLED_CURVE_COLOR_1 = Color.BLUE;
	/**
	 * Colour for the second candidate curve, its annotation and the qs2 label: green passed
	 * through Tools.darkenOrLightenColor with -0.4.
	 */
	private static final Color ENABLED_CURVE_COLOR_2 = Tools.darkenOrLightenColor(Color.GREEN, -0.4f);
	/**
	 * Colour for the non-candidate curves and their annotations, and for every curve when the pair
	 * has no valid candidate.
	 */
	private static final Color DISABLED_CURVE_COLOR = Color.LIGHT_GRAY;
	private static final Color CHOICE_COLOR = Color.RED;

	/**
	 * Cr?e un wizard permettant ? l'utilisateur de choisir une valeur de frottement lat?ral correspondant ? des donn?es.
	 *
	 * @param variant   variante concern?e par ce wizard
	 * @param table     table dans laquelle le r?sultat est envoy?
	 * @param columnIndex indice de la colonne ? laquelle le r?sultat doit ?tre envoy? dans la table
	 */
	public QsWizard(final FondprofVariant variant, final XTable table, final int columnIndex) {
		super(Resource.getLabel("assistant_qs2"));
		// The target table and column are kept for the send button, which writes into whichever
		// row is selected when it is clicked.
		this.table = table;
		this.columnIndex = columnIndex;

		// Propri?t?s du pieu
		this.soilTypeComboBox = GUIFactory.createComboBox(SoilType.class);
		// Both combo boxes get their first item before the item listeners are attached, so these
		// selections trigger no update; the first update runs at the end of the constructor.
		soilTypeComboBox.setSelectedIndex(0);
		this.pileTypeComboBox = GUIFactory.createComboBox(PileType.class);
		pileTypeComboBox.setSelectedIndex(0);

		// One listener serves both combo boxes. A selection change fires DESELECTED for the old
		// item and SELECTED for the new one, and only SELECTED triggers update, so the chart is
		// rebuilt once per change.
		final ItemListener comboBoxesItemListener = new ItemListener() {
			@Override
			public void itemStateChanged(final ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// true resets the radio selection to the default curve of the newly chosen
					// soil and pile pair.
					update(true);
				}
			}
		};
		soilTypeComboBox.addItemListener(comboBoxesItemListener);
		pileTypeComboBox.addItemListener(comboBoxesItemListener);

		// The starting limit pressure is 2000 kPa when no row is selected. Otherwise it is read
		// from the soil layer whose index is the selected row. Negative values fall back to 2000,
		// and values above 5000, the spinner's maximum, are capped at 5000.
		double initValue;
		if (table.getSelectionModel().isSelectionEmpty()) {
			initValue = 2000;
		} else {
			initValue = variant.getTerrain().getSoilLayerAt(table.getSelectedRow()).getLimitPressure();
		}
		if (initValue < 0) {
			initValue = 2000;
		}
		if (initValue > 5000) {
			initValue = 5000;
		}

		// Spinner bounds are 0 and 5000 kPa, which is why initValue was clamped above. update and
		// the send button read its value by casting it to Double.
		this.limitPressureSpinner = GUIFactory.createSpinnerNum(initValue, 0., 5000.0, 100, 70, GUIFactory.INTEGER_FORMATTER);
		limitPressureSpinner.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(final ChangeEvent e) {
				// false keeps the current qs1 or qs2 selection while the read-off point and the
				// button labels follow the new pressure.
				update(false);
			}
		});

		// Zone additionnelle
		this.chartPanel = new ChartPanel(Resource.getLabel("courbe_frottement_unitaire_limite_long_pieu"), Resource
				.getLabel("pression_limite_kpa")
				+ " " + "kPa",
				Resource.getLabel("frottement_lateral_symbole") + " " + "kPa", new DefaultResult2D("1", new Point2D[0], "kPa", "kPa",
						GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00), STANDARD_CHART_INFO,
				AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS);
		// The chart panel built above starts with a single empty series titled 1; update replaces
		// it with the real curves before the dialog is shown.
		chartPanel.setPreferredSize(new Dimension(900, 350));

		// Notes are styled through the shared GUIConstants style context, and update inserts them
		// with NORMAL_STYLE.
		this.document = new DefaultStyledDocument(GUIConstants.STYLE_CONTEXT);
		this.messageTextPane = new JTextPane(document);
		messageTextPane.setBackground(new Color(228, 233, 238));
		// Read-only pane: it only displays the note for the current choice or pile type.
		messageTextPane.setEditable(false);
		messageTextPane.setPreferredSize(new Dimension(900, 50));

		// The group starts with no listeners. The listener added below calls update(false) when
		// the user switches between qs1 and qs2.
		this.radioButtonsGroup = new ListenableButtonGroup(new ActionListener[0]);
		this.qs1RadioButton = new JRadioButton();
		radioButtonsGroup.add(qs1RadioButton);
		this.qs2RadioButton = new JRadioButton();
		radioButtonsGroup.add(qs2RadioButton);
		// qs1 starts selected; update may later move the selection to qs2 when qs2 holds the
		// default curve.
		qs1RadioButton.setSelected(true);
		// Each button's text colour matches the colour that update gives its curve on the chart.
		qs1RadioButton.setForeground(ENABLED_CURVE_COLOR_1);
		qs2RadioButton.setForeground(ENABLED_CURVE_COLOR_2);
		radioButtonsGroup.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				update(false);
			}
		});

		final JButton printButton = new JButton(Resource.getLabel("exporter_graphique"));
		printButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// Opens an export dialog for the chart panel alone; the wizard is created for its
				// side effects and is not kept.
				new TableExportWizard(Resource.getLabel("courbe_pl_qs"), true, new JComponent[] { chartPanel });
			}
		});
		this.sendButton = new JButton(Resource.getLabel("btn_envoyer"));
		sendButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// Nothing is written when no table row is selected. Otherwise the value goes into
				// the selected row at columnIndex.
				if (!QsWizard.this.table.getSelectionModel().isSelectionEmpty()) {
					// The choices are looked up again from the current combo boxes; nothing is
					// reused from the last update.
					final Association.CurveChoice[] curveChoices = getCurveChoices(soilTypeComboBox.getSelectedItem2(), pileTypeComboBox
							.getSelectedItem2());
					// The written value is the selected curve read at the spinner pressure, passed
					// through Tools.truncateValue with DECIMAL_FORMATTER_00. update only enables
					// this button when that reading is not NaN.
					if (qs1RadioButton.isSelected()) {
						QsWizard.this.table.setValueAt(
								Tools.truncateValue(curveChoices[0].getQCurve().getOrdinate((Double) limitPressureSpinner.getValue()),
										GUIFactory.DECIMAL_FORMATTER_00), QsWizard.this.table.getSelectedRow(), QsWizard.this.columnIndex);
					} else if (qs2RadioButton.isSelected()) {
						// update selects qs1 whenever the pair has a single choice, so in the
						// states update leaves behind, qs2 is selected only when curveChoices[1]
						// exists.
						QsWizard.this.table.setValueAt(
								Tools.truncateValue(curveChoices[1].getQCurve().getOrdinate((Double) limitPressureSpinner.getValue()),
										GUIFactory.DECIMAL_FORMATTER_00), QsWizard.this.table.getSelectedRow(), QsWizard.this.columnIndex);
					}
				}
			}
		});

		// Construction de l'interface +++++++++++++++++++++++++
		final JPanel mainPanel = new JPanel(new BorderLayout());
		// Layout: the chart sits in the centre. Below it are the data and result boxes, then the
		// note pane, with the export and close buttons in a column to its right.
		setContentPane(mainPanel);

		mainPanel.add(chartPanel, BorderLayout.CENTER);

		final JPanel userPanel = new JPanel(new BorderLayout());
		mainPanel.add(userPanel, BorderLayout.SOUTH);

		final JPanel bottomPanel = new JPanel(new BorderLayout());

		final JPanel messagePanel = new JPanel(new GridLayout(1, 1));
		messagePanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("infos")));
		messagePanel.add(messageTextPane);
		bottomPanel.add(messagePanel, BorderLayout.CENTER);

		final JPanel tempPanel = new JPanel(new BorderLayout());
		tempPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		final JButton closeButton = new JButton(Resource.getLabel("fermer"));
		closeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// Closes the dialog without writing anything to the table.
				dispose();
			}
		});
		// Export sits at the top and close at the bottom of the side column, with a 10-pixel strut
		// between them.
		tempPanel.add(printButton, BorderLayout.NORTH);
		tempPanel.add(Box.createVerticalStrut(10));
		tempPanel.add(closeButton, BorderLayout.SOUTH);
		bottomPanel.add(tempPanel, BorderLayout.EAST);

		final JPanel controlPanel = new JPanel();
		userPanel.add(controlPanel, BorderLayout.NORTH);
		userPanel.add(bottomPanel, BorderLayout.CENTER);
		final JPanel dataPanel = new JPanel();
		controlPanel.add(dataPanel);
		dataPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("donnees")));
		dataPanel.add(new JLabel(Resource.getLabel("type_sol")));
		dataPanel.add(soilTypeComboBox);
		dataPanel.add(Box.createHorizontalStrut(20));
		dataPanel.add(new JLabel(Resource.getLabel("pression_limite_kpa")));
		dataPanel.add(limitPressureSpinner);
		dataPanel.add(Box.createHorizontalStrut(20));
		dataPanel.add(new JLabel(Resource.getLabel("type_pieu")));
		dataPanel.add(pileTypeComboBox);
		// The data and result boxes get the same preferred height of 85, so they line up side by
		// side.
		dataPanel.setPreferredSize(new Dimension(440, 85));

		final JPanel qsPanel = new JPanel();
		controlPanel.add(qsPanel);
		qsPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("resultats")));
		final JPanel qsSubPanel = new JPanel(new GridLayout(2, 1));
		qsSubPanel.add(qs1RadioButton);
		qsSubPanel.add(qs2RadioButton);
		qsPanel.add(qsSubPanel);
		qsPanel.add(sendButton);
		qsPanel.setPreferredSize(new Dimension(270, 85));

		// Construction du wizard ++++++++++++++++++++++++++++
		update(true);
		// Fixed 900 by 700 size, centred on the main frame. The update(true) call just above has
		// already filled the chart, labels and notes. setVisible shows the dialog from inside the
		// constructor, so creating a QsWizard is enough to open it.
		setResizable(false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(900, 700);
		setLocationRelativeTo(MainFrame.getMainFrame());
		setVisible(true);
	}

	/**
	 * Met ? jour la courbe pl = f(qs) et les choix de qs.
	 *
	 * @param resetDefaultQs bool?en indiquant si l'abaque choisie par d?faut doit ?tre s?lectionn?e
	 */
	private synchronized void update(final boolean resetDefaultQs) {
		// The lookup always yields at least one choice. A NONE first choice means no curve
		// applies, and the else branch further down then greys everything.
		final Association.CurveChoice[] curveChoices = getCurveChoices(soilTypeComboBox.getSelectedItem2(),
				pileTypeComboBox.getSelectedItem2());

		// Takes every curve except NONE, in declaration order because EnumSet iterates that way.
		// The loop below therefore fills res with Q1 to Q7, in that order, each titled with its
		// constant name.
		final Object[] tempArray = Tools.arrayAmong(EnumSet.allOf(QCurve.class), new Selector<QCurve>() {
			@Override
			public boolean shouldSelect(final QCurve t) {
				return t.isValid();
			}
		});
		// Tools.arrayAmong returns Object[], so the elements are cast one by one into a typed
		// array.
		final QCurve[] allCurves = new QCurve[tempArray.length];
		for (int i = 0; i < allCurves.length; i++) {
			allCurves[i] = (QCurve) tempArray[i];
		}

		final List2<Result2D> res = new SmartList();

		// Mise ? jour du chart
		for (int i = 0; i < allCurves.length; i++) {
			res.add(new DefaultResult2D(allCurves[i].getName(), allCurves[i].getPoints(), "MPa", "MPa", GUIFactory.DECIMAL_FORMATTER_00,
					GUIFactory.DECIMAL_FORMATTER_00));
		}
		// Valid branch: the first choice is a real curve, so the radios, read-off series, colours
		// and labels are all set up.
		if (curveChoices[0].getQCurve().isValid()) {
			// Coming back from a pair with no valid curve, where both buttons were hidden, qs1 is
			// shown again and selected.
			if (!qs1RadioButton.isVisible()) {
				qs1RadioButton.setVisible(true);
				qs1RadioButton.setSelected(true);
			}
			// Covers the state where neither button is selected, so a reading is always taken from
			// some curve.
			if (!qs1RadioButton.isSelected() && !qs2RadioButton.isSelected()) {
				qs1RadioButton.setSelected(true);
			}
			// With one choice, qs1 is forced and qs2 is hidden, so curveChoices[1] is never read
			// through qs2 for this pair.
			if (curveChoices.length == 1) {
				qs1RadioButton.setSelected(true);
				qs2RadioButton.setVisible(false);
			} else {
				qs2RadioButton.setVisible(true);
				// The default can differ from curveChoices[0]: for SABLE_B with FORE_BOUE it is
				// Q2, the second choice.
				final QCurve defaultCurve = getDefaultCurve(soilTypeComboBox.getSelectedItem2(), pileTypeComboBox.getSelectedItem2());
				// The default is applied only on a soil or pile type change. It selects the button
				// whose choice carries the default curve.
				if (resetDefaultQs && defaultCurve != null && defaultCurve != QCurve.NONE) {
					if (curveChoices[1].getQCurve() == defaultCurve) {
						qs2RadioButton.setSelected(true);
					} else if (curveChoices[0].getQCurve() == defaultCurve) {
						qs1RadioButton.setSelected(true);
					}
				}
			}
			// Collects the series whose titles match the candidate curve names. Because res is in
			// Q1 to Q7 order, toReadd is in that order too.
			final List2<Result2D> toReadd = new SmartList();
			for (int i = 0; i < res.size(); i++) {
				if (res.get(i).getTitle().equals(curveChoices[0].getQCurve().getName())
						|| (curveChoices.length > 1 && res.get(i).getTitle().equals(curveChoices[1].getQCurve().getName()))) {
					toReadd.add(res.get(i));
				}
			}
			// all curves which are selected will be put on first positions in the list
			for (int i = toReadd.size() - 1; i >= 0; i--) {
				// Walking toReadd backwards and inserting each series at index 0 moves the
				// candidates to the front in ascending order: with candidates Q2 and Q3, [Q1..Q7]
				// becomes [Q2, Q3, Q1, Q4, Q5, Q6, Q7]. Every two-choice entry lists its curves in
				// ascending order, so after the read-off series is inserted, index 1 holds
				// curveChoices[0] and index 2 holds curveChoices[1].
				res.remove(toReadd.get(i));
				res.add(0, toReadd.get(i));
			}

			// Limit pressure in kPa, used as the abscissa for every curve reading below.
			final double abscissa = ((Double) limitPressureSpinner.getValue()).doubleValue();
			double ordinate;
			// The reading follows the selected button; 0 is the fallback when neither button
			// yields a reading. The length check keeps a single-choice pair from reading
			// curveChoices[1].
			if (qs1RadioButton.isSelected()) {
				ordinate = curveChoices[0].getQCurve().getOrdinate(abscissa);
			} else if (qs2RadioButton.isSelected() && curveChoices.length > 1) {
				ordinate = curveChoices[1].getQCurve().getOrdinate(abscissa);
			} else {
				ordinate = 0;
			}

			// On trace la valeur de qs choisie si elle existe
			if (!Double.isNaN(ordinate)) {
				// The read-off series goes at index 0 as a three-point L: up from (p, 0) to the
				// curve at (p, qs), then left to (0, qs). For Q6 at p = 2000 kPa, getOrdinate
				// interpolates between (1400, 180) and (5000, 300) to give qs = 200, so the points
				// are (2000, 0), (2000, 200) and (0, 200).
				res.add(
						0,
						new DefaultResult2D(Resource.getLabel("choix2"), new Point2D[] { new Point2D.Double(abscissa, 0),
								new Point2D.Double(abscissa, ordinate), new Point2D.Double(0, ordinate) }, "kPa", "kPa",
								GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00));
			} else {
				// A NaN reading still gets an empty series at index 0, so the stroke and colour
				// indices below keep pointing at the read-off series and the candidate curves.
				res.add(0, new DefaultResult2D(Resource.getLabel("choix2"), new Point2D[0], "MPa", "MPa", GUIFactory.DECIMAL_FORMATTER_00,
						GUIFactory.DECIMAL_FORMATTER_00));

			}
			// res now holds the read-off series, then one or two candidates, then the remaining
			// curves: eight series in all.
			chartPanel.setChart("", Resource.getLabel("pression_limite_kpa"), Resource.getLabel("frottement_lateral_symbole") + " ("
					+ "kPa" + ")", res.toArray(new Result2D[res.size()]), STANDARD_CHART_INFO);
			// Traits
			final Stroke[] strokes = new Stroke[res.size()];
			// Index 0 is the read-off series, index 1 the first candidate and index 2 the second
			// candidate when there is one. res has eight entries here, so indices 1 and 2 always
			// exist.
			Arrays.fill(strokes, DISABLED_CURVE_STROKE);
			strokes[0] = CHOICE_STROKE;
			strokes[1] = ENABLED_CURVE_STROKE;
			if (curveChoices.length > 1) {
				strokes[2] = ENABLED_CURVE_STROKE;
			}
			chartPanel.setSeriesStrokes(strokes);
			// Couleurs
			final Color[] colors = new Color[res.size()];
			// Colours follow the same index layout as the strokes; the qs1 and qs2 button texts
			// use the matching colours.
			Arrays.fill(colors, DISABLED_CURVE_COLOR);
			colors[0] = CHOICE_COLOR;
			colors[1] = ENABLED_CURVE_COLOR_1;
			if (curveChoices.length > 1) {
				colors[2] = ENABLED_CURVE_COLOR_2;
			}
			chartPanel.setSeriesColors(colors);
			// Annotations
			for (final QCurve qCurve : allCurves) {
				// Builds one annotation per curve at its fixed label point in a 16-point font.
				// Candidates get bold text in their button colour; the other curves get grey.
				final XYTextAnnotation annotation = new XYTextAnnotation(qCurve.getName(), qCurve.getAnnotationPoint().getX(), qCurve
						.getAnnotationPoint().getY());
				annotation.setFont(annotation.getFont().deriveFont(16f));
				if (curveChoices[0].getQCurve() == qCurve || (curveChoices.length > 1 && curveChoices[1].getQCurve() == qCurve)) {
					annotation.setFont(annotation.getFont().deriveFont(Font.BOLD));
					// A curve that matches the second choice gets the second colour; any other
					// candidate gets the first.
					annotation.setPaint(curveChoices.length > 1 && curveChoices[1].getQCurve() == qCurve ? ENABLED_CURVE_COLOR_2
							: ENABLED_CURVE_COLOR_1);
				} else {
					annotation.setPaint(DISABLED_CURVE_COLOR);
				}
			}
			// Sending is allowed only when a reading exists, that is, when the pressure lies
			// within the selected curve's range.
			sendButton.setEnabled(!Double.isNaN(ordinate));

			try {
				// The note pane is rebuilt from scratch. The selected choice's note wins, then the
				// pile type's note; if neither exists the pane stays empty. Notes here end with a
				// blank line.
				document.remove(0, document.getLength());
				if (qs1RadioButton.isSelected() && curveChoices[0].getMessage() != null) {
					document.insertString(0, curveChoices[0].getMessage() + "\n\n", GUIConstants.NORMAL_STYLE);
				} else if (qs2RadioButton.isSelected() && curveChoices[1].getMessage() != null) {
					document.insertString(0, curveChoices[1].getMessage() + "\n\n", GUIConstants.NORMAL_STYLE);
				} else if (pileTypeComboBox.getSelectedItem2().getMessage() != null) {
					document.insertString(0, pileTypeComboBox.getSelectedItem2().getMessage() + "\n\n", GUIConstants.NORMAL_STYLE);
				}
			} catch (final BadLocationException e1) {
				// ignored
			}
			try {
				// Button text shows the curve name and its reading at p, formatted with
				// INTEGER_FORMATTER: for Q6 at 2000 kPa it reads qs(Q6)=200 kPa. A dash replaces
				// it when the pressure is outside the curve's range, and # replaces the value if
				// formatting throws ParseException.
				if (!Double.isNaN(curveChoices[0].getQCurve().getOrdinate(abscissa))) {
					qs1RadioButton.setText("<html>q<sub>s</sub>(" + curveChoices[0].getQCurve().getName() + ")="
							+ GUIFactory.INTEGER_FORMATTER.valueToString(curveChoices[0].getQCurve().getOrdinate(abscissa)) + " kPa"
							+ "</html>");
				} else {
					qs1RadioButton.setText("<html>-</html>");
				}
			} catch (final ParseException e1) {
				qs1RadioButton.setText("<html>q<sub>s</sub>(" + curveChoices[0].getQCurve().getName() + ")=# kPa" + "</html>");
			}

			// The qs2 text is refreshed only when the pair has two choices, which is also when qs2
			// is visible.
			if (curveChoices.length > 1) {
				try {
					if (!Double.isNaN(curveChoices[1].getQCurve().getOrdinate(abscissa))) {
						qs2RadioButton.setText("<html>q<sub>s</sub>(" + curveChoices[1].getQCurve().getName() + ")="
								+ GUIFactory.INTEGER_FORMATTER.valueToString(curveChoices[1].getQCurve().getOrdinate(abscissa)) + " kPa"
								+ "</html>");
					} else {
						qs2RadioButton.setText("<html>-</html>");
					}
				} catch (final ParseException e1) {
					qs2RadioButton.setText("<html>q<sub>s</sub>(" + curveChoices[1].getQCurve().getName() + ")=# kPa" + "</html>");
				}
			}
		} else {
			// Mise ? jour du chart
			chartPanel.setChart("", Resource.getLabel("pression_limite_kpa"), Resource.getLabel("frottement_lateral_symbole") + " ("
					+ "kPa" + ")", res.toArray(new Result2D[res.size()]), STANDARD_CHART_INFO);
			// Traits
			final Stroke[] strokes = new Stroke[res.size()];
			// No valid curve: the seven series are drawn thin and grey in Q1 to Q7 order, with no
			// read-off series at the front.
			Arrays.fill(strokes, DISABLED_CURVE_STROKE);
			chartPanel.setSeriesStrokes(strokes);
			// Couleurs
			final Color[] colors = new Color[res.size()];
			Arrays.fill(colors, DISABLED_CURVE_COLOR);
			chartPanel.setSeriesColors(colors);
			// Annotations
			for (final QCurve qCurve : allCurves) {
				// Every annotation is grey, because no curve is a candidate.
				final XYTextAnnotation annotation = new XYTextAnnotation(qCurve.getName(), qCurve.getAnnotationPoint().getX(), qCurve
						.getAnnotationPoint().getY());
				annotation.setFont(annotation.getFont().deriveFont(16f));
				annotation.setPaint(DISABLED_CURVE_COLOR);

			}

			// Nothing can be sent without a curve.
			sendButton.setEnabled(false);

			try {
				// The first choice's note, such as MESSAGES[3] on a NONE entry, wins over the pile
				// type's note. No trailing blank line is added in this branch.
				document.remove(0, document.getLength());
				if (curveChoices[0].getMessage() != null) {
					document.insertString(0, curveChoices[0].getMessage(), GUIConstants.NORMAL_STYLE);
				} else if (pileTypeComboBox.getSelectedItem2().getMessage() != null) {
					document.insertString(0, pileTypeComboBox.getSelectedItem2().getMessage(), GUIConstants.NORMAL_STYLE);
				}
			} catch (final BadLocationException e1) {
				// ignored
			}
			// Both buttons are hidden; the valid branch shows qs1 again on the next update that
			// finds a curve.
			qs1RadioButton.setVisible(false);
			qs2RadioButton.setVisible(false);
		}

		// Runs after the chart rebuild in both branches: min/max markers and the key legend are
		// turned off, then the content pane is revalidated so that changed button visibility and
		// texts are laid out again.
		chartPanel.setMinMaxVisible(false);
		chartPanel.removeKeyLegend();
		((JPanel) (getContentPane())).revalidate();
	}

	/**
	 * Retourne la liste des courbes b?n?ficiant d'un avis favorable avec la famille de pieu et le type de sol sp?cifi?s en
	 * param?tre.
	 *
	 * @param soilType type de sol
	 * @param pileType type de pieu
	 * @return la liste des courbes b?n?ficiant d'un avis favorable avec la famille de pieu et le type de sol sp?cifi?s
	 */
	private static Association.CurveChoice[] getCurveChoices(final SoilType soilType, final PileType pileType) {
		// Gathers all choices of every matching entry in table order. The table as filled above
		// has one entry per pair, so the result is that entry's choices.
		final List2<Association.CurveChoice> curveChoices = new SmartList();
		for (final Association association : ASSOCIATIONS) {
			if (association.getSoilType() == soilType && association.getPileType() == pileType) {
				for (final Association.CurveChoice curveChoice : association.getCurveChoices()) {
					curveChoices.add(curveChoice);
				}
			}
		}
		// An empty result becomes a single NONE choice with no note, so callers can always read
		// index 0 and test it with isValid.
		if (curveChoices.isEmpty()) {
			return new Association.CurveChoice[] { new Association.CurveChoice(QCurve.NONE, null) };
		}
		return curveChoices.toArray(new Association.CurveChoice[curveChoices.size()]);
	}

	/**
	 * Retourne la courbe ? utiliser par d?faut, avec la famille de pieu et le type de sol sp?cifi?s en param?tre.
	 *
	 * @param soilType type de sol
	 * @param pileType type de pieu
	 * @return la courbe ? utiliser par d?faut, avec la famille de pieu et le type de sol sp?cifi?s en param?tre.
	 */
	private static QCurve getDefaultCurve(final SoilType soilType, final PileType pileType) {
		// Returns the default of the first matching entry. When no entry matches, the result is
		// NONE, which update treats as no default to apply.
		for (final Association association : ASSOCIATIONS) {
			if (association.getSoilType() == soilType && association.getPileType() == pileType) {
				return association.getDefaultCurve();
			}
		}
		return QCurve.NONE;
	}

	/**
	 * Unboxes each element into a new primitive array of the same length. An empty list gives an
	 * empty array, and a null element throws NullPointerException on unboxing.
	 */
	private static double[] toArray(final List2<Double> list) {
		final double[] array = new double[list.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = list.get(i).doubleValue();
		}
		return array;
	}

	/**
	 * Classe ?num?rant les sols possibles.
	 */
	private enum SoilType {
		/** Argile A. */
		ARGILE_A {
			// Each soil's display text comes from Resource; the abstract toString at the end of
			// the enum makes every constant supply its own.
			@Override
			public String toString() {
				return Resource.getLabel("argile_a");
			}
		},
		/** Argile B. */
		ARGILE_B {
			@Override
			public String toString() {
				return Resource.getLabel("argile_b");
			}
		},
		/** Argile C. */
		ARGILE_C {
			@Override
			public String toString() {
				return Resource.getLabel("argile_c");
			}
		},
		/** Sable A. */
		SABLE_A {
			@Override
			public String toString() {
				return Resource.getLabel("sable_a");
			}
		},
		/** Sable B. */
		SABLE_B {
			@Override
			public String toString() {
				return Resource.getLabel("sable_b");
			}
		},
		/** Sable C. */
		SABLE_C {
			@Override
			public String toString() {
				return Resource.getLabel("sable_c");
			}
		},
		/** Craie A. */
		CRAIE_A {
			@Override
			public String toString() {
				return Resource.getLabel("craie_a");
			}
		},
		/** Craie B. */
		CRAIE_B {
			@Override
			public String toString() {
				return Resource.getLabel("craie_b");
			}
		},
		/** Craie C. */
		CRAIE_C {
			@Override
			public String toString() {
				return Resource.getLabel("craie_c");
			}
		},
		/** Marne A. */
		MARNE_A {
			@Override
			public String toString() {
				return Resource.getLabel("marne_a");
			}
		},
		/** Marne B. */
		MARNE_B {
			@Override
			public String toString() {
				return Resource.getLabel("marne_b");
			}
		},
		/** Roche. */
		ROCHE {
			@Override
			public String toString() {
				return Resource.getLabel("roche");
			}
		};

		/**
		 * Returns the label of the enum item.
		 * 
		 * @return the label.
		 */
		@Override
		public abstract String toString();
	}

	/**
	 * Classe ?num?rant les d?finitions de pieux/fondations profondes.
	 */
	private enum PileType {
		/** Foré simple. */
		FORE_SIMPLE {
			// toString gives the display label. getMessage gives the pile-level note, which update
			// shows only when the selected choice has no note of its own.
			@Override
			public String toString() {
				return Resource.getLabel("fore_simple");
			}

			@Override
			public String getMessage() {
				return null;
			}
		},
		/** Forage à la boue. */
		FORE_BOUE {
			@Override
			public String toString() {
				return Resource.getLabel("fore_boue");
			}

			@Override
			public String getMessage() {
				return null;
			}
		},
		/** Forage à tube louvoyé et récupéré. */
		FORE_TUBE_RECUPERE {
			@Override
			public String toString() {
				return Resource.getLabel("fore_tube_recupere");
			}

			@Override
			public String getMessage() {
				return null;
			}
		},
		/** Forage à tube louvoyé et perdu. */
		FORE_TUBE_PERDU {
			@Override
			public String toString() {
				return Resource.getLabel("fore_tube_perdu");
			}

			@Override
			public String getMessage() {
				return null;
			}
		},
		/** Puits. */
		PUITS {
			@Override
			public String toString() {
				return Resource.getLabel("puits");
			}

			// Wells carry MESSAGES[4]. No PUITS entry has a choice note, so this text is what the
			// pane shows for every PUITS pair, including pairs missing from the table.
			@Override
			public String getMessage() {
				return MESSAGES[4];
			}
		},
		/** Métal moulé battu fermé. */
		METAL_BATTU_FERME {
			@Override
			public String toString() {
				return Resource.getLabel("metal_battu_ferme");
			}

			@Override
			public String getMessage() {
				return null;
			}
		},
		/** Pieux battu préfabriqué béton. */
		BATTU_PREFAB_BETON {
			@Override
			public String toString() {
				return Resource.getLabel("battu_prefab_beton");
			}

			@Override
			public String getMessage() {
				return null;
			}
		},
		/** Pieux battu moulé. */
		BATTU_MOULE {
			@Override
			public String toString() {
				return Resource.getLabel("battu_moule");
			}

			@Override
			public String getMessage() {
				return null;
			}
		},
		/** Pieux battu enrobé. */
		BATTU_ENROBE {
			@Override
			public String toString() {
				return Resource.getLabel("battu_enrobe");
			}

			@Override
			public String getMessage() {
				return null;
			}
		},
		/** Pieux injecté basse pression. */
		INJECTE_BASSE_PRESSION {
			@Override
			public String toString() {
				return Resource.getLabel("injecte_basse_pression");
			}

			@Override
			public String getMessage() {
				return null;
			}
		},
		/** Pieux injecté haute pression. */
		INJECTE_HAUTE_PRESSION {
			@Override
			public String toString() {
				return Resource.getLabel("injecte_haute_pression");
			}

			// MESSAGES[5] shows for high-pressure injected piles unless the selected choice has
			// its own note, as the ROCHE entry does with MESSAGES[6].
			@Override
			public String getMessage() {
				return MESSAGES[5];
			}
		};

		/**
		 * Returns the label of the enum item.
		 * 
		 * @return the label.
		 */
		@Override
		public abstract String toString();

		/**
		 * null means the pile type has no note of its own.
		 */
		public abstract String getMessage();
	}

	/**
	 * Curves of qs in kPa against limit pressure in kPa. Each curve has a valid range, a point
	 * list and a label position, and getOrdinate reads a value from it by linear interpolation
	 * between listed points.
	 */
	private enum QCurve {
		/** No curve. */
		NONE {
			// NONE has NaN bounds. Every comparison with NaN is false, so getOrdinate passes both
			// range checks and then returns NaN on the empty point list.
			@Override
			protected double getMinimum() {
				return Double.NaN;
			}

			@Override
			protected double getMaximum() {
				return Double.NaN;
			}

			@Override
			protected Point2D[] getPoints() {
				return new Point2D[0];
			}

			@Override
			protected Point2D getAnnotationPoint() {
				// Placeholder at the origin; update only annotates valid curves, so this point is
				// never used for a label.
				return new Point2D.Double();
			}
		},
		/** Courbe Q1. */
		Q1 {
			@Override
			protected double getMinimum() {
				// Range checked by getOrdinate; 200 is also the x of the first point of Q1.
				return 200;
			}

			@Override
			protected double getMaximum() {
				return 5000;
			}

			@Override
			protected Point2D[] getPoints() {
				// n scales the curve. With p = x/1000, the curve rises as a parabola up to p = 1 +
				// n/2 and then stays at 0.04n. That value is capped by (p - 0.2)/9, floored at 0,
				// and multiplied by 1000 to give kPa. For n = 1 the plateau starts at 1500 kPa
				// with 40 kPa.
				final int n = 1;
				final List2<Point2D> points = new SmartList();
				points.add(new Point2D.Double(200, 0));
				// Adds a point every CURVE_STEP (200) kPa from 347.5 up to but not including 1500:
				// 347.5, 547.5, ..., 1347.5. At 347.5 both terms are about 16.39 kPa. At 747.5 the
				// parabola gives 0.04 × 0.4983 × 1.5017 ≈ 0.0299, which is below (0.7475 - 0.2)/9
				// ≈ 0.0608, so y ≈ 29.93 kPa.
				for (double x = 347.5; x < 1500; x += CURVE_STEP) {
					points.add(new Point2D.Double(x, 1000
							* Math.max(
									Math.min(
											x / 1000 < 1 + ((double) n) / 2. ? 0.04 * n * x / 1000 / (1 + ((double) n) / 2.)
													* (2 - (x / 1000) / (1 + ((double) n) / 2.)) : 0.04 * n, (x / 1000 - 0.2) / 9), 0)));
				}
				// The loop stops below 1500, where the parabola reaches 0.04, so the plateau is
				// added explicitly at 40 kPa from 1500 through 5000.
				points.add(new Point2D.Double(1500, 40));
				points.add(new Point2D.Double(5000, 40));
				return points.toArray(new Point2D[points.size()]);
			}

			@Override
			protected Point2D getAnnotationPoint() {
				return new Point2D.Double(4500, 30);
			}
		},
		/** Courbe Q2. */
		Q2 {
			@Override
			protected double getMinimum() {
				return 200;
			}

			@Override
			protected double getMaximum() {
				return 5000;
			}

			@Override
			protected Point2D[] getPoints() {
				// n = 2: the parabola runs up to p = 2, after which the curve stays at 80 kPa from
				// 2000 kPa onwards.
				final int n = 2;
				final List2<Point2D> points = new SmartList();
				points.add(new Point2D.Double(200, 0));
				// Visits 532.2, 732.2, ..., 1932.2 kPa before the plateau points are appended.
				for (double x = 532.2; x < 2000; x += CURVE_STEP) {
					points.add(new Point2D.Double(x, 1000
							* Math.max(
									Math.min(
											x / 1000 < 1 + ((double) n) / 2. ? 0.04 * n * x / 1000 / (1 + ((double) n) / 2.)
													* (2 - (x / 1000) / (1 + ((double) n) / 2.)) : 0.04 * n, (x / 1000 - 0.2) / 9), 0)));
				}
				points.add(new Point2D.Double(2000, 80));
				points.add(new Point2D.Double(5000, 80));
				return points.toArray(new Point2D[points.size()]);
			}

			@Override
			protected Point2D getAnnotationPoint() {
				return new Point2D.Double(4500, 70);
			}
		},
		/** Courbe Q3. */
		Q3 {
			@Override
			protected double getMinimum() {
				return 200;
			}

			@Override
			protected double getMaximum() {
				return 5000;
			}

			@Override
			protected Point2D[] getPoints() {
				// n = 3: the parabola runs up to 2500 kPa, then the curve stays at 120 kPa.
				final int n = 3;
				final List2<Point2D> points = new SmartList();
				points.add(new Point2D.Double(200, 0));
				for (double x = 752; x < 2500; x += CURVE_STEP) {
					points.add(new Point2D.Double(x, 1000
							* Math.max(
									Math.min(
											x / 1000 < 1 + ((double) n) / 2. ? 0.04 * n * x / 1000 / (1 + ((double) n) / 2.)
													* (2 - (x / 1000) / (1 + ((double) n) / 2.)) : 0.04 * n, (x / 1000 - 0.2) / 9), 0)));
				}
				points.add(new Point2D.Double(2500, 120));
				points.add(new Point2D.Double(5000, 120));
				return points.toArray(new Point2D[points.size()]);
			}

			@Override
			protected Point2D getAnnotationPoint() {
				return new Point2D.Double(4500, 110);
			}
		},
		/** Courbe Q4. */
		Q4 {
			@Override
			protected double getMinimum() {
				return 200;
			}

			@Override
			protected double getMaximum() {
				return 5000;
			}

			@Override
			protected Point2D[] getPoints() {
				// n = 4: the parabola runs up to 3000 kPa, then the curve stays at 160 kPa.
				final int n = 4;
				final List2<Point2D> points = new SmartList();
				points.add(new Point2D.Double(200, 0));
				// At x = 1000 both terms give 0.0889: 0.16 × (1/3) × (5/3) and 0.8/9 are both
				// 0.8/9, so the computed points start at about 88.9 kPa.
				for (double x = 1000; x < 3000; x += CURVE_STEP) {
					points.add(new Point2D.Double(x, 1000
							* Math.max(
									Math.min(
											x / 1000 < 1 + ((double) n) / 2. ? 0.04 * n * x / 1000 / (1 + ((double) n) / 2.)
													* (2 - (x / 1000) / (1 + ((double) n) / 2.)) : 0.04 * n, (x / 1000 - 0.2) / 9), 0)));
				}
				points.add(new Point2D.Double(3000, 160));
				points.add(new Point2D.Double(5000, 160));
				return points.toArray(new Point2D[points.size()]);
			}

			@Override
			protected Point2D getAnnotationPoint() {
				return new Point2D.Double(4500, 150);
			}
		},
		/** Courbe Q5. */
		Q5 {
			@Override
			protected double getMinimum() {
				return 200;
			}

			@Override
			protected double getMaximum() {
				return 5000;
			}

			@Override
			protected Point2D[] getPoints() {
				// Three fixed points joined by straight segments when getOrdinate interpolates.
				final List2<Point2D> points = new SmartList();
				points.add(new Point2D.Double(200, 0));
				points.add(new Point2D.Double(1569.5652173913045, 152.17391304347828));
				points.add(new Point2D.Double(5000, 259.375));
				return points.toArray(new Point2D[points.size()]);
			}

			@Override
			protected Point2D getAnnotationPoint() {
				return new Point2D.Double(4500, 232);
			}
		},
		/** Courbe Q6. */
		Q6 {
			@Override
			protected double getMinimum() {
				return 1000;
			}

			@Override
			protected double getMaximum() {
				return 5000;
			}

			@Override
			protected Point2D[] getPoints() {
				final List2<Point2D> points = new SmartList();
				// Q6 starts at 1000 kPa with 140 kPa, so getOrdinate returns NaN for any lower
				// pressure.
				points.add(new Point2D.Double(1000, 140));
				points.add(new Point2D.Double(1400, 180));
				points.add(new Point2D.Double(5000, 300));
				return points.toArray(new Point2D[points.size()]);
			}

			@Override
			protected Point2D getAnnotationPoint() {
				return new Point2D.Double(4500, 272);
			}
		},
		/** Courbe Q7. */
		Q7 {
			@Override
			protected double getMinimum() {
				// Q7 only covers 2000 to 2600 kPa; beyond either end its reading is NaN.
				return 2000;
			}

			@Override
			protected double getMaximum() {
				return 2600;
			}

			@Override
			protected Point2D[] getPoints() {
				final List2<Point2D> points = new SmartList();
				// At 2300 kPa getOrdinate finds a = 60/600 = 0.1 and b = 300 - 0.1 × 2600 = 40,
				// giving 270 kPa.
				points.add(new Point2D.Double(2000, 240));
				points.add(new Point2D.Double(2600, 300));
				return points.toArray(new Point2D[points.size()]);
			}

			@Override
			protected Point2D getAnnotationPoint() {
				return new Point2D.Double(2500, 272);
			}
		};

		/** Espace s?parant deux abscisses des courbes Qi. */
		private static final double CURVE_STEP = 200;

		/**
		 * Returns the name of the curve.
		 *
		 * @return the name of the curve.
		 */
		private String getName() {
			// The constant name serves as series title, annotation text and radio label; update
			// matches chart series to candidates by this string.
			return name();
		}

		/**
		 * Returns the number of the curve.
		 *
		 * @return the number of the curve (Q1 curve is 1, Q2 curve is 2, etc.).
		 */
		private int getNumber() {
			// Reads the character after the leading letter: Q3 gives 3. For NONE that character is
			// O, whose parse fails, so the result is 0.
			try {
				return Integer.parseInt(name().substring(1, 2));
			} catch (final Exception e) {
				return 0;
			}
		}

		/**
		 * Returns the mimimum value of the curve.
		 * 
		 * @return the mimimum value.
		 */
		protected abstract double getMinimum();

		/**
		 * Returns the maximum value of the curve.
		 * 
		 * @return the maximum value.
		 */
		protected abstract double getMaximum();

		/**
		 * Returns the points of the curve.
		 * 
		 * @return the points.
		 */
		protected abstract Point2D[] getPoints();

		/**
		 * Returns the coordinates of the point on which to put the annotation for this curve.
		 * 
		 * @return the coordinates.
		 */
		protected abstract Point2D getAnnotationPoint();

		private boolean isValid() {
			// Only NONE is invalid.
			return this != NONE;
		}

		/**
		 * Retourne l'ordonn?e de la courbe Qi pour l'abscisse sp?cifi?e.
		 * 
		 * @param abscissa abscisse ? laquelle la courbe doit ?tre ?valu?e.
		 * @return l'ordonn?e de la courbe Qi pour l'abscisse sp?cifi?e, ? moins que la valeur soit invalide ? quel cas
		 *         <code>Double.NaN</code> est retourn?.
		 */
		private double getOrdinate(final double abscissa) {
			// Pressures outside [minimum, maximum] give NaN, but a value within
			// Tools.areApproximatelyEqual of either bound counts as inside.
			if (abscissa > getMaximum() && !Tools.areApproximatelyEqual(abscissa, getMaximum())) {
				return Double.NaN;
			}
			if (abscissa < getMinimum() && !Tools.areApproximatelyEqual(abscissa, getMinimum())) {
				return Double.NaN;
			}

			// getPoints builds a new list on each call, so every reading recomputes the curve's
			// points.
			final Point2D[] points = getPoints();
			if (points.length == 0) {
				return Double.NaN;
			}

			// if the abscissa is in front of a single point
			for (final Point2D point : points) {
				// A pressure that matches a listed x returns that point's y directly; Q6 at 1400
				// gives 180.
				if (Tools.areApproximatelyEqual(point.getX(), abscissa)) {
					return point.getY();
				}
			}

			// else we search the nearest smallest abscissa (=min)
			Point2D nearestLowerPoint = points[0];
			// Finds the largest listed x strictly below the pressure, starting from the first
			// point. Every curve's first x equals its minimum, so after the range check that
			// starting point is never above the pressure.
			for (int i = 1; i < points.length; i++) {
				if (points[i].getX() < abscissa && !Tools.areApproximatelyEqual(points[i].getX(), abscissa)
						&& points[i].getX() > nearestLowerPoint.getX()
						&& !Tools.areApproximatelyEqual(points[i].getX(), nearestLowerPoint.getX())) {
					nearestLowerPoint = points[i];
				}
			}
			// we search the nearest greatest abscissa (=max)
			Point2D nearestGreaterPoint = points[points.length - 1];
			// Finds the smallest listed x strictly above the pressure, starting from the last
			// point, whose x equals the maximum for every curve.
			for (int i = points.length - 2; i >= 0; i--) {
				if (points[i].getX() > abscissa && !Tools.areApproximatelyEqual(points[i].getX(), abscissa)
						&& points[i].getX() < nearestGreaterPoint.getX()
						&& !Tools.areApproximatelyEqual(points[i].getX(), nearestGreaterPoint.getX())) {
					nearestGreaterPoint = points[i];
				}
			}

			// linear interpolation between nearestLowerPoint and nearestGreaterPoint in order to find y of the abscissa
			final double a = ((double) nearestGreaterPoint.getY() - nearestLowerPoint.getY())
					/ (nearestGreaterPoint.getX() - nearestLowerPoint.getX());

			// Equal x on both neighbours makes the slope infinite or NaN; in that case the lower
			// point's y is returned.
			if (Double.isInfinite(a) || Double.isNaN(a)) {
				return nearestLowerPoint.getY();
			}
			// Line through the two neighbours. For Q6 at 1200 the neighbours are (1000, 140) and
			// (1400, 180), so a = 40/400 = 0.1, b = 180 - 0.1 × 1400 = 40 and y = 160 kPa.
			final double b = nearestGreaterPoint.getY() - a * nearestGreaterPoint.getX();
			return (a * abscissa + b);
		}

	} // end QCurve

	/**
	 * One row of the lookup: a soil and pile pair, its candidate curves in the order they are
	 * offered on qs1 and qs2, and the default curve that update(true) selects. The choices array
	 * is kept as passed in.
	 */
	protected static class Association {
		private final SoilType soilType;
		private final PileType pileType;
		private final CurveChoice[] curveChoices;
		private final QCurve defaultCurve;

		/**
		 * The default is the first choice; with no choices it is NONE.
		 */
		private Association(final SoilType soilType, final PileType pileType, final CurveChoice... curveChoices) {
			this.soilType = soilType;
			this.pileType = pileType;
			this.curveChoices = curveChoices;
			if (curveChoices.length > 0) {
				// the first choice is the default curve
				this.defaultCurve = curveChoices[0].getQCurve();
			} else {
				this.defaultCurve = QCurve.NONE;
			}
		}

		/**
		 * Explicit default for pairs whose default is not listed first, such as the SABLE_B and
		 * SABLE_C entries. update only selects a button when this default equals the curve of one
		 * of the listed choices.
		 */
		private Association(final SoilType soilType, final PileType pileType, final QCurve defaultCurve,
							final CurveChoice... curveChoices) {
			this.soilType = soilType;
			this.pileType = pileType;
			this.curveChoices = curveChoices;
			this.defaultCurve = defaultCurve;
		}

		private PileType getPileType() {
			return pileType;
		}

		private SoilType getSoilType() {
			return soilType;
		}

		private CurveChoice[] getCurveChoices() {
			return curveChoices;
		}

		private QCurve getDefaultCurve() {
			return defaultCurve;
		}

		/**
		 * A candidate curve plus the note shown when its button is selected. A null message means
		 * no note, and QCurve.NONE means no curve applies.
		 */
		protected static class CurveChoice {
			private final QCurve qCurve;
			private final String message;

			private CurveChoice(final QCurve qCurve, final String message) {
				this.qCurve = qCurve;
				this.message = message;
			}

			private String getMessage() {
				return message;
			}

			private QCurve getQCurve() {
				return qCurve;
			}

			/**
			 * Builds an untitled series with kPa units from the points of the choice's curve.
			 */
			private static Result2D createResultat2D(final CurveChoice curveChoice) {
				return new DefaultResult2D("", curveChoice.getQCurve().getPoints(), "kPa", "kPa", GUIFactory.DECIMAL_FORMATTER_00,
						GUIFactory.DECIMAL_FORMATTER_00);
			}
		} // end class CurveChoice
	} // end class Association

}

/*
 * Builds the home panel for Tasplaq results. It has a title bar with the case identifier, the
 * relative and absolute calculation date, and a back button, followed by titled groups of large
 * buttons for numeric results, graphs and external assistants. Which buttons appear depends on the
 * variant's plate mode and on whether the concrete panel is a TasplaqResultPanel. All buttons
 * except the Tasseldo export register this panel as their ActionListener, so the subclass's
 * actionPerformed tells them apart by comparing the source with the protected fields. The export
 * button has its own listener, which rebuilds the Tasseldo module from the TSO result file.
 */
package evrilio.foxta.gui.resultpanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import evrilio.common.Common;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.AbstractModifiable;
import evrilio.foxta.business.foxtaobject.Plate;
import evrilio.foxta.business.module.tasplaq.TasplaqResultManager;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.business.module.tasseldo.Tasseldo;
import evrilio.foxta.file.TSODecoder;
import evrilio.foxta.gui.FoxtaSubstanceSkin;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.images.Images;

public abstract class AbstractTasplaqResultPanel extends AbstractResultPanel<TasplaqVariant>{
    /**
     * These buttons are created only inside createPanelAccueil, so they are null until it runs.
     * _jbDeshomogeneisation stays null unless this object is a TasplaqResultPanel.
     */
    protected JButton _jbRetourDonnees;
    protected JButton _jbResultatsBruts;
    protected JButton _jbTables;
    protected JButton _jbCoupes,_jbIsovalues,_jbGraphiques3D;
    protected JButton _jbDeshomogeneisation;
    protected JButton _jbSynthesisResults;
    protected JButton _jbInputs;

    protected AbstractTasplaqResultPanel(TasplaqVariant variant) {
        super(variant);
    }

    /**
     * Declared final, so every subclass gets the same layout. The returned panel stacks its groups
     * top to bottom and is not added to this panel here.
     */
    protected final JPanel createPanelAccueil(){
        JLabel jlTitre = new JLabel(Resource.getLabel("affichage_resultats"));
        jlTitre.setFont(new Font("Tahoma", Font.PLAIN, 28));
        jlTitre.setPreferredSize(new Dimension(200, 40));
        jlTitre.setMaximumSize(new Dimension(200, 40));

        // The header joins the variant identifier with both date strings; a missing or unreadable
        // date shows as a label rather than failing.
        JLabel dateLabel = new JLabel(Resource.getLabel("cas")+" \""+variant.getIdentifier()+"\" - "+Resource.getLabel("calcule")+ " : "+getResultsTimeAgoString()+" ("+getResultsDateString()+")");
        dateLabel.setFont(new Font("Tahoma",Font.BOLD,12));
        dateLabel.setHorizontalAlignment(SwingConstants.CENTER);

        _jbRetourDonnees = GUIFactory.createButton("retour_donnees", Images.RETOUR.getIcon(0.2f), null , null);
        _jbRetourDonnees.setPreferredSize(new Dimension(150, 30));
        _jbRetourDonnees.setMaximumSize(new Dimension(150, 30));
        _jbRetourDonnees.addActionListener(this);
        JPanel jpRetourDonnees = new JPanel();
        jpRetourDonnees.add(_jbRetourDonnees);

        JPanel jpTitre = new JPanel(new BorderLayout());
        jpTitre.add(jpRetourDonnees, BorderLayout.EAST);
        jpTitre.add(dateLabel, BorderLayout.CENTER);
        jpTitre.add(jlTitre, BorderLayout.WEST);
        jpTitre.setMaximumSize(new Dimension(2000, 40));
        jpTitre.setPreferredSize(new Dimension(2000, 40));
        // This button gets a listener below but is hidden and is not added to any group in this
        // method.
        _jbResultatsBruts = GUIFactory.createButton("label_resultats_bruts", Images.BRUTS.getIcon(1.0f), "detail_label_resultats_bruts",new Dimension(200, 150));
        _jbResultatsBruts.setVerticalTextPosition(SwingConstants.BOTTOM);
        _jbResultatsBruts.setHorizontalTextPosition(SwingConstants.CENTER);
        _jbResultatsBruts.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);
        _jbResultatsBruts.setVisible(false);
        _jbTables = GUIFactory.createButton("label_tableaux_bruts", Images.TABLEAU.getIcon(1.0f), "detail_label_tableaux_bruts",new Dimension(200, 150));
        _jbTables.setVerticalTextPosition(SwingConstants.BOTTOM);
        _jbTables.setHorizontalTextPosition(SwingConstants.CENTER);
        _jbTables.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);

        _jbSynthesisResults = GUIFactory.createButton("label_tableaux_syntheses", Images.TABLEAU.getIcon(1.0f), "detail_label_tableaux_syntheses",new Dimension(200, 150));
        _jbSynthesisResults.setVerticalTextPosition(SwingConstants.BOTTOM);
        _jbSynthesisResults.setHorizontalTextPosition(SwingConstants.CENTER);
        _jbSynthesisResults.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);
        _jbInputs = GUIFactory.createButton("donnees", Images.TABLEAU.getIcon(1.0f), "donnees",new Dimension(200, 150));
        _jbInputs.setVerticalTextPosition(SwingConstants.BOTTOM);
        _jbInputs.setHorizontalTextPosition(SwingConstants.CENTER);
        _jbInputs.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);

        JPanel jpNumeriques = new JPanel();
        jpNumeriques.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("resultats_numeriques")));
        // Only TASPLAQ_WITHOUT_SYMMETRY plates show inputs and synthesis tables, placed around the
        // tables button in the order inputs, tables, synthesis. Other modes show the tables button
        // alone.
        if (variant.getPlate().getPlateMode()==Plate.PlateMode.TASPLAQ_WITHOUT_SYMMETRY)
            jpNumeriques.add(_jbInputs);
        jpNumeriques.add(_jbTables);
        if (variant.getPlate().getPlateMode()==Plate.PlateMode.TASPLAQ_WITHOUT_SYMMETRY)
            jpNumeriques.add(_jbSynthesisResults);

        _jbResultatsBruts.addActionListener(this);
        _jbTables.addActionListener(this);
        _jbSynthesisResults.addActionListener(this);
        _jbInputs.addActionListener(this);

        _jbCoupes = GUIFactory.createButton("label_coupes_tasplaq", Images.COURBES.getIcon(1.0f), "detail_label_coupes_tasplaq",new Dimension(200, 150));
        _jbCoupes.setVerticalTextPosition(SwingConstants.BOTTOM);
        _jbCoupes.setHorizontalTextPosition(SwingConstants.CENTER);
        _jbCoupes.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);
        _jbIsovalues = GUIFactory.createButton("label_nuages_2d", Images.NUAGES2D.getIcon(1.0f), "detail_label_nuages_2d",new Dimension(200, 150));
        _jbIsovalues.setVerticalTextPosition(SwingConstants.BOTTOM);
        _jbIsovalues.setHorizontalTextPosition(SwingConstants.CENTER);
        _jbIsovalues.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);
        _jbGraphiques3D = GUIFactory.createButton("label_graphiques_3d", Images.GRAPH3D.getIcon(1.0f), "detail_label_graphiques_3d",new Dimension(200, 150));
        _jbGraphiques3D.setVerticalTextPosition(SwingConstants.BOTTOM);
        _jbGraphiques3D.setHorizontalTextPosition(SwingConstants.CENTER);
        _jbGraphiques3D.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);

        JPanel jpGraphes = new JPanel();
        jpGraphes.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("graphes")));
        // Plate modes usable in Tasplaq 3D get isovalues, sections and 3D graphs; other modes get
        // only sections. Listeners are still attached to all three buttons below, whether or not
        // they are shown.
        if (variant.getPlate().getPlateMode().isUsableInTasplaq3D()){
            jpGraphes.add(_jbIsovalues);
            jpGraphes.add(_jbCoupes);
            jpGraphes.add(_jbGraphiques3D);
        }
        else
            jpGraphes.add(_jbCoupes);

        _jbCoupes.addActionListener(this);
        _jbIsovalues.addActionListener(this);
        _jbGraphiques3D.addActionListener(this);

        JPanel jpAssistant = new JPanel();
        jpAssistant.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("assistants_externes")));

        // This checks the runtime class, so other subclasses get an assistants group that holds
        // only the export button.
        if (this instanceof TasplaqResultPanel){
            _jbDeshomogeneisation = GUIFactory.createButton("label_assistant_deshomogeneisation", Images.ASSISTANT_DESHOMOGENEISATION.getIcon(1.0f), "detail_label_assistant_deshomogeneisation",new Dimension(200, 150));
            _jbDeshomogeneisation.setVerticalTextPosition(SwingConstants.BOTTOM);
            _jbDeshomogeneisation.setHorizontalTextPosition(SwingConstants.CENTER);
            _jbDeshomogeneisation.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);
            _jbDeshomogeneisation.addActionListener(this);
            jpAssistant.add(_jbDeshomogeneisation);
        }
        // Création du bouton exporter vers Tasseldo
                JButton tasseldoButton = GUIFactory.createButton("label_exporter_tasseldo", Images.ASSISTANT_GROUPIE.getIcon(1.0f), "detail_label_exporter_tasseldo",new Dimension(200, 150));
                // Activer le bouton uniquement si le fichier TSO existe, si le mode de plaque est utilisable en 3D et si le projet n'est pas un exemple
                tasseldoButton.setEnabled(variant.getResultManager().resultFileExist(TasplaqResultManager.TSO) && variant.getPlate().getPlateMode().isUsableInTasplaq3D() && !MainFrame.getMainFrame().getProject().isExampleFile());
                tasseldoButton.setVerticalTextPosition(SwingConstants.BOTTOM);
                tasseldoButton.setHorizontalTextPosition(SwingConstants.CENTER);
                tasseldoButton.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);
                // The export button uses its own listener rather than this panel's, so subclasses
                // never see its events.
                tasseldoButton.addActionListener(
                    new ActionListener(){
                        @Override
                        public void actionPerformed(ActionEvent e) {
                        // res starts at 0, which is JOptionPane.YES_OPTION. When no Tasseldo
                        // module is loaded, export goes ahead without a prompt; otherwise the user
                        // must answer Yes to replace it.
                        int res = 0;
                        if (MainFrame.getMainFrame().getProject().isModuleLoaded(Tasseldo.getModule()))
                        res = JOptionPane.showConfirmDialog(MainFrame.getMainFrame(), Resource.getLabel("tasseldo_existe_deja"),Resource.getLabel("infos"), JOptionPane.YES_NO_OPTION);
                        if (res == JOptionPane.YES_OPTION){
                            try{
                                // The current Tasseldo variant's result files are removed before
                                // the module is removed from the project, while the module is
                                // still loaded.
                                if (MainFrame.getMainFrame().getProject().isModuleLoaded(Tasseldo.getModule()))
                                    Tasseldo.getModule().getCurrentVariant().getResultManager().removeResultFiles();
                                MainFrame.getMainFrame().getProject().removeModule(Tasseldo.getModule());
                                // The flag is lowered while the TSO data is decoded and the module
                                // is added. The finally block restores it to true even when
                                // decoding throws.
                                AbstractModifiable.setUserCurrentlyTheKing(false);
                                // The decoder is built only for what its constructor does with the
                                // TSO stream from the Tasplaq result manager; the instance is not
                                // kept.
                                new TSODecoder(variant.getResultManager().getResultFileInputStream(TasplaqResultManager.TSO),null);
                                MainFrame.getMainFrame().getProject().addModule(Tasseldo.getModule());
                                AbstractModifiable.setUserCurrentlyTheKing(true);
                                // Loading happens after the flag is back to true; any failure in
                                // the sequence is logged against the main frame and leaves the
                                // Tasplaq panel in place.
                                MainFrame.getMainFrame().loadModule(Tasseldo.getModule());
                            } catch(Exception ex) {Common.getLogger().error(ex, MainFrame.getMainFrame(),new Runnable[0]);}
                            finally {AbstractModifiable.setUserCurrentlyTheKing(true);}
                        }
                        
                        }
                    }
                );
                // The export button is always added, even when disabled, so the assistants group
                // is never empty.
                jpAssistant.add(tasseldoButton);
        JPanel jpAccueil = new JPanel();
        // PAGE_AXIS stacks the title, numeric, graph and assistant groups in the order they are
        // added.
        jpAccueil.setLayout(new BoxLayout(jpAccueil, BoxLayout.PAGE_AXIS));
        jpAccueil.add(jpTitre);
        jpAccueil.add(jpNumeriques);
        jpAccueil.add(jpGraphes);
        if (jpAssistant != null)
            jpAccueil.add(jpAssistant);
        return jpAccueil;
    }

}

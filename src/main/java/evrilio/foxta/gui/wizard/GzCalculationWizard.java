/*
 * Modal dialog that sets a compressible horizon by its top and base cotes, the four coefficients
 * A1 to A4 of a cubic g_z profile, and its amplitude gMax, each held in a spinner seeded from the
 * data panel. The constructor builds the form and shows it; because the dialog is modal, the call
 * returns only after OK or Cancel disposes it. The caller then checks isValidated and reads the
 * spinners through the getters. getGzValues combines those values with the variant's terrain to
 * tabulate g_z = gMax·(A1 + A2·zn + A3·zn² + A4·zn³) at the subdivision cotes inside the horizon.
 */
package evrilio.foxta.gui.wizard;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.foxtaobject.Terrain;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.datapanel.PiecoefSoilDeformingDataPanel;

public class GzCalculationWizard extends Wizard {

  /** Variante de travail. */
  private final PiecoefVariant variant;
  
  /** Settings client. */
  private final PiecoefSoilDeformingDataPanel piecoefSoilDeformingDataPanel;

  /** Validation du dialogue. */
  private boolean validated;


  
  /**
   * Creates new form GzCalculationWizard.
   * @param variant Variante de travail.
   * @param piecoefSoilDeformingDataPanel Settings client.
   */
  public GzCalculationWizard(PiecoefVariant variant,
      PiecoefSoilDeformingDataPanel piecoefSoilDeformingDataPanel) {
    super(Resource.getLabel("assistant_gz"));
    this.variant = variant;
    this.piecoefSoilDeformingDataPanel = piecoefSoilDeformingDataPanel;
    // initComponents must run before setVisible, because it makes the dialog modal and creates the
    // spinners the getters read; setVisible then blocks until dispose.
    initComponents(  );
    setLocationRelativeTo(MainFrame.getMainFrame());
    setVisible(true);
  } 
  
  
  
  public boolean isValidated(  ){
      return validated;
  }
  
  
  /**
   * Each getter reads its spinner's current value on every call; a value that ensureToReturnDouble
   * cannot convert gives NaN.
   */
  public double getA1(  ){
      return ensureToReturnDouble(a1Spinner.getValue());
  }
  
  
  public double getA2(  ){
      return ensureToReturnDouble(a2Spinner.getValue());
  }
  
  
  public double getA3(  ){
      return ensureToReturnDouble(a3Spinner.getValue());
  }
  
  
  public double getA4(  ){
      return ensureToReturnDouble(a4Spinner.getValue());
  }

  
  public double getGMax(  ){
      return ensureToReturnDouble(gMaxSpinner.getValue());
  }
  
  
  public double getCoteToit(  ){
      return ensureToReturnDouble(topCotationSpinner.getValue());
  }
  
  
  public double getCoteBase(  ){
      return ensureToReturnDouble(bottomCotationSpinner.getValue());
  }
  
  
  /**
   * Returns rows {cote, g_z} from top to bottom, each truncated by the matching formatter. zTotal
   * holds the top of every subdivision of every layer plus the substratum base. The horizon keeps
   * its own top and base as end points, with the zTotal cotes strictly between them. Example: one
   * layer from reference 0, 10 m thick, in 2 subdivisions gives zTotal {0, -5, -10}; with top -2
   * and base -8 the samples are {-2, -5, -8}.
   */
  public double[][] getGzValues(  ){
      final Terrain terrain = variant.getTerrain(  );
      int nbSubdivisions = 0;
      for( int i = 0; i < terrain.getSoilLayerCount(  ); i++ ){
          nbSubdivisions += terrain.getSoilLayerAt(i).getSubdivisionsCount(  );
      }
      // Each layer contributes one entry per subdivision; the extra last slot takes the cote
      // reached after the final layer.
      final double [] zTotal = new double[nbSubdivisions + 1]; // on compte egalement la base du substratum
      double coteActuelle = terrain.getReferenceCotation(  );
      int indexActuel = -1;
      for( int i = 0; i < terrain.getSoilLayerCount(  ); i++ ){
          final double epaisseur = terrain.getThicknessAt(i);
          for( int j = 0; j < terrain.getSoilLayerAt(i).getSubdivisionsCount(  ); j++ ){
              indexActuel++;
              // Subdivision j of a layer starts j equal shares of its thickness below the layer's
              // top; for example, 10 m in 2 subdivisions gives offsets 0 and 5.
              zTotal[indexActuel] = coteActuelle - j * epaisseur / terrain.getSoilLayerAt(i).getSubdivisionsCount(  );
          }
          coteActuelle -= epaisseur;
      }
      zTotal[zTotal.length-1] = coteActuelle;
      // i ends at the first zTotal entry strictly below the top (index 1, cote -5, in the
      // example), or at zTotal.length if there is none; the decrement undoes the post-increment
      // past the match.
      int i = 0;
      while( i < zTotal.length ){
          if( getCoteToit(  ) > zTotal[i++] ){
              i--;
              break;
          }
      }
      // j starts at i and ends at the first entry at or below the base (index 2, cote -10, in the
      // example), so entries i to j-1 lie inside the horizon; if there is none, j is
      // zTotal.length.
      int j = i;
      while( j < zTotal.length ){
          if( getCoteBase(  ) >= zTotal[j++] ){
              j--;
              break;
          }
      }
      // Two slots for the top and base plus j - i interior cotes: 2 - 1 + 2 = 3 in the example.
      final double [] z = new double[j - i + 2];
      z[0] = getCoteToit(  );
      z[z.length-1] = getCoteBase(  );
      for( int k = 1; k < z.length - 1; k++ ){
          z[k] = zTotal[k+i-1];
      }
      double [] gz = new double[z.length];
      for( int k = 0; k < gz.length; k++ ){
          double zNorm;
          // zn runs from 0 at the top to 1 at the base; in the example, (-2 - z) / 6 gives 0, 0.5
          // and 1. With equal cotes every sample uses zn = 0, so g_z = gMax·A1.
          if( getCoteToit(  ) != getCoteBase(  ) )
              zNorm = (getCoteToit(  ) - z[k]) / (getCoteToit(  ) - getCoteBase(  ));
          else
              zNorm = 0; // horizon d'epaisseur nulle
          gz[k] = getGMax(  ) * (getA1(  ) + getA2(  ) * zNorm + getA3(  ) * zNorm * zNorm + getA4(  ) * zNorm * zNorm * zNorm);
      }
      final double [][] ret;
      // When the top lies below the terrain reference, a leading row with g_z 0 is added 1E-6
      // above the truncated top, so the table steps from zero to the top value; otherwise rows map
      // one-to-one to samples.
      if( getCoteToit(  ) >= terrain.getReferenceCotation(  ) ){
          ret = new double[z.length][];
          for( int k = 0; k < ret.length; k++ )
              ret[k] = new double []{GUIFactory.DECIMAL_FORMATTER_000.truncate(z[k]),
                  PiecoefSoilDeformingDataPanel.GZ_FORMATTER.truncate(gz[k])};
      }
      else{
          ret = new double[z.length+1][];
          for( int k = 0; k < ret.length - 1; k++ )
              ret[k+1] = new double []{GUIFactory.DECIMAL_FORMATTER_000.truncate(z[k]),
                  PiecoefSoilDeformingDataPanel.GZ_FORMATTER.truncate(gz[k])};
          ret[0] = new double []{ret[1][0] + 1E-6, 0};
      }
      return ret;
  }

  
  
  /**
   * Cette methode est sensee retourner un double quoi qu'il arrive ; une valeur
   * non interpretable donne NaN.
   * @param object Valeur a convertir.
   * @return Les donnees non interpretees sous forme de double.
   */
  private static double ensureToReturnDouble( Object object ){
      // Handles the boxed number types, Boolean as 1 or 0, a Character as its char code and a
      // String by parsing; null or any other type gives NaN, and a parse failure is caught and
      // also gives NaN.
      try{
          if( object instanceof Double )
              return ((Double)object).doubleValue();
          if( object instanceof Long )
              return ((Long)object).doubleValue();
          if( object instanceof Float )
              return ((Float)object).doubleValue();
          if( object instanceof Integer )
              return ((Integer)object).doubleValue();
          if( object instanceof Boolean )
              return ((Boolean)object).booleanValue() ? 1 : 0;
          if( object instanceof String )
              return Double.parseDouble((String)object);
          if( object instanceof Byte )
              return ((Byte)object).doubleValue();
          if( object instanceof Character )
              return ((Character)object).charValue();
          if( object instanceof Short )
              return ((Short)object).doubleValue();
          return Double.NaN;
      }
      catch( Exception e ){
          return Double.NaN;
      }
  }


  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents(  ) {
      // Cote spinners run from -1000 to 1000 in steps of 0.5, while coefficient and gMax spinners
      // accept ±1E100 in steps of 0.1; each starts from the data panel's current value.
      horizonPanel = new JPanel();
      topCotationLabel = new JLabel();
      topCotationSpinner = GUIFactory.createSpinnerNum(piecoefSoilDeformingDataPanel.getCoteToit(  ),
              -1000., 1000., 0.5, 30, GUIFactory.DECIMAL_FORMATTER_0);
      bottomCotationLabel = new JLabel();
      bottomCotationSpinner = GUIFactory.createSpinnerNum(piecoefSoilDeformingDataPanel.getCoteBase(  ),
              -1000., 1000., 0.5, 30, GUIFactory.DECIMAL_FORMATTER_0);
      gzFunctionPanel = new JPanel();
      a1Label = new JLabel();
      a1Spinner = GUIFactory.createSpinnerNum(piecoefSoilDeformingDataPanel.getA1(  ),
              -1E100, 1E100, 0.1, 30, GUIFactory.DECIMAL_FORMATTER_00);
      a2Label = new JLabel();
      a2Spinner = GUIFactory.createSpinnerNum(piecoefSoilDeformingDataPanel.getA2(  ),
              -1E100, 1E100, 0.1, 30, GUIFactory.DECIMAL_FORMATTER_00);
      a3Label = new JLabel();
      a3Spinner = GUIFactory.createSpinnerNum(piecoefSoilDeformingDataPanel.getA3(  ),
              -1E100, 1E100, 0.1, 30, GUIFactory.DECIMAL_FORMATTER_00);
      a4Label = new JLabel();
      a4Spinner = GUIFactory.createSpinnerNum(piecoefSoilDeformingDataPanel.getA4(  ),
              -1E100, 1E100, 0.1, 30, GUIFactory.DECIMAL_FORMATTER_00);
      referenceCurvePanel = new JPanel();
      curve1Button = new JButton();
      curve2Button = new JButton();
      amplitudePanel = new JPanel();
      gMaxLabel = new JLabel();
      gMaxSpinner = GUIFactory.createSpinnerNum(
          piecoefSoilDeformingDataPanel.getGMax(), -1E100, 1E100, 0.1, 30,
          GUIFactory.DECIMAL_FORMATTER_0000);
      helpLabel = new JLabel();
      jButton1 = new JButton();
      jButton2 = new JButton();

      // A null layout places every component by the bounds set below, and setModal here is what
      // makes setVisible in the constructor block.
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      setMinimumSize(new Dimension(460, 540));
      setModal(true);
      setResizable(false);
      getContentPane().setLayout(null);
      horizonPanel.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("definition_horizon_compressible")));
      horizonPanel.setLayout(null);
      topCotationLabel.setText(Resource.getLabel("cote_toit_horizon"));
      horizonPanel.add(topCotationLabel);
      topCotationLabel.setBounds(20, 20, 240, 30);
      horizonPanel.add(topCotationSpinner);
      topCotationSpinner.setBounds(270, 20, 120, 30);
      bottomCotationLabel.setText(Resource.getLabel("cote_base_horizon"));
      horizonPanel.add(bottomCotationLabel);
      bottomCotationLabel.setBounds(20, 60, 240, 30);
      horizonPanel.add(bottomCotationSpinner);
      bottomCotationSpinner.setBounds(270, 60, 120, 30);
      getContentPane().add(horizonPanel);
      horizonPanel.setBounds(10, 10, 420, 110);
      gzFunctionPanel.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("definition_fonction_gz")));
      gzFunctionPanel.setLayout(null);
      a1Label.setText("A1");
      gzFunctionPanel.add(a1Label);
      a1Label.setBounds(20, 30, 20, 20);
      gzFunctionPanel.add(a1Spinner);
      a1Spinner.setBounds(50, 30, 90, 20);
      a2Label.setText("A2");
      gzFunctionPanel.add(a2Label);
      a2Label.setBounds(20, 60, 20, 20);
      gzFunctionPanel.add(a2Spinner);
      a2Spinner.setBounds(50, 60, 90, 20);
      a3Label.setText("A3");
      gzFunctionPanel.add(a3Label);
      a3Label.setBounds(20, 90, 20, 20);
      gzFunctionPanel.add(a3Spinner);
      a3Spinner.setBounds(50, 90, 90, 20);
      a4Label.setText("A4");
      gzFunctionPanel.add(a4Label);
      a4Label.setBounds(20, 120, 20, 20);
      gzFunctionPanel.add(a4Spinner);
      a4Spinner.setBounds(50, 120, 90, 20);
      referenceCurvePanel.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("courbes_reference")));
      referenceCurvePanel.setLayout(null);
      curve1Button.setText("I");
      curve1Button.setToolTipText(Resource.getLabel("courbe_1_f62"));
      curve1Button.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              curve1ButtonActionPerformed(evt);
          }
      });
      referenceCurvePanel.add(curve1Button);
      curve1Button.setBounds(20, 30, 70, 30);
      curve2Button.setText("II");
      curve2Button.setToolTipText(Resource.getLabel("courbe_2_f62"));
      curve2Button.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              curve2ButtonActionPerformed(evt);
          }
      });
      referenceCurvePanel.add(curve2Button);
      curve2Button.setBounds(20, 70, 70, 30);
      gzFunctionPanel.add(referenceCurvePanel);
      referenceCurvePanel.setBounds(270, 30, 110, 120);
      getContentPane().add(gzFunctionPanel);
      gzFunctionPanel.setBounds(10, 130, 420, 170);
      amplitudePanel.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("amplitude")));
      amplitudePanel.setLayout(null);
      gMaxLabel.setText(Resource.getLabel("gmax"));
      amplitudePanel.add(gMaxLabel);
      gMaxLabel.setBounds(20, 30, 240, 30);
      amplitudePanel.add(gMaxSpinner);
      gMaxSpinner.setBounds(270, 30, 120, 30);
      getContentPane().add(amplitudePanel);
      amplitudePanel.setBounds(10, 310, 420, 80);
      helpLabel.setHorizontalAlignment(SwingConstants.CENTER);
      helpLabel.setText(Resource.getLabel("help_gz"));
      getContentPane().add(helpLabel);
      helpLabel.setBounds(10, 400, 420, 30);
      jButton1.setText(Resource.getLabel("btn_ok"));
      jButton1.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              jButton1ActionPerformed(evt);
          }
      });
      getContentPane().add(jButton1);
      jButton1.setBounds(80, 450, 120, 30);
      jButton2.setText(Resource.getLabel("annuler"));
      jButton2.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              jButton2ActionPerformed(evt);
          }
      });
      getContentPane().add(jButton2);
      jButton2.setBounds(240, 450, 120, 30);
      pack();
  }

  /**
   * Records validation before disposing, so isValidated is true once the constructor returns.
   */
  private void jButton1ActionPerformed(ActionEvent evt){
      validated = true;
      dispose(  );
  }

  /**
   * Only disposes, so validated stays false.
   */
  private void jButton2ActionPerformed(ActionEvent evt){
      dispose(  );
  }

  /**
   * Reference curve II changes only A1 to A4. Their sum, 0.5 + 1.5 + 0 - 2 = 0, gives g_z 0 at the
   * base (zn = 1) and gMax·0.5 at the top.
   */
  private void curve2ButtonActionPerformed(ActionEvent evt){
      a1Spinner.setValue(0.5);
      a2Spinner.setValue(1.5);
      a3Spinner.setValue(0.);
      a4Spinner.setValue(-2.);
  }

  private void curve1ButtonActionPerformed(ActionEvent evt){
      a1Spinner.setValue(0.73);
      a2Spinner.setValue(2.13);
      a3Spinner.setValue(-4.69);
      a4Spinner.setValue(1.83);
  }
  
  /**
   * Components built in initComponents; after setup only the spinners are used, read by the
   * getters and set by the reference curve buttons.
   */
  private JLabel a1Label;
  private JSpinner a1Spinner;
  private JLabel a2Label;
  private JSpinner a2Spinner;
  private JLabel a3Label;
  private JSpinner a3Spinner;
  private JLabel a4Label;
  private JSpinner a4Spinner;
  private JPanel amplitudePanel;
  private JLabel bottomCotationLabel;
  private JSpinner bottomCotationSpinner;
  private JButton curve1Button;
  private JButton curve2Button;
  private JLabel gMaxLabel;
  private JSpinner gMaxSpinner;
  private JPanel gzFunctionPanel;
  private JLabel helpLabel;
  private JPanel horizonPanel;
  /**
   * Going by their handlers, jButton1 validates and closes, and jButton2 cancels.
   */
  private JButton jButton1;
  private JButton jButton2;
  private JPanel referenceCurvePanel;
  private JLabel topCotationLabel;
  private JSpinner topCotationSpinner;

}

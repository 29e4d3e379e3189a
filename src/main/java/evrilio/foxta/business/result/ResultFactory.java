package evrilio.foxta.business.result;

import java.awt.geom.Point2D;

import org.apache.commons.math3.util.Pair;

import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.file.PiecoefRes02Decoder;
import evrilio.foxta.file.PiecoefRes04Decoder;
import evrilio.foxta.file.PiecoefRes05Decoder;
import evrilio.foxta.file.PiecoefRes06Decoder;
import evrilio.foxta.file.PiecoefRes07Decoder;
import evrilio.foxta.file.SemiprofRES02Decoder;
import evrilio.foxta.file.TasdisqSCIDecoder;
import evrilio.foxta.file.TaspieRes02Decoder;
import evrilio.foxta.file.TaspieRes03Decoder;
import evrilio.foxta.file.TaspieRes04Decoder;
import evrilio.foxta.file.TaspieRes05Decoder;
import evrilio.foxta.file.TasplanSCIDecoder;
import evrilio.foxta.file.TasplaqSCIDecoder;

/**
 * Classe contenant les méthodes statiques permettant de
 * produire les différents résultats partiels ({@link Result3D} et
 * {@link Result2D}) à partir des décodeurs de fichiers de calcul.
 *
 */
public class ResultFactory {

  /**
   * The private constructor keeps the class from being instantiated, since all its members are
   * static.
   */
  private ResultFactory() {
    // classe à membres statiques
  }

  /**
   * Produit un « tableau de flèches » à partir des « données plancher » d'un {@link TasplaqSCIDecoder}.
   * @param sci les données de calculs contenant les résultats
   * @return le tableau de flèches
   */
  public static Result3D createFleche(TasplaqSCIDecoder sci) {

    // Every row needs at least three non-null entries: columns 0 and 1 become the coordinates and
    // column 2 the deflection. A shorter row throws ArrayIndexOutOfBoundsException, and a null
    // entry throws NullPointerException on unboxing.
    List2<Double[]> liste = sci.get("CODE_FLECHES");
    // The first row of the decoder holds the two grid counts as Integer values at positions 0 and
    // 1, and any other type there makes the cast throw ClassCastException. Each count is reduced
    // by one and tripled, so counts of 5 and 4 give sizes 12 and 9.
    Result3D res3d = new DefaultResult3D(Result3D.FLECHE, "m", "m",
        (((Integer) sci.get(0).getFirst()).intValue() - 1) * 3, (((Integer) sci.get(0).get(1)).intValue() - 1) * 3,
        true);

    for (Double[] ligne : liste)
      res3d.add(ligne[0].doubleValue(), ligne[1].doubleValue(), ligne[2].doubleValue());
    // Points are added in the decoder's order, and sort() is called once after the last add.
    res3d.sort();

    return res3d;
  }

  /**
   * Produit un « tableau de flèches » à partir des « données disque » d'un {@link TasdisqSCIDecoder}.
   * @param sci les données de calculs contenant les résultats
   * @return le tableau de flèches
   */
  public static Result3D createFleche(TasdisqSCIDecoder sci) {
    // Each pair's key becomes the first coordinate and its value becomes the result. The second
    // coordinate is always 0.
    Sequence<Pair<Double, Double>> liste = sci.getFleches();

    // A disk result is one-dimensional. The second size is fixed at 1, every point is added with a
    // zero second coordinate, and the final flag is false, unlike the plate tables. With 11 nodes
    // the first size is (11-1)*3 = 30.
    Result3D res3d = new DefaultResult3D(Result3D.FLECHE, "m", "", (sci.getNodesCount() - 1) * 3, 1, false);

    for (Pair<Double, Double> ligne : liste)
      res3d.add(ligne.getKey(), 0, ligne.getValue());
    res3d.sort();

    return res3d;
  }

  /**
   * Produit un « tableau de flèches » à partir des données « palplanches » d'un {@link TasplanSCIDecoder}.
   * @param sci les données de calculs contenant les résultats
   * @return le tableau de flèches
   */
  public static Result3D createFleche(TasplanSCIDecoder sci) {
    Sequence<Pair<Double, Double>> liste = sci.getFleches();
    // The layout matches the disk table: second size 1, zero second coordinate, and flag false.
    Result3D res3d = new DefaultResult3D(Result3D.FLECHE, "m", "", (sci.getNodesCount() - 1) * 3, 1, false);

    for (Pair<Double, Double> ligne : liste)
      res3d.add(ligne.getKey(), 0, ligne.getValue());
    res3d.sort();

    return res3d;
  }

  /**
   * Produit un « tableau de tassements » à partir des données « plancher » d'un {@link TasplaqSCIDecoder}.
   * @param sci les données de calculs contenant les résultats
   * @return le tableau de tassements
   */
  public static Result3D createTassement(TasplaqSCIDecoder sci) {

    List2<Double[]> liste = sci.get("CODE_INFOS_SOL");

    // Unlike createFleche, the counts are passed unchanged. Counts of 5 and 4 give sizes 5 and 4
    // here, against 12 and 9 for the deflection table built from the same decoder.
    Result3D res3d = new DefaultResult3D(Result3D.TASSEMENTS, "m", "m", ((Integer) sci.get(0).getFirst()).intValue(),
        ((Integer) sci.get(0).get(1)).intValue(), true);

    // Column 2 is the settlement, and columns 0 and 1 are the plane coordinates shared with
    // createReaction.
    for (Double[] ligne : liste)
      res3d.add(ligne[0].doubleValue(), ligne[1].doubleValue(), ligne[2].doubleValue());
    res3d.sort();

    return res3d;
  }

  /**
   * Produit un « tableau de tassements » à partir des données « disque » d'un {@link TasdisqSCIDecoder}.
   * @param sci les données de calculs contenant les résultats
   * @return le tableau de tassements
   */
  public static Result3D createTassement(TasdisqSCIDecoder sci) {
    Sequence<Pair<Double, Double>> liste = sci.getTassement();

    // Settlement takes the node count unchanged, so 11 nodes give 11 here, against 30 for the
    // deflection table.
    Result3D res3d = new DefaultResult3D(Result3D.TASSEMENTS, "m", "m", sci.getNodesCount(), 1, false);
    for (Pair<Double, Double> ligne : liste)
      res3d.add(ligne.getKey(), 0, ligne.getValue());
    res3d.sort();

    return res3d;
  }

  /**
   * Produit un « tableau de tassements » à partir des données « palplanches » d'un {@link TasplanSCIDecoder}.
   * @param sci les données de calculs contenant les résultats
   * @return le tableau de tassements
   */
  public static Result3D createTassement(TasplanSCIDecoder sci) {
    Sequence<Pair<Double, Double>> liste = sci.getTassement();

    Result3D res3d = new DefaultResult3D(Result3D.TASSEMENTS, "m", "m", sci.getNodesCount(), 1, false);
    for (Pair<Double, Double> ligne : liste)
      res3d.add(ligne.getKey(), 0, ligne.getValue());
    res3d.sort();

    return res3d;
  }

  /**
   * Produit un « tableau de réactions au sol » à partir des « données plancher » d'un {@link TasplaqSCIDecoder}.
   * @param sci les données de calculs contenant les résultats
   * @return le tableau de réactions au sol
   */
  public static Result3D createReaction(TasplaqSCIDecoder sci) {

    List2<Double[]> liste = sci.get("CODE_INFOS_SOL");

    Result3D res3d = new DefaultResult3D(Result3D.REACTIONS_SOL, "m", "kPa",
        ((Integer) sci.get(0).getFirst()).intValue(), ((Integer) sci.get(0).get(1)).intValue(), true);

    for (Double[] ligne : liste)
      res3d.add(ligne[0].doubleValue(), ligne[1].doubleValue(), ligne[3].doubleValue());
    res3d.sort();

    return res3d;
  }

  /**
   * Produit un « tableau de réactions au sol » à partir des « données disque » d'un {@link TasdisqSCIDecoder}.
   * @param sci les données de calculs contenant les résultats
   * @return le tableau de réactions au sol
   */
  public static Result3D createReaction(TasdisqSCIDecoder sci) {
    Sequence<Pair<Double, Double>> liste = sci.getReactionMassifElastique();

    Result3D res3d = new DefaultResult3D(Result3D.REACTIONS_SOL, "m", "kPa", sci.getNodesCount(), 1, false);
    for (Pair<Double, Double> ligne : liste)
      res3d.add(ligne.getKey(), 0, ligne.getValue());
    res3d.sort();

    return res3d;
  }

  /**
   * Produit un « tableau de réactions au sol » à partir des « données palplanche » d'un {@link TasplanSCIDecoder}.
   * @param sci les données de calculs contenant les résultats
   * @return le tableau de réactions au sol
   */
  public static Result3D createReaction(TasplanSCIDecoder sci) {
    Sequence<Pair<Double, Double>> liste = sci.getReactionMassifElastique();

    Result3D res3d = new DefaultResult3D(Result3D.REACTIONS_SOL, "m", "kPa", sci.getNodesCount(), 1, false);
    for (Pair<Double, Double> ligne : liste)
      res3d.add(ligne.getKey(), 0, ligne.getValue());
    res3d.sort();

    return res3d;
  }

  /**
   * Produit un « tableau d'intégration » à partir des « données plancher » d'un {@link TasplaqSCIDecoder}.
   * @param sci les données de calculs contenant les résultats
   * @return le tableau d'intégration
   */
  public static List2<Double[]> createIntegration(TasplaqSCIDecoder sci) {
    // This returns a new SmartList instance built from the decoder's "CODE_INTEGRATION" list,
    // rather than that list object itself.
    return new SmartList<>(sci.get("CODE_INTEGRATION"));
  }

  /**
   * Produit un « tableau des moments MX » à partir des « données plancher » d'un {@link TasplaqSCIDecoder}.
   * @param sci les données de calculs contenant les résultats
   * @return le tableau des moments MX
   */
  public static Result3D createMomentX(TasplaqSCIDecoder sci) {

    List2<Double[]> liste = sci.get("CODE_INTEGRATION");

    // Moment tables scale the counts by two instead of three, so counts of 5 and 4 give (5-1)*2 =
    // 8 and (4-1)*2 = 6. createMomentY repeats this formula and must stay in step with it.
    Result3D res3d = new DefaultResult3D(Result3D.MOMENTS_MX, "m", "kN/m",
        (((Integer) sci.get(0).getFirst()).intValue() - 1) * 2, (((Integer) sci.get(0).get(1)).intValue() - 1) * 2,
        true);

    for (Double[] ligne : liste)
      res3d.add(ligne[0].doubleValue(), ligne[1].doubleValue(), ligne[2].doubleValue());
    res3d.sort();

    return res3d;
  }

  /**
   * Produit un « tableau des moments MY » à partir des « données plancher » d'un {@link TasplaqSCIDecoder}.
   * @param sci les données de calculs contenant les résultats
   * @return le tableau des moments MY
   */
  public static Result3D createMomentY(TasplaqSCIDecoder sci) {

    List2<Double[]> liste = sci.get("CODE_INTEGRATION");

    Result3D res3d = new DefaultResult3D(Result3D.MOMENTS_MY, "m", "kN/m",
        (((Integer) sci.get(0).getFirst()).intValue() - 1) * 2, (((Integer) sci.get(0).get(1)).intValue() - 1) * 2,
        true);

    for (Double[] ligne : liste)
      res3d.add(ligne[0].doubleValue(), ligne[1].doubleValue(), ligne[3].doubleValue());
    res3d.sort();

    return res3d;
  }

  /**
   * Produit un « tableau de moments radiaux » à partir des « données disque » d'un {@link TasdisqSCIDecoder}.
   * @param sci les données de calculs contenant les résultats
   * @return le tableau de moments radiaux
   */
  public static Result3D createMomentRadial(TasdisqSCIDecoder sci) {
    Sequence<Pair<Double, Double>> liste = sci.getMomentsRadiaux();

    // Moments on the disk use (n-1)*2, so 11 nodes give 20.
    Result3D res3d = new DefaultResult3D(Result3D.MOMENTS_RADIAUX, "m", "kN/m", (sci.getNodesCount() - 1) * 2, 1,
        false);
    for (Pair<Double, Double> ligne : liste)
      res3d.add(ligne.getKey(), 0, ligne.getValue());
    res3d.sort();

    return res3d;
  }

  /**
   * Produit un « tableau de moments tangentiels » à partir des « données disque » d’un {@link TasdisqSCIDecoder}.
   * @param sci les données de calculs contenant les résultats
   * @return le tableau de moments tangentiels
   */
  public static Result3D createMomentTangentiel(TasdisqSCIDecoder sci) {
    Sequence<Pair<Double, Double>> liste = sci.getMomentsTangentiels();

    Result3D res3d = new DefaultResult3D(Result3D.MOMENTS_TANGENTIELS, "m", "kN/m", (sci.getNodesCount() - 1) * 2, 1,
        false);
    for (Pair<Double, Double> ligne : liste)
      res3d.add(ligne.getKey(), 0, ligne.getValue());
    res3d.sort();

    return res3d;
  }

  /**
   * Produit un « tableau de moments MX » à partir des « données palplanche » d'un {@link TasplanSCIDecoder}.
   * @param sci les données de calculs contenant les résultats
   * @return le tableau de moments MX
   */
  public static Result3D createMomentX(TasplanSCIDecoder sci) {
    Sequence<Pair<Double, Double>> liste = sci.getMomentsFlechissants();

    // The sheet-pile bending moments are stored under the MOMENTS_MX type, with the same (n-1)*2
    // size as the disk moments: 11 nodes give 20.
    Result3D res3d = new DefaultResult3D(Result3D.MOMENTS_MX, "m", "kN/m", (sci.getNodesCount() - 1) * 2, 1, false);
    for (Pair<Double, Double> ligne : liste)
      res3d.add(ligne.getKey(), 0, ligne.getValue());
    res3d.sort();

    return res3d;
  }

  /**
   * Produit un « tableau des efforts tranchants » à partir des « données disque » d'un {@link TasdisqSCIDecoder}.
   * @param sci les données de calculs contenant les résultats
   * @return le tableau des efforts tranchants
   */
  public static Result3D createEffortTranchant(TasdisqSCIDecoder sci) {
    Sequence<Pair<Double, Double>> liste = sci.getEffortsTranchants();

    // Shear uses the unit "kN/ml" and the (n-1)*2 size of the moment tables.
    Result3D res3d = new DefaultResult3D(Result3D.EFFORTS_TRANCHANTS, "m", "kN/ml", (sci.getNodesCount() - 1) * 2, 1,
        false);
    for (Pair<Double, Double> ligne : liste)
      res3d.add(ligne.getKey(), 0, ligne.getValue());
    res3d.sort();

    return res3d;
  }

  /**
   * Produit un « tableau des efforts tranchants » à partir des « données palplanche » d'un {@link TasplanSCIDecoder}.
   * @param sci les données de calculs contenant les résultats
   * @return le tableau des efforts tranchants
   */
  public static Result3D createEffortTranchant(TasplanSCIDecoder sci) {
    Sequence<Pair<Double, Double>> liste = sci.getEffortsTranchants();

    Result3D res3d = new DefaultResult3D(Result3D.EFFORTS_TRANCHANTS, "m", "kN/ml", (sci.getNodesCount() - 1) * 2, 1,
        false);
    for (Pair<Double, Double> ligne : liste)
      res3d.add(ligne.getKey(), 0, ligne.getValue());
    res3d.sort();

    return res3d;
  }

  /**
   * Retourne un tableau à partir d'une liste de tableaux.
   * @param liste la liste de tableaux à partir de laquelle sera constitué le tableau de doubles.
   */
  private static double[] getTableauFromListe(List2<Double[]> liste) {
    // getting ordinate values
    final double[] res = new double[liste.size()];
    // Only column 0 of each row is kept. An empty list gives a zero-length array, and a null entry
    // in column 0 throws NullPointerException on unboxing.
    for (int i = 0; i < liste.size(); i++)
      res[i] = ((Double[]) liste.get(i))[0].doubleValue();
    return res;
  }

  /**
   * Retourne un tableau à partir d'une liste de doubles.
   * @param liste la liste de doubles à partir de laquelle sera constitué le tableau de doubles.
   */
  private static double[] getTableauFromListe2(List2<Double> liste) {
    // getting ordinate values
    final double[] res = new double[liste.size()];
    // A null element throws NullPointerException on unboxing, and an empty list gives a
    // zero-length array.
    for (int i = 0; i < liste.size(); i++)
      res[i] = liste.get(i).doubleValue();
    return res;
  }

  /**
   * Create result records for « tassement imposé au sol » from decoder.
   * @param decoder the data decoder.
   * @return 2D results.
   */
  public static Result2D[] createTassementImposeSol(TaspieRes02Decoder decoder) {
    // initialising abscissa (prof) and both results yp and ys
    final int n = decoder.getResultCount();
    final double[] prof = new double[n];
    final double[] yp = new double[n];
    final double[] ys = new double[n];
    // One index drives all the arrays, so prof[i] is the depth of yp[i] and ys[i]. A result count
    // of zero gives empty curves.
    for (int i = 0; i < n; i++) {
      prof[i] = decoder.getResult(i).getZn();
      yp[i] = decoder.getResult(i).getYp();
      ys[i] = decoder.getResult(i).getYs();
    }

    // Each curve takes its values first and the shared depth array prof second. Units and
    // formatters follow the same order: scientific for the settlements and two decimals for the
    // depth.
    return new Result2D[] {
        new DefaultResult2D(Resource.getLabel("tassements_yp"), yp, prof, "m", "m", //$NON-NLS-1$//$NON-NLS-2$
            GUIFactory.SCIENTIFIC_FORMATTER_00E00, GUIFactory.DECIMAL_FORMATTER_00),
        new DefaultResult2D(Resource.getLabel("tassement_ys"), ys, prof, "m", "m", //$NON-NLS-1$//$NON-NLS-2$
            GUIFactory.SCIENTIFIC_FORMATTER_00E00, GUIFactory.DECIMAL_FORMATTER_00) };
  }

  /**
   * Create result records for « frottement » from decoder.
   * @param decoder the data decoder.
   * @return 2D results.
   */
  public static Result2D[] createFrottement(TaspieRes02Decoder decoder) {
    //initialise abscissa and 3 results tmob, tmax and tmin
    final int n = decoder.getResultCount();
    final double[] prof = new double[n];
    final double[] tmob = new double[n];
    final double[] tmax = new double[n];
    final double[] tmin = new double[n];
    for (int i = 0; i < n; i++) {
      prof[i] = decoder.getResult(i).getZn();
      tmob[i] = decoder.getResult(i).getTmob();
      tmax[i] = decoder.getResult(i).getTmax();
      tmin[i] = decoder.getResult(i).getTmin();
    }

    return new Result2D[] {
        new DefaultResult2D(Resource.getLabel("frottement_tmob"), tmob, prof, "kPa", "m", GUIFactory.DECIMAL_FORMATTER_00, //$NON-NLS-1$//$NON-NLS-2$
            GUIFactory.DECIMAL_FORMATTER_00),
        new DefaultResult2D(Resource.getLabel("frottement_tmax"), tmax, prof, "kPa", "m", GUIFactory.DECIMAL_FORMATTER_00,//$NON-NLS-1$//$NON-NLS-2$
            GUIFactory.DECIMAL_FORMATTER_00),
        new DefaultResult2D(Resource.getLabel("frottement_tmin"), tmin, prof, "kPa", "m", //$NON-NLS-1$//$NON-NLS-2$
            GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00) };
  }

  /**
   * Create result records for « frottement » (version 05) from decoder.
   * @param decoder the data decoder.
   * @return 2D results.
   */
  public static Result2D[] createFrottement05(TaspieRes05Decoder decoder) {
    //initialise abscissa and 3 results text, txmax and txmin
    final int n = decoder.getResultCount();
    final double[] prof = new double[n];
    final double[] text = new double[n];
    final double[] txmax = new double[n];
    final double[] txmin = new double[n];
    for (int i = 0; i < n; i++) {
      prof[i] = decoder.getResult(i).getZn();
      text[i] = decoder.getResult(i).getText();
      txmax[i] = decoder.getResult(i).getTxmax();
      txmin[i] = decoder.getResult(i).getTxmin();
    }

    return new Result2D[] {
        new DefaultResult2D(Resource.getLabel("frottement_text"), text, prof, "kPa", "m", GUIFactory.DECIMAL_FORMATTER_00, //$NON-NLS-1$//$NON-NLS-2$
            GUIFactory.DECIMAL_FORMATTER_00),
        new DefaultResult2D(Resource.getLabel("frottement_txmin"), txmin, prof, "kPa", "m", GUIFactory.DECIMAL_FORMATTER_00,//$NON-NLS-1$//$NON-NLS-2$
            GUIFactory.DECIMAL_FORMATTER_00),
        new DefaultResult2D(Resource.getLabel("frottement_txmax"), txmax, prof, "kPa", "m", //$NON-NLS-1$//$NON-NLS-2$
            GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00) };
  }

  /**
   * Create result records for « effort » from decoder.
   * @param decoder the decoder.
   * @return 2D results.
   */
  public static Result2D[] createEffort(TaspieRes02Decoder decoder) {
    //initialise abscissa and both efforts np and ns
    final int n = decoder.getResultCount();
    final double[] prof = new double[n];
    final double[] np = new double[n];
    final double[] ns = new double[n];
    for (int i = 0; i < n; i++) {
      prof[i] = decoder.getResult(i).getZn();
      np[i] = decoder.getResult(i).getNp();
      ns[i] = decoder.getResult(i).getNs();
    }

    // Efforts are shown with the integer formatter, and depths keep two decimals.
    return new Result2D[] {
        new DefaultResult2D(Resource.getLabel("effort_np"), np, prof, "kN", "m", GUIFactory.INTEGER_FORMATTER, //$NON-NLS-1$//$NON-NLS-2$
            GUIFactory.DECIMAL_FORMATTER_00),
        new DefaultResult2D(Resource.getLabel("effort_ns"), ns, prof, "kN", "m", GUIFactory.INTEGER_FORMATTER, //$NON-NLS-1$//$NON-NLS-2$
            GUIFactory.DECIMAL_FORMATTER_00) };
  }

  /**
   * Create result records for « contraintes » from decoder.
   * @param decoder the decoder.
   * @return 2D results.
   */
  public static Result2D[] createContrainte(TaspieRes02Decoder decoder) {
    //initialise abscissa and both stress increments dsp and dss
    final int n = decoder.getResultCount();
    final double[] prof = new double[n];
    final double[] dsp = new double[n];
    final double[] dss = new double[n];
    for (int i = 0; i < n; i++) {
      prof[i] = decoder.getResult(i).getZn();
      dsp[i] = decoder.getResult(i).getDsp();
      dss[i] = decoder.getResult(i).getDss();
    }

    // Stress increments use the integer formatter, and depths keep two decimals.
    return new Result2D[] { new DefaultResult2D(Resource.getLabel("contrainte_deltasigmap_court"), dsp, prof, "kPa", "m", //$NON-NLS-1$//$NON-NLS-2$
        GUIFactory.INTEGER_FORMATTER, GUIFactory.DECIMAL_FORMATTER_00),//$NON-NLS-1$
        new DefaultResult2D(Resource.getLabel("contrainte_deltasigmas_court"), dss, prof, "kPa", "m", GUIFactory.INTEGER_FORMATTER, //$NON-NLS-1$ //$NON-NLS-2$
            GUIFactory.DECIMAL_FORMATTER_00) };
  }

  /**
   * Create result records for « contraintes » from decoder.
   * @param decoder the decoder.
   * @return 2D results.
   */
  public static Result2D[] createContrainte2(final TaspieRes03Decoder decoder) {
    //initialise abscissa, sigmaS and its opposite
    final int n = decoder.getResultCount();
    final double[] prof = new double[n];
    final double[] dsp = new double[n];
    final double[] dsp2 = new double[n];
    for (int i = 0; i < n; i++) {
      prof[i] = decoder.getResult(i).getZn();
      dsp[i] = decoder.getResult(i).getSigmaS();
      // The second series is the first one negated, so the pair plots sigmaS and its mirror about
      // zero. Both series carry the same label.
      dsp2[i] = -decoder.getResult(i).getSigmaS();
    }

    return new Result2D[] {
        new DefaultResult2D(Resource.getLabel("contrainte_sigmas_court"), dsp, prof, "kPa", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00),//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        new DefaultResult2D(Resource.getLabel("contrainte_sigmas_court"), dsp2, prof, "kPa", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00) };//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
  }

  /**
   * Create result records for « frottement » from decoder.
   * @param decoder the data decoder.
   * @return 2D results.
   */
  public static Result2D[] createFrottementComplementaires(final TaspieRes03Decoder decoder) {
    //initialise abscissa and 3 results tmob, tmin and tmax
    final int n = decoder.getResultCount();
    final double[] prof = new double[n];
    final double[] tmob = new double[n];
    final double[] tmin = new double[n];
    final double[] tmax = new double[n];
    for (int i = 0; i < n; i++) {
      prof[i] = decoder.getResult(i).getZn();
      tmob[i] = decoder.getResult(i).getTmob();
      tmin[i] = decoder.getResult(i).getTmin();
      tmax[i] = decoder.getResult(i).getTmax();
    }

    // The returned order is tmob, tmax, tmin, not the order in which the arrays are filled.
    // Callers reading the array by position get tmax at index 1, under the label
    // "frottement_tmax_tmin_court".
    return new Result2D[] {
        new DefaultResult2D(Resource.getLabel("frottement_tmob_court"), tmob, prof, "kPa", "m", GUIFactory.DECIMAL_FORMATTER_00, //$NON-NLS-1$//$NON-NLS-2$
            GUIFactory.DECIMAL_FORMATTER_00),
        new DefaultResult2D(Resource.getLabel("frottement_tmax_tmin_court"), tmax, prof, "kPa", "m", GUIFactory.DECIMAL_FORMATTER_00,//$NON-NLS-1$//$NON-NLS-2$
            GUIFactory.DECIMAL_FORMATTER_00),
        new DefaultResult2D(Resource.getLabel("frottement_tmin_court"), tmin, prof, "kPa", "m", //$NON-NLS-1$//$NON-NLS-2$
            GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00) };
  }

  /**
   * Create result records for « courbe de chargement » from decoder.
   * @param decoder the decoder.
   * @return 2D results.
   */
  public static Result2D createCourbeChargementQtot(final TaspieRes04Decoder decoder) {
    // initialise ordinates and qtot abscissa
    final int n = decoder.getResultCount();
    final double[] qtot = new double[n];
    final double[] ytete = new double[n];
    for (int i = 0; i < n; i++) {
      qtot[i] = decoder.getResult(i).getQtotal();
      ytete[i] = decoder.getResult(i).getYtete();
    }

    // The load is passed as the first series, and the head displacement ytete takes the place the
    // depth holds in the other curves. Both use the scientific formatter.
    return new DefaultResult2D(Resource.getLabel("courbe_qtot"), qtot, ytete, "kN", "m", //$NON-NLS-1$//$NON-NLS-2$
        GUIFactory.SCIENTIFIC_FORMATTER_00E00, GUIFactory.SCIENTIFIC_FORMATTER_00E00);
  }

  /**
   * Create result records for « courbe de chargement » from decoder.
   * @param decoder the decoder.
   * @return 2D results.
   */
  public static Result2D createCourbeChargementQp(final TaspieRes04Decoder decoder) {
    //initialise ordinates and qp abscissa
    final int n = decoder.getResultCount();
    final double[] qp = new double[n];
    final double[] ytete = new double[n];
    for (int i = 0; i < n; i++) {
      qp[i] = decoder.getResult(i).getQp();
      ytete[i] = decoder.getResult(i).getYtete();
    }

    return new DefaultResult2D(Resource.getLabel("courbe_qp"), qp, ytete, "kN", "m", //$NON-NLS-1$//$NON-NLS-2$
        GUIFactory.SCIENTIFIC_FORMATTER_00E00, GUIFactory.SCIENTIFIC_FORMATTER_00E00);
  }

  /**
   * Create result records for « courbe de chargement » from decoder.
   * @param decoder the decoder.
   * @return 2D results.
   */
  public static Result2D createCourbeChargementQs(final TaspieRes04Decoder decoder) {
    // initialise ordinates and qs abscissa
    final int n = decoder.getResultCount();
    final double[] qs = new double[n];
    final double[] ytete = new double[n];
    for (int i = 0; i < n; i++) {
      qs[i] = decoder.getResult(i).getQs();
      ytete[i] = decoder.getResult(i).getYtete();
    }

    return new DefaultResult2D(Resource.getLabel("courbe_qs"), qs, ytete, "kN", "m", //$NON-NLS-1$//$NON-NLS-2$
        GUIFactory.SCIENTIFIC_FORMATTER_00E00, GUIFactory.SCIENTIFIC_FORMATTER_00E00);
  }

  /**
   * This is a shortcut for load index 0.
   */
  public static Result2D createCourbeChargement1(final PiecoefRes07Decoder decoder) {
    return createCourbeChargement1(decoder, 0);
  }

  /**
   * Create result records for « courbe de chargement » from decoder.
   * @param decoder the decoder.
   * @return 2D results.
   */
  public static Result2D createCourbeChargement1(final PiecoefRes07Decoder decoder, int loadIndex) {
    // Each array re-reads getResultStream() with the same loadIndex filter. The two arrays pair up
    // by position only if every call yields the results in the same order. A load index with no
    // result gives two empty arrays and an empty curve.
    final double ytete[] = decoder.getResultStream()
        .filter(result -> result.getLoadIndex() == loadIndex)
        .mapToDouble(PiecoefRes07Decoder.Result::getYtete)
        .toArray();
    final double ttete[] = decoder.getResultStream()
        .filter(result -> result.getLoadIndex() == loadIndex)
        .mapToDouble(PiecoefRes07Decoder.Result::getTtete)
        .toArray();

    // Here the head displacement is passed first, in metres, and the head load second, in kN. The
    // unit and formatter arguments follow that order.
    return new DefaultResult2D(Resource.getLabel("effort_tete"), ytete, ttete, "m", "kN", //$NON-NLS-1$//$NON-NLS-2$
        GUIFactory.SCIENTIFIC_FORMATTER_00E00, GUIFactory.DECIMAL_FORMATTER_00);
  }

  /**
   * This is a shortcut for load index 0.
   */
  public static Result2D[] createCourbeChargement2(final PiecoefRes07Decoder decoder) {
    return createCourbeChargement2(decoder, 0);
  }

  /**
   * Create result records for « courbe de chargement » from decoder.
   * @param decoder the decoder.
   * @return 2D results.
   */
  public static Result2D[] createCourbeChargement2(final PiecoefRes07Decoder decoder, int loadIndex) {
    // initialise ttete abscissa and both moment ordinates
    final double ttete[] = decoder.getResultStream()
        .filter(result -> result.getLoadIndex() == loadIndex)
        .mapToDouble(PiecoefRes07Decoder.Result::getTtete)
        .toArray();
    // There are three separate passes over getResultStream() with the same filter. ttete is then
    // the shared first series of both curves, so mmax and mmin line up with it by position.
    final double mmax[] = decoder.getResultStream()
        .filter(result -> result.getLoadIndex() == loadIndex)
        .mapToDouble(PiecoefRes07Decoder.Result::getMmax)
        .toArray();
    final double mmin[] = decoder.getResultStream()
        .filter(result -> result.getLoadIndex() == loadIndex)
        .mapToDouble(PiecoefRes07Decoder.Result::getMmin)
        .toArray();

    return new DefaultResult2D[] {
        new DefaultResult2D(Resource.getLabel("moment_maximal"), ttete, mmax, "kN", "kN.m", //$NON-NLS-1$//$NON-NLS-2$
            GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00),
        new DefaultResult2D(Resource.getLabel("moment_minimal"), ttete, mmin, "kN", "kN.m", //$NON-NLS-1$//$NON-NLS-2$
            GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00) };
  }

  /**
   * Create result records for « contrainte_sigma0_court » from decoder.
   * @param decoder the decoder.
   * @return 2D result.
   */
  public static Result2D createSigmaV0(final TaspieRes03Decoder decoder) {
    // taking sigma0 values
    final int n = decoder.getResultCount();
    final double[] prof = new double[n];
    final double[] sig0 = new double[n];
    for (int i = 0; i < n; i++) {
      prof[i] = decoder.getResult(i).getZn();
      sig0[i] = decoder.getResult(i).getSigma0();
    }

    return new DefaultResult2D(Resource.getLabel("contrainte_sigma0_court"), sig0, prof, "kPa", "m", //$NON-NLS-1$//$NON-NLS-2$
        GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);
  }

  /**
   * Create result records for « contrainte_sigmamax_court » from decoder.
   * @param decoder the decoder.
   * @return 2D result.
   */
  public static Result2D createSigmaVMax(final TaspieRes03Decoder decoder) {
    // taking sigma max values
    final int n = decoder.getResultCount();
    final double[] prof = new double[n];
    final double[] value = new double[n];
    for (int i = 0; i < n; i++) {
      prof[i] = decoder.getResult(i).getZn();
      value[i] = decoder.getResult(i).getSigmaMax();
    }

    return new DefaultResult2D(Resource.getLabel("contrainte_sigmamax_court"), value, prof, "kPa", "m", //$NON-NLS-1$//$NON-NLS-2$
        GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);
  }

  /**
   * Create result records for « contrainte_sigmas_court » from decoder.
   * @param decoder the decoder.
   * @return 2D result.
   */
  public static Result2D createSigmaVCalc(final TaspieRes03Decoder decoder) {
    // taking sigma calc values
    final int n = decoder.getResultCount();
    final double[] prof = new double[n];
    final double[] value = new double[n];
    for (int i = 0; i < n; i++) {
      prof[i] = decoder.getResult(i).getZn();
      value[i] = decoder.getResult(i).getSigmaS();
    }

    return new DefaultResult2D(Resource.getLabel("contrainte_sigmas_court"), value, prof, "kPa", "m", //$NON-NLS-1$//$NON-NLS-2$
        GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);
  }

  /**
   * Create result records for « effort_np_court » from decoder.
   * @param decoder the decoder.
   * @return 2D result.
   */
  public static Result2D createEffortPieu(final TaspieRes03Decoder decoder) {
    // taking Np values
    final int n = decoder.getResultCount();
    final double[] prof = new double[n];
    final double[] value = new double[n];
    for (int i = 0; i < n; i++) {
      prof[i] = decoder.getResult(i).getZn();
      value[i] = decoder.getResult(i).getNp();
    }

    return new DefaultResult2D(Resource.getLabel("effort_np_court"), value, prof, "kPa", "m", //$NON-NLS-1$//$NON-NLS-2$
        GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);
  }

  /**
   * Create result records for « effort_total_court » from decoder.
   * @param decoder the decoder.
   * @return 2D result.
   */
  public static Result2D createEffortApporte(final TaspieRes03Decoder decoder) {
    // taking Ntotal values
    final int n = decoder.getResultCount();
    final double[] prof = new double[n];
    final double[] value = new double[n];
    for (int i = 0; i < n; i++) {
      prof[i] = decoder.getResult(i).getZn();
      value[i] = decoder.getResult(i).getNtotal();
    }

    return new DefaultResult2D(Resource.getLabel("effort_total_court"), value, prof, "kPa", "m", //$NON-NLS-1$//$NON-NLS-2$
        GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);
  }

  /**
   * Create result records for « effort_totalplusp0_court » from decoder.
   * @param decoder the decoder.
   * @return 2D result.
   */
  public static Result2D createEffortTotal(final TaspieRes03Decoder decoder) {
    // taking Ntotal+P0 values
    final int n = decoder.getResultCount();
    final double[] prof = new double[n];
    final double[] value = new double[n];
    for (int i = 0; i < n; i++) {
      prof[i] = decoder.getResult(i).getZn();
      value[i] = decoder.getResult(i).getNtotalP0();
    }

    return new DefaultResult2D(Resource.getLabel("effort_totalplusp0_court"), value, prof, "kPa", "m", //$NON-NLS-1$//$NON-NLS-2$
        GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);
  }

  /**
   * Create result records for « courbe flèche et déformée » from decoder.
   * @param decoder the decoder.
   * @return 2D results.
   */
  public static Result2D[] createCourbeFlecheEtDeformee(final PiecoefRes02Decoder decoder, int index) {
    //initialise fleche and deformee abscissas and vertical ordinate
    return new Result2D[] {
        new DefaultResult2D(Resource.getLabel("courbe_fleche"), //$NON-NLS-1$
            decoder.getResultStream()
                .filter(result -> result.getLoadIndex() == index)
                .mapToDouble(PiecoefRes02Decoder.Result::getYi)
                .toArray(),
            decoder.getResultStream()
                .filter(result -> result.getLoadIndex() == index)
                .mapToDouble(PiecoefRes02Decoder.Result::getZi)
                .toArray(),
            "m", "m", GUIFactory.SCIENTIFIC_FORMATTER_00E00, GUIFactory.DECIMAL_FORMATTER_00), //$NON-NLS-1$ //$NON-NLS-2$
        new DefaultResult2D(Resource.getLabel("courbe_deformee"), //$NON-NLS-1$
            decoder.getResultStream()
                .filter(result -> result.getLoadIndex() == index)
                .mapToDouble(PiecoefRes02Decoder.Result::getGzi)
                .toArray(),
            decoder.getResultStream()
                .filter(result -> result.getLoadIndex() == index)
                .mapToDouble(PiecoefRes02Decoder.Result::getZi)
                .toArray(),
            "m", "m", GUIFactory.SCIENTIFIC_FORMATTER_00E00, GUIFactory.DECIMAL_FORMATTER_00)//$NON-NLS-1$//$NON-NLS-2$
    };
  }

  /**
   * Create result records for « déplacements ux et uy » from decoder.
   * @param decodeur the decoder.
   * @return 2D results.
   */
  public static Result2D[] createCourbeFleche(SemiprofRES02Decoder decodeur, int loadIndex) {
    //initialise displacements ux and uy and vertical ordinate z
    Sequence<SemiprofRES02Decoder.Result> results = decodeur.getResultsForLoad(loadIndex);
    // The results for the load are fetched once and reused. A load with no results gives empty
    // arrays and empty curves.
    double[] ux = new double[results.size()];
    double[] uy = new double[results.size()];
    double[] z = new double[results.size()];
    for (int i = 0; i < results.size(); i++) {
      ux[i] = results.get(i).getUx();
      uy[i] = results.get(i).getUy();
      z[i] = results.get(i).getZ();
    }
    // ux and uy share the same z array as their second series.
    return new Result2D[] {
        new DefaultResult2D(Resource.getLabel("deplacement_ux"),
            ux, z, "m", "m", GUIFactory.SCIENTIFIC_FORMATTER_00E00, GUIFactory.DECIMAL_FORMATTER_00), //$NON-NLS-1$//$NON-NLS-2$
        new DefaultResult2D(Resource.getLabel("deplacement_uy"),
            uy, z, "m", "m", GUIFactory.SCIENTIFIC_FORMATTER_00E00, GUIFactory.DECIMAL_FORMATTER_00)//$NON-NLS-1$//$NON-NLS-2$
    };
  }

  /**
   * Create result records for « courbe_moments_flechissants » from decoder.
   * @param decoder the decoder.
   * @return 2D result.
   */
  public static Result2D createCourbeMomentsFlechissants(final PiecoefRes02Decoder decoder, int index) {
    //initialise moment and vertical ordinate
    return new DefaultResult2D(Resource.getLabel("courbe_moments_flechissants"),//$NON-NLS-1$
        decoder.getResultStream()
            .filter(result -> result.getLoadIndex() == index)
            .mapToDouble(PiecoefRes02Decoder.Result::getMi)
            .toArray(),
        decoder.getResultStream()
            .filter(result -> result.getLoadIndex() == index)
            .mapToDouble(PiecoefRes02Decoder.Result::getZi)
            .toArray(),
        "kN.m", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);//$NON-NLS-1$//$NON-NLS-2$
  }

  /**
   * Create result records for « courbe moment » from decoder.
   * @param decodeur the decoder.
   * @return 2D results.
   */
  public static Result2D[] createCourbeMoment(SemiprofRES02Decoder decodeur, int loadIndex) {
    //initialise results mx, my and mz and vertical ordinate z
    Sequence<SemiprofRES02Decoder.Result> results = decodeur.getResultsForLoad(loadIndex);
    double[] mx = new double[results.size()];
    double[] my = new double[results.size()];
    double[] mz = new double[results.size()];
    double[] z = new double[results.size()];
    for (int i = 0; i < results.size(); i++) {
      mx[i] = results.get(i).getMx();
      my[i] = results.get(i).getMy();
      mz[i] = results.get(i).getMz();
      z[i] = results.get(i).getZ();
    }
    // The three moment curves share one z array, and all use "kN.m" with two decimals.
    return new Result2D[] {
        new DefaultResult2D(Resource.getLabel("moment_mx"), //$NON-NLS-1$
            mx, z, "kN.m", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00), //$NON-NLS-1$ //$NON-NLS-2$
        new DefaultResult2D(Resource.getLabel("moment_my"), //$NON-NLS-1$
            my, z, "kN.m", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00), //$NON-NLS-1$ //$NON-NLS-2$
        new DefaultResult2D(Resource.getLabel("moment_mz"), //$NON-NLS-1$
            mz, z, "kN.m", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00)//$NON-NLS-1$//$NON-NLS-2$
    };
  }

  /**
   * Create result records for « courbe_efforts_tranchants » from decoder.
   * @param decoder the decoder.
   * @return 2D result.
   */
  public static Result2D createCourbeEffortsTranchants(PiecoefRes02Decoder decoder, int index) {
    //initialise tranchant and vertical ordinate z
    return new DefaultResult2D(Resource.getLabel("courbe_efforts_tranchants"),//$NON-NLS-1$
        decoder.getResultStream()
            .filter(result -> result.getLoadIndex() == index)
            .mapToDouble(PiecoefRes02Decoder.Result::getTi)
            .toArray(),
        decoder.getResultStream()
            .filter(result -> result.getLoadIndex() == index)
            .mapToDouble(PiecoefRes02Decoder.Result::getZi)
            .toArray(),
        "kN", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);//$NON-NLS-1$ //$NON-NLS-2$
  }

  /**
   * Create result records for « courbe_effort_tranchant » from decoder.
   * @param decodeur the decoder.
   * @return 2D results.
   */
  public static Result2D[] createCourbeEffortTranchant(SemiprofRES02Decoder decodeur, int loadIndex) {
    //initialise results tx, ty and nz and vertical ordinate z
    Sequence<SemiprofRES02Decoder.Result> results = decodeur.getResultsForLoad(loadIndex);
    double[] tx = new double[results.size()];
    double[] ty = new double[results.size()];
    double[] nz = new double[results.size()];
    double[] z = new double[results.size()];
    for (int i = 0; i < results.size(); i++) {
      tx[i] = results.get(i).getTx();
      ty[i] = results.get(i).getTy();
      nz[i] = results.get(i).getNz();
      z[i] = results.get(i).getZ();
    }
    // The transverse efforts tx and ty and the vertical effort nz share the unit "kN" and one z
    // array.
    return new Result2D[] {
        new DefaultResult2D(Resource.getLabel("effort_tranchant_tx"), //$NON-NLS-1$
            tx, z, "kN", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00), //$NON-NLS-1$//$NON-NLS-2$
        new DefaultResult2D(Resource.getLabel("effort_tranchant_ty"), //$NON-NLS-1$
            ty, z, "kN", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00), //$NON-NLS-1$//$NON-NLS-2$
        new DefaultResult2D(Resource.getLabel("effort_vertical_nz"), //$NON-NLS-1$
            nz, z, "kN", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00)//$NON-NLS-1$//$NON-NLS-2$
    };
  }

  /**
   * Create result records for « courbe_reaction_sol » from decoder.
   * @param decoder the decoder.
   * @return 2D result.
   */
  public static Result2D createCourbeReactionSol(final PiecoefRes02Decoder decoder, int index) {
    //initialise réaction and vertical ordinate z
    return new DefaultResult2D(Resource.getLabel("courbe_reaction_sol"), //$NON-NLS-1$
        decoder.getResultStream()
            .filter(result -> result.getLoadIndex() == index)
            .mapToDouble(PiecoefRes02Decoder.Result::getRi)
            .toArray(),
        decoder.getResultStream()
            .filter(result -> result.getLoadIndex() == index)
            .mapToDouble(PiecoefRes02Decoder.Result::getZi)
            .toArray(),
        "kPa", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);//$NON-NLS-1$//$NON-NLS-2$
  }

  /**
   * Create result records for « courbes_reaction » from decoder.
   * @param decodeur the decoder.
   * @return 2D results.
   */
  public static Result2D[] createCourbesReaction(SemiprofRES02Decoder decodeur, int loadIndex) {
    //initialise reactions rx and ry and vertical ordinate z
    Sequence<SemiprofRES02Decoder.Result> results = decodeur.getResultsForLoad(loadIndex);
    double[] rx = new double[results.size()];
    double[] ry = new double[results.size()];
    double[] z = new double[results.size()];
    for (int i = 0; i < results.size(); i++) {
      rx[i] = results.get(i).getRx();
      ry[i] = results.get(i).getRy();
      z[i] = results.get(i).getZ();
    }
    return new Result2D[] {
        new DefaultResult2D(Resource.getLabel("reaction_transversale_rx"), //$NON-NLS-1$
            rx, z, "kPa", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00), //$NON-NLS-1$//$NON-NLS-2$
        new DefaultResult2D(Resource.getLabel("reaction_transversale_ry"), //$NON-NLS-1$
            ry, z, "kPa", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00)//$NON-NLS-1$//$NON-NLS-2$
    };
  }

  /**
   * Create result records for « charge critique » from decoder.
   * @param res04Decoder the decoder.
   * @return 2D result.
   */
  public static Result2D[] createChargeCritiqueFlambement(final PiecoefRes04Decoder res04Decoder, final PiecoefRes05Decoder res05Decoder) {
    // Both decoders are needed for the two curves. If either is null, a single empty placeholder
    // is returned instead, so callers get an array of length 1 rather than 2, and never null.
    if (res04Decoder != null && res05Decoder != null) {
      // Both curves have an empty value unit, and their values use four decimals. Each series and
      // its depth array come from separate stream calls and pair up only by position.
      return new Result2D[] {
          new DefaultResult2D(
              Resource.getLabel("courbe_mode_flambement_critique"), //$NON-NLS-1$
              res04Decoder.getResultStream().mapToDouble(PiecoefRes04Decoder.Result::getDc).toArray(),
              res04Decoder.getResultStream().mapToDouble(PiecoefRes04Decoder.Result::getZn).toArray(),
              "",  //$NON-NLS-1$
              "m",  //$NON-NLS-1$
              GUIFactory.DECIMAL_FORMATTER_0000,
              GUIFactory.DECIMAL_FORMATTER_00),
          new DefaultResult2D(
              Resource.getLabel("courbe_deformee_laterale_pieu"), //$NON-NLS-1$
              res05Decoder.getResultStream().mapToDouble(PiecoefRes05Decoder.Result::getDn).toArray(),
              res05Decoder.getResultStream().mapToDouble(PiecoefRes05Decoder.Result::getZn).toArray(),
              "",  //$NON-NLS-1$
              "m", //$NON-NLS-1$
              GUIFactory.DECIMAL_FORMATTER_0000,
              GUIFactory.DECIMAL_FORMATTER_00) };
    } else {
      // The placeholder has an empty label and no points. It is built from an empty Point2D array
      // rather than from value and depth arrays.
      return new Result2D[] { new DefaultResult2D("", new Point2D[0], "kPa", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00) }; //$NON-NLS-1$ //$NON-NLS-2$
    }
  }

  /**
   * Create result records for « amplification déplacements » from decoder.
   * @param decoder the decoder.
   * @return 2D results.
   */
  public static Result2D[] createAmplificationDeplacements(final PiecoefRes06Decoder decoder) {
    // A null decoder yields one empty placeholder instead of the five curves. The result length is
    // therefore 1 or 5 depending on the input.
    if (decoder == null) {
      return new Result2D[] {
          new DefaultResult2D(
              "",  //$NON-NLS-1$
              new Point2D[0],
              "m", //$NON-NLS-1$
              "m", //$NON-NLS-1$
              GUIFactory.DECIMAL_FORMATTER_00,
              GUIFactory.DECIMAL_FORMATTER_00) };
    } else {
      // Displacement curves read getResultFStream(). Value1 to Value5 map in order to the labels
      // ending in _0, _20, _40, _60 and _80. Each series and its depth array come from separate
      // stream calls and pair up by position.
      return new Result2D[] {
          new DefaultResult2D(
              Resource.getLabel("courbe_amplification_deplacements_0"), //$NON-NLS-1$
              decoder.getResultFStream().mapToDouble(PiecoefRes06Decoder.Result::getValue1).toArray(),
              decoder.getResultFStream().mapToDouble(PiecoefRes06Decoder.Result::getZn).toArray(),
              "m", //$NON-NLS-1$
              "m", //$NON-NLS-1$
              GUIFactory.DECIMAL_FORMATTER_0000,
              GUIFactory.DECIMAL_FORMATTER_00),
          new DefaultResult2D(
              Resource.getLabel("courbe_amplification_deplacements_20"), //$NON-NLS-1$
              decoder.getResultFStream().mapToDouble(PiecoefRes06Decoder.Result::getValue2).toArray(),
              decoder.getResultFStream().mapToDouble(PiecoefRes06Decoder.Result::getZn).toArray(),
              "m", //$NON-NLS-1$
              "m", //$NON-NLS-1$
              GUIFactory.DECIMAL_FORMATTER_0000,
              GUIFactory.DECIMAL_FORMATTER_00),
          new DefaultResult2D(
              Resource.getLabel("courbe_amplification_deplacements_40"), //$NON-NLS-1$
              decoder.getResultFStream().mapToDouble(PiecoefRes06Decoder.Result::getValue3).toArray(),
              decoder.getResultFStream().mapToDouble(PiecoefRes06Decoder.Result::getZn).toArray(),
              "m", //$NON-NLS-1$
              "m", //$NON-NLS-1$
              GUIFactory.DECIMAL_FORMATTER_0000,
              GUIFactory.DECIMAL_FORMATTER_00),
          new DefaultResult2D(
              Resource.getLabel("courbe_amplification_deplacements_60"), //$NON-NLS-1$
              decoder.getResultFStream().mapToDouble(PiecoefRes06Decoder.Result::getValue4).toArray(),
              decoder.getResultFStream().mapToDouble(PiecoefRes06Decoder.Result::getZn).toArray(),
              "m", //$NON-NLS-1$
              "m", //$NON-NLS-1$
              GUIFactory.DECIMAL_FORMATTER_0000,
              GUIFactory.DECIMAL_FORMATTER_00),
          new DefaultResult2D(
              Resource.getLabel("courbe_amplification_deplacements_80"), //$NON-NLS-1$
              decoder.getResultFStream().mapToDouble(PiecoefRes06Decoder.Result::getValue5).toArray(),
              decoder.getResultFStream().mapToDouble(PiecoefRes06Decoder.Result::getZn).toArray(),
              "m", //$NON-NLS-1$
              "m", //$NON-NLS-1$
              GUIFactory.DECIMAL_FORMATTER_0000,
              GUIFactory.DECIMAL_FORMATTER_00) };
    }
  }

  /**
   * Create result records for « amplification moments » from decoder.
   * @param decoder the decoder.
   * @return 2D results.
   */
  public static Result2D[] createAmplificationMoments(final PiecoefRes06Decoder decoder) {
    // The null handling matches createAmplificationDeplacements, with "kN.m" as the value unit of
    // the placeholder.
    if (decoder == null) {
      return new Result2D[] {
          new DefaultResult2D(
              "",  //$NON-NLS-1$
              new Point2D[0],
              "kN.m", //$NON-NLS-1$
              "m", //$NON-NLS-1$
              GUIFactory.DECIMAL_FORMATTER_00,
              GUIFactory.DECIMAL_FORMATTER_00) };
    } else {
      // Moment curves read getResultMStream(), not getResultFStream() as
      // createAmplificationDeplacements does. The Value1 to Value5 order matches the same label
      // suffixes.
      return  new Result2D[] {
          new DefaultResult2D(
              Resource.getLabel("courbe_amplification_moments_0"), //$NON-NLS-1$
              decoder.getResultMStream().mapToDouble(PiecoefRes06Decoder.Result::getValue1).toArray(),
              decoder.getResultMStream().mapToDouble(PiecoefRes06Decoder.Result::getZn).toArray(),
              "kN.m", //$NON-NLS-1$
              "m", //$NON-NLS-1$
              GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00),
          new DefaultResult2D(
              Resource.getLabel("courbe_amplification_moments_20"), //$NON-NLS-1$
              decoder.getResultMStream().mapToDouble(PiecoefRes06Decoder.Result::getValue2).toArray(),
              decoder.getResultMStream().mapToDouble(PiecoefRes06Decoder.Result::getZn).toArray(),
              "kN.m", //$NON-NLS-1$
              "m", //$NON-NLS-1$
              GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00),
          new DefaultResult2D(
              Resource.getLabel("courbe_amplification_moments_40"), //$NON-NLS-1$
              decoder.getResultMStream().mapToDouble(PiecoefRes06Decoder.Result::getValue3).toArray(),
              decoder.getResultMStream().mapToDouble(PiecoefRes06Decoder.Result::getZn).toArray(),
              "kN.m", //$NON-NLS-1$
              "m", //$NON-NLS-1$
              GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00),
          new DefaultResult2D(
              Resource.getLabel("courbe_amplification_moments_60"), //$NON-NLS-1$
              decoder.getResultMStream().mapToDouble(PiecoefRes06Decoder.Result::getValue4).toArray(),
              decoder.getResultMStream().mapToDouble(PiecoefRes06Decoder.Result::getZn).toArray(),
              "kN.m", //$NON-NLS-1$
              "m", //$NON-NLS-1$
              GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00),
          new DefaultResult2D(
              Resource.getLabel("courbe_amplification_moments_80"), //$NON-NLS-1$
              decoder.getResultMStream().mapToDouble(PiecoefRes06Decoder.Result::getValue5).toArray(),
              decoder.getResultMStream().mapToDouble(PiecoefRes06Decoder.Result::getZn).toArray(),
              "kN.m", //$NON-NLS-1$
              "m", //$NON-NLS-1$
              GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00) };
    }
  }
}

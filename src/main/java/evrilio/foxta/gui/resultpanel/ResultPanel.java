package evrilio.foxta.gui.resultpanel;

import java.awt.BasicStroke;
import java.awt.Stroke;
import java.awt.image.BufferedImage;

import evrilio.common.model.DirectTableModel;
import evrilio.foxta.business.module.Variant;

/**
 * Interface definissant le comportement des panels manipulant les
 * resultats en sortie des calculs Foxta.
 * 
 */
public interface ResultPanel<V extends Variant<V>> {
	/**
	 * Les 'Stroke' communs utilises pour le trace des lignes des graphes.
	 */
	public static final Stroke FINE_LINE_STROKE = new BasicStroke(0.8F);
	/**
	 * DASHED_STROKE takes its width from this stroke, so changing it thickens dashed lines as
	 * well.
	 */
	public static final Stroke LINE_STROKE = new BasicStroke(1.7F);
	/**
	 * Dash pattern of 5 units drawn then 7 skipped, starting at the first dash.
	 */
	public static final Stroke DASHED_STROKE = new BasicStroke(
			((BasicStroke) LINE_STROKE).getLineWidth(),
			BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1.0f, new float[] {
					5.0f, 7.0f }, 0.0f);
	/**
	 * Zero width with a pattern of 0 units drawn then 10 skipped, so a line drawn with it leaves
	 * little or no mark.
	 */
	public static final Stroke NO_STROKE = new BasicStroke(0.0F,
			BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1.0f, new float[] {
					0.0f, 10.0f }, 0.0f);
	/**
	 * Same width as LINE_STROKE but a separate instance.
	 */
	public static final Stroke NO_POINT = new BasicStroke(1.7F);

	/**
	 * Retourne les images illustrant le resultat demande.
	 * 
	 * @return les images du resultat.
	 */
	public BufferedImage[] getResultImages(ResultType resultType);

	/**
	 * Retourne le modele de tableau correspondant au type de resultat
	 * demande.
	 * 
	 * @param typeResultat
	 *            le discriminant designant le resultat.
	 * @return le 'DirectTableModel' demande.
	 */
	public DirectTableModel getResultTableModel(Object typeResultat);

	/**
	 * Retour a la saisie des donnees.
	 */
	public void returnToDataInput();
}

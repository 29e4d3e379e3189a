package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.file.GP02Decoder;

/**
 * Efforts en tête des pieux d'un calcul Groupie+ (fichier GP02), mêmes colonnes qu'en mode simple.
 */
public class GroupiePlusPileHeadStressResultTableModel extends GroupiePileResultTableModel {

	public GroupiePlusPileHeadStressResultTableModel(GP02Decoder decoder) {
		super(decoder);
	}
}

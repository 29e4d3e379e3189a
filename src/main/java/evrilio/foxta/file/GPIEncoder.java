package evrilio.foxta.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import evrilio.foxta.business.foxtaobject.Pile;
import evrilio.foxta.business.module.groupie.ExternalLoad;
import evrilio.foxta.business.module.groupie.GroupiePile;
import evrilio.foxta.business.module.groupie.GroupieVariant;

/**
 * Écrit le fichier d'entrée GPI d'une variante Groupie, en lignes de nombres séparés par des
 * tabulations :
 * <ul>
 * <li>« plus avancé effetGroupe nombreDePieux nombreDeCas » (0 ou 1 pour les trois premiers) ;</li>
 * <li>une ligne par pieu : « x y longueur diamètre kv ρ1x ρ2x ρ3x ρ1y ρ2y ρ3y qs famille
 * effgpe1 ... effgpe8 », famille étant le rang de sa lettre (0 pour A, -1 sans famille) ;</li>
 * <li>une ligne par cas de charge : « Tx My Ty Mx Tz Mz ».</li>
 * </ul>
 */
public class GPIEncoder extends Encoder<GroupieVariant> {

	public GPIEncoder(GroupieVariant variant) {
		super(variant);
	}

	@Override
	public void encode(File file) throws IOException {
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			writeln(writer, (variant.isPlusMode() ? 1 : 0) + "\t" + (variant.isAdvancedMode() ? 1 : 0) + "\t"
					+ (variant.isGroupInfluenceEnabled() ? 1 : 0) + "\t" + variant.getPileCount() + "\t" + variant.getExternalLoadCount());
			for (Pile pile : variant.getPilesGroup().getPiles()) {
				StringBuilder line = new StringBuilder();
				for (int i = 0; i < GroupiePile.NAMES.length; i++) {
					line.append(((GroupiePile) pile).get(i)).append('\t');
				}
				line.append(pile.getNewFamily() == null ? -1 : pile.getFamily().ordinal());
				for (int i = 0; i < 8; i++) {
					line.append('\t').append(((GroupiePile) pile).getEffgpe(i));
				}
				writeln(writer, line.toString());
			}
			for (ExternalLoad load : variant.getExternalLoads()) {
				StringBuilder line = new StringBuilder();
				for (int i = 0; i < ExternalLoad.NAMES.length; i++) {
					line.append(i == 0 ? "" : "\t").append(load.get(i));
				}
				writeln(writer, line.toString());
			}
		}
	}
}

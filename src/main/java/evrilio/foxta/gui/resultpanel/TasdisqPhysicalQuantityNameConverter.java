package evrilio.foxta.gui.resultpanel;

import evrilio.common.Resource;
import evrilio.foxta.gui.result.PhysicalQuantity;

/**
 * Les noms des grandeurs des coupes Tasdisq : chacune nomme les courbes qu'elle montre (la flèche avec
 * le tassement, la réaction du sol avec celle des appuis surfaciques, les moments radial et tangentiel).
 */
public class TasdisqPhysicalQuantityNameConverter implements PhysicalQuantityListCellRenderer.NameConverter {

	@Override
	public String link(PhysicalQuantity physicalQuantity) {
		return switch (physicalQuantity) {
			case FLECHE -> Resource.getLabel("coupe_fleche_tassement");
			case REACTION -> Resource.getLabel("coupe_reactions");
			case MOMENT_R -> Resource.getLabel("coupe_moments_tasdisq");
			default -> physicalQuantity.toString();
		};
	}
}

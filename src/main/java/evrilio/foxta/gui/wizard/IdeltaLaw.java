package evrilio.foxta.gui.wizard;

import evrilio.common.Resource;

/**
 * Loi du coefficient réducteur i_delta de la portance pour une charge inclinée d'angle delta : loi en
 * (1 - delta / phi)² (i_gamma) ou loi en (1 - 2 delta / pi)² (i_q = i_c).
 */
public enum IdeltaLaw {

	IGAMMA("loi_igamma"),
	IQ_IC("loi_iq_ic");

	private final String key;

	IdeltaLaw(String key) {
		this.key = key;
	}

	@Override
	public String toString() {
		return Resource.getLabel(key);
	}
}

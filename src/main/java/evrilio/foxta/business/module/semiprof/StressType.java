package evrilio.foxta.business.module.semiprof;

import evrilio.common.Resource;

/**
 * Durée des sollicitations dans les assistants de lois de Semiprof. Le facteur betak1 multiplie
 * le module de réaction : 1 sous charges de longue durée, 2 sous charges de courte durée (module
 * instantané, Ménard) et sous séisme (où s'ajoute le facteur majorateur dynamique).
 */
public enum StressType {

	SOLLICITATIONS_LONGUE_DUREE(1.0, "sollicitations_longue_duree"),
	SOLLICITATIONS_COURTE_DUREE(2.0, "sollicitations_courte_duree"),
	SOLLICITATIONS_SISMIQUES(2.0, "sollicitations_sismiques");

	private final double betak1Factor;
	private final String key;

	StressType(double betak1Factor, String key) {
		this.betak1Factor = betak1Factor;
		this.key = key;
	}

	public double getBetak1Factor() {
		return betak1Factor;
	}

	@Override
	public String toString() {
		return Resource.getLabel(key);
	}
}

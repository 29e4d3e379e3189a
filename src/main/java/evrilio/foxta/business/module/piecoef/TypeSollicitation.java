package evrilio.foxta.business.module.piecoef;

import evrilio.common.Resource;

/**
 * Sollicitations dominantes du pieu dans l'assistant pressiométrique : leurs facteurs multiplient
 * le module de réaction Ménard du premier palier (betak1) et du second (betak2). Les charges de
 * longue durée gardent le module Ménard puis sa moitié ; les sollicitations de courte durée,
 * accidentelles et sismiques prennent le double (module instantané).
 */
public enum TypeSollicitation {

	SOLLICITATIONS_LONGUE_DUREE_EN_TETE_DOMINANTES(1.0, 0.5, "sollicitations_longue_duree_tete"),
	POUSSEES_LATERALES_SOL_DOMINANTES(1.0, 0.5, "poussees_laterales_sol_dominantes"),
	SOLLICITATIONS_COURTE_DUREE_EN_TETE_DOMINANTES(2.0, 1.0, "sollicitations_courte_duree_tete"),
	SOLLICITATIONS_ACCIDENTELLES_TRES_BREVES(2.0, 1.0, "sollicitations_accidentelles_tres_breves"),
	SOLLICITATIONS_SISMIQUES(2.0, 1.0, "sollicitations_sismiques");

	private final double betak1Factor, betak2Factor;
	private final String key;

	TypeSollicitation(double betak1Factor, double betak2Factor, String key) {
		this.betak1Factor = betak1Factor;
		this.betak2Factor = betak2Factor;
		this.key = key;
	}

	public double getBetak1Factor() {
		return betak1Factor;
	}

	public double getBetak2Factor() {
		return betak2Factor;
	}

	@Override
	public String toString() {
		return Resource.getLabel(key);
	}
}

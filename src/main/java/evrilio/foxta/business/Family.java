package evrilio.foxta.business;

/**
 * Lettre d'une famille de pieux Groupie (A à Z, une par famille dans l'ordre de création), ou
 * l'absence de famille. Elle nomme les fichiers .chg des familles.
 */
public enum Family {
	A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z, WITHOUT_FAMILY
}

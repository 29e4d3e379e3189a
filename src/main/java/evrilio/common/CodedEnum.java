package evrilio.common;

/**
 * Énumération dont chaque constante porte un code numérique fixe (celui des fichiers d'échange),
 * indépendant de l'ordre de déclaration.
 */
public interface CodedEnum {

	int getCode();
}

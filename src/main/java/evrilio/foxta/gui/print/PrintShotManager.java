package evrilio.foxta.gui.print;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Liste des clichés à imprimer (courbes des résultats, dessins des onglets de saisie), dans
 * l'ordre où ils ont été ajoutés.
 */
public class PrintShotManager {

	private final List<Object> printShots = new ArrayList<>();

	public void add(Object printShot) {
		printShots.add(printShot);
	}

	public List<Object> getPrintShots() {
		return Collections.unmodifiableList(printShots);
	}
}

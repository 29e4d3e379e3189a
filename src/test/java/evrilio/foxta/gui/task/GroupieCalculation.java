package evrilio.foxta.gui.task;

import javax.swing.SwingUtilities;

import evrilio.foxta.business.module.groupie.ExternalLoad;
import evrilio.foxta.business.module.groupie.Groupie;
import evrilio.foxta.business.module.groupie.GroupiePile;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.gui.MainFrame;

/**
 * Aide des tests : un projet neuf avec une variante Groupie (semelle sur quatre pieux en deux
 * familles, deux cas de charge), calculée derrière la vérification de licence comme les autres.
 */
public class GroupieCalculation extends SemiprofCalculation {

	public GroupieCalculation() throws Exception {
		super();
	}

	/**
	 * Pieux aux coins d'un carré de côté 2 m, famille A (kv) devant, famille B (2 kv) derrière ;
	 * cas 1 : Tx = 100, Tz = verticalForce ; cas 2 : Ty = 50, Mx = 200, Tz = 2 verticalForce.
	 */
	public static GroupieVariant newProjectWithVariant(boolean plusMode, double verticalForce) throws Exception {
		MainFrame mainFrame = MainFrame.getMainFrame();
		if (mainFrame.getProject() != null) {
			mainFrame.getProject().setModified(false);
		}
		SwingUtilities.invokeAndWait(mainFrame::nouveau);
		Groupie groupie = Groupie.createNewGroupie();
		mainFrame.getProject().addModule(groupie);
		GroupieVariant variant = groupie.getVariantAt(0);
		variant.setPlusMode(plusMode);
		variant.addFamily("avant");
		variant.addFamily("arrière");
		for (int i = 0; i < 4; i++) {
			GroupiePile pile = variant.addPile();
			pile.set(0, i % 2 == 0 ? -1 : 1);
			pile.set(1, i < 2 ? -1 : 1);
			pile.set(GroupiePile.KV, i < 2 ? 1e5 : 2e5);
			pile.setNewFamily(variant.getFamily(i / 2));
		}
		ExternalLoad first = variant.addExternalLoad();
		first.set(0, 100);
		first.set(4, verticalForce);
		ExternalLoad second = variant.addExternalLoad();
		second.set(2, 50);
		second.set(3, 200);
		second.set(4, 2 * verticalForce);
		return variant;
	}
}

/*
 * Reads the command-line flags into static fields, then, on the Swing thread, installs the
 * Substance skin, builds the single main frame, chooses a licence and shows the window. Only after
 * all that, and only with -calcul, a separate thread runs the batch calculation. The static
 * getters expose the flags and the licence found.
 */
package evrilio.foxta.gui;

import java.util.Collections;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.jvnet.substance.SubstanceLookAndFeel;

import evrilio.common.Common;
import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.foxta.business.Manager;
import evrilio.foxta.business.VersionType;

/**
 * Point d'entrée du programme.
 *
 * Arguments : <code>-calcul chemin</code> recalcule tous les projets sous le chemin puis quitte ;
 * <code>-validation</code> lance le mode validation.
 */
public class Launcher {

	private static boolean calculationMode;
	private static String pathToCalculate;
	private static boolean validationMode;
	private static VersionType lastGoodVersionType;

	public static void main(String[] args) throws Exception {
		readArguments(args);
		// invokeAndWait blocks main until the frame is visible and lastGoodVersionType is set, so
		// the calculation thread never starts before them.
		SwingUtilities.invokeAndWait(() -> {
			JFrame.setDefaultLookAndFeelDecorated(true);
			JDialog.setDefaultLookAndFeelDecorated(true);
			SubstanceLookAndFeel.setSkin(new FoxtaSubstanceSkin());
			MainFrame mainFrame = MainFrame.getMainFrame();
			lastGoodVersionType = findLicense(mainFrame.getManager());
			mainFrame.setVisible(true);
		});
		if (calculationMode) {
			new Thread(() -> Calculator.doCalculation(MainFrame.getMainFrame()), "Calcul").start();
		}
	}

	static void readArguments(String[] args) {
		for (int i = 0; i < args.length; i++) {
			// A trailing -calcul with no path after it is ignored. ++i consumes the path so it is
			// not read again as a flag.
			if ("-calcul".equals(args[i]) && i + 1 < args.length) {
				calculationMode = true;
				pathToCalculate = args[++i];
			} else if ("-validation".equals(args[i])) {
				validationMode = true;
			}
		}
	}

	/**
	 * Prend le meilleur produit trouvé (clé locale puis serveur réseau), les produits expirés
	 * exceptés ; null (démonstration) quand il n'y en a aucun.
	 */
	static VersionType findLicense(Manager manager) {
		List2<AvailableProduct> products = new SmartList<>();
		products.addAll(LicenseManager.getLocalLicenseManager().findAvailableProducts(manager));
		products.addAll(LicenseManager.getDistantLicenseManager(manager.getLicenseServerHostname()).findAvailableProducts(manager));
		// Expired products are dropped before the empty check, so a list of only expired products
		// also gives demonstration mode.
		products.removeIf(AvailableProduct::isExpired);
		if (products.isEmpty()) {
			Common.getLogger().info("Aucune licence trouvée : mode démonstration");
			return null;
		}
		// best is the smallest product under AvailableProduct's own ordering.
		AvailableProduct best = Collections.min(products);
		Common.getLogger().info("Licence : " + best);
		return best.getProductType().getVersionType();
	}

	public static boolean isCalculationMode() {
		return calculationMode;
	}

	public static String getPathToCalculate() {
		return pathToCalculate;
	}

	public static boolean isValidationMode() {
		return validationMode;
	}

	public static VersionType getLastGoodVersionType() {
		return lastGoodVersionType;
	}
}

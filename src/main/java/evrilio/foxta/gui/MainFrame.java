package evrilio.foxta.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.WindowConstants;

import evrilio.common.Common;
import evrilio.common.Resource;
import evrilio.foxta.business.Manager;
import evrilio.foxta.gui.images.Images;

/**
 * Fenêtre principale du programme (unique).
 */
public class MainFrame extends JFrame {

	private static MainFrame mainFrame;

	private final Manager manager = new Manager();

	private final JMenu menuFichier = new JMenu(Resource.getLabel("menu_fichier"));
	private final JMenu menuModules = new JMenu(Resource.getLabel("menu_modules"));
	private final JMenu menuOptions = new JMenu(Resource.getLabel("menu_options"));
	private final JMenu menuAide = new JMenu(Resource.getLabel("menu_aide"));

	public static synchronized MainFrame getMainFrame() {
		if (mainFrame == null) {
			mainFrame = new MainFrame();
		}
		return mainFrame;
	}

	private MainFrame() {
		super("FoXta v5.0.1");
		setIconImage(Images.FOXTA.getIcon(32).getImage());
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				quitter();
			}
		});

		menuFichier.setIcon(Images.MENU_FICHIER.getIcon(24));
		menuModules.setIcon(Images.MENU_MODULES.getIcon(24));
		menuOptions.setIcon(Images.MENU_OPTIONS.getIcon(24));
		menuAide.setIcon(Images.MENU_AIDE.getIcon(24));

		JMenuItem quitterItem = new JMenuItem(Resource.getLabel("quitter"));
		quitterItem.addActionListener(e -> quitter());
		menuFichier.add(quitterItem);

		JMenuItem aProposItem = new JMenuItem(Resource.getLabel("a_propos"));
		aProposItem.addActionListener(e -> new AboutDialog(this));
		menuAide.add(aProposItem);

		JMenuBar menuBar = new JMenuBar();
		menuBar.add(menuFichier);
		menuBar.add(menuModules);
		menuBar.add(menuOptions);
		menuBar.add(menuAide);
		setJMenuBar(menuBar);

		setSize(1024, 768);
		setLocationRelativeTo(null);
	}

	public Manager getManager() {
		return manager;
	}

	public void quitter() {
		dispose();
		Common.exit(0);
	}
}

package evrilio.foxta.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

import evrilio.common.Common;
import evrilio.common.MessagedThrowable;
import evrilio.common.Resource;
import evrilio.common.VetoException;
import evrilio.foxta.business.AbstractModifiable;
import evrilio.foxta.business.Manager;
import evrilio.foxta.business.Project;
import evrilio.foxta.business.module.Module;
import evrilio.foxta.business.module.fondprof.Fondprof;
import evrilio.foxta.business.module.fondsup.Fondsup;
import evrilio.foxta.business.module.groupie.Groupie;
import evrilio.foxta.business.module.piecoef.Piecoef;
import evrilio.foxta.business.module.semiprof.Semiprof;
import evrilio.foxta.business.module.tasneg.Tasneg;
import evrilio.foxta.business.module.taspie.Taspie;
import evrilio.foxta.business.module.tasplaq.Tasdisq;
import evrilio.foxta.business.module.tasplaq.Tasplan;
import evrilio.foxta.business.module.tasplaq.Tasplaq;
import evrilio.foxta.business.module.tasseldo.Tasseldo;
import evrilio.foxta.file.AbstractResultManager;
import evrilio.foxta.gui.datapanel.AbstractDataPanel;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.print.PrintDialog;
import evrilio.foxta.gui.print.PrintShotManager;
import evrilio.foxta.gui.resultpanel.AbstractResultPanel;
import evrilio.foxta.gui.resultpanel.PiecoefResultPanel;
import evrilio.foxta.gui.resultpanel.ResultPanel;
import evrilio.foxta.gui.resultpanel.SemiprofResultPanel;

/**
 * Fenêtre principale du programme (unique) : le projet ouvert et le module chargé.
 */
public class MainFrame extends JFrame {

	private static final String TITLE = "FoXta v5.0.1";

	public static final Border STANDARD_LINE_BORDER = BorderFactory.createLineBorder(Color.GRAY);

	/**
	 * Un module proposé dans le menu Modules : son nom, sa classe et la création d'un module neuf.
	 */
	public record ModuleEntry(String name, Class<?> type, Supplier<Module<?>> creator) {
	}

	/**
	 * Les modules du menu Modules, une ligne par module.
	 */
	private static final List<ModuleEntry> MODULES = List.of(
		new ModuleEntry("Semiprof", Semiprof.class, Semiprof::createNewSemiprof),
		new ModuleEntry("Piecoef", Piecoef.class, Piecoef::createNewPiecoef),
		new ModuleEntry("Groupie", Groupie.class, Groupie::createNewGroupie),
		new ModuleEntry("Fondsup", Fondsup.class, Fondsup::createNewFondsup),
		new ModuleEntry("Fondprof", Fondprof.class, Fondprof::createNewFondprof),
		new ModuleEntry("Taspie", Taspie.class, Taspie::createNewTaspie),
		new ModuleEntry("Tasneg", Tasneg.class, Tasneg::createNewTasneg),
		new ModuleEntry("Tasplaq", Tasplaq.class, Tasplaq::createNewTasplaq),
		new ModuleEntry("Tasdisq", Tasdisq.class, Tasdisq::createNewTasdisq),
		new ModuleEntry("Tasplan", Tasplan.class, Tasplan::createNewTasplan),
		new ModuleEntry("Tasseldo", Tasseldo.class, Tasseldo::createNewTasseldo)
	);

	private static MainFrame mainFrame;

	private final Manager manager = new Manager();
	private final PrintShotManager printShotManager = new PrintShotManager();

	private final JMenu menuFichier = new JMenu(Resource.getLabel("menu_fichier"));
	private final JMenu menuModules = new JMenu(Resource.getLabel("menu_modules"));
	private final JMenu menuAide = new JMenu(Resource.getLabel("menu_aide"));
	private final JMenuItem sauverItem = item("sauver", Images.SAUVER, KeyEvent.VK_S, () -> sauver(false));
	private final JMenuItem sauverSousItem = item("sauver_sous", Images.SAUVER_SOUS, 0, () -> sauver(true));
	private final JMenuItem fermerItem = item("fermer", null, KeyEvent.VK_W, this::fermerAction);

	private final InputPanel inputPanel;
	private final GraphicalPanel graphicalPanel = new GraphicalPanel();
	/** Saisie à gauche, dessin (ou résultats) à droite. */
	private final JSplitPane splitPane;
	private ResultPanel<?> resultPanel;
	private int dividerLocationBeforeResults = -1;
	private final JLabel glassLabel = new JLabel("", SwingConstants.CENTER);
	private int glassPriority = Integer.MIN_VALUE;
	private Project project;
	private File lastDirectory;

	public static synchronized MainFrame getMainFrame() {
		if (mainFrame == null) {
			mainFrame = new MainFrame();
		}
		return mainFrame;
	}

	private MainFrame() {
		super(TITLE);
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
		menuAide.setIcon(Images.MENU_AIDE.getIcon(24));

		menuFichier.add(item("nouveau", Images.NOUVEAU, KeyEvent.VK_N, this::nouveau));
		menuFichier.add(item("ouvrir", Images.OUVRIR, KeyEvent.VK_O, this::ouvrir));
		menuFichier.add(sauverItem);
		menuFichier.add(sauverSousItem);
		menuFichier.add(fermerItem);
		menuFichier.addSeparator();
		menuFichier.add(item("ajouter_impression", Images.PRINT_SHOT, 0, this::ajouterImpression));
		menuFichier.add(item("imprimer", Images.IMPRIMER, KeyEvent.VK_P, () -> new PrintDialog(this)));
		menuFichier.addSeparator();
		menuFichier.add(item("quitter", null, 0, this::quitter));

		for (ModuleEntry entry : MODULES) {
			JMenuItem moduleItem = new JMenuItem(entry.name());
			moduleItem.addActionListener(e -> chooseModule(entry));
			menuModules.add(moduleItem);
		}

		JMenuItem aProposItem = new JMenuItem(Resource.getLabel("a_propos"));
		aProposItem.addActionListener(e -> new AboutDialog(this));
		menuAide.add(aProposItem);

		JMenuBar menuBar = new JMenuBar();
		menuBar.add(menuFichier);
		menuBar.add(menuModules);
		menuBar.add(menuAide);
		setJMenuBar(menuBar);

		JComponent glassPane = new JComponent() {
			@Override
			protected void paintComponent(Graphics g) {
				g.setColor(new Color(255, 255, 255, 170));
				g.fillRect(0, 0, getWidth(), getHeight());
			}
		};
		glassPane.setLayout(new BorderLayout());
		glassLabel.setFont(glassLabel.getFont().deriveFont(Font.BOLD, 16f));
		glassPane.add(glassLabel);
		// le voile prend la souris et le clavier : la fenêtre est bloquée tant qu'il est visible
		glassPane.addMouseListener(new MouseAdapter() {
		});
		glassPane.addKeyListener(new KeyAdapter() {
		});
		setGlassPane(glassPane);

		inputPanel = new InputPanel();
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, inputPanel, graphicalPanel);
		splitPane.setResizeWeight(0.6);
		getContentPane().add(splitPane, BorderLayout.CENTER);
		AbstractModifiable.addModificationListener(source -> {
			if (project != null && !project.isModified()) {
				project.setModified(true);
				SwingUtilities.invokeLater(this::updateTitle);
			}
		});
		updateTitle();

		setSize(1024, 768);
		setLocationRelativeTo(null);
	}

	private static JMenuItem item(String key, Images image, int accelerator, Runnable action) {
		JMenuItem item = new JMenuItem(Resource.getLabel(key));
		if (image != null) {
			item.setIcon(image.getIcon(16));
		}
		if (accelerator != 0) {
			item.setAccelerator(KeyStroke.getKeyStroke(accelerator, InputEvent.CTRL_DOWN_MASK));
		}
		item.addActionListener(e -> action.run());
		return item;
	}

	public PrintShotManager getPrintShotManager() {
		return printShotManager;
	}

	/**
	 * Ajoute à l'impression les courbes des résultats affichés, ou à défaut le dessin de l'onglet
	 * de saisie affiché.
	 */
	private void ajouterImpression() {
		if (resultPanel instanceof SemiprofResultPanel semiprofResultPanel) {
			printShotManager.add(semiprofResultPanel.getCurvePrintShot());
		} else if (resultPanel instanceof PiecoefResultPanel piecoefResultPanel) {
			printShotManager.add(piecoefResultPanel.getCurvePrintShot());
		} else if (inputPanel.getCurrentDataPanel() instanceof AbstractDataPanel<?> dataPanel) {
			printShotManager.add(dataPanel.getGraphicsPrintShot());
		}
	}

	public Manager getManager() {
		return manager;
	}

	/**
	 * Le projet ouvert, null s'il n'y en a pas.
	 */
	public Project getProject() {
		return project;
	}

	public InputPanel getInputPanel() {
		return inputPanel;
	}

	public GraphicalPanel getGraphicalPanel() {
		return graphicalPanel;
	}

	/**
	 * Redessine les objets de l'onglet de saisie affiché.
	 */
	public void updateGraphics() {
		graphicalPanel.updateAll();
	}

	/**
	 * Le panneau de résultats affiché, null s'il n'y en a pas.
	 */
	public ResultPanel<?> getResultPanel() {
		return resultPanel;
	}

	/**
	 * Montre panel à droite, à la place du dessin ; le séparateur glisse vers la gauche en steps
	 * pas pour lui faire de la place.
	 */
	public void showResultPanel(AbstractResultPanel<?> panel, int steps) {
		if (resultPanel == null) {
			dividerLocationBeforeResults = splitPane.getDividerLocation();
		}
		if (splitPane.getLeftComponent() != inputPanel) {
			splitPane.setLeftComponent(inputPanel);
		}
		resultPanel = panel;
		splitPane.setRightComponent(panel);
		slideDivider(Math.min(dividerLocationBeforeResults, splitPane.getWidth() / 4), steps);
	}

	/**
	 * Vrai si component occupe la partie droite de la fenêtre.
	 */
	public boolean isADroite(Component component) {
		return splitPane.getRightComponent() == component;
	}

	/**
	 * Rend la partie droite au dessin si des résultats l'occupent (le séparateur revient en steps
	 * pas).
	 */
	public void changePanelDroit(int steps) {
		if (resultPanel != null && isADroite((Component) resultPanel)) {
			splitPane.setRightComponent(graphicalPanel);
			closeResultPanel(steps);
		}
	}

	/**
	 * Rend la partie gauche à la saisie si des résultats l'occupent.
	 */
	public void changePanelGauche(int steps) {
		if (resultPanel != null && splitPane.getLeftComponent() == resultPanel) {
			splitPane.setLeftComponent(inputPanel);
			closeResultPanel(steps);
		}
	}

	private void closeResultPanel(int steps) {
		resultPanel = null;
		slideDivider(dividerLocationBeforeResults, steps);
		inputPanel.updateGoToResultsButton();
		updateGraphics();
	}

	/**
	 * Amène le séparateur à location en steps pas de 15 ms (d'un coup si la fenêtre n'est pas
	 * visible).
	 */
	private void slideDivider(int location, int steps) {
		int start = splitPane.getDividerLocation();
		if (!isShowing() || steps <= 1 || location < 0) {
			splitPane.setDividerLocation(location);
			return;
		}
		AtomicInteger step = new AtomicInteger();
		Timer timer = new Timer(15, null);
		timer.addActionListener(e -> {
			int i = step.incrementAndGet();
			splitPane.setDividerLocation(start + (location - start) * i / steps);
			if (i >= steps) {
				timer.stop();
			}
		});
		timer.start();
	}

	private void setProject(Project project) {
		AbstractResultManager.clearTemporaryDirectory();
		changePanelDroit(0);
		this.project = project;
		inputPanel.setModule(project == null || project.getModules().isEmpty() ? null : project.getModules().get(0));
		updateTitle();
	}

	/**
	 * Titre de la fenêtre (fichier, modification, module et variante courants) et menus actifs.
	 */
	public void updateTitle() {
		String title = TITLE;
		if (project != null) {
			title += " - " + (project.getFile() == null ? Resource.getLabel("nouveau_projet") : project.getFile().getName()) + (project.isModified() ? " *" : "");
			Module<?> module = inputPanel.getModule();
			if (module != null && module.getCurrentVariant() != null) {
				title += " - " + module.getName() + " : " + module.getCurrentVariant().getIdentifier();
			}
		}
		setTitle(title);
		sauverItem.setEnabled(project != null);
		sauverSousItem.setEnabled(project != null);
		fermerItem.setEnabled(project != null);
	}

	/**
	 * Montre module dans le panneau de saisie.
	 */
	public void loadModule(Module<?> module) {
		inputPanel.setModule(module);
		updateTitle();
	}

	/**
	 * Charge le module du projet de la classe de entry, après l'avoir créé et ajouté s'il n'y est
	 * pas (et après avoir créé un projet s'il n'y en a pas).
	 */
	private void chooseModule(ModuleEntry entry) {
		if (project == null) {
			setProject(new Project());
		}
		Module<?> module = project.getModules().stream().filter(m -> m.getClass() == entry.type()).findFirst().orElse(null);
		if (module == null) {
			module = entry.creator().get();
			project.addModule(module);
		}
		loadModule(module);
	}

	public void nouveau() {
		try {
			fermer();
		} catch (VetoException e) {
			return;
		}
		setProject(new Project());
	}

	/**
	 * Ouvre le fichier choisi dans le sélecteur, qui montre un aperçu du fichier sélectionné.
	 */
	public void ouvrir() {
		FileChooser chooser = new FileChooser(lastDirectory, new FoxtaProjectVisualizer(), FoxtaFileFilter.ALL, FoxtaFileFilter.PROJECT,
				FoxtaFileFilter.OLD_PROJECT, FoxtaFileFilter.TEXT);
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			ouvrir(chooser.getSelectedFile());
		}
	}

	/**
	 * Ferme le projet ouvert puis ouvre file en tâche de fond, sous le voile ; quand le voile
	 * disparaît, getProject() rend le projet ouvert, ou null (l'erreur est montrée).
	 */
	public void ouvrir(File file) {
		if (!SwingUtilities.isEventDispatchThread()) {
			onEdt(() -> ouvrir(file));
			return;
		}
		try {
			fermer();
		} catch (VetoException e) {
			return;
		}
		lastDirectory = file.getAbsoluteFile().getParentFile();
		setGlassInfo(Resource.getLabel("ouverture_projet") + " " + file.getName() + "...", Integer.MIN_VALUE);
		new Thread(() -> {
			try {
				Project opened = Project.open(file);
				SwingUtilities.invokeLater(() -> opened(opened, null));
			} catch (Exception e) {
				SwingUtilities.invokeLater(() -> opened(null, e));
			}
		}, "Ouverture " + file.getName()).start();
	}

	private void opened(Project opened, Exception error) {
		if (opened != null) {
			setProject(opened);
		}
		setGlassInfo(null, Integer.MAX_VALUE);
		if (error != null) {
			Common.getLogger().error(error, Launcher.isCalculationMode() ? null : this);
		}
	}

	/**
	 * Enregistre le projet dans son fichier, ou dans un fichier choisi si saveAs, s'il n'en a pas
	 * encore ou si c'est un exemple ; false si rien n'est enregistré.
	 */
	public boolean sauver(boolean saveAs) {
		if (!SwingUtilities.isEventDispatchThread()) {
			AtomicBoolean saved = new AtomicBoolean();
			onEdt(() -> saved.set(sauver(saveAs)));
			return saved.get();
		}
		if (project == null) {
			return false;
		}
		File target = project.getFile();
		if (saveAs || target == null || (project.isExampleFile() && !Launcher.isCalculationMode())) {
			target = chooseSaveFile();
		}
		return target != null && enregistrer(target);
	}

	private File chooseSaveFile() {
		FileChooser chooser = new FileChooser(lastDirectory, null, FoxtaFileFilter.PROJECT);
		chooser.setAcceptAllFileFilterUsed(false);
		if (project.getFile() != null) {
			chooser.setSelectedFile(project.getFile());
		}
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		File file = chooser.getSelectedFile();
		if (!file.getName().toLowerCase(Locale.ROOT).endsWith(Project.EXTENSION)) {
			file = new File(file.getPath() + Project.EXTENSION);
		}
		if (file.exists() && !file.equals(project.getFile()) && JOptionPane.showConfirmDialog(this, Resource.getLabel("fichier_existe_ecraser") + " " + file.getName(),
				Resource.getLabel("sauver_sous"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return null;
		}
		return file;
	}

	/**
	 * Enregistre le projet dans file ; une erreur est montrée et rend false.
	 */
	boolean enregistrer(File file) {
		try {
			project.save(file);
			lastDirectory = file.getAbsoluteFile().getParentFile();
			updateTitle();
			return true;
		} catch (Exception e) {
			Common.getLogger().error(new MessagedThrowable(Resource.getLabel("erreur_enregistrement") + " " + file.getName(), e), this);
			return false;
		}
	}

	/**
	 * Ferme le projet ; s'il est modifié, demande d'abord s'il faut l'enregistrer.
	 *
	 * @throws VetoException si l'utilisateur annule (ou si l'enregistrement demandé n'a pas eu lieu)
	 */
	public void fermer() throws VetoException {
		if (project == null) {
			return;
		}
		if (project.isModified()) {
			int answer = JOptionPane.showConfirmDialog(this, Resource.getLabel("enregistrer_modifications"), Resource.getLabel("fermer"),
					JOptionPane.YES_NO_CANCEL_OPTION);
			if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION || (answer == JOptionPane.YES_OPTION && !sauver(false))) {
				throw new VetoException();
			}
		}
		setProject(null);
	}

	private void fermerAction() {
		try {
			fermer();
		} catch (VetoException e) {
			// l'utilisateur garde son projet
		}
	}

	public void quitter() {
		try {
			fermer();
		} catch (VetoException e) {
			return;
		}
		dispose();
		Common.exit(0);
	}

	/**
	 * Montre info sur un voile qui bloque la fenêtre, ou retire le voile si info est null. Une
	 * information ne remplace que celle de priorité inférieure ou égale : (texte,
	 * Integer.MIN_VALUE) puis (null, Integer.MAX_VALUE) encadrent une attente.
	 */
	public void setGlassInfo(String info, int priority) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(() -> setGlassInfo(info, priority));
			return;
		}
		if (priority < glassPriority) {
			return;
		}
		glassPriority = info == null ? Integer.MIN_VALUE : priority;
		glassLabel.setText(info);
		getGlassPane().setVisible(info != null);
		if (info != null) {
			getGlassPane().requestFocusInWindow();
		}
	}

	public boolean isGlassPaneVisible() {
		return getGlassPane().isVisible();
	}

	private static void onEdt(Runnable runnable) {
		try {
			SwingUtilities.invokeAndWait(runnable);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (InvocationTargetException e) {
			throw new IllegalStateException(e.getCause());
		}
	}
}

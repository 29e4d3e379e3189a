package evrilio.foxta.gui.wizard;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import evrilio.common.Resource;
import evrilio.common.result.ResultContainer;
import evrilio.foxta.business.Project;
import evrilio.foxta.gui.FileChooser;
import evrilio.foxta.gui.FoxtaFileFilter;
import evrilio.foxta.gui.MainFrame;

/**
 * Assistant qui importe des valeurs lues dans les résultats rangés d'un projet : celui qui est
 * ouvert, ou un autre fichier projet choisi en haut. Modal ; après sa fermeture, getWizardResult
 * rend ce qui a été choisi (rien quand il a été annulé).
 */
public abstract class ImportFromFileWizard extends Wizard {

	protected final JPanel buttonPanel = new JPanel();
	private final JTextField fileField = new JTextField(40);
	private final JButton okButton = new JButton(Resource.getLabel("ok"));
	private ResultContainer currentResultContainer;
	private boolean cancelled = true;

	protected ImportFromFileWizard(String title) {
		super(title);
		Project project = MainFrame.getMainFrame().getProject();
		currentResultContainer = project == null ? null : project.getResultContainer();
		fileField.setText(project == null || project.getFile() == null ? "" : project.getFile().getPath());
		fileField.addActionListener(e -> setProjectFile(new File(fileField.getText())));
		JButton browseButton = new JButton("...");
		browseButton.addActionListener(e -> {
			FileChooser chooser = new FileChooser(new File(fileField.getText()).getParentFile(), null, FoxtaFileFilter.PROJECT);
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				setProjectFile(chooser.getSelectedFile());
			}
		});
		JPanel filePanel = new JPanel();
		filePanel.add(new JLabel(Resource.getLabel("fichier_projet")));
		filePanel.add(fileField);
		filePanel.add(browseButton);
		okButton.setFont(okButton.getFont().deriveFont(Font.BOLD));
		okButton.setEnabled(false);
		okButton.addActionListener(e -> {
			cancelled = false;
			dispose();
		});
		JButton cancelButton = new JButton(Resource.getLabel("annuler"));
		cancelButton.addActionListener(e -> dispose());
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(filePanel, BorderLayout.NORTH);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		setContentPane(mainPanel);
		setSize(700, 500);
		setLocationRelativeTo(MainFrame.getMainFrame());
	}

	/**
	 * Le contenu propre à l'assistant, au centre.
	 */
	protected void addWizardContent(JComponent content) {
		getContentPane().add(content, BorderLayout.CENTER);
	}

	/**
	 * Lit désormais les résultats rangés à côté du fichier projet donné.
	 */
	public void setProjectFile(File projectFile) {
		fileField.setText(projectFile.getPath());
		currentResultContainer = new ResultContainer(Project.resultFileOf(projectFile));
		updateWizardFromCurrentResultContainer(currentResultContainer);
	}

	/**
	 * Le conteneur de résultats lu, null sans projet.
	 */
	public ResultContainer getCurrentResultContainer() {
		return currentResultContainer;
	}

	/**
	 * Vrai tant que l'assistant n'a pas été validé par OK.
	 */
	public boolean isCancelled() {
		return cancelled;
	}

	public void setOkButtonEnabled(boolean enabled) {
		okButton.setEnabled(enabled);
	}

	public abstract WizardResult getWizardResult();

	protected abstract void updateWizardFromCurrentResultContainer(ResultContainer resultContainer);
}

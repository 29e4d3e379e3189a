/*
 * Collects the parts to export (table models or Swing components) into ordered pages, then shows a
 * small dialog that asks for a target file and writes either an .xlsx workbook or one stacked PNG
 * image. Every constructor first fills the pages and then calls open, which builds, packs and
 * shows the dialog. Export can also be called directly with a file. In a workbook, tables become a
 * header row plus value rows, and any other component is drawn to an image and anchored as a
 * picture. The PNG path is taken only when no page holds a table model and the file name ends with
 * .png.
 */
package evrilio.foxta.gui.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.TableModel;

import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import evrilio.common.Common;
import evrilio.common.List2;
import evrilio.common.LoggedDialog;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.foxta.gui.MainFrame;

/**
 * Exporte des tableaux vers un classeur Excel (.xlsx) : chaque tableau en cellules (nombres gardés
 * comme nombres), chaque autre composant (courbes) en image dans sa feuille ; sans tableau, la
 * sortie peut aussi être une image PNG. La boîte demande le fichier puis écrit.
 */
public class TableExportWizard extends LoggedDialog {

	/** Une feuille : nom, légende éventuelle, puis ses parties (TableModel ou JComponent). */
	private static class Page {
		final String name;
		final String caption;
		/**
		 * Parts keep their insertion order, and writeSheet lays them out top to bottom in that
		 * order.
		 */
		final List2<Object> parts = new SmartList<>();

		Page(String name, String caption) {
			this.name = name;
			this.caption = caption;
		}
	}

	/**
	 * Shared by the constructors, hasTable, export and stackedImage. The list order is the sheet
	 * order in the workbook.
	 */
	private final List2<Page> pages = new SmartList<>();
	private final JTextField fileField = new JTextField(36);

	/**
	 * @param name nom du fichier proposé (clé de libellé ou texte)
	 * @param modal vrai quand l'appel vient d'une boîte modale
	 */
	public TableExportWizard(String name, boolean modal, JComponent... components) {
		this(name, modal, false, components);
	}

	/**
	 * @param singleSheet vrai pour mettre tous les composants l'un sous l'autre dans une seule feuille
	 */
	public TableExportWizard(String name, boolean modal, boolean singleSheet, JComponent... components) {
		super(MainFrame.getMainFrame(), Resource.getLabel("exporter"), modal);
		// Each component goes through part, so a JTable, even one inside a scroll pane, is
		// exported as its model and not as a picture.
		addParts(singleSheet, Arrays.stream(components).map(TableExportWizard::part).toArray());
		open(name);
	}

	/**
	 * Des modèles de tableaux, une feuille chacun ou tous dans une seule feuille.
	 */
	public TableExportWizard(String name, boolean modal, boolean singleSheet, TableModel... models) {
		super(MainFrame.getMainFrame(), Resource.getLabel("exporter"), modal);
		addParts(singleSheet, models);
		open(name);
	}

	private void addParts(boolean singleSheet, Object[] parts) {
		for (int i = 0; i < parts.length; i++) {
			// With singleSheet, part 0 creates the first page and every later part joins it, so
			// pages.get(0) always exists when i > 0. Without singleSheet, each part gets its own
			// page, numbered from 1.
			if (singleSheet && i > 0) {
				pages.get(0).parts.add(parts[i]);
			} else {
				addPage(Resource.getLabel("feuille") + " " + (i + 1), null).parts.add(parts[i]);
			}
		}
	}

	/**
	 * Une seule feuille nommée, avec une légende au-dessus des composants.
	 */
	public TableExportWizard(String name, boolean modal, String sheetName, String caption, JComponent... components) {
		super(MainFrame.getMainFrame(), Resource.getLabel("exporter"), modal);
		Page page = addPage(sheetName, caption);
		for (JComponent component : components) {
			page.parts.add(part(component));
		}
		open(name);
	}

	/**
	 * Une feuille par modèle de tableau.
	 */
	public TableExportWizard(String name, boolean modal, String[] sheetNames, String[] captions, TableModel[] models) {
		super(MainFrame.getMainFrame(), Resource.getLabel("exporter"), modal);
		// sheetNames and captions must be at least as long as models, or indexing them throws.
		for (int i = 0; i < models.length; i++) {
			addPage(sheetNames[i], captions[i]).parts.add(models[i]);
		}
		open(name);
	}

	/**
	 * Une feuille par ligne de modèles, les tableaux d'une feuille l'un sous l'autre.
	 */
	public TableExportWizard(String name, boolean modal, String[] sheetNames, String[] captions, TableModel[][] models) {
		super(MainFrame.getMainFrame(), Resource.getLabel("exporter"), modal);
		for (int i = 0; i < models.length; i++) {
			Page page = addPage(sheetNames[i], captions[i]);
			for (TableModel model : models[i]) {
				page.parts.add(model);
			}
		}
		open(name);
	}

	private Page addPage(String sheetName, String caption) {
		Page page = new Page(sheetName, caption);
		pages.add(page);
		return page;
	}

	/** Le modèle d'un tableau (éventuellement dans un défilement), sinon le composant lui-même. */
	private static Object part(JComponent component) {
		// Only a scroll pane's viewport view is unwrapped. If that view is not a JTable, the
		// original component (the scroll pane itself) is returned and drawn as an image.
		Component view = component instanceof JScrollPane ? ((JScrollPane) component).getViewport().getView() : component;
		return view instanceof JTable ? ((JTable) view).getModel() : component;
	}

	private boolean hasTable() {
		return pages.stream().anyMatch(page -> page.parts.stream().anyMatch(part -> part instanceof TableModel));
	}

	private void open(String name) {
		// Characters that file systems forbid are replaced by underscores, so a label such as a/b
		// gives a_b.xlsx. The extension follows hasTable.
		String fileName = Resource.getLabel(name).replaceAll("[\\\\/:*?\"<>|]", "_") + (hasTable() ? ".xlsx" : ".png");
		fileField.setText(new File(System.getProperty("user.home"), fileName).getPath());
		JButton browseButton = new JButton(Resource.getLabel("parcourir") + "...");
		browseButton.addActionListener(e -> browse());
		JButton exportButton = new JButton(Resource.getLabel("exporter"));
		// On success, the message is shown and the dialog closes. On an I/O or runtime failure,
		// the error is logged and the dialog stays open, so the user can change the path and try
		// again.
		exportButton.addActionListener(e -> {
			File file = new File(fileField.getText().trim());
			try {
				export(file);
				JOptionPane.showMessageDialog(this, Resource.getLabel("export_termine") + " " + file.getPath());
				dispose();
			} catch (IOException | RuntimeException ex) {
				Common.getLogger().error(ex, this);
			}
		});
		JButton cancelButton = new JButton(Resource.getLabel("annuler"));
		cancelButton.addActionListener(e -> dispose());
		JPanel filePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		filePanel.add(new JLabel(Resource.getLabel("fichier") + " :"));
		filePanel.add(fileField);
		filePanel.add(browseButton);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(exportButton);
		buttonPanel.add(cancelButton);
		JPanel content = new JPanel(new BorderLayout());
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(filePanel, BorderLayout.CENTER);
		content.add(buttonPanel, BorderLayout.SOUTH);
		setContentPane(content);
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	private void browse() {
		// The chooser starts in the parent folder of the path currently typed.
		JFileChooser chooser = new JFileChooser(new File(fileField.getText()).getParentFile());
		chooser.setSelectedFile(new File(fileField.getText()));
		chooser.addChoosableFileFilter(new FileNameExtensionFilter(Resource.getLabel("classeur_excel") + " (*.xlsx)", "xlsx"));
		// The PNG filter is offered only when there is no table, matching the rule in export.
		if (!hasTable()) {
			chooser.addChoosableFileFilter(new FileNameExtensionFilter(Resource.getLabel("image_png") + " (*.png)", "png"));
		}
		if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			fileField.setText(chooser.getSelectedFile().getPath());
		}
	}

	/**
	 * Écrit le fichier : une image PNG si son nom finit par .png et qu'il n'y a pas de tableau,
	 * sinon un classeur Excel.
	 */
	public void export(File file) throws IOException {
		// The file is opened for writing before the format is chosen, and both branches write to
		// this same stream.
		try (OutputStream out = new FileOutputStream(file)) {
			// A table forces a workbook even when the name ends with .png.
			if (!hasTable() && file.getName().toLowerCase(Locale.ROOT).endsWith(".png")) {
				ImageIO.write(stackedImage(), "png", out);
				return;
			}
			try (Workbook workbook = new XSSFWorkbook()) {
				for (Page page : pages) {
					writeSheet(workbook, page);
				}
				workbook.write(out);
			}
		}
	}

	private static void writeSheet(Workbook workbook, Page page) throws IOException {
		// The name is made valid for Excel (at most 31 characters). A duplicate gets " (2)", "
		// (3)" and so on, with the base cut so the total stays at 31: for a 31-character base, the
		// result is its first 27 characters plus " (2)".
		String base = WorkbookUtil.createSafeSheetName(page.name);
		String name = base;
		for (int i = 2; workbook.getSheet(name) != null; i++) {
			String suffix = " (" + i + ")";
			name = base.substring(0, Math.min(base.length(), 31 - suffix.length())) + suffix;
		}
		Sheet sheet = workbook.createSheet(name);
		int rowIndex = 0;
		// The caption, when present, takes the first row, and the parts start below it.
		if (page.caption != null) {
			sheet.createRow(rowIndex++).createCell(0).setCellValue(plain(page.caption));
		}
		for (Object part : page.parts) {
			if (part instanceof TableModel) {
				TableModel model = (TableModel) part;
				Row header = sheet.createRow(rowIndex++);
				for (int c = 0; c < model.getColumnCount(); c++) {
					header.createCell(c).setCellValue(plain(model.getColumnName(c)));
				}
				for (int r = 0; r < model.getRowCount(); r++) {
					Row row = sheet.createRow(rowIndex++);
					for (int c = 0; c < model.getColumnCount(); c++) {
						Object value = model.getValueAt(r, c);
						// Numbers other than NaN become numeric cells. NaN falls through and is
						// written as its text. A null value leaves no cell at all.
						if (value instanceof Number && !Double.isNaN(((Number) value).doubleValue())) {
							row.createCell(c).setCellValue(((Number) value).doubleValue());
						} else if (value != null) {
							row.createCell(c).setCellValue(plain(value.toString()));
						}
					}
				}
			} else {
				// The picture is anchored at column 0 on the current row, and resize gives it its
				// natural size. The row index then advances by the image height over 20 plus one,
				// so a 300-pixel image moves it 16 rows, plus the gap at the end of the loop.
				BufferedImage image = image((JComponent) part);
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(image, "png", png);
				int pictureIndex = workbook.addPicture(png.toByteArray(), Workbook.PICTURE_TYPE_PNG);
				ClientAnchor anchor = workbook.getCreationHelper().createClientAnchor();
				anchor.setCol1(0);
				anchor.setRow1(rowIndex);
				sheet.createDrawingPatriarch().createPicture(anchor, pictureIndex).resize();
				// Environ 20 pixels par ligne
				rowIndex += image.getHeight() / 20 + 1;
			}
			// Leaves one empty row between consecutive parts.
			rowIndex++;
		}
	}

	/** Les images des composants non tabulaires, l'une sous l'autre. */
	private BufferedImage stackedImage() {
		List2<BufferedImage> images = new SmartList<>();
		// Export calls this only when no part is a TableModel, so every part here is a component.
		pages.forEach(page -> page.parts.forEach(part -> images.add(image((JComponent) part))));
		// With no images, width and height fall back to 1, so a valid 1 by 1 white image is
		// produced.
		int width = images.stream().mapToInt(BufferedImage::getWidth).max().orElse(1);
		int height = Math.max(1, images.stream().mapToInt(BufferedImage::getHeight).sum());
		BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = result.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		int y = 0;
		// Images are stacked top to bottom and aligned left; narrower images leave white space on
		// their right.
		for (BufferedImage image : images) {
			g.drawImage(image, 0, y, null);
			y += image.getHeight();
		}
		g.dispose();
		return result;
	}

	/** Dessine le composant à sa taille (à sa taille préférée s'il n'est pas affiché), sur fond blanc. */
	private static BufferedImage image(JComponent component) {
		// A component that was never displayed has zero size. It is given its preferred size (at
		// least 1 by 1) and laid out, so its children have bounds before printing.
		if (component.getWidth() <= 0 || component.getHeight() <= 0) {
			Dimension size = component.getPreferredSize();
			component.setSize(Math.max(size.width, 1), Math.max(size.height, 1));
			layout(component);
		}
		BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		// printAll paints the component and all its children into the white image.
		component.printAll(g);
		g.dispose();
		return image;
	}

	/**
	 * Lays out the whole component tree depth first, because doLayout only places a container's
	 * direct children.
	 */
	private static void layout(Container container) {
		container.doLayout();
		for (Component child : container.getComponents()) {
			if (child instanceof Container) {
				layout((Container) child);
			}
		}
	}

	/** Texte sans balises HTML. */
	private static String plain(String text) {
		// Tags are removed, then non-breaking-space entities become spaces. For example,
		// <html>Q<sub>s</sub>&nbsp;</html> becomes Qs, and null becomes an empty string.
		return text == null ? "" : text.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
	}
}

/*
 * Fills a file-chooser preview panel with details of the selected file: display name, a type
 * description, byte length and a medium-format modification date. It then appends a module list
 * when the file's contents reveal one. The chooser calls updateFromFile through PreviewAccessory.
 * Each call first clears the shared text area, so the panel shows only the latest file. Files
 * ending in .fxt are read as text and scanned for marker lines, .f5p, .f4p and .fxp files are
 * parsed as XML, and any other file gets only the general details.
 */
package evrilio.foxta.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;

import evrilio.common.Common;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLUtils;

public class FoxtaProjectVisualizer extends JPanel implements FileChooser.PreviewAccessory {
/**
 * Single output area for the preview; every updateFromFile call rewrites its whole content.
 */
private final JTextArea textArea = new JTextArea("");

public FoxtaProjectVisualizer() {
	// A one-cell grid makes the text area fill the entire panel.
	super(new GridLayout(1, 1));
	this.textArea.setFont(new Font("Microsoft Sans Serif", Font.PLAIN, 11));
	this.textArea.setBackground(new Color(228, 233, 238));
	// With opacity off, the text area does not paint the background colour set above, so the panel
	// behind it shows through.
	this.textArea.setOpaque(false);
	this.textArea.setWrapStyleWord(true);
	this.textArea.setLineWrap(true);
	this.add(textArea);
	this.setBorder(new TitledBorder(Resource.getLabel("informations")));
	this.setPreferredSize(new Dimension(200, 100));
}

@Override
public void updateFromFile(File file, FileChooser fileChooser) {
	// Cleared before the null check, so deselecting a file leaves the panel empty.
	textArea.setText("");
	if (file == null)
		return;
	try {
		FileSystemView fileSystemView = fileChooser.getFileSystemView();
		textArea.setText("");
		textArea.append(Resource.getLabel("nom") + " : " + fileSystemView.getSystemDisplayName(file) + "\n");
		String type = null;
		// Exclusive FoxtaFileFilter instances are tried first, so a specific filter wins over a
		// broad one. If an exclusive filter and a catch-all both accept the file, the exclusive
		// one's description is shown.
		for (FoxtaFileFilter fileFilter : fileChooser.getAllFileFilters())
			if (fileFilter.isExclusive() && fileFilter.accept(file)) {
				type = fileFilter.getDescription();
				break;
			}
		// Fallback: the first filter, in chooser order, that accepts the file, whether exclusive
		// or not.
		if (type == null)
			for (FileFilter fileFilter : fileChooser.getAllFileFilters())
				if (fileFilter.accept(file)) {
					type = fileFilter.getDescription();
					break;
				}
		// With no accepting filter, the file system's own type description is used instead.
		if (type == null)
			textArea.append(Resource.getLabel("type") + " : " + fileSystemView.getSystemTypeDescription(file) + "\n");
		else
			textArea.append(Resource.getLabel("type") + " : " + type + "\n");
		textArea.append(Resource.getLabel("taille") + " : " + file.length() + " " + Resource.getLabel("octets") + "\n");
		textArea.append(Resource.getLabel("modifie_le") + " : " + DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(file.lastModified())) + "\n");
	} catch (Exception ex) {
		// A failure while gathering the general details is logged against the main frame, and the
		// module listing below still runs.
		Common.getLogger().error(ex, MainFrame.getMainFrame());
	}
	// Extension tests are case-insensitive, so "PROJ.FXP" is treated as .fxp.
	if (!(file.getName().toLowerCase().endsWith(".f5p".toLowerCase()) || file.getName().toLowerCase().endsWith(".f4p".toLowerCase())
	|| file.getName().toLowerCase().endsWith(".fxp".toLowerCase()))) {
		if (file.getName().toLowerCase().endsWith(".fxt".toLowerCase()))
			try {
				BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
				String line;
				// The whole file is loaded first, so each marker search below can rescan it from
				// the start.
				List2<String> lines = new SmartList<String>();
				while ((line = bufferedReader.readLine()) != null)
					lines.add(line);
				bufferedReader.close();
				textArea.append("\n" + Resource.getLabel("modules") + " :\n");
				// Each block finds the first line containing its marker and lists the module only
				// when the next line, trimmed, equals "1". A marker followed by " 1 " adds an
				// entry; one followed by "0", or a missing marker, adds nothing. A marker on the
				// last line makes the next-line lookup throw, which the empty catch swallows,
				// ending the listing there.
				int index = -1;
				for (int i = 0; i < lines.size(); i++)
					if (lines.get(i).contains("DONNEES TASSELDO")) {
						index = i;
						break;
					}
				if (index != -1 && lines.get(index + 1).trim().equals("1"))
					textArea.append(" - Tasseldo\n");
				index = -1;
				for (int i = 0; i < lines.size(); i++)
					if (lines.get(i).contains("DONNEES TASNEG")) {
						index = i;
						break;
					}
				if (index != -1 && lines.get(index + 1).trim().equals("1"))
					textArea.append(" - Tasneg\n");
				index = -1;
				for (int i = 0; i < lines.size(); i++)
					if (lines.get(i).contains("DONNEES TASPIE")) {
						index = i;
						break;
					}
				if (index != -1 && lines.get(index + 1).trim().equals("1"))
					textArea.append(" - Taspie\n");
				index = -1;
				for (int i = 0; i < lines.size(); i++)
					if (lines.get(i).contains("DONNEES PIECOEF")) {
						index = i;
						break;
					}
				if (index != -1 && lines.get(index + 1).trim().equals("1"))
					textArea.append(" - Piecoef\n");
				index = -1;
				for (int i = 0; i < lines.size(); i++)
					if (lines.get(i).contains("DONNEES GROUPIE")) {
						index = i;
						break;
					}
				if (index != -1 && lines.get(index + 1).trim().equals("1"))
					textArea.append(" - Groupie\n");
				index = -1;
				for (int i = 0; i < lines.size(); i++)
					if (lines.get(i).contains("DONNEES TASPOUTRE")) {
						index = i;
						break;
					}
				if (index != -1 && lines.get(index + 1).trim().equals("1"))
					textArea.append(" - Taspoutre\n");
				index = -1;
				// FONDSUP and FONDPROF are matched anywhere in a line, without the prefix the
				// earlier markers carry.
				for (int i = 0; i < lines.size(); i++)
					if (lines.get(i).contains("FONDSUP")) {
						index = i;
						break;
					}
				if (index != -1 && lines.get(index + 1).trim().equals("1"))
					textArea.append(" - Fondsup\n");
				index = -1;
				for (int i = 0; i < lines.size(); i++)
					if (lines.get(i).contains("FONDPROF")) {
						index = i;
						break;
					}
				if (index != -1 && lines.get(index + 1).trim().equals("1"))
					textArea.append(" - Fondprof\n");
				return;
			} catch (Exception ex) {
			}
	} else
		try {
			SAXBuilder builder = new SAXBuilder();
			// keep the preview from resolving external entities of the previewed file
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// The JDOM tree is converted to SmartElement so the typed attribute and child helpers
			// below can be used.
			Document document = builder.build(file);
			SmartElement smartElement = XMLUtils.convertXMLTree(document.getRootElement());
			// A root named "foxta" gets only a notice; any other root is read for the example flag
			// and its module children.
			if (!smartElement.getName().equals("foxta")) {
				// The boolean "exemple" attribute adds a notice line before the module list.
				if ((Boolean) smartElement.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "exemple"))
					textArea.append(Resource.getLabel("fichier_exemple") + "\n");
				textArea.append("\n" + Resource.getLabel("modules") + " :\n");
				Sequence<SmartElement> modules = smartElement.getChildren2("module");
				for (SmartElement module : modules) {
					// The shown name comes from the "type" attribute, or "class" when "type" is
					// absent, cut after the last dot. "a.b.Tasneg" gives "Tasneg"; a value with no
					// dot is shown whole, since lastIndexOf returns -1.
					String className = module.attributeExists2("type") ? module.getAttributeValue2("type") : module.getAttributeValue2("class");
					textArea.append(" - " + className.substring(className.lastIndexOf(".") + 1) + "\n");
				}
			} else
				textArea.append(Resource.getLabel("ancien_format") + "\n");
		} catch (Exception ex) {
		}
}
}

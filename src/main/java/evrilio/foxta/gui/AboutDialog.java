/*
 * Builds and shows the about box, centred over the main frame. A 400-pixel background image holds
 * an HTML label with localised user, host, OS, Java and version details, plus a close button.
 * Clicking the background opens the website URL supplied by the frame's manager in the desktop
 * browser. The edition suffix from getSuppl appears in both the title and the version line, and
 * because the constructor ends with setVisible(true), creating the dialog is what displays it.
 */
package evrilio.foxta.gui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.InetAddress;
import java.net.URI;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import evrilio.common.Common;
import evrilio.common.LoggedDialog;
import evrilio.common.PanelImage;
import evrilio.common.Resource;
import evrilio.foxta.business.VersionType;
import evrilio.foxta.gui.images.Images;

public class AboutDialog extends LoggedDialog {
 public AboutDialog(MainFrame mainFrame) {
  super(mainFrame, Resource.getLabel("a_propos_de") + " FoXta" + getSuppl() + " v" + "5.0.1", true);

  JPanel jpFond = new PanelImage(Images.ABOUT.getIcon(400).getImage());
  // With no layout manager, each child is placed only by its own setBounds call, in pixels within
  // the 400x400 panel.
  jpFond.setLayout(null);
  jpFond.setPreferredSize(new Dimension(400, 400));

  Properties systemProperties = System.getProperties();

  String systemName;
  // Any failure to resolve the local host name falls back to "?" so the dialog still opens.
  try {
   systemName = InetAddress.getLocalHost().getHostName();
  } catch (Exception e) {
   systemName = "?";
  }

  String text = "<html>" + Resource.getLabel("contenu_a_propos") + "<br/><br/>";
  text += Resource.getLabel("nom_utilisateur") + " : " + systemProperties.getProperty("user.name") + "<br/>";
  text += Resource.getLabel("nom_machine") + " : " + systemName + "<br/>";
  // OS bitness comes from Common.is64BitOS, while the Java line uses the JVM's own data model
  // property, so the two can differ: a 32-bit JVM on a 64-bit OS shows 64 here and 32 below.
  text += Resource.getLabel("version_systeme") + " : " + systemProperties.getProperty("os.name") + " " + (Common.is64BitOS() ? "64" : "32") + " bits<br/>";
  text += Resource.getLabel("version_java") + " : " + systemProperties.getProperty("java.version") + " " + System.getProperty("sun.arch.data.model") + " bits<br/>";
  text += Resource.getLabel("version_foxta") + " : " + "5.0.1" + getSuppl() + "<br/>";
  text += Resource.getLabel("version_tscommon") + " : " + "2.6.9" + "<br/><br/>";
  text += Resource.getLabel("contenu_iddn") + "<br/>";
  text += "</html>";

  JLabel jlTexte = new JLabel(text);
  jlTexte.setBounds(10, 60, 380, 250);
  jpFond.add(jlTexte);


  JButton closeButton = new JButton(Resource.getLabel("btn_fermer"));
  closeButton.addActionListener(new ActionListener() {
   public void actionPerformed(ActionEvent ev) {
    dispose();
   }
  });
  closeButton.setBounds(160, 360, 70, 20);
  // The button gets the default cursor explicitly because the panel behind it shows a hand cursor
  // for the link.
  closeButton.setCursor(Cursor.getDefaultCursor());
  jpFond.add(closeButton);

  jpFond.setCursor(new Cursor(Cursor.HAND_CURSOR));
  jpFond.setToolTipText(Resource.getLabel("naviguer_site"));
  jpFond.addMouseListener(new MouseAdapter() {
   @Override
   public void mouseClicked(MouseEvent e) {
    try {
     System.out.println("clic");
     // Any failure (bad URI, no desktop support, browse error) is only printed, so the dialog
     // stays open and unchanged.
     Desktop.getDesktop().browse(new URI(mainFrame.getManager().getWebsiteURL()));
    } catch (Exception ex) {
     ex.printStackTrace();
    }
   }
  });


  getContentPane().setLayout(new BorderLayout());
  getContentPane().add(jpFond, BorderLayout.CENTER);
  // pack then replaces this size with one computed from the panel's 400x400 preferred size.
  setSize(400, 420);
  pack();
  setResizable(false);
  // This must run after pack so getWidth and getHeight are final; e.g. a frame at x 100 and 1000
  // wide with a 400-wide dialog gives x = 100 + 500 - 200 = 400.
  setLocation(mainFrame.getX() + mainFrame.getWidth() / 2 - getWidth() / 2,
          mainFrame.getY() + mainFrame.getHeight() / 2 - getHeight() / 2);
  setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
  setVisible(true);
 }

 /**
  * The launcher's last good version type picks the suffix: a space then the type's text for LT or
  * PILES, the evaluation type in parentheses, a localised demonstration label in parentheses when
  * the type is null, and an empty string for any other type.
  */
 private static String getSuppl() {
  String suppl = "";
  if (Launcher.getLastGoodVersionType() == VersionType.LT) {
   suppl = " " + VersionType.LT.toString();
  } else if (Launcher.getLastGoodVersionType() == VersionType.PILES) {
   suppl = " " + VersionType.PILES.toString();
  } else if (Launcher.getLastGoodVersionType() == VersionType.EVALUATION) {
   suppl = " (" + VersionType.EVALUATION.toString() + ")";
  } else if (Launcher.getLastGoodVersionType() == null) {
   suppl = " (" + Resource.getLabel("demonstration") + ")";
  }
  return suppl;
 }
}

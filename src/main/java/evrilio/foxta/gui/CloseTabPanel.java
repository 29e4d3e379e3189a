/*
 * Tab header for one variant in the input panel. It shows a bold title, underlined when the
 * variant has result files, with a validity icon, a small close cross, and a popup menu to
 * duplicate, move or delete the variant. The focused flag, set through setFocused, decides whether
 * the cross is shown opaque, has a tooltip and reacts to the mouse; unfocused tabs show a
 * transparent cross with no listener attached. Every action is delegated to the InputPanel's
 * current-variant methods, while the popup's move items are enabled from this tab's own variant
 * position.
 */
package evrilio.foxta.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.gui.images.Images;

public class CloseTabPanel extends JPanel {
	private final InputPanel inputPanel;
	private final JLabel titleLabel, closeZone;
	private final MouseListener closeZoneMouseListener;
	private final JPopupMenu popupMenu;
	private final JMenuItem switchToLeftMenuItem, switchToRightMenuItem;
	private final Variant<?> variant;
	private boolean focused;
	/**
	 * Both states use a line border of the same width, so the cross does not change size or shift
	 * when the grey hover border replaces the other.
	 */
	private static final Border TRANSPARENT_BORDER, MOUSE_HOVER_BORDER;

	static {
		TRANSPARENT_BORDER = BorderFactory.createLineBorder(Tools.getAlphaizedColor(Color.WHITE));
		MOUSE_HOVER_BORDER = BorderFactory.createLineBorder(Color.GRAY);
	}

	public CloseTabPanel(final InputPanel amont, Variant<?> variant) {
		this.inputPanel = amont;
		this.variant = variant;
		// The underline marks a variant whose result files exist; update applies the same rule
		// later.
		if (variant.getResultManager().resultFilesExist()) {
			titleLabel = new JLabel("<html><b><u>" + variant.getIdentifier() + "</u></b></html>");
		} else {
			titleLabel = new JLabel("<html><b>" + variant.getIdentifier() + "</b></html>");
		}
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
		// The tab starts with the valid icon until update sets it from the real state.
		titleLabel.setIcon(Images.TICK_VERT.getIcon(0.6f));
		this.add(titleLabel);
		closeZone = new JLabel(Images.CROIX_SIMPLE_TRANSPARENTE.getIcon(0.04f));
		closeZoneMouseListener = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Only left clicks delete, and only while focused, even though the listener is
				// attached only in that state.
				if (focused && SwingUtilities.isLeftMouseButton(e)) {
					inputPanel.deleteCurrentVariantAction();
				}
			}

			@Override
			public void mouseExited(MouseEvent e) {
				closeZone.setBorder(TRANSPARENT_BORDER);
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				// Only a focused tab shows the grey hover frame; an unfocused one keeps the
				// invisible border.
				closeZone.setBorder(focused ? MOUSE_HOVER_BORDER : TRANSPARENT_BORDER);
			}
		};
		closeZone.setBorder(TRANSPARENT_BORDER);
		closeZone.setToolTipText(Resource.getLabel("supprimer_variante"));
		this.setOpaque(false);
		this.add(closeZone);
		
		popupMenu = new JPopupMenu();
		JMenuItem duplicateMenuItem = new JMenuItem(Resource.getLabel("dupliquer_variante"));
		duplicateMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				inputPanel.duplicateCurrentVariantAction();
			}
		});
		popupMenu.add(duplicateMenuItem);
		popupMenu.addSeparator();
		switchToLeftMenuItem = new JMenuItem(Resource.getLabel("decaler_variante_vers_gauche"));
		switchToLeftMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				inputPanel.switchCurrentVariantToLeftAction();
			}
		});
		popupMenu.add(switchToLeftMenuItem);
		switchToRightMenuItem = new JMenuItem(Resource.getLabel("decaler_variante_vers_droite"));
		switchToRightMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				inputPanel.switchCurrentVariantToRightAction();
			}
		});
		popupMenu.add(switchToRightMenuItem);
		popupMenu.addSeparator();
		JMenuItem deleteMenuItem = new JMenuItem(Resource.getLabel("supprimer_variante"));
		deleteMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				inputPanel.deleteCurrentVariantAction();
			}
		});
		popupMenu.add(deleteMenuItem);

		// The tab starts unfocused, so the cross listener is not attached until setFocused(true).
		this.focused = false;
	}

	/**
	 * Refreshes the title with the same underline rule and shows a green tick when valid or a red
	 * cross otherwise. revalidate lets the layout adjust to the new text width.
	 */
	public void update(boolean isValid) {
		if (variant.getResultManager().resultFilesExist()) {
			titleLabel.setText("<html><b><u>" + variant.getIdentifier() + "</u></b></html>");
		} else {
			titleLabel.setText("<html><b>" + variant.getIdentifier() + "</b></html>");
		}
		titleLabel.setIcon(isValid ? Images.TICK_VERT.getIcon(0.6f) : Images.CROIX_ROUGE.getIcon(0.6f));
		this.revalidate();
	}

	public void showPopupMenu(int x, int y) {
		// Move-left is disabled for the first variant and move-right for the last; in a module of
		// 3 variants, index 0 disables left and index 2 disables right.
		switchToLeftMenuItem.setEnabled(variant.getEnclosingModule().getVariantIndex2(variant) > 0);
		switchToRightMenuItem.setEnabled(variant.getEnclosingModule().getVariantIndex2(variant) < variant.getEnclosingModule().getVariantCount() - 1);

		// x and y are taken in the coordinates of this panel's parent and shifted into the title
		// label's space; a click at x 150 with the panel at 100 and the label at 5 opens the menu
		// at 45.
		popupMenu.show(titleLabel, x - titleLabel.getX() - this.getX(), y - titleLabel.getY() - this.getY());
	}

	/**
	 * Swaps the cross icon and tooltip, then attaches or detaches the click and hover listener.
	 * The focused field is updated last and read by that listener.
	 */
	public void setFocused(boolean focused) {
		closeZone.setIcon(focused ? Images.CROIX_SIMPLE.getIcon(0.04f) : Images.CROIX_SIMPLE_TRANSPARENTE.getIcon(0.04f));
		closeZone.setToolTipText(focused ? Resource.getLabel("supprimer_variante") : null);
		if (focused) {
			closeZone.addMouseListener(closeZoneMouseListener);
		} else {
			closeZone.removeMouseListener(closeZoneMouseListener);
		}
		this.focused = focused;
	}
}

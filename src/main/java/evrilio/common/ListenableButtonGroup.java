package evrilio.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

/**
 * Groupe de boutons exclusifs qui prévient ses écouteurs quand l'un de ses boutons est actionné.
 * La source de l'évènement transmis est le bouton actionné.
 */
public class ListenableButtonGroup extends ButtonGroup {

	private final List<ActionListener> listeners = new ArrayList<>();

	private final ActionListener relay = e -> {
		for (ActionListener l : new ArrayList<>(listeners))
			l.actionPerformed(new ActionEvent(e.getSource(), e.getID(), e.getActionCommand(), e.getWhen(), e.getModifiers()));
	};

	public ListenableButtonGroup(ActionListener... listeners) {
		this.listeners.addAll(Arrays.asList(listeners));
	}

	@Override
	public void add(AbstractButton b) {
		super.add(b);
		b.addActionListener(relay);
	}

	@Override
	public void remove(AbstractButton b) {
		super.remove(b);
		b.removeActionListener(relay);
	}

	public void addActionListener(ActionListener l) {
		listeners.add(l);
	}
}

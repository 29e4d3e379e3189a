package evrilio.foxta.gui.wizard;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import evrilio.common.GUIFactory;
import evrilio.common.LoggedDialog;
import evrilio.common.Resource;
import evrilio.foxta.business.module.groupie.GroupiePile;
import evrilio.foxta.business.module.groupie.GroupieVariant;

/**
 * Calcule les coefficients d'effet de groupe des réactions latérales à partir de l'entraxe des
 * pieux : pour un entraxe s et un diamètre B, R = 0,5 + (s/B - 2)/12 et P = 0,7 + (s/B - 2)/20, bornés
 * à [0,5 ; 1] et [0,7 ; 1] (aucune réduction à partir de s = 8B). En X, s est le plus petit entraxe
 * entre deux pieux alignés en X (même y), en Y entre deux pieux alignés en Y ; B est le plus grand
 * diamètre. Sans pieux alignés, pas de réduction. Modal : le constructeur rend la main à la fermeture.
 */
public class GroupInfluenceCalculationWizard extends LoggedDialog {

	private boolean validated;
	private final double rx, px, ry, py;

	public GroupInfluenceCalculationWizard(Window owner, GroupieVariant variant) {
		super(owner, Resource.getLabel("assistant_effet_groupe"), true);
		double diameter = 0, sx = Double.POSITIVE_INFINITY, sy = Double.POSITIVE_INFINITY;
		for (int i = 0; i < variant.getPileCount(); i++) {
			GroupiePile a = (GroupiePile) variant.getPile(i);
			diameter = Math.max(diameter, a.get(3));
			for (int j = i + 1; j < variant.getPileCount(); j++) {
				GroupiePile b = (GroupiePile) variant.getPile(j);
				double dx = Math.abs(a.get(0) - b.get(0)), dy = Math.abs(a.get(1) - b.get(1));
				if (dy < 1e-6 && dx > 0) {
					sx = Math.min(sx, dx);
				}
				if (dx < 1e-6 && dy > 0) {
					sy = Math.min(sy, dy);
				}
			}
		}
		rx = factor(sx / diameter, 0.5, 12);
		px = factor(sx / diameter, 0.7, 20);
		ry = factor(sy / diameter, 0.5, 12);
		py = factor(sy / diameter, 0.7, 20);
		JPanel values = new JPanel(new GridLayout(0, 2, 10, 5));
		values.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		for (Object[] line : new Object[][] { { "sx/B", sx / diameter }, { "sy/B", sy / diameter }, { "Rx", rx }, { "Px", px }, { "Ry", ry },
				{ "Py", py } }) {
			values.add(new JLabel((String) line[0]));
			values.add(new JLabel(GUIFactory.DECIMAL_FORMATTER_00.format((Double) line[1])));
		}
		JPanel buttons = new JPanel();
		JButton ok = new JButton(Resource.getLabel("ok"));
		ok.addActionListener(e -> {
			validated = true;
			dispose();
		});
		JButton cancel = new JButton(Resource.getLabel("annuler"));
		cancel.addActionListener(e -> dispose());
		buttons.add(ok);
		buttons.add(cancel);
		JPanel main = new JPanel(new BorderLayout());
		main.add(new JLabel(Resource.getLabel("effet_groupe_entraxe")), BorderLayout.NORTH);
		main.add(values, BorderLayout.CENTER);
		main.add(buttons, BorderLayout.SOUTH);
		setContentPane(main);
		pack();
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	/**
	 * base + (s/B - 2) / slope, borné à [base ; 1] (1 quand s/B est infini ou indéfini).
	 */
	static double factor(double spacingRatio, double base, double slope) {
		return Double.isFinite(spacingRatio) ? Math.max(base, Math.min(1, base + (spacingRatio - 2) / slope)) : 1;
	}

	public boolean isValidated() {
		return validated;
	}

	public double getRx() {
		return rx;
	}

	public double getPx() {
		return px;
	}

	public double getRy() {
		return ry;
	}

	public double getPy() {
		return py;
	}
}

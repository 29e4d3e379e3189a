/*
 * Builds the STR check for a solid circular section. Four spinners (M Ed, V Ed, D, fyd) feed a
 * single update runnable, which recomputes M Rd, V Rd and both work rates into four right-aligned
 * labels. M Ed and V Ed start from the displayed Piecoef results, or stay at zero. Close only
 * disposes; the window returns nothing.
 */
package evrilio.foxta.gui.wizard;

import java.awt.Dimension;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.file.PiecoefRes02Decoder;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.datapanel.VerticalStackPanel;
import evrilio.foxta.gui.resultpanel.PiecoefResultPanel;

/**
 * Vérification STR d'une section circulaire pleine de pieu sous les efforts maximaux : M Rd =
 * fyd D³ / 6 (module plastique) et V Rd = fyd / √3 · 0,9 A, et les taux de travail M Ed / M Rd et
 * V Ed / V Rd. M Ed et V Ed partent des plus grands |M| et |T| des résultats Piecoef affichés (zéro
 * pour un autre panneau de résultats) et restent modifiables.
 */
public class ResistanceWizard extends Wizard {

	private static final long serialVersionUID = 1L;

	public ResistanceWizard() {
		super(Resource.getLabel("label_assistant_resistance_str"), false);
		double mEd = 0, vEd = 0;
		// The pattern match only succeeds for a PiecoefResultPanel; any other panel, or none at
		// all, leaves both efforts at zero.
		if (MainFrame.getMainFrame().getResultPanel() instanceof PiecoefResultPanel panel) {
			// Takes the largest absolute value over all result rows; an empty stream gives 0
			// through orElse.
			mEd = panel.getDecoder().getResultStream().mapToDouble(r -> Math.abs(r.getMi())).max().orElse(0);
			vEd = panel.getDecoder().getResultStream().mapToDouble(PiecoefRes02Decoder.Result::getTi).map(Math::abs).max().orElse(0);
		}
		JPanel mainPanel = new VerticalStackPanel();
		JPanel dataPanel = new VerticalStackPanel();
		dataPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("parametres_utilisateur")));
		JSpinner[] spinners = new JSpinner[4];
		String[] keys = { "resistance_m_ed_knm", "resistance_v_ed_kn", "diametre_pieu_d_m", "resistance_fyd_mpa" };
		double[] values = { mEd, vEd, 0.6, 20.0 };
		for (int i = 0; i < spinners.length; i++) {
			// Every spinner shares the bounds 0 to 1e10 and a step of 1, including D and fyd.
			spinners[i] = GUIFactory.createSpinnerNum(values[i], 0.0, 1.0e10, 1.0, 100, GUIFactory.DECIMAL_FORMATTER_00);
			dataPanel.add(GUIFactory.createPanel(GUIFactory.createLabel(keys[i], keys[i], null, new Dimension(220, 30)), spinners[i]));
		}
		mainPanel.add(dataPanel);
		JPanel resultPanel = new VerticalStackPanel();
		resultPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("resultats")));
		String[] resultKeys = { "resistance_m_rd_knm", "resistance_v_rd_kn", "resistance_taux_m", "resistance_taux_v" };
		JLabel[] labels = new JLabel[resultKeys.length];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = new JLabel("-", SwingConstants.RIGHT);
			labels[i].setPreferredSize(new Dimension(100, 30));
			resultPanel.add(GUIFactory.createPanel(GUIFactory.createLabel(resultKeys[i], resultKeys[i], null, new Dimension(220, 30)), labels[i]));
		}
		mainPanel.add(resultPanel);
		Runnable update = () -> {
			// fyd is entered in MPa and multiplied by 1000 into kPa, so with D in metres M Rd
			// comes out in kNm and V Rd in kN. For D = 0.6 m and fyd = 20 MPa: M Rd =
			// 20000·0.216/6 = 720 kNm and V Rd = 20000/√3·0.9·π·0.36/4 ≈ 2938 kN.
			double d = (Double) spinners[2].getValue(), fyd = (Double) spinners[3].getValue() * 1000;
			double mRd = fyd * d * d * d / 6, vRd = fyd / Math.sqrt(3) * 0.9 * Math.PI * d * d / 4;
			double[] results = { mRd, vRd, (Double) spinners[0].getValue() / mRd, (Double) spinners[1].getValue() / vRd };
			for (int i = 0; i < labels.length; i++) {
				try {
					// M Rd and V Rd both become zero when D or fyd is zero. In that case all four
					// labels show "-" instead of 0 or an infinite or NaN rate.
					labels[i].setText(mRd == 0 ? "-" : GUIFactory.DECIMAL_FORMATTER_00.valueToString(results[i]));
				} catch (ParseException e) {
					labels[i].setText("-");
				}
			}
		};
		for (JSpinner spinner : spinners) {
			// Any spinner change reruns the whole computation, because each rate depends on both
			// the efforts and the resistances.
			spinner.addChangeListener(e -> update.run());
		}
		// Fills the labels before the window opens; otherwise they would keep "-" until the first
		// change.
		update.run();
		JButton closeButton = new JButton(Resource.getLabel("fermer"));
		closeButton.addActionListener(e -> dispose());
		mainPanel.add(GUIFactory.createPanel(closeButton));
		setContentPane(mainPanel);
		pack();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setLocationRelativeTo(getParent());
		setVisible(true);
	}
}

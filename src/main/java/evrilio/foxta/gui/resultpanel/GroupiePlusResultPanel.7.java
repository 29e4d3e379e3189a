package evrilio.foxta.gui.resultpanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.RoundRectangle2D;
import java.text.ParseException;
import java.util.function.IntFunction;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import evrilio.common.LoggedDialog;
import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.common.event.ActionListenerWithArguments;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.file.GP01Decoder;
import evrilio.foxta.file.SKFDecoder;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.datapanel.XTable;

public class GroupiePlusResultPanel extends AbstractResultPanel<GroupieVariant> {

	private static class ExcelExportDialog extends LoggedDialog {

		private boolean validated = false;
		private ExcelExportType excelExportType;

		private enum ExcelExportType {
			SELECTION {
				protected String toString(XTable loadTable, XTable pileTable, GroupieVariant variant) {
					// Each label is built with "%c" paired with the number of points the option
					// would export. Example: 3 selected loads × 4 selected piles gives 12.
					return Resource.getLabel("exporter_selection", new String[] { "%c", "" + loadTable.getSelectedRowCount() * pileTable.getSelectedRowCount() });
				}
			},
			ALL_LOADS {
				protected String toString(XTable loadTable, XTable pileTable, GroupieVariant variant) {
					return Resource.getLabel("exporter_tous_cas_chargement", new String[] { "%c", "" + loadTable.getRowCount() * pileTable.getSelectedRowCount() });
				}
			},
			ALL_PILES {
				protected String toString(XTable loadTable, XTable pileTable, GroupieVariant variant) {
					// Options that include all piles take the count from the variant, not from the
					// pile table's rows.
					return Resource.getLabel("exporter_tous_pieux", new String[] { "%c", "" + loadTable.getSelectedRowCount() * variant.getPileCount() });
				}
			},
			ALL {
				protected String toString(XTable loadTable, XTable pileTable, GroupieVariant variant) {
					return Resource.getLabel("tout_exporter", new String[] { "%c", "" + loadTable.getRowCount() * variant.getPileCount() });
				}
			};

			protected abstract String toString(XTable loadTable, XTable pileTable, GroupieVariant variant);
		}

		private ExcelExportDialog(XTable loadTable, XTable pileTable, GroupieVariant variant) {
			super(MainFrame.getMainFrame(), Resource.getLabel("question"), true);

			JPanel mainPanel = new JPanel(new BorderLayout());
			setContentPane(mainPanel);

			JPanel buttonPanel = new JPanel();
			mainPanel.add(buttonPanel, BorderLayout.SOUTH);
			
			JButton okButton = new JButton(Resource.getLabel("ok"));
			okButton.setFont(okButton.getFont().deriveFont(Font.BOLD));
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only OK sets this flag. Cancel and closing the window both leave it false.
					validated = true;
					dispose();
				}
			});
			buttonPanel.add(okButton);

			JButton cancelButton = new JButton(Resource.getLabel("annuler"));
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});
			buttonPanel.add(cancelButton);
			
			JPanel radioPanel = new JPanel(new GridLayout(ExcelExportType.values().length, 1));
			
			ButtonGroup buttonGroup = new ButtonGroup();
			for(ExcelExportType type : ExcelExportType.values()) {
				JRadioButton radioButton = new JRadioButton(type.toString(loadTable, pileTable, variant));
				radioButton.addActionListener(new ActionListenerWithArguments(new Object[] { type }) {
					public void actionPerformed(ActionEvent e) {
						// excelExportType stays null until a button is clicked. The constructor
						// clicks the first enabled one, or disables OK when none is enabled, so a
						// validated dialog always has a type.
						excelExportType = (ExcelExportType)getArgument(0);
					}
				});				
				buttonGroup.add(radioButton);
				radioPanel.add(radioButton);
			}

			// Radio button i is the i-th value of ExcelExportType, because the loop above adds
			// them in declaration order. Reordering the enum silently changes which option each
			// limit below applies to.
			int selectedLoadCount = loadTable.getSelectedRowCount();
			int totalLoadCount = loadTable.getRowCount();
			int selectedPileCount = pileTable.getSelectedRowCount();
			int totalPileCount = variant.getPileCount();

			// Do not allow more than 1000 points at a time.

			radioPanel.getComponent(0).setEnabled(selectedLoadCount>0 && selectedPileCount>0 && selectedLoadCount*selectedPileCount<=1000 && selectedLoadCount<=50 && selectedPileCount<=100); 
			// Each option counts loads × piles. It is enabled only with at least one of each, at
			// most 1000 points, at most 50 loads and at most 100 piles. Example: 20 loads × 60
			// piles = 1200, which is over 1000, so the option is disabled.
			radioPanel.getComponent(1).setEnabled(totalLoadCount>0 && selectedPileCount>0 && totalLoadCount*selectedPileCount<=1000 && totalLoadCount<=50 && selectedPileCount<=100);
			radioPanel.getComponent(2).setEnabled(selectedLoadCount>0 && totalPileCount>0 && selectedLoadCount*totalPileCount<=1000 && selectedLoadCount<=50 && totalPileCount<=100);
			radioPanel.getComponent(3).setEnabled(totalLoadCount>0 && totalPileCount>0 && totalLoadCount*totalPileCount<=1000 && totalLoadCount<=50 && totalPileCount<=100);

			// Select the first one that is available.

			if(radioPanel.getComponent(0).isEnabled())
				((JRadioButton)radioPanel.getComponent(0)).doClick();
			else if(radioPanel.getComponent(1).isEnabled())
				((JRadioButton)radioPanel.getComponent(1)).doClick();
			else if(radioPanel.getComponent(2).isEnabled())
				((JRadioButton)radioPanel.getComponent(2)).doClick();
			else if(radioPanel.getComponent(3).isEnabled())
				((JRadioButton)radioPanel.getComponent(3)).doClick();
			else
				okButton.setEnabled(false);
			
			radioPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			mainPanel.add(radioPanel, BorderLayout.CENTER);
			
			setSize(520, 200);
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			setResizable(false);
			setLocationRelativeTo(MainFrame.getMainFrame());
			// The dialog is modal, so this call blocks until OK, Cancel or the window close
			// disposes it. Callers can read isValidated() as soon as the constructor returns.
			setVisible(true);
		}

		private boolean isValidated() {
			return validated;
		}

		private ExcelExportType getExcelExportType() {
			return excelExportType;
		}
	}

	/**
	 * Draws the tangent matrix Kt and the vector F0 for one load, with Kt's top at y = 60. The
	 * secant matrix Ks is drawn below it at y = 400, and each block has its own legend. Degrees of
	 * freedom run uX, rY, uY, rX, uZ, rZ, so odd 1-based positions are translations and even ones
	 * are rotations.
	 */
	public static void drawGlobalStiffnessMatrix(Graphics2D g2d, SKFDecoder skfDecoder, int externalLoadIndex, IntFunction<GP01Decoder.LoadResult> loadResultProvider) {
		// These hints are set on the caller's Graphics2D and are not restored afterwards.
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
		g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);

		SKFDecoder.LoadResult loadResult = skfDecoder.getLoadResult(externalLoadIndex);

		// Kt and F0 strings.

		String[][] ktStrings = new String[6][6];
		String[] f0Strings = new String[6];
		double[][] kt = loadResult.getKt();
		double[] f0 = loadResult.getF0AsVector();
		for(int i = 0; i<6; i++) {
			for(int j = 0; j<6; j++) {
				String s = "";
				// A value the formatter rejects is shown as "#" rather than aborting the drawing.
				try { s += GlobalStiffnessDialog.SPECIAL_FORMATTER.valueToString(kt[i][j]); } catch(ParseException e) { s += "#"; }
				ktStrings[i][j] = s;
			}
			String s = "";
			try { s += GlobalStiffnessDialog.SPECIAL_FORMATTER.valueToString(f0[i]); } catch(ParseException e) { s += "#"; }
			f0Strings[i] = s;
		}

		// Kt and F0 string widths.

		int[][] ktWidths = new int[6][6];
		int[] f0Widths = new int[6];
		for(int i = 0; i<6; i++) {
			for(int j = 0; j<6; j++)
				ktWidths[i][j] = (int)Math.ceil(Tools.getStringWidth(ktStrings[i][j], g2d.getFont(), g2d.getFontRenderContext()));
			f0Widths[i] = (int)Math.ceil(Tools.getStringWidth(f0Strings[i], g2d.getFont(), g2d.getFontRenderContext()));
		}

		// Kt matrix column widths.

		int[] ktColumnWidths = new int[] { 0, 0, 0, 0, 0, 0 };
		int f0ColumnWidth = 0;
		for(int i = 0; i<6; i++) {
			for(int j = 0; j<6; j++)
				if(ktWidths[i][j]>ktColumnWidths[j])
					ktColumnWidths[j] = ktWidths[i][j];
			if(f0Widths[i]>f0ColumnWidth)
				f0ColumnWidth = f0Widths[i];
		}

		// Draw Kt matrix.

		int xOff = 30;
		int yOff = 60;

		// Widths were measured with this font, so it must be restored after the bold title.
		// Otherwise the cells would no longer fit their measured columns.
		Font initialFont = g2d.getFont();
		g2d.setFont(g2d.getFont().deriveFont(Font.BOLD, 15));
		g2d.setColor(Color.BLACK);
		g2d.drawString(Resource.getLabel("titre_matrice_raideurs_globales_tangentes"), xOff-2, yOff-30);
		g2d.setFont(initialFont);
		
		// Column headers.

		int xTmp = xOff;
		g2d.drawString("uX", xTmp+ktColumnWidths[0]/2-2, yOff);
		// Column pitch is the widest string plus 7. The cell box takes width + 5, which leaves a 2
		// px gap between cells.
		xTmp += ktColumnWidths[0]+7;
		g2d.drawString("rY", xTmp+ktColumnWidths[1]/2-2, yOff);
		xTmp += ktColumnWidths[1]+7;
		g2d.drawString("uY", xTmp+ktColumnWidths[2]/2-2, yOff);
		xTmp += ktColumnWidths[2]+7;
		g2d.drawString("rX", xTmp+ktColumnWidths[3]/2-2, yOff);
		xTmp += ktColumnWidths[3]+7;
		g2d.drawString("uZ", xTmp+ktColumnWidths[4]/2-2, yOff);
		xTmp += ktColumnWidths[4]+7;
		g2d.drawString("rZ", xTmp+ktColumnWidths[5]/2-2, yOff);
		xTmp += ktColumnWidths[5]+7;

		// Row headers.

		g2d.drawString("uX", 8, 25+yOff);
		g2d.drawString("rY", 8, 50+yOff);
		g2d.drawString("uY", 8, 75+yOff);
		g2d.drawString("rX", 8, 100+yOff);
		g2d.drawString("uZ", 8, 125+yOff);
		g2d.drawString("rZ", 8, 150+yOff);

		// Extra header.

		g2d.drawString("TₒX", xTmp+25-2, 25+yOff);
		g2d.drawString("MₒY", xTmp+25-2, 50+yOff);
		g2d.drawString("TₒY", xTmp+25-2, 75+yOff);
		g2d.drawString("MₒX", xTmp+25-2, 100+yOff);
		g2d.drawString("TₒZ", xTmp+25-2, 125+yOff);
		g2d.drawString("MₒZ", xTmp+25-2, 150+yOff);

		// Kt matrix.

		for(int i = 0; i<6; i++) {

			xTmp = xOff;

			// Kt matrix.

			for(int j = 0; j<6; j++) {
				RoundRectangle2D rr = new RoundRectangle2D.Double(xTmp, i*25+10+yOff, ktColumnWidths[j]+5, 23, 5, 5);
				// Both indices odd (1-based) gives translation-translation cells in COLOR_2. Both
				// even gives rotation-rotation cells in COLOR_1. Mixed parity gives coupling cells
				// in COLOR_3. The legend below relies on this mapping.
				if((i+1)%2==0 && (j+1)%2==0)
					g2d.setColor(GlobalStiffnessDialog.MATRIX_COLOR_1);
				else if((i+1)%2==1 && (j+1)%2==1)
					g2d.setColor(GlobalStiffnessDialog.MATRIX_COLOR_2);
				else
					g2d.setColor(GlobalStiffnessDialog.MATRIX_COLOR_3);
				g2d.fill(rr);

				g2d.setColor(Color.BLACK);
				// Strings are right-aligned in their column. Example: a 60 px column holding a 40
				// px string starts drawing at xTmp + 5 + 20 - 2 = xTmp + 23.
				g2d.drawString(ktStrings[i][j], xTmp+5+(ktColumnWidths[j]-ktWidths[i][j])-2, 25+i*25+yOff);
				xTmp += ktColumnWidths[j]+7;
			}

			// F0 vector.

			xTmp += 50;

			// The F0 column starts 50 px past the end of the last Kt cell. Its shade alternates by
			// row only.
			RoundRectangle2D rr = new RoundRectangle2D.Double(xTmp, i*25+10+yOff, f0ColumnWidth+5, 23, 5, 5);
			if((i+1)%2==0)
				g2d.setColor(GlobalStiffnessDialog.VECTOR_COLOR_1);
			else
				g2d.setColor(GlobalStiffnessDialog.VECTOR_COLOR_2);
			g2d.fill(rr);

			g2d.setColor(Color.BLACK);
			g2d.drawString(f0Strings[i], xTmp+5+(f0ColumnWidth-f0Widths[i])-2, 25+i*25+yOff);
		}

		// Legend.
		
		RoundRectangle2D rr = new RoundRectangle2D.Double(5+xOff, 180+yOff, 20, 20, 5, 5);
		g2d.setColor(GlobalStiffnessDialog.MATRIX_COLOR_2);
		g2d.fill(rr);
		g2d.setColor(Color.BLACK);
		g2d.drawString(Resource.getLabel("legende_matrice_2"), 35+xOff-2, 195+yOff);

		rr = new RoundRectangle2D.Double(5+xOff, 210+yOff, 20, 20, 5, 5);
		g2d.setColor(GlobalStiffnessDialog.MATRIX_COLOR_1);
		g2d.fill(rr);
		g2d.setColor(Color.BLACK);
		g2d.drawString(Resource.getLabel("legende_matrice_1"), 35+xOff-2, 225+yOff);
		
		rr = new RoundRectangle2D.Double(5+xOff, 240+yOff, 20, 20, 5, 5);
		g2d.setColor(GlobalStiffnessDialog.MATRIX_COLOR_3);
		g2d.fill(rr);
		g2d.setColor(Color.BLACK);
		g2d.drawString(Resource.getLabel("legende_matrice_3"), 35+xOff-2, 255+yOff);

		// Vector legend entries sit 400 px to the right of the matrix legend, at the same heights.
		rr = new RoundRectangle2D.Double(405+xOff, 180+yOff, 20, 20, 5, 5);
		g2d.setColor(GlobalStiffnessDialog.VECTOR_COLOR_2);
		g2d.fill(rr);
		g2d.setColor(Color.BLACK);
		g2d.drawString(Resource.getLabel("legende_vecteur_2"), 435+xOff-2, 195+yOff);

		rr = new RoundRectangle2D.Double(405+xOff, 210+yOff, 20, 20, 5, 5);
		g2d.setColor(GlobalStiffnessDialog.VECTOR_COLOR_1);
		g2d.fill(rr);
		g2d.setColor(Color.BLACK);
		g2d.drawString(Resource.getLabel("legende_vecteur_1"), 435+xOff-2, 225+yOff);

		// Ks matrix strings.

		String[][] ksStrings = new String[6][6];
		// Unlike Kt and F0, Ks is computed from the other loads' results through
		// loadResultProvider.
		double[][] ks = loadResult.getKs(loadResultProvider);
		for(int i = 0; i<6; i++)
			for(int j = 0; j<6; j++) {
				String s = "";
				try { s += GlobalStiffnessDialog.SPECIAL_FORMATTER.valueToString(ks[i][j]); } catch(ParseException e) { s += "#"; }
				ksStrings[i][j] = s;
			}

		// Ks string widths.

		int[][] ksWidths = new int[6][6];
		for(int i = 0; i<6; i++)
			for(int j = 0; j<6; j++)
				ksWidths[i][j] = (int)Math.ceil(Tools.getStringWidth(ksStrings[i][j], g2d.getFont(), g2d.getFontRenderContext()));

		// Ks matrix column widths.

		int[] ksColumnWidths = new int[] { 0, 0, 0, 0, 0, 0 };
		for(int i = 0; i<6; i++)
			for(int j = 0; j<6; j++)
				if(ksWidths[i][j]>ksColumnWidths[j])
					ksColumnWidths[j] = ksWidths[i][j];

		// Draw Ks matrix.

		xOff = 30;
		// The Kt block, including its legend, ends near y = 320, so Ks starts at 400 to leave room
		// for its title 30 px above.
		yOff = 400;

		initialFont = g2d.getFont();
		g2d.setFont(g2d.getFont().deriveFont(Font.BOLD, 15));
		g2d.setColor(Color.BLACK);
		g2d.drawString(Resource.getLabel("titre_matrice_raideurs_globales_secantes"), xOff-2, yOff-30);
		g2d.setFont(initialFont);
		
		// Ks matrix headers.

		xTmp = xOff;
		g2d.drawString("uX", xTmp+ksColumnWidths[0]/2-2, yOff);
		xTmp += ksColumnWidths[0]+7;
		g2d.drawString("rY", xTmp+ksColumnWidths[1]/2-2, yOff);
		xTmp += ksColumnWidths[1]+7;
		g2d.drawString("uY", xTmp+ksColumnWidths[2]/2-2, yOff);
		xTmp += ksColumnWidths[2]+7;
		g2d.drawString("rX", xTmp+ksColumnWidths[3]/2-2, yOff);
		xTmp += ksColumnWidths[3]+7;
		g2d.drawString("uZ", xTmp+ksColumnWidths[4]/2-2, yOff);
		xTmp += ksColumnWidths[4]+7;
		g2d.drawString("rZ", xTmp+ksColumnWidths[5]/2-2, yOff);
		xTmp += ksColumnWidths[5]+7;
		
		g2d.drawString("uX", 8, 25+yOff);
		g2d.drawString("rY", 8, 50+yOff);
		g2d.drawString("uY", 8, 75+yOff);
		g2d.drawString("rX", 8, 100+yOff);
		g2d.drawString("uZ", 8, 125+yOff);
		g2d.drawString("rZ", 8, 150+yOff);
		
		// Ks matrix.

		for(int i = 0; i<6; i++) {

			xTmp = xOff;

			for(int j = 0; j<6; j++) {
				rr = new RoundRectangle2D.Double(xTmp, i*25+10+yOff, ksColumnWidths[j]+5, 23, 5, 5);
				if((i+1)%2==0 && (j+1)%2==0)
					g2d.setColor(GlobalStiffnessDialog.MATRIX_COLOR_1);
				else if((i+1)%2==1 && (j+1)%2==1)
					g2d.setColor(GlobalStiffnessDialog.MATRIX_COLOR_2);
				else
					g2d.setColor(GlobalStiffnessDialog.MATRIX_COLOR_3);
				g2d.fill(rr);

				g2d.setColor(Color.BLACK);
				g2d.drawString(ksStrings[i][j], xTmp+5+(ksColumnWidths[j]-ksWidths[i][j])-2, 25+i*25+yOff);
				xTmp += ksColumnWidths[j]+7;
			}
		}

		// Legend.
		
		rr = new RoundRectangle2D.Double(5+xOff, 180+yOff, 20, 20, 5, 5);
		g2d.setColor(GlobalStiffnessDialog.MATRIX_COLOR_2);
		g2d.fill(rr);
		g2d.setColor(Color.BLACK);
		g2d.drawString(Resource.getLabel("legende_matrice_2"), 35+xOff-2, 195+yOff);

		rr = new RoundRectangle2D.Double(5+xOff, 210+yOff, 20, 20, 5, 5);
		g2d.setColor(GlobalStiffnessDialog.MATRIX_COLOR_1);
		g2d.fill(rr);
		g2d.setColor(Color.BLACK);
		g2d.drawString(Resource.getLabel("legende_matrice_1"), 35+xOff-2, 225+yOff);
		
		rr = new RoundRectangle2D.Double(5+xOff, 240+yOff, 20, 20, 5, 5);
		g2d.setColor(GlobalStiffnessDialog.MATRIX_COLOR_3);
		g2d.fill(rr);
		g2d.setColor(Color.BLACK);
		g2d.drawString(Resource.getLabel("legende_matrice_3"), 35+xOff-2, 255+yOff);
	}
}

/*
 * Builds the application's Substance skin. The constructor derives active, default and disabled
 * colour schemes from stock Substance schemes, registers them for decoration areas, and installs a
 * button shaper and painters. In each anonymous subclass, only a few getters return the fixed
 * colour constants; the rest just return the superclass value.
 */
package evrilio.foxta.gui;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.AbstractButton;

import org.jvnet.substance.api.SubstanceColorScheme;
import org.jvnet.substance.api.SubstanceColorSchemeBundle;
import org.jvnet.substance.api.SubstanceSkin;
import org.jvnet.substance.colorscheme.AquaColorScheme;
import org.jvnet.substance.colorscheme.LightGrayColorScheme;
import org.jvnet.substance.colorscheme.MetallicColorScheme;
import org.jvnet.substance.colorscheme.SteelBlueColorScheme;
import org.jvnet.substance.painter.border.GlassBorderPainter;
import org.jvnet.substance.painter.decoration.DecorationAreaType;
import org.jvnet.substance.painter.decoration.FlatDecorationPainter;
import org.jvnet.substance.painter.gradient.FlatGradientPainter;
import org.jvnet.substance.painter.highlight.ClassicHighlightPainter;
import org.jvnet.substance.shaper.StandardButtonShaper;

public class FoxtaSubstanceSkin extends SubstanceSkin {
/**
 * Name reported by getDisplayName.
 */
public static final String NAME = "FoXta Substance";
/**
 * FOXTA_BLUE and FOXTA_FADED_BLUE feed the dark, line and border colours overridden below;
 * TRANSPARENT_WHITE has alpha 0, so it draws nothing.
 */
public static final Color FOXTA_BLUE = new Color(55, 70, 110);
public static final Color FOXTA_FADED_BLUE = new Color(127, 164, 212);
public static final Color TRANSPARENT_WHITE = new Color(255, 255, 255, 0);
public static final Color LIGHTER_GRAY = new Color(230, 230, 230);
public static final Color MEDIUM_BLUE = new Color(102, 191, 255);
public static final Color CLEAR_BLUE = new Color(234, 247, 255);
public static final Color PSEUDO_WHITE = new Color(254, 254, 254);
	
public FoxtaSubstanceSkin() {
	// Active scheme: Aqua with FOXTA_BLUE as its dark colour and FOXTA_FADED_BLUE for lines. The
	// chained calls then derive a scheme with unchanged hue (shift 0.0), saturation raised by 0.5
	// and a 0.4 tint.
	SubstanceColorScheme colorSchemeActive = new AquaColorScheme() {
		public Color getUltraDarkColor() {
			return super.getUltraDarkColor();
		}
		public Color getMidColor() {
			return super.getMidColor();
		}
		public Color getLightColor() {
			return super.getLightColor();
		}
		public Color getExtraLightColor() {
			return super.getExtraLightColor();
		}
		public Color getUltraLightColor() {
			return super.getUltraLightColor();
		}
		public Color getForegroundColor() {
			return super.getForegroundColor();
		}
		public Color getTextBackgroundFillColor() {
			return super.getTextBackgroundFillColor();
		}
		public Color getWatermarkStampColor() {
			return super.getWatermarkStampColor();
		}
		public Color getWatermarkLightColor() {
			return super.getWatermarkLightColor();
		}
		public Color getWatermarkDarkColor() {
			return super.getWatermarkDarkColor();
		}
		public Color getSelectionBackgroundColor() {
			return super.getSelectionBackgroundColor();
		}
		public Color getSelectionForegroundColor() {
			return super.getSelectionForegroundColor();
		}
		public Color getLineColor() {
			return FOXTA_FADED_BLUE;
		}
		public Color getFocusRingColor() {
			return super.getFocusRingColor();
		}
		public Color getDarkColor() {
			return FOXTA_BLUE;
		}
		public Color getBackgroundFillColor() {
			return super.getBackgroundFillColor();
		}
	}.hueShift(0.0).saturate(0.5).tint(0.4).named("FoXta Active");
	// Default scheme: Metallic whose dark colour is near-white PSEUDO_WHITE, with faded-blue
	// lines, then a small negative hue shift, slightly lower saturation and a 0.25 tint.
	SubstanceColorScheme colorSchemeDefault = new MetallicColorScheme() {
		public Color getDarkColor() {
			return PSEUDO_WHITE;
		}
		public Color getLineColor() {
			return FOXTA_FADED_BLUE;
		}
	}.hueShift(-0.025).saturate(-0.1).tint(0.25).named("FoXta Default");
	// Disabled controls use light gray toned half-way.
	SubstanceColorScheme colorSchemeDisabled = new LightGrayColorScheme().tone(0.5).named("FoXta Disabled");
	// The same active/default/disabled bundle is registered for two area types, differing only in
	// background. NONE areas get a Metallic scheme tinted 0.95; GENERAL areas, on the next line,
	// get a fully tinted, desaturated steel blue.
	registerDecorationAreaSchemeBundle(new SubstanceColorSchemeBundle(colorSchemeActive, colorSchemeDefault, colorSchemeDisabled), new MetallicColorScheme().tint(0.95).named("FoXta Background 1"), DecorationAreaType.NONE);
	registerDecorationAreaSchemeBundle(new SubstanceColorSchemeBundle(colorSchemeActive, colorSchemeDefault, colorSchemeDisabled), new SteelBlueColorScheme().saturate(-0.3).tint(1.0).named("FoXta Background 2"), DecorationAreaType.GENERAL);
	// Title panes, header, footer and toolbars all take the default scheme as their decoration
	// colours.
	registerAsDecorationArea(colorSchemeDefault, DecorationAreaType.PRIMARY_TITLE_PANE, DecorationAreaType.SECONDARY_TITLE_PANE, DecorationAreaType.HEADER, DecorationAreaType.FOOTER, DecorationAreaType.TOOLBAR);
	// Every button gets a fixed corner radius of 3, whatever its insets.
	buttonShaper = new StandardButtonShaper() {
    	public float getCornerRadius(AbstractButton button, Insets insets) {
    		return 3.0f;
    	}
    };
	gradientPainter = new FlatGradientPainter();
	// Top, mid and bottom border colours ignore the schemes, cycle and mirror arguments, so every
	// border is drawn in the single faded blue.
	borderPainter = new GlassBorderPainter() {
		public Color getBottomBorderColor(SubstanceColorScheme borderScheme, SubstanceColorScheme fillScheme, double cycle, boolean mirror) {
			return FOXTA_FADED_BLUE;
		}
		public Color getMidBorderColor(SubstanceColorScheme borderScheme, SubstanceColorScheme fillScheme, double cycle, boolean mirror) {
			return FOXTA_FADED_BLUE;
		}
		public Color getTopBorderColor(SubstanceColorScheme borderScheme, SubstanceColorScheme fillScheme, double cycle, boolean mirror) {
			return FOXTA_FADED_BLUE;
		}
	};
	decorationPainter = new FlatDecorationPainter();
	highlightPainter = new ClassicHighlightPainter();
}

public String getDisplayName() {
	return NAME;
}

}

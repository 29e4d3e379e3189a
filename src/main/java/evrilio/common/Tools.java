package evrilio.common;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.text.ParseException;
import java.util.Objects;
import java.util.Random;

/**
 * Petits outils : comparaison de réels, couleurs, textes.
 */
public class Tools {

	private static final Random RANDOM = new Random();

	private static final String SUBSCRIPTS = "₀₁₂₃₄₅₆₇₈₉";
	private static final String SUPERSCRIPTS = "⁰¹²³⁴⁵⁶⁷⁸⁹";

	private Tools() {
	}

	/** Égalité à une tolérance relative de 1e-9 près (absolue autour de zéro). */
	public static boolean areApproximatelyEqual(double a, double b) {
		return Math.abs(a - b) <= 1e-9 * Math.max(1., Math.max(Math.abs(a), Math.abs(b)));
	}

	public static double min(double[] values) {
		double min = Double.POSITIVE_INFINITY;
		for (double v : values)
			min = Math.min(min, v);
		return min;
	}

	public static double max(double[] values) {
		double max = Double.NEGATIVE_INFINITY;
		for (double v : values)
			max = Math.max(max, v);
		return max;
	}

	/** Position de l'élément dans le tableau (égalité par equals), -1 s'il n'y est pas. */
	public static int indexOf(Object[] array, Object element) {
		for (int i = 0; i < array.length; i++)
			if (Objects.equals(array[i], element))
				return i;
		return -1;
	}

	public static int indexOf(Iterable<?> elements, Object element) {
		int i = 0;
		for (Object o : elements) {
			if (Objects.equals(o, element))
				return i;
			i++;
		}
		return -1;
	}

	/**
	 * Les éléments de elements que selector retient, dans leur ordre.
	 */
	public static <T> Object[] arrayAmong(Iterable<T> elements, Selector<T> selector) {
		java.util.List<Object> selected = new java.util.ArrayList<>();
		for (T t : elements) {
			if (selector.shouldSelect(t)) {
				selected.add(t);
			}
		}
		return selected.toArray();
	}

	public static <T> boolean contains(T[] array, T element) {
		return indexOf(array, element) >= 0;
	}

	/** Le nombre mis en forme puis relu : arrondi à la précision affichée. */
	public static double truncateValue(double value, Formatter formatter) {
		return formatter.truncate(value);
	}

	/** Le nombre mis en forme ; "#" s'il ne peut l'être. */
	public static String formatValue(double value, Formatter formatter) {
		try {
			return formatter.valueToString(value);
		} catch (ParseException e) {
			return "#";
		}
	}

	/** Couleur vive au hasard (teinte quelconque, saturation et luminosité moyennes à fortes). */
	public static Color getRandomizedColor() {
		return Color.getHSBColor(RANDOM.nextFloat(), 0.35f + 0.4f * RANDOM.nextFloat(), 0.75f + 0.25f * RANDOM.nextFloat());
	}

	/** La même couleur, entièrement transparente. */
	public static Color getAlphaizedColor(Color color) {
		return new Color(color.getRed(), color.getGreen(), color.getBlue(), 0);
	}

	public static boolean isDark(Color color) {
		return 0.299 * color.getRed() + 0.587 * color.getGreen() + 0.114 * color.getBlue() < 128;
	}

	/**
	 * Assombrit une couleur claire ou éclaircit une couleur sombre de la fraction donnée
	 * (0.1 : 10 % vers le noir ou vers le blanc) ; une fraction négative assombrit toujours
	 * (-0.4 : 40 % vers le noir).
	 */
	public static Color darkenOrLightenColor(Color color, float fraction) {
		int r = color.getRed(), g = color.getGreen(), b = color.getBlue();
		if (fraction < 0)
			return new Color(Math.round(r * (1 + fraction)), Math.round(g * (1 + fraction)), Math.round(b * (1 + fraction)), color.getAlpha());
		if (isDark(color))
			return new Color(r + Math.round((255 - r) * fraction), g + Math.round((255 - g) * fraction), b + Math.round((255 - b) * fraction), color.getAlpha());
		return new Color(Math.round(r * (1 - fraction)), Math.round(g * (1 - fraction)), Math.round(b * (1 - fraction)), color.getAlpha());
	}

	public static double getStringWidth(String s, Font font, FontRenderContext frc) {
		return font.getStringBounds(s, frc).getWidth();
	}

	/**
	 * Texte simple tiré d'un libellé HTML : indices et exposants chiffrés en caractères Unicode,
	 * autres balises ôtées, entités courantes décodées. "&lt;html&gt;K<sub>2</sub>" donne "K₂".
	 */
	public static String convertToPretty(String text) {
		if (text == null)
			return "";
		StringBuilder sb = new StringBuilder();
		int i = 0;
		String script = null;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (c == '<') {
				int end = text.indexOf('>', i);
				if (end < 0)
					break;
				String tag = text.substring(i + 1, end).trim().toLowerCase();
				if (tag.equals("sub") || tag.equals("sup"))
					script = tag;
				else if (tag.equals("/sub") || tag.equals("/sup"))
					script = null;
				else if (tag.startsWith("br"))
					sb.append(' ');
				i = end + 1;
				continue;
			}
			if (c == '&') {
				int end = text.indexOf(';', i);
				if (end > i) {
					String entity = text.substring(i + 1, end);
					String decoded = entity.equals("nbsp") ? " " : entity.equals("lt") ? "<" : entity.equals("gt") ? ">" : entity.equals("amp") ? "&" : null;
					if (decoded != null) {
						sb.append(decoded);
						i = end + 1;
						continue;
					}
				}
			}
			if (script != null && c >= '0' && c <= '9')
				sb.append((script.equals("sub") ? SUBSCRIPTS : SUPERSCRIPTS).charAt(c - '0'));
			else
				sb.append(c);
			i++;
		}
		return sb.toString().trim();
	}
}

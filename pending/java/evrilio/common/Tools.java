package evrilio.common;

/**
 * Placeholder (issue 4 owns Tools): only what the chart package calls.
 */
public class Tools {

	private Tools() {
	}

	/**
	 * Texte lisible d'un libellé HTML : balises retirées, entités de base remplacées.
	 */
	public static String convertToPretty(String text) {
		if (text == null)
			return "";
		return text.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").replace("&alpha;", "α").replace("&lt;", "<")
				.replace("&gt;", ">").replace("&amp;", "&");
	}
}

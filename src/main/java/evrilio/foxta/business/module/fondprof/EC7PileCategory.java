package evrilio.foxta.business.module.fondprof;

import static java.lang.Double.NaN;

import java.util.List;

import evrilio.common.CodedEnum;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.xml.XMLExportableEnum;
import evrilio.foxta.gui.GUIConstants;

/**
 * Catégorie de pieu de l'Eurocode 7 (NF P 94-262, tableau A.1) : abréviation, mise en œuvre, et
 * par classe de sol (ordre des classes de sol, de l'argile à la roche altérée) le coefficient
 * alpha pieu-sol des méthodes pressiométrique et pénétrométrique et le frottement limite qs max
 * (kPa). NaN : pas de valeur pour cette classe de sol.
 */
public enum EC7PileCategory implements XMLExportableEnum<EC7PileCategory>, CodedEnum {

	_1("FS", v(1.1, 1.25, 1.2, 1.5, 1.6, NaN), v(0.55, 0.65, 0.7, 0.8, 1.4, 1.5), v(90, 90, NaN, 200, 170, 200)),
	_2("FB", v(1.25, 1.4, 1.4, 1.5, 1.6, NaN), v(0.65, 0.8, 1.0, 0.8, 1.4, 1.5), v(90, 90, 170, 200, 170, 200)),
	_3("FTP", v(0.7, 0.6, 0.5, 1.1, 1.1, NaN), v(0.35, 0.4, 0.4, 0.25, 0.85, NaN), v(50, 50, 50, 50, 90, NaN)),
	_4("FTR", v(1.25, 1.4, 1.7, 1.4, 1.7, NaN), v(0.65, 0.8, 1.0, 0.75, 1.3, NaN), v(90, 90, 170, 170, 170, NaN)),
	_5("FSR", v(1.3, NaN, NaN, NaN, NaN, NaN), v(0.7, NaN, NaN, NaN, NaN, NaN), v(90, NaN, NaN, NaN, NaN, NaN)),
	_6("FTC", v(1.5, 1.8, 2.1, 1.6, 1.6, 2.0), v(0.75, 0.9, 1.25, 0.95, 1.5, 1.5), v(90, 90, 170, 200, 200, 200)),
	_7("VM", v(1.9, 2.1, 1.7, 1.7, NaN, NaN), v(0.95, 1.15, 1.45, 0.75, 1.6, NaN), v(130, 130, 200, 170, 170, NaN)),
	_8("VT", v(0.6, 0.6, 1.0, 0.7, NaN, NaN), v(0.3, 0.35, 0.4, 0.45, 0.65, NaN), v(50, 50, 90, 90, 90, NaN)),
	_9("BPF", v(1.1, 1.4, 1.0, 0.9, NaN, NaN), v(0.55, 0.65, 1.0, 0.45, NaN, NaN), v(130, 130, 130, 90, 90, NaN)),
	_10("BE", v(2.0, 2.1, 1.9, 1.6, NaN, NaN), v(1.0, 1.2, 1.45, 0.85, NaN, NaN), v(170, 170, 260, 200, 200, NaN)),
	_11("BM", v(1.2, 1.4, 2.1, 1.0, NaN, NaN), v(0.6, 0.7, 1.0, 0.95, 0.95, NaN), v(90, 90, 130, 260, 200, NaN)),
	_12("BAF", v(0.8, 1.2, 0.4, 0.9, NaN, NaN), v(0.4, 0.5, 0.85, 0.5, 0.95, 0.95), v(90, 90, 50, 90, 90, 90)),
	_13("BAO", v(1.2, 0.7, 0.5, 1.0, 1.0, 1.0), v(0.6, 0.7, 0.5, 0.5, 0.5, 0.5), v(90, 90, 50, 90, 90, 90)),
	_14("HB", v(1.1, 1.0, 0.4, 1.0, 0.9, NaN), v(0.55, 0.65, 0.7, 0.5, 0.95, NaN), v(130, 130, 50, 130, 90, NaN)),
	_15("HBi", v(2.7, 2.9, 2.4, 2.4, 2.4, 2.4), v(1.35, 1.45, 1.65, 1.1, 1.1, 1.1), v(200, 380, 320, 320, 320, 320)),
	_16("PP", v(0.9, 0.8, 0.4, 1.2, 1.2, NaN), v(0.45, 0.55, 0.5, 0.6, 1.0, NaN), v(90, 90, 50, 90, 90, 90)),
	_17("M1", v(NaN, NaN, NaN, NaN, NaN, NaN), v(NaN, NaN, NaN, NaN, NaN, NaN), v(NaN, NaN, NaN, NaN, NaN, NaN)),
	_18("M2", v(NaN, NaN, NaN, NaN, NaN, NaN), v(NaN, NaN, NaN, NaN, NaN, NaN), v(NaN, NaN, NaN, NaN, NaN, NaN)),
	_19("PIGU", v(2.7, 2.9, 2.4, 2.4, 2.4, 2.4), v(1.35, 1.45, 1.65, 1.1, 1.1, 1.1), v(200, 380, 320, 320, 320, 320)),
	_20("PIRS", v(3.4, 3.8, 3.1, 3.1, 3.1, 3.1), v(1.7, 1.9, 2.1, 1.5, 1.5, 1.5), v(200, 440, 440, 440, 500, 500));

	private final String abbreviation;
	private final double[] pressiometricalAlphas;
	private final double[] penetrometricalAlphas;
	private final double[] qsMax;

	EC7PileCategory(String abbreviation, double[] pressiometricalAlphas, double[] penetrometricalAlphas, double[] qsMax) {
		this.abbreviation = abbreviation;
		this.pressiometricalAlphas = pressiometricalAlphas;
		this.penetrometricalAlphas = penetrometricalAlphas;
		this.qsMax = qsMax;
	}

	private static double[] v(double... values) {
		return values;
	}

	@Override
	public int getCode() {
		return ordinal() + 1;
	}

	public String getAbbreviation() {
		return abbreviation;
	}

	public String getTechnicalImplementation() {
		return Resource.getLabel("ec7_mise_en_oeuvre_" + abbreviation.toLowerCase());
	}

	public double getAlphaPs(EC7PressiometricalSoilType soilType) {
		return pressiometricalAlphas[soilType.getCode() - 1];
	}

	public double getAlphaPs(EC7PenetrometricalSoilType soilType) {
		return penetrometricalAlphas[soilType.getCode() - 1];
	}

	public double getQsMax(EC7PressiometricalSoilType soilType) {
		return qsMax[soilType.getCode() - 1];
	}

	public double getQsMax(EC7PenetrometricalSoilType soilType) {
		return qsMax[soilType.getCode() - 1];
	}

	/**
	 * Remarques sur le frottement de cette catégorie dans la classe de sol (null : pas encore
	 * choisie) pour la méthode pressiométrique.
	 */
	public List<Comment> getQslComments(EC7PressiometricalSoilType soilType) {
		return getQslComments(soilType == null ? NaN : getAlphaPs(soilType), soilType == null);
	}

	/**
	 * Remarques pour la méthode pénétrométrique.
	 */
	public List<Comment> getQslComments(EC7PenetrometricalSoilType soilType) {
		return getQslComments(soilType == null ? NaN : getAlphaPs(soilType), soilType == null);
	}

	/**
	 * Micropieux (17 et 18) : frottement d'une autre catégorie à choisir ; sinon, sans valeur
	 * d'alpha pour la classe de sol choisie, pas de frottement donné par la norme.
	 */
	private List<Comment> getQslComments(double alpha, boolean noSoilType) {
		List<Comment> comments = new SmartList<>();
		if (this == _17 || this == _18) {
			comments.add(new Comment(Resource.getLabel("ec7_commentaire_micropieu"), GUIConstants.NORMAL_STYLE));
		} else if (!noSoilType && Double.isNaN(alpha)) {
			comments.add(new Comment(Resource.getLabel("ec7_commentaire_sans_valeur"), GUIConstants.NORMAL_STYLE));
		}
		return comments;
	}

	@Override
	public String toString() {
		return String.valueOf(getCode());
	}
}

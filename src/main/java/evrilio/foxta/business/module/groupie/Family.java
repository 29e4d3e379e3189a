package evrilio.foxta.business.module.groupie;

/**
 * Famille de pieux d'une variante Groupie : un nom donné par l'utilisateur et sa lettre (A à Z),
 * fixée à la création.
 */
public class Family {

	private String userName;
	private final evrilio.foxta.business.Family family;

	public Family(String userName, evrilio.foxta.business.Family family) {
		this.userName = userName;
		this.family = family;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public evrilio.foxta.business.Family getFamily() {
		return family;
	}
}

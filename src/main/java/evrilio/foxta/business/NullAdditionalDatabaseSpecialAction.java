package evrilio.foxta.business;

/**
 * Pour les modules sans action de plus : les cotes du terrain suffisent.
 */
public class NullAdditionalDatabaseSpecialAction implements AdditionalDatabaseSpecialAction {

	@Override
	public void setReferenceCotation(double referenceCotation) {
		// rien d'autre à déplacer
	}

	@Override
	public void setCotationAt(int index, double cotation) {
		// rien d'autre à déplacer
	}
}

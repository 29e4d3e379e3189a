/*
 * Keeps a result's title in a mutable field that getTitle and setTitle share, and leaves the
 * values to subclasses.
 */
package evrilio.foxta.business.result;

/**
 * Base des résultats : porte le titre.
 */
public abstract class AbstractResult implements Result {

	private String title;

	protected AbstractResult(String title) {
		this.title = title;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}
}

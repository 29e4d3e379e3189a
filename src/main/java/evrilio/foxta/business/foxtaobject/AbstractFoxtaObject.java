package evrilio.foxta.business.foxtaobject;

import evrilio.common.model.LabelModel;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.SmartElement;
import evrilio.foxta.business.AbstractModifiable;

/**
 * Base des objets dessinés : un nom.
 */
public abstract class AbstractFoxtaObject extends AbstractModifiable implements FoxtaObject {

	private String name;

	protected AbstractFoxtaObject(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		if (name != null && !name.equals(this.name)) {
			setAsModified(this);
			this.name = name;
		}
	}

	/**
	 * Élément XML de l'objet avec son nom et, si withType, le nom simple de sa classe (attribut
	 * type, qui choisit l'importeur à la lecture).
	 */
	protected SmartElement exportToXMLImpl(String elementName, boolean withType) {
		SmartElement element = new DefaultSmartElement(elementName).setAttribute2("name", name);
		if (withType) {
			element.setAttribute2("type", getClass().getSimpleName());
		}
		return element;
	}

	/**
	 * Le nom de l'objet, relu à chaque affichage.
	 */
	protected class SimpleNameProvider implements LabelModel {

		@Override
		public String getText() {
			return getName();
		}
	}
}

/*
 * Keeps an ordered list of loads of one type under a name and marks the group as modified before
 * each add or remove. It writes the group as one XML element whose "load" children are the
 * exported loads. Reading runs the other way through importInto, which a subclass's importer calls
 * on a freshly built group: it takes the name attribute and appends each "load" child, built by
 * XMLUtils for the given load type.
 */
package evrilio.foxta.business.foxtaobject;

import java.awt.Image;
import java.util.Collection;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.common.model.LabelModel;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.paintinfo.PaintInfo;

/**
 * Suite ordonnée de charges d'un même type L, enregistrée comme enfants "load" portant leur type.
 */
abstract class AbstractLoadGroup<L extends FoxtaObject & XMLExportablePrototype> extends AbstractFoxtaObject {

	/**
	 * The group's own list; addLoad, removeLoad and removeLoads go through it after calling
	 * setAsModified.
	 */
	protected final List2<L> loads;

	protected AbstractLoadGroup(String name, Collection<? extends L> loads) {
		super(name);
		this.loads = new SmartList<>(loads);
	}

	public int getLoadCount() {
		return loads.size();
	}

	public L getLoad(int index) {
		// With 3 loads, index 3 or -1 throws IllegalArgumentException naming both numbers, as the
		// interfaces document.
		if (index < 0 || index >= loads.size()) {
			throw new IllegalArgumentException("Charge " + index + " absente (" + loads.size() + " charges)");
		}
		return loads.get(index);
	}

	public void addLoad(L load) {
		setAsModified(this);
		loads.add(load);
	}

	public L removeLoad(int index) {
		setAsModified(this);
		return loads.remove(index);
	}

	public void removeLoads() {
		setAsModified(this);
		loads.clear();
	}

	public SmartElement exportToXML(String elementName) {
		// true: each group element carries its class's simple name as its type attribute.
		SmartElement element = exportToXMLImpl(elementName, true);
		for (L load : loads) {
			element.addContent2(load, "load");
		}
		return element;
	}

	/**
	 * Relit le nom et les charges (de type type, choisies par leur attribut "type") dans group.
	 */
	protected static <L extends FoxtaObject & XMLExportablePrototype> void importInto(AbstractLoadGroup<L> group, Class<L> type,
			SmartElement element, ReferenceContainer referenceContainer) throws ReferenceNotFoundException, Exception {
		if (element.attributeExists2("name")) {
			group.setName(element.getAttributeValue2("name"));
		}
		for (SmartElement loadElement : element.getChildren2("load")) {
			// Appends straight to the list rather than through addLoad, so the loads read here do
			// not call setAsModified; a name that differs from the current one still does, through
			// setName.
			group.loads.add(XMLUtils.importFromXML(type, loadElement, referenceContainer));
		}
	}

	@Override
	public LabelModel getNameProvider(PaintInfo paintInfo) {
		return new SimpleNameProvider();
	}

	@Override
	public Image getThumbnail(PaintInfo paintInfo) {
		return null;
	}
}

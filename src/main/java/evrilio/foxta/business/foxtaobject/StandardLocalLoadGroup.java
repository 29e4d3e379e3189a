/*
 * Groups local loads and paints them at one shared scale. paint first finds the largest |t| among
 * all loads, then passes it to each StandardLocalLoad, so arrow lengths can be compared within the
 * group. Any other LocalLoad paints itself with its own scaling. The importer creates an unnamed
 * group and lets importInto fill it from the element.
 */
package evrilio.foxta.business.foxtaobject;

import java.awt.Graphics2D;
import java.util.Collections;

import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLImporter;
import evrilio.foxta.business.paintinfo.PaintInfo;

public class StandardLocalLoadGroup extends AbstractLoadGroup<LocalLoad> implements LocalLoadGroup,
		XMLExportable<StandardLocalLoadGroup, StandardLocalLoadGroup.StandardLocalLoadGroupImporter> {

	public StandardLocalLoadGroup(String name) {
		super(name, Collections.emptyList());
	}

	/**
	 * Les charges à la même échelle : le plus grand effort T du groupe vaut 3 m.
	 */
	@Override
	public void paint(Graphics2D g2d, O3DReference reference, PaintInfo paintInfo) {
		// A hidden group draws none of its loads, even loads that would be visible alone.
		if (!paintInfo.getVisibilityProvider().isFoxtaObjectVisible(this)) {
			return;
		}
		// tMax stays 0 only if every t is 0, and then each StandardLocalLoad skips its arrow.
		// Example: t values 100 and -300 give tMax 300, so the arrows are 1 and 3 scale units
		// long.
		double tMax = 0;
		for (LocalLoad load : loads) {
			tMax = Math.max(tMax, Math.abs(load.getEffortLateralPonctuel()));
		}
		for (LocalLoad load : loads) {
			if (load instanceof StandardLocalLoad) {
				((StandardLocalLoad) load).paint(g2d, reference, paintInfo, tMax);
			} else {
				load.paint(g2d, reference, paintInfo);
			}
		}
	}

	public static class StandardLocalLoadGroupImporter implements XMLImporter<StandardLocalLoadGroup> {

		@Override
		public StandardLocalLoadGroup importFromXML(SmartElement element, ReferenceContainer referenceContainer)
				throws ReferenceNotFoundException, Exception {
			StandardLocalLoadGroup group = new StandardLocalLoadGroup("");
			importInto(group, LocalLoad.class, element, referenceContainer);
			return group;
		}
	}
}

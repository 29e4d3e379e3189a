/*
 * Draws its distributed loads to one common scale: the largest absolute density across all loads
 * becomes 3 m and is handed to each StandardDistributedLoad's scaled paint. Its importer builds an
 * empty group and fills it through the shared importInto, with DistributedLoad as the load type.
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

public class StandardDistributedLoadGroup extends AbstractLoadGroup<DistributedLoad> implements DistributedLoadGroup,
		XMLExportable<StandardDistributedLoadGroup, StandardDistributedLoadGroup.StandardDistributedLoadGroupImporter> {

	public StandardDistributedLoadGroup(String name, java.util.List<? extends DistributedLoad> loads) {
		super(name, loads);
	}

	public StandardDistributedLoadGroup(String name) {
		super(name, Collections.emptyList());
	}

	/**
	 * Les charges à la même échelle : la plus grande densité du groupe vaut 3 m.
	 */
	@Override
	public void paint(Graphics2D g2d, O3DReference reference, PaintInfo paintInfo) {
		if (!paintInfo.getVisibilityProvider().isFoxtaObjectVisible(this)) {
			return;
		}
		// Loads with densities (10, 2) and (5, -20) give qMax 20, so the second load's bottom
		// reaches 3 m and the first load's top reaches 1.5 m.
		double qMax = 0;
		for (DistributedLoad load : loads) {
			qMax = Math.max(qMax, Math.max(Math.abs(load.getCharge1()), Math.abs(load.getCharge2())));
		}
		for (DistributedLoad load : loads) {
			if (load instanceof StandardDistributedLoad) {
				((StandardDistributedLoad) load).paint(g2d, reference, paintInfo, qMax);
			} else {
				// Other implementations draw at their own scale.
				load.paint(g2d, reference, paintInfo);
			}
		}
	}

	public static class StandardDistributedLoadGroupImporter implements XMLImporter<StandardDistributedLoadGroup> {

		@Override
		public StandardDistributedLoadGroup importFromXML(SmartElement element, ReferenceContainer referenceContainer)
				throws ReferenceNotFoundException, Exception {
			// The empty name is replaced by the name attribute when the element has one.
			StandardDistributedLoadGroup group = new StandardDistributedLoadGroup("");
			importInto(group, DistributedLoad.class, element, referenceContainer);
			return group;
		}
	}
}

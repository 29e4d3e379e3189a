package evrilio.foxta.business.foxtaobject;

import java.awt.Graphics2D;
import java.awt.Image;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.common.model.LabelModel;
import evrilio.foxta.business.paintinfo.PaintInfo;

public class StandardDistributedLoadGroup extends AbstractFoxtaObject implements DistributedLoadGroup {

	private final List2<DistributedLoad> loads;

	public StandardDistributedLoadGroup(String name, java.util.List<? extends DistributedLoad> loads) {
		super(name);
		this.loads = new SmartList<>(loads);
	}

	@Override
	public int getLoadCount() {
		return loads.size();
	}

	@Override
	public DistributedLoad getLoad(int index) {
		if (index < 0 || index >= loads.size()) {
			throw new IllegalArgumentException("Charge " + index + " absente (" + loads.size() + " charges)");
		}
		return loads.get(index);
	}

	/**
	 * Les charges à la même échelle : la plus grande densité du groupe vaut 3 m.
	 */
	@Override
	public void paint(Graphics2D g2d, O3DReference reference, PaintInfo paintInfo) {
		if (!paintInfo.getVisibilityProvider().isFoxtaObjectVisible(this)) {
			return;
		}
		double qMax = 0;
		for (DistributedLoad load : loads) {
			qMax = Math.max(qMax, Math.max(Math.abs(load.getQ1()), Math.abs(load.getQ2())));
		}
		for (DistributedLoad load : loads) {
			if (load instanceof StandardDistributedLoad) {
				((StandardDistributedLoad) load).paint(g2d, reference, paintInfo, qMax);
			} else {
				load.paint(g2d, reference, paintInfo);
			}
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

/*
 * Tests a Semiprof variant through a project save and reopen, and the layer geometry of a Terrain.
 * The first test fills a variant's shape, soil mode, layers, distributed load and head load, saves
 * a Project that holds the module, opens the file and reads every value back from
 * Semiprof.getModule(). The second test only sets cotations and checks thicknesses and which layer
 * holds a given cotation.
 */
package evrilio.foxta.business.module.semiprof;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;
import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.foxta.business.Project;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.StandardSoilLayer;
import evrilio.foxta.business.foxtaobject.DistributedLoadGroup;
import evrilio.foxta.business.foxtaobject.Terrain;

class SemiprofVariantTest {

	@TempDir
	Path dir;

	@Test
	void aVariantSavedInAProjectAndOpenedAgainGivesBackEveryValue() throws Exception {
		// The variant comes from a new module, and the reopened variant is reached the same way,
		// through the module's current variant.
		Semiprof semiprof = Semiprof.createNewSemiprof();
		SemiprofVariant v = semiprof.getCurrentVariant();
		v.setCalculationTitle("Massif P3");
		v.setFoundationShape(FoundationShape.TRAPEZOIDAL);
		v.setXTopLength(1.5);
		v.setXBaseLength(2.5);
		v.setYLength(3);
		v.setFoundationTopCotation(1);
		v.setSoilDefinitionMode(SoilDefinitionMode.BY_REACTION_LAWS);
		v.setTangentialMode(TangentialMode.HORIZONTAL);
		v.setFace3ReactionRate(0.4);
		v.setSafetyFactor4(2.5);
		// With the distributed load on, the X group is built from the layers' densities, as
		// checked at the end of the test.
		v.setDistributedLoadEnabled(true);
		Terrain terrain = v.getTerrain();
		terrain.setReferenceCotation(1);
		StandardSoilLayer clay = new StandardSoilLayer("Argile");
		clay.setColor(new Color(10, 20, 30));
		clay.setKf1X(12000);
		clay.setPf2Y(0.8);
		clay.setDistributedLoadTopXDensity(5);
		clay.setDistributedLoadBaseXDensity(7);
		// The clay's base is at -2. The second layer ends at -6.5 and is reached by index to set
		// its limit pressure.
		terrain.addSoilLayerAtCotation(clay, -2);
		terrain.addSoilLayerAtCotation(-6.5);
		terrain.getSoilLayerAt(1).setLimitPressure(1.8);
		StandardHeadLoad load = new StandardHeadLoad();
		load.setVerticalForce(850);
		load.setYHorizontalMoment(-120);
		load.setCombination(Combination.ELU_SIS);
		v.addHeadLoad(load);

		Project project = new Project();
		project.addModule(semiprof);
		File file = dir.resolve("semiprof.f5p").toFile();
		project.save(file);
		// The returned project is not kept; opening is expected to make the read module the one
		// Semiprof.getModule() returns.
		Project.open(file);

		SemiprofVariant w = Semiprof.getModule().getCurrentVariant();
		assertEquals("Massif P3", w.getCalculationTitle());
		assertEquals(FoundationShape.TRAPEZOIDAL, w.getFoundationShape());
		assertEquals(1.5, w.getXTopLength());
		assertEquals(2.5, w.getXBaseLength());
		assertEquals(3, w.getYLength());
		assertEquals(SoilDefinitionMode.BY_REACTION_LAWS, w.getSoilDefinitionMode());
		assertEquals(TangentialMode.HORIZONTAL, w.getTangentialMode());
		assertEquals(0.4, w.getFace3ReactionRate());
		assertEquals(2.5, w.getSafetyFactor4());
		Terrain t = w.getTerrain();
		// Two layers: the clay, then the one added by cotation with its limit pressure of 1.8.
		assertEquals(2, t.getSoilLayerCount());
		assertEquals(1, t.getReferenceCotation());
		assertEquals(-6.5, t.getCotationAt(1));
		assertEquals("Argile", t.getSoilLayerAt(0).getName());
		assertEquals(new Color(10, 20, 30), t.getSoilLayerAt(0).getColor());
		assertEquals(12000, t.getSoilLayerAt(0).getKf1X());
		assertEquals(0.8, t.getSoilLayerAt(0).getPf2Y());
		assertEquals(1.8, t.getSoilLayerAt(1).getLimitPressure());
		assertEquals(1, w.getHeadLoadCount());
		assertEquals(850, w.getHeadLoadAt(0).getVerticalForce());
		assertEquals(-120, w.getHeadLoadAt(0).getYHorizontalMoment());
		assertEquals(Combination.ELU_SIS, w.getHeadLoadAt(0).getCombination());
		// One load per layer: the first runs from the reference 1 down to the clay's base -2, with
		// charge2 7 from the clay's base density; the second starts at -2.
		DistributedLoadGroup loads = w.getDistributedLoadGroupX();
		assertEquals(2, loads.getLoadCount());
		assertEquals(1, loads.getLoad(0).getZ1());
		assertEquals(-2, loads.getLoad(0).getZ2());
		assertEquals(7, loads.getLoad(0).getCharge2());
		assertEquals(-2, loads.getLoad(1).getZ1());
	}

	@Test
	void layersRunFromTheReferenceDownToTheirBaseInTheOrderGiven() {
		Terrain t = Semiprof.createNewSemiprof().getCurrentVariant().getTerrain();
		// Reference 10 with bases at 4 and -2 gives two layers of 6, a total of 12 and a bottom at
		// -2.
		t.setReferenceCotation(10);
		t.addSoilLayerAtCotation(4);
		t.addSoilLayerAtCotation(-2);
		SoilLayer upper = t.getSoilLayerAt(0), lower = t.getSoilLayerAt(1);
		assertEquals(6, t.getThicknessAt(0));
		assertEquals(6, t.getThicknessAt(1));
		assertEquals(12, t.getTotalThickness());
		assertEquals(-2, t.getBottomCotation());
		// A layer's base cotation belongs to that layer, so 4 falls in the upper layer and 3.9 in
		// the lower one.
		assertSame(upper, t.getSoilLayerAtCotation(4));
		assertSame(lower, t.getSoilLayerAtCotation(3.9));
		// Below the bottom the lookup gives null, unless the second argument is true, which
		// returns the lowest layer.
		assertNull(t.getSoilLayerAtCotation(-3));
		assertSame(lower, t.getSoilLayerAtCotation(-3, true));
		// After the upper layer is removed, the lower one spans from the reference 10 to -2, a
		// thickness of 12.
		t.removeSoilLayerAt(0);
		assertEquals(-2, t.getCotationAt(0));
		assertEquals(12, t.getThicknessAt(0));
	}
}

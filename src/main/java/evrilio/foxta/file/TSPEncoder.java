package evrilio.foxta.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.foxtaobject.Terrain;
import evrilio.foxta.business.module.taspie.LateralFrictionMobilisationLaw;
import evrilio.foxta.business.module.taspie.TaspieVariant;

/**
 * Écrit le fichier d'entrée du noyau Taspie, des nombres séparés par des tabulations :
 * <pre>
 * mode dallage géogrille cisaillementLimité tassementImposé
 * surfaceSemelle nombrePieux Ep Qtête q0
 * zTête nombreCouches
 * par couche : zBase gamma EM alpha qs kt qsn kTanDelta modeQsn D P S
 * qp kq
 * nombreNiveaux, puis par niveau : z ys sigv
 * </pre>
 * Les lois de mobilisation sont ramenées ici à un frottement limite qs et une pente kt (kPa/m) par couche, et
 * à une contrainte limite qp et une pente kq (kPa/m) en pointe.
 */
public class TSPEncoder extends Encoder<TaspieVariant> {

	public TSPEncoder(TaspieVariant variant) {
		super(variant);
	}

	@Override
	public void encode(File file) throws IOException {
		Terrain terrain = variant.getTerrain();
		LateralFrictionMobilisationLaw law = variant.getLateralFrictionMobilisationLaw();
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			writeln(writer, join(variant.getPileMode().getCode(), flag(variant.isTypeDallage()), flag(variant.isGeogridActivated()),
					flag(variant.isLimitedExternalShear()), flag(variant.isTassementImposeActive())));
			writeln(writer, join(variant.getSoleArea(), variant.getPileCount(), variant.getPileModulus(), variant.getHeadLoad(), variant.getSurcharge()));
			writeln(writer, join(terrain.getReferenceCotation(), terrain.getSoilLayerCount()));
			for (int i = 0; i < terrain.getSoilLayerCount(); i++) {
				SoilLayer layer = terrain.getSoilLayerAt(i);
				double[] dps = getDiameterPerimeterSection(layer);
				double kt;
				if (law == LateralFrictionMobilisationLaw.POINT_PAR_POINT) {
					TaspieVariant.FrottementsDeplacements curve = variant.getFrottementsDeplacementsAt(i);
					kt = curve.size() > 0 ? curve.getFrottementLateralAt(0) / curve.getDeplacementAt(0) : 0.0;
				} else if (law == LateralFrictionMobilisationLaw.SAISIE_ASSISTEE) {
					kt = layer.getKf1();
				} else {
					kt = (law == LateralFrictionMobilisationLaw.MONNET ? 1.0 : isFine(layer) ? 2.0 : 0.8) * layer.getYoungModulus() / dps[0];
				}
				writeln(writer, join(terrain.getCotationAt(i), layer.getVolumicWeight(), layer.getYoungModulus(), layer.getRheologicalCoefficient(),
						variant.getQsl(i), kt, variant.getQsn(i), layer.getKTanDelta(), layer.getQsnMode().getCode(), dps[0], dps[1], dps[2]));
			}
			// Pointe : couche de base.
			double qp = 0.0;
			double kq = 0.0;
			if (!terrain.isEmpty()) {
				SoilLayer base = terrain.getLastSoilLayer();
				kq = (law == LateralFrictionMobilisationLaw.MONNET ? 5.0 : isFine(base) ? 11.0 : 4.8) * base.getYoungModulus() / getDiameterPerimeterSection(base)[0];
				if (law == LateralFrictionMobilisationLaw.POINT_PAR_POINT) {
					int n = variant.getNbContraintesPpP();
					qp = n > 0 ? variant.getContraintePpPAt(n - 1)[1] : 0.0;
					kq = n > 0 ? variant.getContraintePpPAt(0)[1] / variant.getContraintePpPAt(0)[0] : 0.0;
				} else if (law == LateralFrictionMobilisationLaw.SAISIE_ASSISTEE) {
					qp = variant.getContraintePointeQp2();
				} else {
					qp = variant.getContraintePointe();
				}
			}
			writeln(writer, join(qp, kq));
			int count = variant.isTassementImposeActive() ? variant.getSettlementCount() : 0;
			writeln(writer, join(count));
			for (int i = 0; i < count; i++) {
				writeln(writer, join(variant.getSettlement(i).getLevel(), variant.getSettlement(i).getYs(), variant.getSettlement(i).getSigv()));
			}
		}
	}

	/** Diamètre (équivalent), périmètre et section du pieu dans la couche. */
	private double[] getDiameterPerimeterSection(SoilLayer layer) {
		if (variant.getPile().isCircular()) {
			double d = variant.isDiametreConstant() ? variant.getDiametreConstant() : layer.getPileDiameter();
			return new double[]{d, Math.PI * d, Math.PI * d * d / 4.0};
		}
		double s = variant.isSectionConstante() ? variant.getSectionConstante() : layer.getPileSection();
		double p = variant.isSectionConstante() ? variant.getPerimetreConstant() : layer.getPilePerimeter();
		return new double[]{2.0 * Math.sqrt(s / Math.PI), p, s};
	}

	private static boolean isFine(SoilLayer layer) {
		return layer.getSoilType() == SoilLayer.SoilType.FINE_SOIL;
	}

	private static int flag(boolean value) {
		return value ? 1 : 0;
	}

	private static String join(Object... values) {
		StringBuilder line = new StringBuilder();
		for (Object value : values) {
			line.append(line.length() == 0 ? "" : "\t").append(value);
		}
		return line.toString();
	}
}

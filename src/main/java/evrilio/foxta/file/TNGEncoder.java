package evrilio.foxta.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.module.tasneg.TasnegVariant;

/**
 * Écrit le fichier d'entrée du noyau Tasneg, des nombres séparés par des tabulations :
 * « D zTête q0 entraxe nombreCouches », puis par couche « zBase gamma kTanDelta Eoed ».
 */
public class TNGEncoder extends Encoder<TasnegVariant> {

	public TNGEncoder(TasnegVariant variant) {
		super(variant);
	}

	@Override
	public void encode(File file) throws IOException {
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			writeln(writer, variant.getDiameter() + "\t" + variant.getTerrain().getReferenceCotation() + "\t" + variant.getSurcharge() + "\t"
					+ variant.getSpacing() + "\t" + variant.getTerrain().getSoilLayerCount());
			for (int i = 0; i < variant.getTerrain().getSoilLayerCount(); i++) {
				SoilLayer layer = variant.getTerrain().getSoilLayerAt(i);
				writeln(writer, variant.getTerrain().getCotationAt(i) + "\t" + layer.getVolumicWeight() + "\t" + layer.getKTanDelta() + "\t"
						+ layer.getOedometricalModulus());
			}
		}
	}
}

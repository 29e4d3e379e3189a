package evrilio.foxta.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.foxtaobject.Terrain;
import evrilio.foxta.business.module.fondsup.FondsupVariant;

/**
 * Écrit le fichier de données .fs d'une variante Fondsup, lignes de nombres séparés par des
 * tabulations :
 * <pre>
 * B L D interface zréf        (semelle en m, interface 1 frottante ou 2 adhérente, cote de référence du terrain)
 * V H                         (charges, kN)
 * nc                          (nombre de couches, puis nc lignes « zbase E nu gamma c phi » : m, kPa, -, kN/m3, kPa, degrés)
 * </pre>
 */
public class FSEncoder extends Encoder<FondsupVariant> {

	public FSEncoder(FondsupVariant variant) {
		super(variant);
	}

	@Override
	public void encode(File file) throws IOException {
		Terrain terrain = variant.getTerrain();
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			writeln(writer, variant.getWidth() + "\t" + variant.getLength() + "\t" + variant.getEmbedment() + "\t"
					+ variant.getInterfaceType().getCode() + "\t" + terrain.getReferenceCotation());
			writeln(writer, variant.getVerticalLoad() + "\t" + variant.getHorizontalLoad());
			writeln(writer, "" + terrain.getSoilLayerCount());
			for (int i = 0; i < terrain.getSoilLayerCount(); i++) {
				SoilLayer layer = terrain.getSoilLayerAt(i);
				writeln(writer, terrain.getCotationAt(i) + "\t" + layer.getYoungModulus() + "\t" + layer.getPoissonCoefficient() + "\t"
						+ layer.getVolumicWeight() + "\t" + layer.getCohesion() + "\t" + layer.getFrictionAngle());
			}
		}
	}
}

package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Décode le fichier RES06 de Taspie (synthèse) : une ligne de 31 nombres, dans l'ordre
 * « qtete eqpieu ntete nmax zmax nbase » (efforts, kN et m),
 * « smtete sptete sstete spmax zmax sbase » (contraintes, kPa et m),
 * « yptete ystete ypbase ysbase sref » (tassements, m),
 * « km kp ksol kinf » (raideurs équivalentes, kN/m et kPa/m),
 * « nmax zmax ru rcr fsult fscr » (portance, kN et m, coefficients de sécurité) et
 * « dgr ngr1 ngr2 ngrm » (géogrille, m et kN).
 */
public class TaspieRes06Decoder extends Decoder {

	private final double[] v;

	/**
	 * @throws DecodingException fichier absent, vide ou ligne illisible
	 */
	public TaspieRes06Decoder(InputStream inputStream) throws IOException {
		v = readRows(inputStream, 31, "RES06").get(0);
	}

	public double getEffortsQtete() { return v[0]; }
	public double getEffortsEqpieu() { return v[1]; }
	public double getEffortsNtete() { return v[2]; }
	public double getEffortsNmax() { return v[3]; }
	public double getEffortsZmax() { return v[4]; }
	public double getEffortsNbase() { return v[5]; }
	public double getContraintesSmtete() { return v[6]; }
	public double getContraintesSptete() { return v[7]; }
	public double getContraintesSstete() { return v[8]; }
	public double getContraintesSpmax() { return v[9]; }
	public double getContraintesZmax() { return v[10]; }
	public double getContraintesSbase() { return v[11]; }
	public double getTassementsYptete() { return v[12]; }
	public double getTassementsYstete() { return v[13]; }
	public double getTassementsYpbase() { return v[14]; }
	public double getTassementsYsbase() { return v[15]; }
	public double getTassementsSref() { return v[16]; }
	public double getRaideursKm() { return v[17]; }
	public double getRaideursKp() { return v[18]; }
	public double getRaideursKsol() { return v[19]; }
	public double getRaideursKinf() { return v[20]; }
	public double getPortanceNmax() { return v[21]; }
	public double getPortanceZmax() { return v[22]; }
	public double getPortanceRu() { return v[23]; }
	public double getPortanceRcr() { return v[24]; }
	public double getPortanceFsult() { return v[25]; }
	public double getPortanceFscr() { return v[26]; }
	public double getGeogrilleDgr() { return v[27]; }
	public double getGeogrilleNgr1() { return v[28]; }
	public double getGeogrilleNgr2() { return v[29]; }
	public double getGeogrilleNgrm() { return v[30]; }
}

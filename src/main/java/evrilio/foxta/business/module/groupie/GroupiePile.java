package evrilio.foxta.business.module.groupie;

import java.util.Arrays;

import evrilio.foxta.business.GroupInfluenceable;
import evrilio.foxta.business.foxtaobject.StandardPile;
import evrilio.foxta.business.foxtaobject.StandardTerrain;

/**
 * Pieu d'un groupe sous une semelle rigide (le calcul le tient pour vertical) : position de sa
 * tête, dimensions, famille, lois de tête (raideur axiale, souplesses latérales ρ1, ρ2, ρ3 dans les plans 0xz et 0yz, comme
 * celles que calcule Piecoef) et
 * frottement latéral limite, coefficients d'effet de groupe. Il n'est pas dessiné dans un
 * terrain : son terrain est vide.
 */
public class GroupiePile extends StandardPile implements GroupInfluenceable {

	/**
	 * Noms des valeurs (aussi ceux des attributs du fichier projet) : x, y (m), longueur, diamètre
	 * (m), kv (kN/m), ρ1 = y/T (m/kN), ρ2 = y/M (1/kN), ρ3 = w/M (1/(kN.m)) en 0xz puis en 0yz,
	 * qs (kPa).
	 */
	public static final String[] NAMES = { "x", "y", "length", "diameter", "kv", "rho1x", "rho2x", "rho3x", "rho1y", "rho2y", "rho3y", "qs" };
	public static final int KV = 4, RHO1X = 5, RHO1Y = 8;

	private final double[] values = { 0, 0, 10, 0.6, 1e5, 1e-4, 5e-5, 5e-5, 1e-4, 5e-5, 5e-5, 50 };
	private final double[] effgpe = new double[8];
	private Family newFamily;

	public GroupiePile() {
		super(new StandardTerrain());
		Arrays.fill(effgpe, 1.0);
	}

	public double get(int index) {
		return values[index];
	}

	public void set(int index, double value) {
		if (values[index] != value) {
			values[index] = value;
			setAsModified(this);
		}
	}

	@Override
	public Family getNewFamily() {
		return newFamily;
	}

	public void setNewFamily(Family newFamily) {
		if (this.newFamily != newFamily) {
			this.newFamily = newFamily;
			setAsModified(this);
		}
	}

	@Override
	public double getEffgpe(int index) {
		return effgpe[index];
	}

	public void setEffgpe(int index, double value) {
		if (effgpe[index] != value) {
			effgpe[index] = value;
			setAsModified(this);
		}
	}

	@Override
	public void setEffgpe1(double value) {
		setEffgpe(0, value);
	}

	@Override
	public void setEffgpe2(double value) {
		setEffgpe(1, value);
	}

	@Override
	public void setEffgpe3(double value) {
		setEffgpe(2, value);
	}

	@Override
	public void setEffgpe4(double value) {
		setEffgpe(3, value);
	}

	@Override
	public void setEffgpe5(double value) {
		setEffgpe(4, value);
	}

	@Override
	public void setEffgpe6(double value) {
		setEffgpe(5, value);
	}

	@Override
	public void setEffgpe7(double value) {
		setEffgpe(6, value);
	}

	@Override
	public void setEffgpe8(double value) {
		setEffgpe(7, value);
	}
}

/*
 * Immutable holder for one set of named double results, filled by one of two constructors that
 * each cover a different subset of fields. Every field the chosen constructor does not receive is
 * set to NaN, so callers can check which values apply with Double.isNaN. The two constructors are
 * told apart only by their parameter count, 15 or 14, because every parameter is a double.
 */
package evrilio.foxta.gui.wizard;

public class TasiriData
{
		/**
		 * Set only by the 15-argument constructor; it is NaN otherwise.
		 */
		private final double ratio;

		private final double delta;

		private final double ideltasol;

		private final double qvsol;

		private final double qhsol;

		private final double ideltamat;

		private final double virgeo;

		private final double virstr;

		private final double vir;

		private final double vsol;

		private final double vsemelle;

		private final double hirmax;

		private final double hsolmax;

		private final double hsemelle;

		private final double deltamat;

		private final double deltasol;

		private final double hirstr;

		private final double hirmat;

		private final double hirgliss;

		private final double hir;

		private final double hsolport;

		private final double hsolgliss;

		private final double virmat;

		/**
		 * Fills ratio, vsol, hirmax, hsolmax, deltamat, deltasol, hirgliss, hsolport, hsolgliss
		 * and the shared fields. It sets delta, ideltasol, qvsol, qhsol, ideltamat, virgeo, virstr
		 * and hir to NaN. Argument order matters, since swapping two doubles compiles without
		 * error.
		 */
		public TasiriData(double ratio, double vir, double vsol, double vsemelle, double hirmax,
		                  double hsolmax, double hsemelle, double deltamat, double deltasol, double hirstr,
		                  double hirmat, double hirgliss, double hsolport, double hsolgliss, double virmat)
		{
				this.ratio = ratio;
				this.delta = Double.NaN;
				this.ideltasol = Double.NaN;
				this.qvsol = Double.NaN;
				this.qhsol = Double.NaN;
				this.ideltamat = Double.NaN;
				this.virgeo = Double.NaN;
				this.virstr = Double.NaN;
				this.vir = vir;
				this.vsol = vsol;
				this.vsemelle = vsemelle;
				this.hirmax = hirmax;
				this.hsolmax = hsolmax;
				this.hsemelle = hsemelle;
				this.deltamat = deltamat;
				this.deltasol = deltasol;
				this.hirstr = hirstr;
				this.hirmat = hirmat;
				this.hirgliss = hirgliss;
				this.hir = Double.NaN;
				this.hsolport = hsolport;
				this.hsolgliss = hsolgliss;
				this.virmat = virmat;
		}

		/**
		 * Fills delta, ideltasol, qvsol, qhsol, ideltamat, virgeo, virstr, hir and the shared
		 * fields. It sets ratio, vsol, hirgliss, hsolport, hsolgliss, hirmax, hsolmax, deltamat
		 * and deltasol to NaN. The parameter order differs from the other constructor.
		 */
		public TasiriData(double delta, double ideltasol, double qvsol, double qhsol, double ideltamat,
		                  double virgeo, double virstr, double virmat, double vir, double hirstr,
		                  double hirmat, double hir, double vsemelle, double hsemelle)
		{
				this.ratio = Double.NaN;
				this.delta = delta;
				this.ideltasol = ideltasol;
				this.qvsol = qvsol;
				this.qhsol = qhsol;
				this.ideltamat = ideltamat;
				this.virgeo = virgeo;
				this.virstr = virstr;
				this.virmat = virmat;
				this.vir = vir;
				this.vsol = Double.NaN;
				this.hirstr = hirstr;
				this.hirmat = hirmat;
				this.hirgliss = Double.NaN;
				this.hir = hir;
				this.hsolport = Double.NaN;
				this.hsolgliss = Double.NaN;
				this.vsemelle = vsemelle;
				this.hirmax = Double.NaN;
				this.hsolmax = Double.NaN;
				this.hsemelle = hsemelle;
				this.deltamat = Double.NaN;
				this.deltasol = Double.NaN;
		}

		/**
		 * Returns NaN for objects built with the 14-argument constructor.
		 */
		public double getRatio()
		{
				return ratio;
		}

		public double getDelta()
		{
				return delta;
		}

		public double getIdeltasol()
		{
				return ideltasol;
		}

		public double getQvsol()
		{
				return qvsol;
		}

		public double getQhsol()
		{
				return qhsol;
		}

		public double getIdeltamat()
		{
				return ideltamat;
		}

		public double getVirgeo()
		{
				return virgeo;
		}

		public double getVirstr()
		{
				return virstr;
		}

		/**
		 * vir, vsemelle, hsemelle, hirstr, hirmat and virmat are set by both constructors, so
		 * these getters never return a NaN that the class itself put there.
		 */
		public double getVir()
		{
				return vir;
		}

		public double getVsol()
		{
				return vsol;
		}

		public double getVsemelle()
		{
				return vsemelle;
		}

		public double getHirmax()
		{
				return hirmax;
		}

		public double getHsolmax()
		{
				return hsolmax;
		}

		public double getHsemelle()
		{
				return hsemelle;
		}

		public double getDeltamat()
		{
				return deltamat;
		}

		public double getDeltasol()
		{
				return deltasol;
		}

		public double getHirstr()
		{
				return hirstr;
		}

		public double getHirmat()
		{
				return hirmat;
		}

		public double getHirgliss()
		{
				return hirgliss;
		}

		/**
		 * Returns NaN for objects built with the 15-argument constructor.
		 */
		public double getHir()
		{
				return hir;
		}

		public double getHsolport()
		{
				return hsolport;
		}

		public double getHsolgliss()
		{
				return hsolgliss;
		}

		public double getVirmat()
		{
				return virmat;
		}

		/**
		 * Lists all 23 fields whichever constructor was used; the fields that constructor did not
		 * set print as "NaN".
		 */
		@Override
		public String toString()
		{
				return this.getClass().getSimpleName() + '{' +
						"ratio=" + ratio +
						", delta=" + delta +
						", ideltasol=" + ideltasol +
						", qvsol=" + qvsol +
						", qhsol=" + qhsol +
						", ideltamat=" + ideltamat +
						", virgeo=" + virgeo +
						", virstr=" + virstr +
						", vir=" + vir +
						", vsol=" + vsol +
						", vsemelle=" + vsemelle +
						", hirmax=" + hirmax +
						", hsolmax=" + hsolmax +
						", hsemelle=" + hsemelle +
						", deltamat=" + deltamat +
						", deltasol=" + deltasol +
						", hirstr=" + hirstr +
						", hirmat=" + hirmat +
						", hirgliss=" + hirgliss +
						", hir=" + hir +
						", hsolport=" + hsolport +
						", hsolgliss=" + hsolgliss +
						", virmat=" + virmat +
						'}';
		}
}

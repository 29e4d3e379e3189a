package evrilio.foxta.gui.resultpanel;

import evrilio.common.Resource;

/**
 * Display modes for Piecoef head loads. The envelope constants show a localised label, while
 * NORMAL keeps its constant name.
 */
public enum PiecoefHeadLoadType {
	/** Affichage d'une charge seule. */
	NORMAL,
	/** Affichage des deux enveloppes. */
	BOTH_BOUNDS {
		@Override
		public String toString() {
			return Resource.getLabel("enveloppes");
		}
	},
	/** Affichage de l'enveloppe minimale. */
	MIN_BOUND {
		@Override
		public String toString() {
			return Resource.getLabel("enveloppe_min");
		}
	},
	/** Affichage de l'enveloppe maximale. */
	MAX_BOUND {
		@Override
		public String toString() {
			return Resource.getLabel("enveloppe_max");
		}
	};
	
	/**
	 * True for every constant except NORMAL.
	 */
	public boolean isEnvelope() {
		return this != NORMAL;
	}
}

package evrilio.foxta.business.module.piecoef;

import evrilio.foxta.business.interactiondiagram.MultiaryCriteriaSource;
import evrilio.foxta.business.interactiondiagram.MultiaryOperator;
import evrilio.foxta.business.interactiondiagram.ResultsUnavailableException;
import evrilio.foxta.file.PiecoefRes02Decoder;

/**
 * This abstract criteria source gets the deflection values related to all the
 * piecoef records, for a given load record ID (passed as the user object), or
 * for all loads when the user object is <code>null</code>. The operator is
 * then applied to these values.
 */
public abstract class DeflectionCriteriaSource extends MultiaryCriteriaSource<// 
		PiecoefVariant> {

	/**
	 * Constructor.
	 * 
	 * @param cO
	 *            The operator to apply to the values array.
	 * @see MultiaryCriteriaSource#MultiaryCriteriaSource(MultiaryOperator)
	 */
	protected DeflectionCriteriaSource(MultiaryOperator cO) {
		super(cO);
	}

	/*
	 * Overrides MultiaryCriteriaSource#getValues. Falls back on reading the
	 * .res02 file when the interaction diagram decoder is not available.
	 */
	@Override
	protected double[] getValues(PiecoefVariant moduleElement, Object uO)
			throws ResultsUnavailableException {
		// Any NullPointerException raised in this chain, such as a missing interaction diagram
		// manager or decoder, sends control to the file fallback below. Other exceptions propagate
		// unchanged.
		try {
			if (uO == null) {
				return moduleElement.getInteractionDiagramManager()//
						.getRES02Decoder()//
						.getResultStream()//
						.mapToDouble(PiecoefRes02Decoder.Result::getYi)//
						.toArray();
			} else {
				// The user object must be an Integer load index, or the cast throws a
				// ClassCastException while the stream runs. A load with no matching record gives
				// an empty array.
				return moduleElement.getInteractionDiagramManager()//
						.getRES02Decoder()//
						.getResultStream()//
						.filter(r -> r.getLoadIndex() == ((Integer) uO).intValue())//
						.mapToDouble(PiecoefRes02Decoder.Result::getYi)//
						.toArray();
			}
		} catch (NullPointerException npe) {
			// Each fallback call builds a new decoder on the .res02 file, so the file is read
			// again on every call.
			try {
				if (uO == null) {
					return new PiecoefRes02Decoder(//
							moduleElement//
									.getResultManager()//
									.getResultFileInputStream(//
											PiecoefResultManager.RES02)//
					).getResultStream()//
							.mapToDouble(PiecoefRes02Decoder.Result::getYi)//
							.toArray();
				} else {
					return new PiecoefRes02Decoder(//
							moduleElement//
									.getResultManager()//
									.getResultFileInputStream(//
											PiecoefResultManager.RES02)//
					).getResultStream()//
							.filter(r -> r.getLoadIndex() == ((Integer) uO).intValue())//
							.mapToDouble(PiecoefRes02Decoder.Result::getYi)//
							.toArray();
				}
			} catch (Exception e) {
				// Any failure while opening or decoding the file is reported as unavailable
				// results.
				throw new ResultsUnavailableException(e);
			}
		}
	}

}

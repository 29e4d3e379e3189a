package evrilio.foxta.business.module.piecoef;

import evrilio.foxta.business.interactiondiagram.MultiaryCriteriaSource;
import evrilio.foxta.business.interactiondiagram.MultiaryOperator;
import evrilio.foxta.business.interactiondiagram.ResultsUnavailableException;
import evrilio.foxta.file.PiecoefRes02Decoder;

/**
 * This abstract criteria source gets the soil reaction values related to all
 * the piecoef records, for a given load record ID (passed as the user object),
 * or for all loads when the user object is <code>null</code>. The operator is
 * then applied to these values.
 */
public abstract class SoilReactionCriteriaSource extends MultiaryCriteriaSource<// 
		PiecoefVariant> {

	/**
	 * Constructor.
	 * 
	 * @param cO
	 *            The operator to apply to the values array.
	 * @see MultiaryCriteriaSource#MultiaryCriteriaSource(MultiaryOperator)
	 */
	protected SoilReactionCriteriaSource(MultiaryOperator cO) {
		super(cO);
	}

	/*
	 * Overrides MultiaryCriteriaSource#getValues. Falls back on reading the
	 * .res02 file when the interaction diagram decoder is not available.
	 */
	@Override
	protected double[] getValues(PiecoefVariant moduleElement, Object uO)
			throws ResultsUnavailableException {
		try {
			if (uO == null) {
				return moduleElement.getInteractionDiagramManager()//
						.getRES02Decoder()//
						.getResultStream()//
						.mapToDouble(PiecoefRes02Decoder.Result::getRi)//
						.toArray();
			} else {
				return moduleElement.getInteractionDiagramManager()//
						.getRES02Decoder()//
						.getResultStream()//
						.filter(r -> r.getLoadIndex() == ((Integer) uO).intValue())//
						.mapToDouble(PiecoefRes02Decoder.Result::getRi)//
						.toArray();
			}
		} catch (NullPointerException npe) {
			try {
				if (uO == null) {
					return new PiecoefRes02Decoder(//
							moduleElement//
									.getResultManager()//
									.getResultFileInputStream(//
											PiecoefResultManager.RES02)//
					).getResultStream()//
							.mapToDouble(PiecoefRes02Decoder.Result::getRi)//
							.toArray();
				} else {
					return new PiecoefRes02Decoder(//
							moduleElement//
									.getResultManager()//
									.getResultFileInputStream(//
											PiecoefResultManager.RES02)//
					).getResultStream()//
							.filter(r -> r.getLoadIndex() == ((Integer) uO).intValue())//
							.mapToDouble(PiecoefRes02Decoder.Result::getRi)//
							.toArray();
				}
			} catch (Exception e) {
				throw new ResultsUnavailableException(e);
			}
		}
	}

}

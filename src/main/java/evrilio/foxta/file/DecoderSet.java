package evrilio.foxta.file;

/**
 * Les décodeurs des fichiers de résultats d'une variante, retrouvés par leur classe.
 */
public interface DecoderSet {

	/**
	 * Le décodeur de la classe demandée, null s'il n'y en a pas.
	 */
	<D extends Decoder> D getDecoder(Class<D> decoderClass);
}

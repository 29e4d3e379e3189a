package evrilio.foxta.file;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ensemble de décodeurs, un par classe.
 */
public class DefaultDecoderSet implements DecoderSet {

	private final Map<Class<?>, Decoder> decoders = new LinkedHashMap<>();

	/**
	 * Ajoute decoder (remplace celui de même classe) ; rend l'ensemble, pour enchaîner.
	 */
	public DefaultDecoderSet add(Decoder decoder) {
		decoders.put(decoder.getClass(), decoder);
		return this;
	}

	@Override
	public <D extends Decoder> D getDecoder(Class<D> decoderClass) {
		return decoderClass.cast(decoders.get(decoderClass));
	}
}

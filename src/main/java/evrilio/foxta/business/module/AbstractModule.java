package evrilio.foxta.business.module;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.SmartElement;

/**
 * Base des modules : liste ordonnée des variantes, variante courante et numérotation.
 */
public abstract class AbstractModule<V extends Variant<V>> implements Module<V> {

	private final List2<V> variants = new SmartList<>();
	private int currentVariantIndex = -1;

	/**
	 * Numéro de la prochaine variante créée.
	 */
	protected int nextSerial;

	public int generateNextSerial() {
		return nextSerial++;
	}

	@Override
	@SuppressWarnings("unchecked")
	public V addVariant(Variant<?> variant) {
		V added = variant == null ? createVariant() : (V) variant;
		variants.add(added);
		if (currentVariantIndex < 0) {
			currentVariantIndex = 0;
		}
		return added;
	}

	/**
	 * La variante courante reste la même, ou devient la précédente si c'est elle qui est retirée.
	 */
	@Override
	public void removeVariant(int index) {
		variants.remove(index);
		if (index < currentVariantIndex || currentVariantIndex >= variants.size()) {
			currentVariantIndex--;
		}
	}

	@Override
	public void moveVariant(int from, int to) {
		V current = getCurrentVariant();
		variants.add(to, variants.remove(from));
		currentVariantIndex = variants.indexOf(current);
	}

	@Override
	public int getVariantCount() {
		return variants.size();
	}

	@Override
	public V getVariantAt(int index) {
		return variants.get(index);
	}

	@Override
	public int getVariantIndex2(Variant<?> variant) {
		for (int i = 0; i < variants.size(); i++) {
			if (variants.get(i) == variant) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getCurrentVariantIndex() {
		return currentVariantIndex;
	}

	@Override
	public V getCurrentVariant() {
		return currentVariantIndex < 0 ? null : variants.get(currentVariantIndex);
	}

	@Override
	public void setCurrentVariant(int index) {
		if (index < 0 || index >= variants.size()) {
			throw new IndexOutOfBoundsException("Variante " + index + " sur " + variants.size());
		}
		currentVariantIndex = index;
	}

	/**
	 * Élément du module : indice courant, prochain numéro et un enfant "variant" par variante,
	 * dans l'ordre (relu par l'importeur de chaque module).
	 */
	protected SmartElement exportToXMLImpl(String elementName) {
		SmartElement element = new DefaultSmartElement(elementName)
				.setAttribute2("currentVariantIndex", currentVariantIndex)
				.setAttribute2("nextSerial", nextSerial);
		for (V variant : variants) {
			element.addContent2(variant, "variant");
		}
		return element;
	}
}

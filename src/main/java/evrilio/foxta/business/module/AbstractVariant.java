/*
 * Shared base for module variants: the serial is fixed at construction and the modification count
 * is handed to the modifiable base that tracks changes.
 */
package evrilio.foxta.business.module;

import evrilio.foxta.business.AbstractModifiable;

/**
 * Base des variantes : numéro et compte de modifications.
 */
public abstract class AbstractVariant<V extends Variant<V>> extends AbstractModifiable implements Variant<V> {

	protected final int serial;

	protected AbstractVariant(int serial, long modificationCount) {
		super(modificationCount);
		this.serial = serial;
	}

	@Override
	public int getSerial() {
		return serial;
	}
}

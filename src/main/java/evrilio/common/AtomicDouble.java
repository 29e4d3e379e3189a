/*
 * Holds a double in a volatile field so a method and its lambdas can share and change one value;
 * the int and long conversions cast it, truncating toward zero.
 */
package evrilio.common;

/**
 * Réel modifiable, partageable entre une méthode et ses lambdas.
 */
public class AtomicDouble extends Number {

	private volatile double value;

	public AtomicDouble(double value) {
		this.value = value;
	}

	public void set(double value) {
		this.value = value;
	}

	@Override
	public double doubleValue() {
		return value;
	}

	@Override
	public int intValue() {
		return (int) value;
	}

	@Override
	public long longValue() {
		return (long) value;
	}

	@Override
	public float floatValue() {
		return (float) value;
	}

	@Override
	public String toString() {
		return Double.toString(value);
	}
}

package evrilio.common;

/**
 * Liste dont les utilisateurs se synchronisent sur {@link #getLockObject()} pour enchaîner
 * plusieurs accès.
 */
public class SynchronizedList<E> extends SmartList<E> {

	private final transient Object lock = new Object();

	public Object getLockObject() {
		return lock;
	}
}

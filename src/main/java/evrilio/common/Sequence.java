/*
 * A read-only, index-based ordered sequence that mirrors List's query methods, so a List
 * implementation fulfils it directly.
 */
package evrilio.common;

import java.util.stream.Stream;

/**
 * Suite ordonnée d'éléments, en lecture seule.
 */
public interface Sequence<E> extends Iterable<E> {

	E get(int index);

	int size();

	boolean isEmpty();

	boolean contains(Object o);

	int indexOf(Object o);

	Stream<E> stream();

	Object[] toArray();

	<T> T[] toArray(T[] a);
}

/*
 * An ArrayList that also implements List2, starting empty, with a capacity, or filled from a
 * collection, a varargs array or a stream.
 */
package evrilio.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Implémentation standard de {@link List2}.
 */
public class SmartList<E> extends ArrayList<E> implements List2<E> {

	public SmartList() {
		super();
	}

	public SmartList(int initialCapacity) {
		super(initialCapacity);
	}

	public SmartList(Collection<? extends E> c) {
		super(c);
	}

	@SafeVarargs
	public SmartList(E... elements) {
		super(Arrays.asList(elements));
	}

	public SmartList(Stream<? extends E> stream) {
		// The stream is used up here, and its elements are copied into the list in encounter
		// order.
		super(stream.collect(Collectors.toList()));
	}
}

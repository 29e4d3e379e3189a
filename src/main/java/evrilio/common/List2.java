package evrilio.common;

import java.util.List;
import java.util.stream.Stream;

/**
 * Liste modifiable, vue aussi comme une {@link Sequence}.
 */
public interface List2<E> extends List<E>, Sequence<E> {

	@Override
	default Stream<E> stream() {
		return List.super.stream();
	}

	/**
	 * Ajoute un élément et rend la liste, pour enchaîner les ajouts.
	 */
	default List2<E> add2(E element) {
		add(element);
		return this;
	}

	/**
	 * @return une copie de la liste, vue comme une séquence
	 */
	default Sequence<E> cloneSequence() {
		return new SmartList<E>(this);
	}

	default E getFirst() {
		return get(0);
	}

	default E getLast() {
		return get(size() - 1);
	}

	/**
	 * {@link #indexOf(Object)} typé.
	 */
	default int indexOf2(E element) {
		return indexOf(element);
	}
}

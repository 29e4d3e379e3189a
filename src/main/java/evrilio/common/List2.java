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
}

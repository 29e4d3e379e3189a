package evrilio.foxta.business;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Base des données modifiables. Chaque modification incrémente le compte de l'objet ; celles
 * faites par l'utilisateur (et non par le programme, voir {@link #setUserCurrentlyTheKing}) sont
 * aussi signalées aux écouteurs (le projet devient modifié).
 */
public abstract class AbstractModifiable implements Modifiable {

	private static volatile boolean userCurrentlyTheKing = true;
	private static final List<Consumer<Object>> LISTENERS = new CopyOnWriteArrayList<>();

	private long modificationCount;

	protected AbstractModifiable() {
		this(0L);
	}

	protected AbstractModifiable(long modificationCount) {
		this.modificationCount = modificationCount;
	}

	/**
	 * false pendant que le programme modifie lui-même les données (import, décodage) : les
	 * modifications sont comptées sans être signalées.
	 */
	public static void setUserCurrentlyTheKing(boolean king) {
		userCurrentlyTheKing = king;
	}

	public static boolean isUserCurrentlyTheKing() {
		return userCurrentlyTheKing;
	}

	/**
	 * Écouteur appelé avec l'objet modifié à chaque modification faite par l'utilisateur.
	 */
	public static void addModificationListener(Consumer<Object> listener) {
		LISTENERS.add(listener);
	}

	@Override
	public long getModificationCount() {
		return modificationCount;
	}

	@Override
	public void setAsModified(Object source) {
		modificationCount++;
		if (userCurrentlyTheKing) {
			for (Consumer<Object> listener : LISTENERS) {
				listener.accept(source);
			}
		}
	}
}

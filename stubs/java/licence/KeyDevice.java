package licence;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in (see README, "Stand-ins") for the local protection key and its driver. No key device
 * can be had here, so no key is ever found.
 */
public class KeyDevice {

	private KeyDevice() {
	}

	public static List<ProductRecord> findProducts() {
		return Collections.emptyList();
	}
}

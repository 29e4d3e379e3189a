package licence;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in (see README, "Stand-ins") for the network licence server. The real server can't be
 * had here: this one always refuses.
 */
public class LicenseServer {

	private LicenseServer() {
	}

	public static List<ProductRecord> requestProducts(String hostname) throws IOException {
		throw new IOException("licence refusée par " + hostname);
	}
}

package licence;

/**
 * Stand-in (see README, "Stand-ins"): one product as a protection key or the licence server
 * would describe it. The real key driver and licence server can't be had here.
 */
public class ProductRecord {

	public long keyId;
	public String type;
	public int productId;
	public String productName;
	public long timeStart;
	public long totalTime;
}

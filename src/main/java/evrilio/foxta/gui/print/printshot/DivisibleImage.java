package evrilio.foxta.gui.print.printshot;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Image faite de parties (des courbes, par exemple) placées côte à côte ou l'une sous l'autre,
 * qu'une impression peut répartir entre plusieurs pages en coupant entre deux parties.
 */
public class DivisibleImage {

	private final BufferedImage[] parts;
	private final Orientation orientation;

	public DivisibleImage(BufferedImage image) {
		this(new BufferedImage[] { image }, Orientation.HORIZONTALLY);
	}

	public DivisibleImage(Orientation orientation, BufferedImage... parts) {
		this(parts, orientation);
	}

	public DivisibleImage(BufferedImage[] parts, Orientation orientation) {
		this.parts = parts.clone();
		this.orientation = orientation;
	}

	/** L'image entière : les parties assemblées dans le sens de l'orientation. */
	public BufferedImage getImage() {
		boolean horizontal = orientation == Orientation.HORIZONTALLY;
		int width = 0;
		int height = 0;
		for (BufferedImage part : parts) {
			width = horizontal ? width + part.getWidth() : Math.max(width, part.getWidth());
			height = horizontal ? Math.max(height, part.getHeight()) : height + part.getHeight();
		}
		BufferedImage image = new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		int offset = 0;
		for (BufferedImage part : parts) {
			g.drawImage(part, horizontal ? offset : 0, horizontal ? 0 : offset, null);
			offset += horizontal ? part.getWidth() : part.getHeight();
		}
		g.dispose();
		return image;
	}
}

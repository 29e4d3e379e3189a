package evrilio.foxta.gui.print;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.print.DocFlavor;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;

import evrilio.foxta.business.module.Variant;
import evrilio.foxta.gui.print.printshot.DivisibleImage;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;

/**
 * Liste des clichés à imprimer (courbes des résultats, dessins des onglets de saisie), dans
 * l'ordre où ils ont été ajoutés, et leur impression : un cliché par page, sous son titre.
 */
public class PrintShotManager {

	/** Hauteur réservée au titre du cliché en haut de la page, en points. */
	private static final int TITLE_HEIGHT = 20;

	private final List<Object> printShots = new ArrayList<>();

	public void add(Object printShot) {
		printShots.add(printShot);
	}

	public List<Object> getPrintShots() {
		return Collections.unmodifiableList(printShots);
	}

	/**
	 * L'image d'un cliché : le dessin d'un onglet est refait à la taille donnée, les courbes des
	 * résultats (tout cliché qui rend son image divisible par getImage()) sont reprises telles
	 * qu'elles ont été prises.
	 */
	public static BufferedImage getImage(Object printShot, int width, int height) {
		if (printShot instanceof GraphicsPrintShot<?> graphicsPrintShot) {
			return graphicsPrintShot.getImage(width, height);
		}
		try {
			return ((DivisibleImage) printShot.getClass().getMethod("getImage").invoke(printShot)).getImage();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cliché sans image : " + printShot, e);
		}
	}

	/**
	 * Titre d'un cliché (liste et page imprimée) : le sien, ou, pour un cliché qui n'en donne pas,
	 * le module et la variante que rend son getVariant().
	 */
	public static String getTitle(Object printShot) {
		try {
			if (printShot.getClass().getMethod("toString").getDeclaringClass() == Object.class) {
				Variant<?> variant = (Variant<?>) printShot.getClass().getMethod("getVariant").invoke(printShot);
				return variant.getEnclosingModule().getName() + " " + variant.getIdentifier();
			}
		} catch (ReflectiveOperationException e) {
			// pas de variante : le titre par défaut
		}
		return printShot.toString();
	}

	/**
	 * Vrai si une imprimante est installée ; sinon l'impression va dans un fichier PostScript.
	 */
	public static boolean isPrinterInstalled() {
		return PrintServiceLookup.lookupPrintServices(null, null).length > 0;
	}

	/**
	 * Imprime la liste, un cliché par page (à l'italienne s'il est plus large que haut) : sur
	 * l'imprimante choisie dans le dialogue d'impression, ou, sans imprimante installée, dans le
	 * fichier PostScript postScriptFile par le service d'impression en flux du JDK.
	 *
	 * @return false si l'utilisateur a renoncé dans le dialogue d'impression
	 */
	public boolean print(File postScriptFile) throws PrinterException, IOException {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setJobName("FoXta");
		job.setPageable(createBook(job.defaultPage()));
		if (isPrinterInstalled()) {
			if (!job.printDialog()) {
				return false;
			}
			job.print();
			return true;
		}
		try (OutputStream out = new FileOutputStream(postScriptFile)) {
			job.setPrintService(StreamPrintServiceFactory.lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PAGEABLE,
					"application/postscript")[0].getPrintService(out));
			job.print();
		}
		return true;
	}

	/**
	 * Les pages : l'image de chaque cliché est faite une fois, à deux pixels par point de la zone
	 * imprimable (portrait) pour le dessin d'un onglet, puis réduite à la zone imprimable.
	 */
	private Book createBook(PageFormat portrait) {
		Book book = new Book();
		for (Object printShot : printShots) {
			BufferedImage image = getImage(printShot, (int) portrait.getImageableWidth() * 2, (int) (portrait.getImageableHeight() - TITLE_HEIGHT) * 2);
			PageFormat pageFormat = (PageFormat) portrait.clone();
			pageFormat.setOrientation(image.getWidth() > image.getHeight() ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
			String title = getTitle(printShot);
			book.append((graphics, format, pageIndex) -> {
				Graphics2D g = (Graphics2D) graphics;
				g.translate(format.getImageableX(), format.getImageableY());
				g.setColor(Color.BLACK);
				g.drawString(title, 0, 12);
				double scale = Math.min(format.getImageableWidth() / image.getWidth(), (format.getImageableHeight() - TITLE_HEIGHT) / image.getHeight());
				g.drawImage(image, 0, TITLE_HEIGHT, (int) (image.getWidth() * scale), (int) (image.getHeight() * scale), null);
				return Printable.PAGE_EXISTS;
			}, pageFormat);
		}
		return book;
	}
}

package evrilio.foxta.gui.validation;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import evrilio.foxta.business.module.Variant;

/**
 * Ce que partagent les validations d'un calcul en mode validation : les comptes-rendus (TXT, et
 * XML si le contexte en tient un), le compte des anomalies et les résultats de référence des
 * variantes, pris avant leur recalcul et rangés par numéro de série.
 */
public class ValidationContext {

	private final FileWriter reportTXTFileWriter;
	private final Element reportXMLElement;
	private final AtomicInteger anomalyCount;
	private final Map<Integer, SemiprofResultSet> semiprofResultSets = new HashMap<>();
	private final Map<Integer, PiecoefResultSet> piecoefResultSets = new HashMap<>();
	private Element currentCaseElement;

	/**
	 * @param reportTXTFileWriter le compte-rendu TXT, null sans compte-rendu TXT
	 * @param reportXML vrai pour tenir aussi un compte-rendu XML
	 * @param anomalyCount le compte des anomalies du calcul
	 */
	public ValidationContext(FileWriter reportTXTFileWriter, boolean reportXML, AtomicInteger anomalyCount) {
		this.reportTXTFileWriter = reportTXTFileWriter;
		this.reportXMLElement = reportXML ? new Element("validation") : null;
		this.anomalyCount = anomalyCount;
	}

	public FileWriter getReportTXTFileWriter() {
		return reportTXTFileWriter;
	}

	public boolean isReportTXTEnabled() {
		return reportTXTFileWriter != null;
	}

	public boolean isReportXMLEnabled() {
		return reportXMLElement != null;
	}

	/**
	 * Ouvre dans le compte-rendu XML le cas de la variante, « OK » tant qu'un validateur ne le
	 * change pas.
	 */
	public void startCase(Variant<?> variant) {
		if (isReportXMLEnabled()) {
			currentCaseElement = new Element("case").setAttribute("id", Validator.getCompleteVariantIdentifier(variant)).setAttribute("status", "OK");
			reportXMLElement.addContent(currentCaseElement);
		}
	}

	public Element getCurrentCaseElement() {
		return currentCaseElement;
	}

	public void incrementAnomalyCount() {
		anomalyCount.incrementAndGet();
	}

	public Map<Integer, SemiprofResultSet> getSemiprofResultSets() {
		return semiprofResultSets;
	}

	public Map<Integer, PiecoefResultSet> getPiecoefResultSets() {
		return piecoefResultSets;
	}

	/**
	 * Écrit le compte-rendu XML dans file.
	 */
	public void writeReportXML(File file) throws IOException {
		try (Writer writer = new FileWriter(file, StandardCharsets.UTF_8)) {
			new XMLOutputter(Format.getPrettyFormat()).output(new Document(reportXMLElement), writer);
		}
	}
}

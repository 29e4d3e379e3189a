package evrilio.foxta.business.module.piecoef;

import java.util.Arrays;
import java.util.LinkedList;

import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.foxta.business.interactiondiagram.ParameterSignature;
import evrilio.foxta.business.interactiondiagram.ParameterSignatureImpl;
import evrilio.foxta.business.interactiondiagram.util.ParameterHandler;
import evrilio.foxta.business.module.InteractionDiagramManager;
import evrilio.foxta.file.PiecoefRes02Decoder;

/**
 * Diagramme d'interaction d'une variante Piecoef : quand il est actif, ses paramètres T et M
 * (en tête, ou à une cote) remplacent les charges de la variante dans le fichier de calcul ;
 * avec l'optimisation par chargements multiples, toutes les valeurs de T et M sont calculées en
 * une fois comme chargements en tête.
 */
public class PiecoefInteractionDiagramManager implements InteractionDiagramManager,
		XMLExportable<PiecoefInteractionDiagramManager, PiecoefInteractionDiagramManager.PiecoefInteractionDiagramManagerImporter> {

	/** Effort tranchant en tête. */
	public static final ParameterSignature<PiecoefVariant> T_PARAMETER = new ParameterSignatureImpl<>(TAtCotationParameter.class, null);
	/** Moment en tête. */
	public static final ParameterSignature<PiecoefVariant> M_PARAMETER = new ParameterSignatureImpl<>(MAtCotationParameter.class, null);

	private boolean enabled;
	private boolean optimizeWithMultipleHeadLoad;
	private final LinkedList<ParameterHandler<PiecoefVariant>> activeParameterHandlers = new LinkedList<>();

	/**
	 * Diagramme inactif, sans paramètre, de la variante.
	 */
	public PiecoefInteractionDiagramManager(PiecoefVariant variant) {
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	public boolean canOptimizeWithMultipleHeadLoad() {
		return optimizeWithMultipleHeadLoad;
	}

	public LinkedList<ParameterHandler<PiecoefVariant>> getActiveParameterHandlers() {
		return activeParameterHandlers;
	}

	private ParameterHandler<PiecoefVariant> getHandler(ParameterSignature<PiecoefVariant> signature) {
		return activeParameterHandlers.stream().filter(h -> h.getParameterSignature().equals(signature)).findFirst().orElse(null);
	}

	public boolean isParameterActive(ParameterSignature<PiecoefVariant> signature) {
		return getHandler(signature) != null;
	}

	public double getActiveParameterCurrentValue(ParameterSignature<PiecoefVariant> signature) {
		return getHandler(signature).getCurrentValue();
	}

	/**
	 * Décodeur RES02 d'un calcul du diagramme en cours ; aucun n'est en cours ici : null, et les
	 * sources de critères relisent alors le fichier RES02 de la variante.
	 */
	public PiecoefRes02Decoder getRES02Decoder() {
		return null;
	}

	/**
	 * Chaque paramètre est un enfant "parameter" : T ou M, sa cote (absente en tête) et ses valeurs.
	 */
	@Override
	public SmartElement exportToXML(String elementName) {
		SmartElement element = new DefaultSmartElement(elementName).setAttribute2("enabled", enabled)
				.setAttribute2("optimizeWithMultipleHeadLoad", optimizeWithMultipleHeadLoad);
		for (ParameterHandler<PiecoefVariant> handler : activeParameterHandlers) {
			SmartElement child = new DefaultSmartElement("parameter").setAttribute2("values",
					Arrays.toString((double[]) handler.getUserObject()).replaceAll("[\\[\\],]", ""))
					.setAttribute2("name", handler.getParameterSignature().getParameterClass() == TAtCotationParameter.class ? "T" : "M");
			if (handler.getParameterSignature().getUserObject() != null) {
				child.setAttribute2("cotation", handler.getParameterSignature().getUserObject());
			}
			element.addContent2(child);
		}
		return element;
	}

	public static class PiecoefInteractionDiagramManagerImporter implements XMLImporter<PiecoefInteractionDiagramManager> {

		/**
		 * Un élément absent (anciens fichiers) donne un diagramme inactif. Les paramètres en tête
		 * reprennent les signatures T_PARAMETER et M_PARAMETER elles-mêmes.
		 */
		@Override
		public PiecoefInteractionDiagramManager importFromXML(SmartElement element, ReferenceContainer referenceContainer) throws Exception {
			PiecoefInteractionDiagramManager manager = new PiecoefInteractionDiagramManager(referenceContainer.getReference("variant", PiecoefVariant.class));
			if (element == null) {
				return manager;
			}
			manager.enabled = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "enabled", false);
			manager.optimizeWithMultipleHeadLoad = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "optimizeWithMultipleHeadLoad", false);
			for (SmartElement child : element.getChildren2("parameter")) {
				boolean t = "T".equals(child.getAttributeValue2("name"));
				ParameterSignature<PiecoefVariant> signature = child.attributeExists2("cotation")
						? new ParameterSignatureImpl<>(t ? TAtCotationParameter.class : MAtCotationParameter.class,
								child.getAttributeValue2(XMLExportablePrototype.DOUBLE, "cotation"))
						: t ? T_PARAMETER : M_PARAMETER;
				double[] values = Arrays.stream(child.getAttributeValue2("values").trim().split("\\s+")).mapToDouble(Double::parseDouble).toArray();
				manager.activeParameterHandlers.add(new ParameterHandler<>(signature, values));
			}
			return manager;
		}
	}
}

/*
 * Holds the data of one Groupie calculation: the title, the three mode flags, the pile families,
 * the piles and the external load cases, each in its own list whose order is their numbering and
 * their order in the project file. Setters mark the variant modified only when the value really
 * changes, while the add and remove methods always mark it. exportToXML writes everything as one
 * element, and GroupieVariantImporter rebuilds it, reading families before piles so that pile
 * family indices resolve. getClone chains the two under a new serial, and result files are handled
 * by a GroupieResultManager bound to this variant.
 */
package evrilio.foxta.business.module.groupie;

import static evrilio.common.xml.XMLExportablePrototype.BOOLEAN;
import static evrilio.common.xml.XMLExportablePrototype.DOUBLE;
import static evrilio.common.xml.XMLExportablePrototype.INTEGER;
import static evrilio.common.xml.XMLExportablePrototype.LONG;
import static evrilio.common.xml.XMLExportablePrototype.STRING;

import evrilio.common.Common;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.xml.DefaultReferenceContainer;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLImporter;
import evrilio.foxta.business.foxtaobject.Pile;
import evrilio.foxta.business.module.AbstractVariant;
import evrilio.foxta.business.module.CalculationAnimation;
import evrilio.foxta.business.module.InteractionDiagramManager;
import evrilio.foxta.business.module.NullCalculationAnimation;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.VariantPanelPreparator;
import evrilio.foxta.gui.datapanel.GroupieDataPanel;

/**
 * Variante Groupie : une semelle rigide sur un groupe de pieux verticaux (rangés en familles),
 * chargée par des cas de charge extérieurs. En mode plus (Groupie+), le calcul donne aussi les
 * efforts et déplacements le long des pieux ; le mode avancé compte le frottement par mètre de
 * pieu (kN/m) au lieu de kPa.
 */
public class GroupieVariant extends AbstractVariant<GroupieVariant> implements XMLExportable<GroupieVariant, GroupieVariant.GroupieVariantImporter> {

	/**
	 * Les pieux du groupe, dans l'ordre de leur numéro.
	 */
	public static class PilesGroup {
		/**
		 * Live list handed out by getPiles, so callers can add and remove piles directly without
		 * going through the variant.
		 */
		private final List2<Pile> piles = new SmartList<>();

		public List2<Pile> getPiles() {
			return piles;
		}
	}

	private final Groupie groupie;
	/**
	 * The default title comes from a resource label and also serves as the identifier returned by
	 * getIdentifier, so renaming changes the identifier.
	 */
	private String calculationTitle = Resource.getLabel("titre_calcul");
	private boolean plusMode;
	private boolean advancedMode;
	private boolean groupInfluenceEnabled;
	private final List2<Family> families = new SmartList<>();
	private final PilesGroup pilesGroup = new PilesGroup();
	private final List2<ExternalLoad> externalLoads = new SmartList<>();
	/**
	 * Receives this during field initialisation, before the constructor body assigns groupie, so
	 * the manager must not read the module while it is being built.
	 */
	private final GroupieResultManager resultManager = new GroupieResultManager(this);

	public GroupieVariant(Groupie groupie, int serial, long modificationCount) {
		super(serial, modificationCount);
		this.groupie = groupie;
	}

	@Override
	public String getIdentifier() {
		return calculationTitle;
	}

	public String getCalculationTitle() {
		return calculationTitle;
	}

	public void setCalculationTitle(String calculationTitle) {
		// The comparison uses equals on the new title, so passing the same text again leaves the
		// modification state untouched.
		if (!calculationTitle.equals(this.calculationTitle)) {
			this.calculationTitle = calculationTitle;
			setAsModified(this);
		}
	}

	public boolean isPlusMode() {
		return plusMode;
	}

	public void setPlusMode(boolean plusMode) {
		if (this.plusMode != plusMode) {
			this.plusMode = plusMode;
			setAsModified(this);
		}
	}

	public boolean isAdvancedMode() {
		return advancedMode;
	}

	public void setAdvancedMode(boolean advancedMode) {
		if (this.advancedMode != advancedMode) {
			this.advancedMode = advancedMode;
			setAsModified(this);
		}
	}

	public boolean isGroupInfluenceEnabled() {
		return groupInfluenceEnabled;
	}

	public void setGroupInfluenceEnabled(boolean groupInfluenceEnabled) {
		if (this.groupInfluenceEnabled != groupInfluenceEnabled) {
			this.groupInfluenceEnabled = groupInfluenceEnabled;
			setAsModified(this);
		}
	}

	public int getFamilyCount() {
		return families.size();
	}

	public Family getFamily(int index) {
		return families.get(index);
	}

	/**
	 * Nouvelle famille, avec la première lettre qu'aucune autre n'a (null quand les 26 sont prises).
	 */
	public Family addFamily(String userName) {
		// Letters are tried in the enum's declaration order, skipping WITHOUT_FAMILY, so a letter
		// freed by removeFamily goes to the next call: if the first and third letters are in use,
		// the second is handed out.
		for (evrilio.foxta.business.Family letter : evrilio.foxta.business.Family.values()) {
			if (letter != evrilio.foxta.business.Family.WITHOUT_FAMILY && families.stream().noneMatch(f -> f.getFamily() == letter)) {
				Family family = new Family(userName, letter);
				families.add(family);
				setAsModified(this);
				return family;
			}
		}
		return null;
	}

	/**
	 * Les pieux de la famille retirée n'ont plus de famille.
	 */
	public void removeFamily(int index) {
		// Piles point to families by reference, so clearing matching references below stops them
		// pointing at a family no longer listed. Later families shift down one index, which the
		// export follows because it recomputes indexOf each time.
		Family family = families.remove(index);
		for (Pile pile : pilesGroup.getPiles()) {
			// The cast relies on each pile in the group being a GroupiePile, as addPile and the
			// importer create.
			if (pile.getNewFamily() == family) {
				((GroupiePile) pile).setNewFamily(null);
			}
		}
		setAsModified(this);
	}

	public PilesGroup getPilesGroup() {
		return pilesGroup;
	}

	public int getPileCount() {
		return pilesGroup.getPiles().size();
	}

	public Pile getPile(int index) {
		return pilesGroup.getPiles().get(index);
	}

	public GroupiePile addPile() {
		GroupiePile pile = new GroupiePile();
		pilesGroup.getPiles().add(pile);
		setAsModified(this);
		return pile;
	}

	public void removePile(int index) {
		pilesGroup.getPiles().remove(index);
		setAsModified(this);
	}

	public ExternalLoad[] getExternalLoads() {
		// Returns a new array on each call, but its elements are the variant's own ExternalLoad
		// objects.
		return externalLoads.toArray(new ExternalLoad[0]);
	}

	public ExternalLoad getExternalLoad(int index) {
		return externalLoads.get(index);
	}

	public int getExternalLoadCount() {
		return externalLoads.size();
	}

	public ExternalLoad addExternalLoad() {
		ExternalLoad load = new ExternalLoad();
		externalLoads.add(load);
		setAsModified(this);
		return load;
	}

	public void removeExternalLoad(int index) {
		externalLoads.remove(index);
		setAsModified(this);
	}

	@Override
	public Groupie getEnclosingModule() {
		return groupie;
	}

	@Override
	public VariantPanelPreparator getVariantPanelPreparator() {
		// Builds a single data panel for the variant shown in the given panel, titled by a
		// resource label.
		return variantPanel -> variantPanel.addDataPanel(new GroupieDataPanel((GroupieVariant) variantPanel.getVariant()),
				Resource.getLabel("panel_data_groupie_titre"));
	}

	@Override
	public boolean isCalculationBlockedMode() {
		return false;
	}

	@Override
	public InteractionDiagramManager getInteractionDiagramManager() {
		return () -> false;
	}

	@Override
	public void removeResultFiles() {
		resultManager.removeResultFiles();
	}

	@Override
	public GroupieResultManager getResultManager() {
		return resultManager;
	}

	@Override
	public CalculationAnimation getCalculationAnimation() {
		return new NullCalculationAnimation();
	}

	/**
	 * Copie par le fichier projet, sous un nouveau numéro du module.
	 */
	@Override
	public GroupieVariant getClone() {
		// The copy is rebuilt from the project-file form with the same Groupie module as
		// reference, so its families, piles and loads are new objects rather than shared ones.
		ReferenceContainer referenceContainer = new DefaultReferenceContainer();
		referenceContainer.addReference("groupie", groupie);
		SmartElement serialization = exportToXML("clone");
		// Overwrites the exported serial so the copy gets the next module number; the title and
		// modification count stay those of the original.
		serialization.setAttribute2("serial", groupie.generateNextSerial());
		try {
			return new GroupieVariantImporter().importFromXML(serialization, referenceContainer);
		} catch (Exception ex) {
			// Any import failure is logged against the main frame, and the caller receives null
			// instead of an exception.
			Common.getLogger().error(ex, MainFrame.getMainFrame());
			return null;
		}
	}

	/**
	 * Familles, pieux (famille par son indice, -1 sans famille) et cas de charge en éléments fils,
	 * dans leur ordre.
	 */
	@Override
	public SmartElement exportToXML(String elementName) {
		SmartElement element = new DefaultSmartElement(elementName).setAttribute2("serial", serial)
				.setAttribute2("modificationCount", getModificationCount()).setAttribute2("calculationTitle", calculationTitle)
				.setAttribute2("plusMode", plusMode).setAttribute2("advancedMode", advancedMode)
				.setAttribute2("groupInfluenceEnabled", groupInfluenceEnabled);
		for (Family family : families) {
			element.addContent2(new DefaultSmartElement("family").setAttribute2("userName", family.getUserName()).setAttribute2("letter",
					family.getFamily()));
		}
		for (Pile pile : pilesGroup.getPiles()) {
			GroupiePile groupiePile = (GroupiePile) pile;
			// Base pile attributes come from Pile.exportToXML; the family index is the position of
			// the pile's family in families at export time.
			SmartElement pileElement = pile.exportToXML("pile").setAttribute2("family", families.indexOf(pile.getNewFamily()));
			for (int i = 0; i < GroupiePile.NAMES.length; i++) {
				pileElement.setAttribute2(GroupiePile.NAMES[i], groupiePile.get(i));
			}
			// Eight coefficients, matching the size of the pile's effgpe array, written as effgpe1
			// to effgpe8.
			for (int i = 0; i < 8; i++) {
				pileElement.setAttribute2("effgpe" + (i + 1), groupiePile.getEffgpe(i));
			}
			element.addContent2(pileElement);
		}
		for (ExternalLoad load : externalLoads) {
			SmartElement loadElement = new DefaultSmartElement("externalLoad");
			// Attribute names follow ExternalLoad.NAMES by index, so index 0 is written as tx and
			// index 5 as mz.
			for (int i = 0; i < ExternalLoad.NAMES.length; i++) {
				loadElement.setAttribute2(ExternalLoad.NAMES[i], load.get(i));
			}
			element.addContent2(loadElement);
		}
		return element;
	}

	public static class GroupieVariantImporter implements XMLImporter<GroupieVariant> {

		/**
		 * @param referenceContainer doit contenir le module Groupie sous la clé « groupie ».
		 */
		@Override
		public GroupieVariant importFromXML(SmartElement element, ReferenceContainer referenceContainer) throws ReferenceNotFoundException, Exception {
			// The serial and modification count go straight to the constructor; the module is
			// looked up under the key groupie.
			GroupieVariant variant = new GroupieVariant((Groupie) referenceContainer.getReference("groupie"),
					element.getAttributeValue2(INTEGER, "serial"), element.getAttributeValue2(LONG, "modificationCount"));
			// Fields are assigned directly, so no variant setter runs and these values do not mark
			// the new variant as modified.
			variant.calculationTitle = element.getAttributeValue2(STRING, "calculationTitle");
			variant.plusMode = element.getAttributeValue2(BOOLEAN, "plusMode");
			variant.advancedMode = element.getAttributeValue2(BOOLEAN, "advancedMode");
			variant.groupInfluenceEnabled = element.getAttributeValue2(BOOLEAN, "groupInfluenceEnabled");
			// Families must be read first, because pile elements name their family by index into
			// this list; the order of the family children decides which family each pile gets.
			for (SmartElement familyElement : element.getChildren2("family")) {
				variant.families.add(new Family(familyElement.getAttributeValue2(STRING, "userName"),
						familyElement.getAttributeValue2(evrilio.foxta.business.Family.class, "letter")));
			}
			for (SmartElement pileElement : element.getChildren2("pile")) {
				GroupiePile pile = new GroupiePile();
				// Of the base pile attributes, only inclinaison is read back.
				pile.setInclinaison(pileElement.getAttributeValue2(DOUBLE, "inclinaison"));
				int family = pileElement.getAttributeValue2(INTEGER, "family");
				// A negative index means no family; for example, family="1" picks the second
				// family element read above.
				pile.setNewFamily(family < 0 ? null : variant.families.get(family));
				for (int i = 0; i < GroupiePile.NAMES.length; i++) {
					// Values are read in NAMES order; set only changes entries that differ from
					// the pile's defaults.
					pile.set(i, pileElement.getAttributeValue2(DOUBLE, GroupiePile.NAMES[i]));
				}
				for (int i = 0; i < 8; i++) {
					pile.setEffgpe(i, pileElement.getAttributeValue2(DOUBLE, "effgpe" + (i + 1)));
				}
				variant.pilesGroup.getPiles().add(pile);
			}
			// Load cases keep document order, which becomes their order in the variant.
			for (SmartElement loadElement : element.getChildren2("externalLoad")) {
				ExternalLoad load = new ExternalLoad();
				for (int i = 0; i < ExternalLoad.NAMES.length; i++) {
					load.set(i, loadElement.getAttributeValue2(DOUBLE, ExternalLoad.NAMES[i]));
				}
				variant.externalLoads.add(load);
			}
			return variant;
		}
	}
}

package evrilio.foxta.business;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import evrilio.common.List2;
import evrilio.common.MessagedThrowable;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.result.ResultContainer;
import evrilio.common.xml.DefaultReferenceContainer;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.module.Module;

/**
 * Un projet : ses modules, son fichier .f5p et le conteneur .f5r de ses résultats, placé à côté.
 * Un projet jamais enregistré range ses résultats dans un conteneur temporaire.
 */
public class Project implements XMLExportable<Project, Project.ProjectImporter> {

	public static final String EXTENSION = ".f5p";
	public static final String RESULT_EXTENSION = ".f5r";
	private static final String ROOT = "projet";

	private final List2<Module<?>> modules = new SmartList<>();
	private File file;
	private boolean exampleFile;
	private boolean useAdvancedPiecoefTolerance;
	private double advancedPiecoefTolerance = 0.0001;
	private ResultContainer resultContainer;
	private boolean modified;

	public Project() {
		File container = new File(System.getProperty("java.io.tmpdir"), "foxta_" + System.nanoTime() + RESULT_EXTENSION);
		container.deleteOnExit();
		resultContainer = new ResultContainer(container);
	}

	/**
	 * Ouvre le projet enregistré dans file. Ses modules deviennent les modules courants.
	 */
	public static Project open(File file) throws Exception {
		SmartElement root;
		try {
			root = XMLUtils.readXML(file);
		} catch (Exception e) {
			throw new MessagedThrowable(Resource.getLabel("pas_un_projet") + " : " + file.getName(), e);
		}
		if (!root.getName().equals(ROOT)) {
			throw new MessagedThrowable(Resource.getLabel(root.getName().equals("foxta") ? "ancien_format" : "pas_un_projet") + " : " + file.getName(), null);
		}
		boolean king = AbstractModifiable.isUserCurrentlyTheKing();
		AbstractModifiable.setUserCurrentlyTheKing(false);
		try {
			Project project = XMLUtils.importFromXML(Project.class, root, new DefaultReferenceContainer());
			project.file = file;
			project.resultContainer = new ResultContainer(resultFileOf(file));
			return project;
		} finally {
			AbstractModifiable.setUserCurrentlyTheKing(king);
		}
	}

	/**
	 * Enregistre le projet dans file ; ses résultats suivent dans le conteneur voisin.
	 */
	public void save(File target) throws IOException {
		exampleFile = false;
		XMLUtils.writeXML(exportToXML(ROOT), target);
		File container = resultFileOf(target);
		if (!container.getAbsoluteFile().equals(resultContainer.getFile().getAbsoluteFile())) {
			if (resultContainer.getFile().exists()) {
				Files.copy(resultContainer.getFile().toPath(), container.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} else {
				Files.deleteIfExists(container.toPath());
			}
			resultContainer = new ResultContainer(container);
		}
		file = target;
		modified = false;
	}

	public static File resultFileOf(File projectFile) {
		String path = projectFile.getPath();
		int dot = path.lastIndexOf('.');
		return new File((dot > path.lastIndexOf(File.separatorChar) ? path.substring(0, dot) : path) + RESULT_EXTENSION);
	}

	@Override
	public SmartElement exportToXML(String elementName) {
		SmartElement element = new DefaultSmartElement(elementName)
				.setAttribute2("exemple", exampleFile)
				.setAttribute2("useAdvancedPiecoefTolerance", useAdvancedPiecoefTolerance)
				.setAttribute2("advancedPiecoefTolerance", advancedPiecoefTolerance);
		for (Module<?> module : modules) {
			element.addContent2(module.exportToXML("module").setAttribute2("type", module.getClass().getName()));
		}
		return element;
	}

	public Sequence<Module<?>> getModules() {
		return modules;
	}

	/**
	 * Ajoute module, à la place du module de même classe s'il y en a un.
	 */
	public void addModule(Module<?> module) {
		modules.removeIf(m -> m.getClass() == module.getClass());
		modules.add(module);
		modified = true;
	}

	/**
	 * Retire le module de même classe que module.
	 */
	public void removeModule(Module<?> module) {
		modified |= modules.removeIf(m -> m.getClass() == module.getClass());
	}

	/**
	 * true si le projet contient un module de la classe de module.
	 */
	public boolean isModuleLoaded(Module<?> module) {
		return modules.stream().anyMatch(m -> m.getClass() == module.getClass());
	}

	/**
	 * Le fichier du projet, null tant qu'il n'a pas été enregistré.
	 */
	public File getFile() {
		return file;
	}

	/**
	 * true pour un fichier d'exemple livré (il est enregistré sous un autre nom).
	 */
	public boolean isExampleFile() {
		return exampleFile;
	}

	public ResultContainer getResultContainer() {
		return resultContainer;
	}

	public boolean getUseAdvancedPiecoefTolerance() {
		return useAdvancedPiecoefTolerance;
	}

	public double getAdvancedPiecoefTolerance() {
		return advancedPiecoefTolerance;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	/**
	 * Relit un projet : chaque enfant "module" nomme la classe du module par son attribut "type"
	 * (ou "class"), qui le relit et le garde comme module courant (setModule).
	 */
	public static class ProjectImporter implements XMLImporter<Project> {
		@Override
		public Project importFromXML(SmartElement element, ReferenceContainer referenceContainer) throws Exception {
			Project project = new Project();
			project.exampleFile = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "exemple", false);
			project.useAdvancedPiecoefTolerance = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "useAdvancedPiecoefTolerance", false);
			project.advancedPiecoefTolerance = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "advancedPiecoefTolerance", 0.0001);
			for (SmartElement moduleElement : element.getChildren2("module")) {
				String className = moduleElement.attributeExists2("type") ? moduleElement.getAttributeValue2("type") : moduleElement.getAttributeValue2("class");
				Class<?> moduleClass;
				try {
					moduleClass = Class.forName(String.valueOf(className));
				} catch (ClassNotFoundException e) {
					throw new MessagedThrowable(Resource.getLabel("module_inconnu") + " : " + className, e);
				}
				Module<?> module = (Module<?>) XMLUtils.importFromXML(moduleClass, moduleElement, new DefaultReferenceContainer());
				moduleClass.getMethod("setModule", moduleClass).invoke(null, module);
				project.modules.add(module);
			}
			return project;
		}
	}
}

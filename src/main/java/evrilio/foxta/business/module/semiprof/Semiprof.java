/*
 * Holds the Semiprof module: a shared instance kept in a static field, the license rule, the
 * choice of external kernel executable, and the factory that builds each new variant with its own
 * terrain and semi-deep foundation. A module built through the public path starts with one
 * addVariant(null) call. The nested importer instead builds an empty module, registers references,
 * imports each variant element and then restores the current variant index and serial counter.
 */
package evrilio.foxta.business.module.semiprof;

import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.VersionType;
import evrilio.foxta.business.foxtaobject.StandardSemiDeepFoundation;
import evrilio.foxta.business.foxtaobject.StandardTerrain;
import evrilio.foxta.business.foxtaobject.Terrain;
import evrilio.foxta.business.module.AbstractModule;
import evrilio.foxta.business.module.Variant;

public class Semiprof extends AbstractModule<SemiprofVariant> implements XMLExportable<Semiprof, Semiprof.SemiprofImporter> {

  /**
   * Shared instance returned by getModule; createNewSemiprof and setModule replace it outright, so
   * any reference taken earlier keeps pointing at the old module.
   */
  private static Semiprof module;

  static {
    createNewSemiprof(); // create an instance when the class is loaded
  }

  public static Semiprof createNewSemiprof() {
    module = new Semiprof();
    return module;
  }

  public static Semiprof getModule() {
    return module;
  }

  public static void setModule(Semiprof semiprof) {
    module = semiprof;
  }

  /**
   * The argument is ignored; unlike the no-argument constructor it adds no variant, so an imported
   * module holds only the variants read from XML.
   */
  private Semiprof(Object dummyObject) { }

  private Semiprof() {
    addVariant(null);
  }

  public boolean isLicenseValidFor(VersionType versionType) {
    // Any other VersionType, or null, yields false.
    return (versionType == VersionType.COMPLETE || versionType == VersionType.PILES || versionType == VersionType.EVALUATION);
  }

  @Override
  public String getName() {
    return "Semiprof";
  }

  @Override
  public String getAdditionalName() {
    return "";
  }


  public String getModuleBigram() {
    return "SP";
  }

  public static final String KERNEL_FILE_NAME = "semiprof_ldk.exe";

  private static final String EVALUATION_KERNEL_FILE_NAME = "semiprof_eval.exe";

  /**
   * Only EVALUATION selects the evaluation executable; every other value, null included, gets
   * KERNEL_FILE_NAME.
   */
  public String getKernelFileName(VersionType versionType) {
    if (versionType == VersionType.EVALUATION) {
      return EVALUATION_KERNEL_FILE_NAME;
    } else {
      return KERNEL_FILE_NAME;
    }
  }

  @Override
  public SemiprofVariant createVariant() {
    // The same terrain instance goes to both the variant and its foundation, so the two share it.
    Terrain terrain = new StandardTerrain();
    return new SemiprofVariant(this, generateNextSerial(), 0L, terrain, new StandardSemiDeepFoundation(terrain));
  }

  public SmartElement exportToXML(String elementName) {
    return exportToXMLImpl(elementName);
  }

  public static class SemiprofImporter implements XMLImporter<Semiprof> {
    public Semiprof importFromXML(SmartElement importedElement, ReferenceContainer referenceContainer) throws ReferenceNotFoundException, Exception {
      // Both references are added before the loop, so they are already in the container while
      // every variant element is imported.
      referenceContainer.addReference("currentModule", "Semiprof");
      Semiprof semiprof = new Semiprof(null);
      referenceContainer.addReference("semiprof", semiprof);
      for (SmartElement variantElement : importedElement.getChildren2("variant")) {
        semiprof.addVariant((Variant) XMLUtils.<SemiprofVariant>importFromXML(SemiprofVariant.class, variantElement, referenceContainer));
      }
      // Read after all variants are added, so the index can point at any of them; unlike
      // nextSerial it has no fallback.
      semiprof.setCurrentVariant(importedElement.<Integer>getAttributeValue2(XMLExportablePrototype.INTEGER, "currentVariantIndex"));
      // Falls back to the count of imported variants; for example three variant elements and no
      // nextSerial attribute give 3.
      semiprof.nextSerial = importedElement.<Integer>getAttributeValue2(XMLExportablePrototype.INTEGER, "nextSerial", semiprof.getVariantCount());
      return semiprof;
    }
  }

}

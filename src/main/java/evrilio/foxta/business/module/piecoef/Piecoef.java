package evrilio.foxta.business.module.piecoef;

import evrilio.common.Sequence;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.VersionType;
import evrilio.foxta.business.module.AbstractModule;
import evrilio.foxta.business.module.Variant;

/**
 * Piecoef is the {@link AbstractModule} of Piecoef+.
 */
public class Piecoef extends AbstractModule<PiecoefVariant> implements //
        XMLExportable<Piecoef, Piecoef.PiecoefImporter> {

    /**
     * The module instance.
     */
    private static Piecoef module;

    /**
     * Create a new module (erase the current one if necessary) and returns
     * it, to be easily assigned to the current module.
     * 
     * @return A new module.
     */
    public static Piecoef createNewPiecoef() {
        // This replaces the shared instance. References to the previous module that are held
        // elsewhere still point at the old one.
        module = new Piecoef();
        return module;
    }

    static {
        // We keep the module here.
        createNewPiecoef();
    }

    /**
     * Returns the current module.
     * 
     * @return The current module.
     */
    public static Piecoef getModule() {
        // The static block always sets a module, so this is null only after setModule(null).
        return module;
    }

    /**
     * Assigns a new module.
     * 
     * @param m
     *            The new module.
     */
    public static void setModule(Piecoef m) {
        module = m;
    }

    /**
     * Private constructor used by the importer: it creates a module without
     * any variant. The dummy parameter is not used.
     * 
     * @param dummy
     *            The dummy parameter that is not used.
     */
    @SuppressWarnings("unused")
    private Piecoef(Object dummy) {
    }

    /**
     * Private constructor, creating a module with a first variant.
     */
    private Piecoef() {
        // This constructor builds a fresh module with one starting variant. The importer uses the
        // dummy-argument constructor to skip that variant.
        this.addVariant(null);
    }

    /*
     * (non-Javadoc)<br/>Overrides
     * Module#isLicenseValidFor(VersionType).
     */
    @Override
    public boolean isLicenseValidFor(VersionType versionType) {
        // Only these three version types may run this module.
        return //
                versionType == VersionType.COMPLETE//
                        || versionType == VersionType.PILES//
                        || versionType == VersionType.EVALUATION;
    }

    /*
     * (non-Javadoc)<br/>Overrides Module#getName().
     */
    @Override
    public String getName() {
        return "Piecoef+";
    }

    /*
     * (non-Javadoc)<br/>Overrides Module#getAdditionalName().
     */
    @Override
    public String getAdditionalName() {
        return "";
    }

    /*
     * (non-Javadoc)<br/>Overrides Module#getModuleBigram().
     */
    @Override
    public String getModuleBigram() {
        return "PC";
    }

    /*
     * (non-Javadoc)<br/>Overrides Module#getKernelFileName(VersionType).
     */
    @Override
    public String getKernelFileName(VersionType vT) {
        // Only the evaluation version uses a different kernel executable.
        if (vT == VersionType.EVALUATION) {
            return EVALUATION_KERNEL_FILE_NAME;
        }
        return KERNEL_FILE_NAME;
    }

    /**
     * The file name of the kernel to use in every case but the
     * {@link VersionType#EVALUATION} one.
     */
    public static final String KERNEL_FILE_NAME = "piecoefplus_ldk.exe";

    /**
     * The file name of the kernel to use in the
     * {@link VersionType#EVALUATION} case.
     */
    private static final String EVALUATION_KERNEL_FILE_NAME = //
    "piecoefplus_eval.exe";

    /*
     * (non-Javadoc)<br/>Overrides
     * AbstractModule#createVariant().
     */
    @Override
    public PiecoefVariant createVariant() {
        return new PiecoefVariant(this, generateNextSerial(), 0l);
    }

    /*
     * (non-Javadoc)<br/>Implements
     * XMLExportable#exportToXML(java.lang.String).
     */
    @Override
    public SmartElement exportToXML(String key) {
        return this.exportToXMLImpl(key);
    }

    /**
     * An inner importer class that is used to import the current module from
     * the XML file.
     */
    public static class PiecoefImporter implements //
            XMLImporter<Piecoef> {

        /*
         * (non-Javadoc)<br/>Implements
         * XMLImporter#importFromXML(SmartElement,
         * ReferenceContainer).
         */
        @Override
        public Piecoef importFromXML(// 
                SmartElement se,
                ReferenceContainer prc)//
                throws ReferenceNotFoundException, Exception {
            
        	// Declaration des nouvelles references.
        	prc.addReference("currentModule", "Piecoef+");
            
        	// Instanciation du module, sans variante.
            final Piecoef m = new Piecoef(null);
            // The module is built without a default variant, so the imported variants keep their
            // saved indices. It is registered before the variants are imported, and they receive
            // the same reference container.
            prc.addReference("piecoef", m);
            
            // Récupération des éléments variantes sous leur forme XML
            final Sequence<SmartElement> v;
            // Both element names are accepted. When any "variante" child exists, the "variant"
            // children are ignored.
            if (se.childExists2("variante")) {
                v = se.getChildren2("variante");
            } else {
                v = se.getChildren2("variant");
            }

            // Boucle sur les variantes existantes.
            for (int i = 0; i < v.size(); i++) {
            	m//
            		.addVariant(//
            			XMLUtils//
            				.importFromXML(//
            						PiecoefVariant.class,
            						v.get(i), // SmartElement
            						prc // ReferenceContainer
            				)//
            		);
            }

            int ci;
            // The current variant index follows the same rule: the French attribute wins when
            // present.
            if (se.attributeExists2("varianteCourante")) {
                ci = se.getAttributeValue2(// 
                        XMLExportablePrototype.INTEGER,//
                        "varianteCourante").intValue();
            } else {
                ci = se.getAttributeValue2(//
                        XMLExportablePrototype.INTEGER,//
                        "currentVariantIndex")//
                        .intValue();
            }

            // This is set only after all variants are added, since the index refers to them. If
            // the nextSerial attribute is absent it defaults to the variant count, so 3 imported
            // variants give 3.
            m.setCurrentVariant(ci);
            
            // On conserve en tête la prochaine valeur du numéro de variante qui
            // peut être utilisé.
            m.nextSerial = se.getAttributeValue2(//
                    XMLExportablePrototype.INTEGER, //
                    "nextSerial", //
                    m.getVariantCount());
            
            // On renvoie le module importé.
            return m;
        }

    }

}

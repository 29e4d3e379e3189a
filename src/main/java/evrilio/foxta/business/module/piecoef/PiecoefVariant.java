/*
 * Holds one calculation variant of the Piecoef module: a pile in a layered terrain, point loads at
 * the layer cotations, one distributed load per layer, imposed soil values, head loads and
 * numerical settings. Nearly every setter calls setAsModified only when the value really changes,
 * so the inherited modification tracking follows actual edits. addCote, removeSol and the database
 * action keep the terrain layers and both load groups in step by index. exportToXML writes the
 * whole state and the nested PiecoefVariantImporter rebuilds it, and getClone reuses that round
 * trip to copy a variant under a new serial.
 */
package evrilio.foxta.business.module.piecoef;

import evrilio.common.Common;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SynchronizedList;
import evrilio.common.model.DirectTableModel;
import evrilio.common.xml.AutomaticXMLImporter;
import evrilio.common.xml.DefaultReferenceContainer;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.AdditionalDatabaseSpecialAction;
import evrilio.foxta.business.SynchronizableTerrainable;
import evrilio.foxta.business.foxtaobject.DistributedLoad;
import evrilio.foxta.business.foxtaobject.DistributedLoadGroup;
import evrilio.foxta.business.foxtaobject.GzCurve;
import evrilio.foxta.business.foxtaobject.LocalLoad;
import evrilio.foxta.business.foxtaobject.LocalLoadGroup;
import evrilio.foxta.business.foxtaobject.Pile;
import evrilio.foxta.business.foxtaobject.StandardDistributedLoad;
import evrilio.foxta.business.foxtaobject.StandardDistributedLoadGroup;
import evrilio.foxta.business.foxtaobject.StandardLocalLoad;
import evrilio.foxta.business.foxtaobject.StandardLocalLoadGroup;
import evrilio.foxta.business.foxtaobject.StandardPile;
import evrilio.foxta.business.foxtaobject.StandardTerrain;
import evrilio.foxta.business.foxtaobject.Terrain;
import evrilio.foxta.business.module.AbstractVariant;
import evrilio.foxta.business.module.CalculationAnimation;
import evrilio.foxta.business.module.NullCalculationAnimation;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.VariantPanel;
import evrilio.foxta.gui.VariantPanelPreparator;
import evrilio.foxta.gui.XmlImporterProvider;
import evrilio.foxta.gui.datapanel.PiecoefLoadDataPanel;
import evrilio.foxta.gui.datapanel.PiecoefParametersDataPanel;
import evrilio.foxta.gui.datapanel.PiecoefSoilAndPileDataPanel;
import evrilio.foxta.gui.datapanel.PiecoefSoilDeformingDataPanel;
import evrilio.foxta.gui.tablemodel.PiecoefSoilTableModel;

/**
 * The GUI panels, the result manager, the soil table model and the interaction diagram manager all
 * receive this instance and read their data back from it.
 */
public class PiecoefVariant extends AbstractVariant<PiecoefVariant>
   implements SynchronizableTerrainable, XMLExportable<PiecoefVariant,
   PiecoefVariant.PiecoefVariantImporter> {

    /**
     * Enclosing module; getClone asks it for a new serial, and the importer finds it in the
     * reference container under the key "piecoef".
     */
    private final Piecoef piecoef;
    /**
     * Built on the terrain, and the terrain is then linked back to it with setPile in both
     * constructors, so the two objects refer to each other.
     */
    private final Pile pieu;
    private final Terrain terrain;
    /**
     * Also serves as the variant identifier; setCalculationTitle calls equals on the current
     * value, so this must be non-null before that setter runs.
     */
    private String titreCalcul;
    private int nombreIncrements;
    private int nombreIterations;
    /**
     * Starts as ERRONE in the public constructor. getTypeCalculString switches on it, and a switch
     * on a null enum throws NullPointerException, so the importer replaces a null value at the
     * end.
     */
    private TypeCalcul typeCalcul;
    private double etad;
    /**
     * Index 0 is the base load at the reference cotation; the load at index k + 1 sits at the
     * cotation of soil layer k, so this group always holds one more load than the terrain has
     * layers.
     */
    private final LocalLoadGroup chargesPonctuellesGroupe;
    private boolean coupledStiffnessEnabled;
    /**
     * The load at index i covers soil layer i, from the previous layer's cotation (or the
     * reference cotation when i is 0) down to layer i's cotation.
     */
    private final DistributedLoadGroup chargesRepartiesGroupe;
    private boolean chargesRepartiesActivated;
    private boolean deformeeImposeeActivated;
    /**
     * Pairs of z and gz values; every access goes through the list's own lock object.
     */
    private final SynchronizedList<GzValue> gzValues; // Liste non triee
    private boolean translationForced;
    private boolean rotationForced;
    private double translationForcedValue;
    private double rotationForcedValue;
    /**
     * Created fresh in both constructors and never written by exportToXML, so a clone or a
     * reloaded variant starts with a new curve.
     */
    private final GzCurve gzCurve;
    private boolean shearDeformations;
    private boolean multipleHeadLoads;
    /**
     * Pairs of t and m head values, guarded by the list's own lock object in the same way as
     * gzValues.
     */
    private final SynchronizedList<HeadLoad> headLoads; // Liste non triee
    private String family;
    private boolean databaseSynchronized;
    private final PiecoefSoilTableModel terrainTableModel;
    private boolean degradationInfluenceEnabled;
    private double degradationTopCotation;
    private double degradationBottomCotation;
    private double degradationTopXBeta;
    private double degradationBottomXBeta;
    private double calculationTolerance;
    private double loadIncrementationFactor;
    private boolean bendingCalculationEnabled;
    private final PiecoefResultManager resultManager;
    /**
     * Not final because the importer's constructor leaves it null and importFromXML assigns it
     * right after construction; isCalculationBlockedMode dereferences it.
     */
    private PiecoefInteractionDiagramManager interactionDiagramManager;

    /*
     * Used by the importer.
     */
    private PiecoefVariant(Piecoef piecoef, int serial, long modificationCount,
       Terrain terrain, Pile pieu, LocalLoadGroup chargesPonctuelles,
       DistributedLoadGroup chargesReparties) {
        // Receives an already imported terrain, pile and load groups instead of building defaults.
        // Title, calculation type, counts, flags and the interaction diagram manager are left for
        // importFromXML to assign after this returns.
        super(serial, modificationCount);
        this.piecoef = piecoef;
        this.terrain = terrain;
        this.pieu = pieu;
        // Links the imported terrain to the imported pile, as the public constructor does for its
        // new pile.
        terrain.setPile(pieu);
        this.chargesPonctuellesGroupe = chargesPonctuelles;
        this.coupledStiffnessEnabled = false;
        this.chargesRepartiesGroupe = chargesReparties;
        this.gzCurve = new GzCurve();
        this.gzValues = new SynchronizedList<>();
        this.headLoads = new SynchronizedList<>();
        this.family = "";
        this.terrainTableModel = new PiecoefSoilTableModel(this);
        this.degradationInfluenceEnabled = false;
        this.degradationBottomCotation = 0;
        this.degradationTopCotation = 0;
        // Same degradation, tolerance, incrementation-factor and bending defaults as the public
        // constructor; the importer overwrites them with stored values or the same fallbacks.
        this.degradationTopXBeta = 0.5;
        this.degradationBottomXBeta = 1.0;
        this.calculationTolerance = 0.0001;
        this.loadIncrementationFactor = 3.0;
        this.bendingCalculationEnabled = true;
        this.resultManager = new PiecoefResultManager(this);
        this.interactionDiagramManager = null;
    }

    /**
     * Builds a new variant with an empty standard terrain, a standard pile on it, one point load
     * at cotation 0 and no distributed load. The etad, degradation, tolerance,
     * incrementation-factor and bending defaults match the fallbacks the importer uses for missing
     * attributes.
     */
    public PiecoefVariant(Piecoef piecoef, int serial, long modificationCount) {
        super(serial, modificationCount);
        this.piecoef = piecoef;
        gzCurve = new GzCurve();
        titreCalcul = Resource.getLabel("titre_calcul");
        terrain = new StandardTerrain();
        // The pile needs the terrain at construction, so the terrain is created first and gets its
        // back link to the pile on the next line.
        pieu = new StandardPile(terrain);
        terrain.setPile(pieu);
        // ERRONE is shown through the "errone" label until the user picks a calculation type.
        typeCalcul = TypeCalcul.ERRONE;
        etad = 1;
        // Defaults of 20 increments and 100 iterations; the importer reads both without a fallback
        // value.
        nombreIncrements = 20;
        nombreIterations = 100;
        chargesPonctuellesGroupe = new StandardLocalLoadGroup(Resource.getLabel("charges_ponctuelles"));
        /*
         * Une seule charge n'ayant pas de cote.
         */
        StandardLocalLoad chargePonctuelle = new StandardLocalLoad(Resource.getLabel("charge") + "0", 0, pieu);
        // This base load is index 0 of the group: setReferenceCotation moves it, and addCote
        // appends each layer's load after it with suffixes continuing from this "0".
        chargesPonctuellesGroupe.addLoad(chargePonctuelle);
        coupledStiffnessEnabled = false;
        // Starts empty; addCote adds one distributed load for each soil layer.
        chargesRepartiesGroupe = new StandardDistributedLoadGroup(Resource.getLabel("charges_reparties"));
        /*
         * Pas de charges repartie par defaut.
         */
        chargesRepartiesActivated = false;
        /*
         * Liste non triee.
         */
        gzValues = new SynchronizedList<>();
        /*
         * Liste non triee.
         */
        headLoads = new SynchronizedList<>();
        family = "";
        databaseSynchronized = false;
        terrainTableModel = new PiecoefSoilTableModel(this);
        degradationInfluenceEnabled = false;
        degradationBottomCotation = 0;
        degradationTopCotation = 0;
        degradationTopXBeta = 0.5;
        degradationBottomXBeta = 1.0;
        calculationTolerance = 0.0001;
        loadIncrementationFactor = 3.0;
        bendingCalculationEnabled = true;
        resultManager = new PiecoefResultManager(this);
        // Unlike the importer's constructor, the interaction diagram manager is created here,
        // since no stored state exists to import it from.
        interactionDiagramManager = new PiecoefInteractionDiagramManager(this);
    }

    @Override
    public String getIdentifier() {
        // The identifier is the calculation title, so it follows every change made through
        // setCalculationTitle.
        return getCalculationTitle();
    }

    @Override
    public Piecoef getEnclosingModule() {
        return piecoef;
    }

    @Override
    public VariantPanelPreparator getVariantPanelPreparator() {
        // The preparator reads the variant from the panel rather than capturing this instance, so
        // one preparator works for whatever variant the panel holds.
        return new VariantPanelPreparator() {
            @Override
            public void prepare(VariantPanel variantPanel) {
                final PiecoefVariant variant = (PiecoefVariant)variantPanel.getVariant();
                // Four data panels are added in a fixed order: parameters, soil and pile,
                // distributed loads, then soil deformation.
                variantPanel.addDataPanel(new PiecoefParametersDataPanel(variant), Resource.getLabel("panel_data_parametres_titre"));
                variantPanel.addDataPanel(new PiecoefSoilAndPileDataPanel(variant), Resource.getLabel("panel_data_pieu_charges"));
                variantPanel.addDataPanel(new PiecoefLoadDataPanel(variant), Resource.getLabel("panel_data_charges_reparties"));
                // The title key of the last panel is picked from the calculation type at the
                // moment prepare runs: "panel_data_deformee_sol2" for buckling types, else
                // "panel_data_deformee_sol".
                variantPanel.addDataPanel(new PiecoefSoilDeformingDataPanel(variant),
                   Resource.getLabel(variant.getTypeCalcul().isFlambement() ? "panel_data_deformee_sol2" : "panel_data_deformee_sol"));
            }
        };
    }

    @Override
    public boolean isCalculationBlockedMode() {
        // Calculation is blocked exactly while the interaction diagram manager reports itself
        // enabled.
        return interactionDiagramManager.isEnabled();
    }

    @Override
    public CalculationAnimation getCalculationAnimation() {
        // A new no-op animation is returned on each call, so this variant shows no calculation
        // animation.
        return new NullCalculationAnimation();
    }

    @Override
    public PiecoefResultManager getResultManager() {
        return resultManager;
    }

    @Override
    public PiecoefInteractionDiagramManager getInteractionDiagramManager() {
        return interactionDiagramManager;
    }

    @Override
    public DirectTableModel getTerrainTableModel() {
        return terrainTableModel;
    }

    @Override
    public void removeResultFiles() {
        resultManager.removeResultFiles();
    }

    @Override
    public boolean isDatabaseSynchronized() {
        return databaseSynchronized;
    }

    @Override
    public void setDatabaseSynchronized(boolean databaseSynchronizedValue) {
        // Marks the variant modified only on a real change and assigns the value in every case;
        // most setters below follow this same compare-then-mark pattern.
        if (databaseSynchronized != databaseSynchronizedValue) {
            setAsModified(this);
        }
        databaseSynchronized = databaseSynchronizedValue;
    }

    @Override
    public AdditionalDatabaseSpecialAction getAdditionalDatabaseSpecialAction() {
        // Writes cotations coming from the database into the load groups, using the same index
        // layout that addCote builds.
        return new AdditionalDatabaseSpecialAction() {
            @Override
            public void setReferenceCotation(double referenceCotation) {
                ((LocalLoad)chargesPonctuellesGroupe.getLoad(0)).setCoteBase(referenceCotation);
                // Distributed loads exist only once a layer has been added, so the first one's top
                // Z1 is set only when the terrain has at least one layer.
                if (!terrain.isEmpty()) {
                    ((DistributedLoad)chargesRepartiesGroupe.getLoad(0)).setZ1(referenceCotation);
                }
            }

            @Override
            public void setCotationAt(int index, double cotation) {
                ((LocalLoad)chargesPonctuellesGroupe.getLoad(index + 1)).setCoteBase(cotation);
                ((DistributedLoad)chargesRepartiesGroupe.getLoad(index)).setZ2(cotation);
                // getLoad signals an index past the end with IllegalArgumentException, which here
                // means layer index was the last one.
                try {
                    ((DistributedLoad)chargesRepartiesGroupe.getLoad(index + 1)).setZ1(cotation);
                } catch (IllegalArgumentException e) {
                    // Ne fait rien s'il n'y a pas de charge suivante.
                }
            }
        };
    }

    /**
     * Appends a soil layer and then the matching point and distributed loads, taking their
     * cotations from the terrain's last index rather than from the argument. With two layers after
     * the call, the point load is named label "charge" + 2 at getCotationAt(1) and the distributed
     * load spans getCotationAt(0) to getCotationAt(1).
     */
    public void addCote(double cote) {
        terrain.addSoilLayerAtCotation(cote);
        // The layer just added starts with zero pile module, diameter, perimeter and section and
        // 10 subdivisions, values the user fills in later.
        terrain.getLastSoilLayer().setPileModule(0);
        terrain.getLastSoilLayer().setPileDiameter(0);
        terrain.getLastSoilLayer().setPilePerimeter(0);
        terrain.getLastSoilLayer().setPileSection(0);
        terrain.getLastSoilLayer().setSubdivisionsCount(10);
        // The name suffix is the new layer count, so it continues after the base load's "0"
        // suffix.
        addChargePonctuelle(new StandardLocalLoad(Resource.getLabel("charge") + terrain.getSoilLayerCount(),
           terrain.getCotationAt(terrain.getSoilLayerCount() - 1),
           pieu));
        double roofCotation;
        // The first layer has no earlier cotation to start from, so its distributed load begins at
        // the reference cotation.
        if (terrain.getSoilLayerCount() == 1) {
            roofCotation = terrain.getReferenceCotation();
        } else {
            // N - 1
            roofCotation = terrain.getCotationAt(terrain.getSoilLayerCount() - 2);
        }
        addChargeRepartie(new StandardDistributedLoad(Resource.getLabel("charge") + terrain.getSoilLayerCount(),
           roofCotation,
           // N, charge repartie prenant en compte le nouveau sol.
           terrain.getCotationAt(terrain.getSoilLayerCount() - 1),
           pieu));
    }

    /**
     * Removes layer i, its point load at i + 1 and its distributed load i, then stretches the
     * following distributed load, now at index i, up to the removed load's start. With loads 0→-3,
     * -3→-8 and -8→-12, removeSol(1) leaves 0→-3 and -3→-12, whose start value charge1 is taken
     * from the removed load.
     */
    public void removeSol(int i) {
        terrain.removeSoilLayerAt(i);
        removeChargePonctuelle(i + 1);
        DistributedLoad chargeRepartie = removeChargeRepartie(i);
        // When the removed layer was the last one, getLoad(i) throws IllegalArgumentException and
        // there is no load to stretch.
        try {
            getChargesRepartiesGroupe().getLoad(i).setZ1(chargeRepartie.getZ1());
            getChargesRepartiesGroupe().getLoad(i).setCharge1(chargeRepartie.getCharge1());
        } catch (IllegalArgumentException e) {
            // Ne fait rien si charge non existante.
        }
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        // equals is called on the current family, which both constructors and the importer start
        // at "" rather than null.
        if (!this.family.equals(family)) {
            setAsModified(this);
        }
        this.family = family;
    }

    public GzCurve getGzCurve() {
        return gzCurve;
    }

    public boolean isRotationForced() {
        return rotationForced;
    }

    public void setRotationForced(boolean rotationForced) {
        if (this.rotationForced != rotationForced) {
            setAsModified(this);
        }
        this.rotationForced = rotationForced;
    }

    public boolean isTranslationForced() {
        return translationForced;
    }

    public void setTranslationForced(boolean translationForced) {
        if (this.translationForced != translationForced) {
            setAsModified(this);
        }
        this.translationForced = translationForced;
    }

    public double getRotationForcedValue() {
        return rotationForcedValue;
    }

    public void setRotationForcedValue(double rotationForcedValue) {
        if (this.rotationForcedValue != rotationForcedValue) {
            setAsModified(this);
        }
        this.rotationForcedValue = rotationForcedValue;
    }

    public double getTranslationForcedValue() {
        return translationForcedValue;
    }

    public void setTranslationForcedValue(double translationForcedValue) {
        if (this.translationForcedValue != translationForcedValue) {
            setAsModified(this);
        }
        this.translationForcedValue = translationForcedValue;
    }

    /*
     * Indique si l'option pour les charges reparties (surcharges, talus...) est cochee.
     */
    public boolean isChargesRepartiesActivated() {
        return chargesRepartiesActivated;
    }

    /*
     * Indique si l'option pour les charges reparties (surcharges, talus...) est cochee.
     */
    public void setChargesRepartiesActivated(boolean chargesRepartiesActivated) {
        if (this.chargesRepartiesActivated != chargesRepartiesActivated) {
            setAsModified(this);
        }
        this.chargesRepartiesActivated = chargesRepartiesActivated;
    }

    /*
     * Indique si l'option pour deformee imposee est cochee.
     */
    public boolean isDeformeeImposeeActivated() {
        return deformeeImposeeActivated;
    }

    /*
     * Indique si l'option pour deformee imposee est cochee.
     */
    public void setDeformeeImposeeActivated(boolean deformeeImposeeActivated) {
        if (this.deformeeImposeeActivated != deformeeImposeeActivated) {
            setAsModified(this);
        }
        this.deformeeImposeeActivated = deformeeImposeeActivated;
    }

    public GzValue getGzValueAt(int index) {
        // Each accessor holds the list's lock object for its single operation; callers that need
        // several steps to stay consistent must take getLockObject themselves.
        synchronized (gzValues.getLockObject()) {
            return gzValues.get(index);
        }
    }

    public int getGzValuesCount() {
        synchronized (gzValues.getLockObject()) {
            return gzValues.size();
        }
    }

    /**
     * Appends a default GzValue at the end; the list keeps insertion order and is never sorted
     * here.
     */
    public void addGzValue() {
        synchronized (gzValues.getLockObject()) {
            setAsModified(this);
            gzValues.add(new GzValue());
        }
    }

    public void addGzValue(double z, double gz) {
        synchronized (gzValues.getLockObject()) {
            setAsModified(this);
            gzValues.add(new GzValue(z, gz));
        }
    }

    /**
     * The variant is marked modified after the removal, while the add and clear methods mark it
     * before changing the list.
     */
    public void removeGzValueAt(int index) {
        synchronized (gzValues.getLockObject()) {
            gzValues.remove(index);
            setAsModified(this);
        }
    }

    public void removeAllGzValues() {
        synchronized (gzValues.getLockObject()) {
            setAsModified(this);
            gzValues.clear();
        }
    }

    public HeadLoad getHeadLoadAt(int index) {
        synchronized (headLoads.getLockObject()) {
            return headLoads.get(index);
        }
    }

    public int getHeadLoadsCount() {
        synchronized (headLoads.getLockObject()) {
            return headLoads.size();
        }
    }

    /**
     * Same lock-then-mark pattern as the gz values, applied to the head loads.
     */
    public void addHeadLoad() {
        synchronized (headLoads.getLockObject()) {
            setAsModified(this);
            headLoads.add(new HeadLoad());
        }
    }

    public void addHeadLoad(double t, double m) {
        synchronized (headLoads.getLockObject()) {
            setAsModified(this);
            headLoads.add(new HeadLoad(t, m));
        }
    }

    public void removeHeadLoadAt(int index) {
        synchronized (headLoads.getLockObject()) {
            headLoads.remove(index);
            setAsModified(this);
        }
    }

    public void removeAllHeadLoads() {
        synchronized (headLoads.getLockObject()) {
            setAsModified(this);
            headLoads.clear();
        }
    }

    /**
     * Only addCote calls this helper, so point loads are appended in layer order right after the
     * base load.
     */
    private void addChargePonctuelle(LocalLoad chargePonctuelle) {
        chargesPonctuellesGroupe.addLoad(chargePonctuelle);
    }

    /**
     * Only removeSol calls this helper, with the layer index shifted by one to skip the base load.
     */
    private LocalLoad removeChargePonctuelle(int index) {
        LocalLoad chargePonctuelle = chargesPonctuellesGroupe.removeLoad(index);
        return chargePonctuelle;
    }

    /**
     * Clears the whole group, base load at index 0 included, which setReferenceCotation and the
     * layer-indexed methods expect to find.
     */
    public void removeChargesPonctuelles() {
        chargesPonctuellesGroupe.removeLoads();
    }

    public LocalLoadGroup getChargesPonctuellesGroupe() {
        return chargesPonctuellesGroupe;
    }

    // setting par defaut a false
    public boolean isCoupledStiffnessEnabled() {
        return coupledStiffnessEnabled;
    }

    // setting par defaut a false
    public void setCoupledStiffnessEnabled(boolean coupledStiffnessEnabled) {
        if (this.coupledStiffnessEnabled != coupledStiffnessEnabled) {
            setAsModified(this);
        }
        this.coupledStiffnessEnabled = coupledStiffnessEnabled;
    }

    /**
     * Only addCote calls this helper, keeping one distributed load per layer in layer order.
     */
    private void addChargeRepartie(DistributedLoad chargeRepartie) {
        chargesRepartiesGroupe.addLoad(chargeRepartie);
    }

    private DistributedLoad removeChargeRepartie(int index) {
        DistributedLoad chargeRepartie = chargesRepartiesGroupe.removeLoad(index);
        return chargeRepartie;
    }

    /**
     * Clears every distributed load, which addCote, removeSol and setCotationAt otherwise keep
     * aligned with the terrain layers.
     */
    public void removeChargesReparties() {
        chargesRepartiesGroupe.removeLoads();
    }

    public DistributedLoadGroup getChargesRepartiesGroupe() {
        return chargesRepartiesGroupe;
    }

    public String getCalculationTitle() {
        return titreCalcul;
    }

    public void setCalculationTitle(String calculationTitle) {
        // equals is called on the current title, so a null title would throw here.
        if (!titreCalcul.equals(calculationTitle)) {
            setAsModified(this);
        }
        titreCalcul = calculationTitle;
    }

    public int getNombreIncrements() {
        return nombreIncrements;
    }

    public void setNombreIncrements(int nombreIncrements) {
        if (this.nombreIncrements != nombreIncrements) {
            setAsModified(this);
        }
        this.nombreIncrements = nombreIncrements;
    }

    public int getNombreIterations() {
        return nombreIterations;
    }

    public void setNombreIterations(int nombreIterations) {
        if (this.nombreIterations != nombreIterations) {
            setAsModified(this);
        }
        this.nombreIterations = nombreIterations;
    }

    public TypeCalcul getTypeCalcul() {
        return typeCalcul;
    }

    /**
     * Unlike the other setters it assigns only on a change and reports whether one happened:
     * setting ERRONE when ERRONE is already stored returns false and leaves the modification state
     * alone.
     */
    public boolean setTypeCalcul(TypeCalcul typeCalcul) {
        if (this.typeCalcul != typeCalcul) {
            setAsModified(this);
            this.typeCalcul = typeCalcul;
            return true;
        }
        else
            return false;
    }

    public String getTypeCalculString() {
        // Builds a label path joined by "§": the SOUS_SOLLICITATIONS_LATERALES types start with
        // type_calcul_item_1, the FLAMBEMENT types with type_calcul_item_2, and the elastoplastic
        // pressuremeter types add a third level 121 to 125. For example FLAMBEMENT_SAISIE_MANUELLE
        // gives label item_2 + "§" + label item_22.
        switch (typeCalcul) {
        case ERRONE:
            return Resource.getLabel("errone");
        case SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_PERMANENTES_DOMINENT_EN_TETE:
            return Resource.getLabel("type_calcul_item_1") +
               "§" +
               Resource.getLabel("type_calcul_item_12") +
               "§" +
               Resource.getLabel("type_calcul_item_121");
        case SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_DUES_POUSSEES_LATERALES_SOL_DOMINENT:
            return Resource.getLabel("type_calcul_item_1") +
               "§" +
               Resource.getLabel("type_calcul_item_12") +
               "§" +
               Resource.getLabel("type_calcul_item_122");
        case SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_COURTE_DUREE_EN_TETE_DOMINENT:
            return Resource.getLabel("type_calcul_item_1") +
               "§" +
               Resource.getLabel("type_calcul_item_12") +
               "§" +
               Resource.getLabel("type_calcul_item_123");
        case SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_ACCIDENTELLES_TRES_BREVES_EN_TETE_DOMINENT:
            return Resource.getLabel("type_calcul_item_1") +
               "§" +
               Resource.getLabel("type_calcul_item_12") +
               "§" +
               Resource.getLabel("type_calcul_item_124");
        case SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_SISMIQUES_DOMINENT:
            return Resource.getLabel("type_calcul_item_1") +
               "§" +
               Resource.getLabel("type_calcul_item_12") +
               "§" +
               Resource.getLabel("type_calcul_item_125");
        case SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_2_PALIERS:
            return Resource.getLabel("type_calcul_item_1") + "§" + Resource.getLabel("type_calcul_item_13");
        case SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_3_PALIERS:
            return Resource.getLabel("type_calcul_item_1") + "§" + Resource.getLabel("type_calcul_item_14");
        case SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_POINT_PAR_POINT:
            return Resource.getLabel("type_calcul_item_1") + "§" + Resource.getLabel("type_calcul_item_15");
        case FLAMBEMENT_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTIQUE:
            return Resource.getLabel("type_calcul_item_2") + "§" + Resource.getLabel("type_calcul_item_21");
        case FLAMBEMENT_SAISIE_MANUELLE:
            return Resource.getLabel("type_calcul_item_2") + "§" + Resource.getLabel("type_calcul_item_22");
        // The assisted 3-level type uses sub item 11, ahead of the 12 to 15 used by the cases
        // above.
        case SOUS_SOLLICITATIONS_LATERALES_SAISIE_ASSISTEE_3_PALIERS:
            return Resource.getLabel("type_calcul_item_1") + "§" + Resource.getLabel("type_calcul_item_11");
        // Any constant not listed here yields an empty label.
        default:
            return "";
        }
    }

    public double getEtad() {
        return etad;
    }

    public void setEtad(double etad) {
        // etad starts at 1 in the public constructor and falls back to 1.0 in the importer.
        if (this.etad != etad) {
            setAsModified(this);
        }
        this.etad = etad;
    }

    @Override
    public Terrain getTerrain() {
        return terrain;
    }

    public Pile getPile() {
        return pieu;
    }

    public boolean isShearDeformations() {
        return shearDeformations;
    }

    public void setShearDeformations(boolean shearDeformations) {
        if (this.shearDeformations != shearDeformations) {
            setAsModified(this);
        }
        this.shearDeformations = shearDeformations;
    }

    public boolean isMultipleHeadLoads() {
        return multipleHeadLoads;
    }

    public void setMultipleHeadLoads(boolean multipleHeadLoads) {
        if (this.multipleHeadLoads != multipleHeadLoads) {
            setAsModified(this);
        }
        this.multipleHeadLoads = multipleHeadLoads;
    }

    public boolean isDegradationInfluenceEnabled() {
        return degradationInfluenceEnabled;
    }

    public void setDegradationInfluenceEnabled(boolean degradationInfluenceEnabled) {
        // The degradation cotations and x-beta values are stored whether this flag is on or off,
        // so turning it off keeps the entered values.
        if (this.degradationInfluenceEnabled != degradationInfluenceEnabled) {
            setAsModified(this);
        }
        this.degradationInfluenceEnabled = degradationInfluenceEnabled;
    }

    public double getDegradationTopCotation() {
        return degradationTopCotation;
    }

    public void setDegradationTopCotation(double degradationTopCotation) {
        if (this.degradationTopCotation != degradationTopCotation) {
            setAsModified(this);
        }
        this.degradationTopCotation = degradationTopCotation;
    }

    public double getDegradationBottomCotation() {
        return degradationBottomCotation;
    }

    public void setDegradationBottomCotation(double degradationBottomCotation) {
        if (this.degradationBottomCotation != degradationBottomCotation) {
            setAsModified(this);
        }
        this.degradationBottomCotation = degradationBottomCotation;
    }

    public double getDegradationTopXBeta() {
        return degradationTopXBeta;
    }

    public void setDegradationTopXBeta(double degradationTopXBeta) {
        if (this.degradationTopXBeta != degradationTopXBeta) {
            setAsModified(this);
        }
        this.degradationTopXBeta = degradationTopXBeta;
    }

    public double getDegradationBottomXBeta() {
        return degradationBottomXBeta;
    }

    public void setDegradationBottomXBeta(double degradationBottomXBeta) {
        if (this.degradationBottomXBeta != degradationBottomXBeta) {
            setAsModified(this);
        }
        this.degradationBottomXBeta = degradationBottomXBeta;
    }

    public double getCalculationTolerance() {
        return calculationTolerance;
    }

    public void setCalculationTolerance(double calculationTolerance) {
        if (this.calculationTolerance != calculationTolerance) {
            setAsModified(this);
        }
        this.calculationTolerance = calculationTolerance;
    }

    public double getLoadIncrementationFactor() {
        return loadIncrementationFactor;
    }

    public void setLoadIncrementationFactor(double loadIncrementationFactor) {
        if (this.loadIncrementationFactor != loadIncrementationFactor) {
            setAsModified(this);
        }
        this.loadIncrementationFactor = loadIncrementationFactor;
    }

    public boolean isBendingCalculationEnabled() {
        return bendingCalculationEnabled;
    }

    public void setBendingCalculationEnabled(boolean bendingCalculationEnabled) {
        if (this.bendingCalculationEnabled != bendingCalculationEnabled) {
            setAsModified(this);
        }
        this.bendingCalculationEnabled = bendingCalculationEnabled;
    }

    @Override
    public SmartElement exportToXML(String elementName) {
        SmartElement element = new DefaultSmartElement(elementName);
        // serial is the inherited field; getClone overwrites this attribute afterwards so the copy
        // gets its own number.
        element.setAttribute2("serial", serial);
        element.setAttribute2("modificationCount", getModificationCount());
        element.addContent2(chargesPonctuellesGroupe, "chargesPonctuellesGroupe");
        element.setAttribute2("coupledStiffnessEnabled", coupledStiffnessEnabled);
        element.setAttribute2("chargesRepartiesActivated", chargesRepartiesActivated);
        element.addContent2(chargesRepartiesGroupe, "chargesRepartiesGroupe");
        element.setAttribute2("deformeeImposeeActivated", deformeeImposeeActivated);
        // The count and each value are read through the locked accessors, one lock acquisition per
        // call.
        for (int i = 0; i < getGzValuesCount(); i++) {
            element.addContent2(getGzValueAt(i), "gzValue");
        }
        element.setAttribute2("nombreIncrements", nombreIncrements);
        element.setAttribute2("nombreIterations", nombreIterations);
        element.addContent2(pieu, "pieu");
        element.addContent2(terrain, "terrain");
        element.setAttribute2("titreCalcul", titreCalcul);
        element.setAttribute2("typeCalcul", typeCalcul);
        element.setAttribute2("etad", etad);
        element.setAttribute2("translationForced", translationForced);
        element.setAttribute2("translationForcedValue", translationForcedValue);
        element.setAttribute2("rotationForced", rotationForced);
        element.setAttribute2("rotationForcedValue", rotationForcedValue);
        element.setAttribute2("shearDeformations", shearDeformations);
        element.setAttribute2("multipleHeadLoads", multipleHeadLoads);
        for (int i = 0; i < getHeadLoadsCount(); i++) {
            element.addContent2(getHeadLoadAt(i), "headLoad");
        }
        element.setAttribute2("family", family);
        element.setAttribute2("databaseSynchronized", databaseSynchronized);
        element.setAttribute2("degradationInfluenceEnabled", degradationInfluenceEnabled);
        element.setAttribute2("degradationTopCotation", degradationTopCotation);
        element.setAttribute2("degradationBottomCotation", degradationBottomCotation);
        element.setAttribute2("degradationTopXBeta", degradationTopXBeta);
        element.setAttribute2("degradationBottomXBeta", degradationBottomXBeta);
        element.setAttribute2("calculationTolerance", calculationTolerance);
        element.setAttribute2("loadIncrementationFactor", loadIncrementationFactor);
        element.setAttribute2("bendingCalculationEnabled", bendingCalculationEnabled);
        // The interaction diagram manager is written last; the importer reads it right after
        // building the variant.
        element.addContent2(interactionDiagramManager, "interactionDiagramManager");
        return element;
    }

    @Override
    public PiecoefVariant getClone() {
        ReferenceContainer referenceContainer = new DefaultReferenceContainer();
        // The importer looks up the enclosing module under the key "piecoef", so that is the only
        // reference it needs to be seeded with.
        referenceContainer.addReference("piecoef", piecoef);
        SmartElement serialization = exportToXML("clone");
        // The serial will be different.
        serialization.setAttribute2("serial", getEnclosingModule().generateNextSerial());
        try {
            return (new PiecoefVariantImporter()).importFromXML(serialization, referenceContainer);
        } catch (Exception ex) {
            Common.getLogger().error(ex, MainFrame.getMainFrame(), new Runnable[] {});
            return null;
        }
    }

    /**
     * Rebuilds a variant from an element written by exportToXML, and also from an older layout for
     * gz values and the calculation type. It keeps no state between calls.
     */
    public static class PiecoefVariantImporter implements XMLImporter<PiecoefVariant> {

        @Override
        public PiecoefVariant importFromXML(SmartElement element, ReferenceContainer referenceContainer)
           throws ReferenceNotFoundException, Exception {
            String type;

            // Each child may name its implementation in a type attribute; without it the simple
            // name of the Standard class is used.
            if (element.getChild2("terrain").attributeExists2("type")) {
                type = element.getChild2("terrain").getAttributeValue2("type");
            } else {
                // no type attribute: default implementation
                type = StandardTerrain.class.getSimpleName();
            }

            // The terrain and pile importers are chosen by class simple name through
            // AutomaticXMLImporter, while the load groups below go through XmlImporterProvider.
            Terrain terrain = AutomaticXMLImporter.instance(Terrain.class).<Terrain>importFromXML(type,
               element.getChild2("terrain"), referenceContainer);
            if (terrain == null) {
                Common.getLogger().warn("Unknown type of terrain found (" + type + ")");
                return null;
            } else {
                // The terrain and pile are registered under "terrain" and "pieu" before the next
                // imports, so the objects imported later can look them up under those keys.
                referenceContainer.addReference("terrain", terrain);
            }

            if (element.getChild2("pieu").attributeExists2("type")) {
                type = element.getChild2("pieu").getAttributeValue2("type");
            } else {
                // no type attribute: default implementation
                type = StandardPile.class.getSimpleName();
            }

            Pile pieu = AutomaticXMLImporter.instance(Pile.class).<Pile>importFromXML(type,
               element.getChild2("pieu"), referenceContainer);
            if (pieu == null) {
                Common.getLogger().warn("Unknown type of pile found (" + type + ")");
                return null;
            } else {
                referenceContainer.addReference("pieu", pieu);
            }

            if (element.getChild2("chargesPonctuellesGroupe").attributeExists2("type")) {
                type = element.getChild2("chargesPonctuellesGroupe").getAttributeValue2("type");
            } else {
                // no type attribute: default implementation
                type = StandardLocalLoadGroup.class.getSimpleName();
            }

            LocalLoadGroup localLoadGroup = XmlImporterProvider.getImporter(type,
                                                                            LocalLoadGroup.class).importFromXML(element.getChild2("chargesPonctuellesGroupe"),
                                                                                                                referenceContainer);
            if (localLoadGroup == null) {
                Common.getLogger().warn("Unknown type of local load group found (" + type + ")");
                return null;
            }

            if (element.getChild2("chargesRepartiesGroupe").attributeExists2("type")) {
                type = element.getChild2("chargesRepartiesGroupe").getAttributeValue2("type");
            } else {
                // no type attribute: default implementation
                type = StandardDistributedLoadGroup.class.getSimpleName();
            }

            DistributedLoadGroup distributedLoadGroup = XmlImporterProvider.getImporter(type,
                                                                                        DistributedLoadGroup.class).importFromXML(element.getChild2("chargesRepartiesGroupe"),
                                                                                                                                  referenceContainer);
            if (distributedLoadGroup == null) {
                Common.getLogger().warn("Unknown type of distributed load group found (" + type + ")");
                return null;
            }

            // When the serial attribute is missing, the module's current variant count is used, so
            // a module with 3 variants gives serial 3. The modification count falls back to 0.
            PiecoefVariant variante =
                new PiecoefVariant(referenceContainer.<Piecoef>getReference("piecoef", Piecoef.class),
                   (Integer)element.<Integer>getAttributeValue2(XMLExportablePrototype.INTEGER, "serial",
                      referenceContainer.<Piecoef>getReference("piecoef", Piecoef.class).getVariantCount()),
                   (Long)element.<Long>getAttributeValue2(XMLExportablePrototype.LONG, "modificationCount", 0L),
                   terrain, pieu, localLoadGroup, distributedLoadGroup);
            // Registered as "variant" before the interaction diagram manager is imported, since
            // that manager is built for this variant.
            referenceContainer.addReference("variant", variante);
            variante.interactionDiagramManager = XMLUtils.importFromXML(PiecoefInteractionDiagramManager.class, element.getChild2("interactionDiagramManager"), referenceContainer);
            // setting par defaut a false
            variante.coupledStiffnessEnabled =
                element.<Boolean>getAttributeValue2(XMLExportablePrototype.BOOLEAN, "coupledStiffnessEnabled",
                   false);

            variante.chargesRepartiesActivated =
                element.<Boolean>getAttributeValue2(XMLExportablePrototype.BOOLEAN, "chargesRepartiesActivated");
            variante.deformeeImposeeActivated =
                element.<Boolean>getAttributeValue2(XMLExportablePrototype.BOOLEAN, "deformeeImposeeActivated");
            // Old layout: two "gzValues" children, the first holding the z values and the second
            // the gz values, paired by position. z values 0 and -2 with gz values 10 and 20 give
            // the pairs (0, 10) and (-2, 20). The count comes from the first list.
            if (element.childExists2("gzValues")) {
                // importe ancien format
                Sequence<SmartElement> gzValueElements = element.getChildren2("gzValues");
                Sequence<SmartElement> zValues = gzValueElements.get(0).getChildren2("gzValue");
                Sequence<SmartElement> gzValues = gzValueElements.get(1).getChildren2("gzValue");
                for (int i = 0; i < zValues.size(); i++) {
                    variante.gzValues.add(new GzValue((Double)zValues.get(i).<Double>getAttributeValue2(XMLExportablePrototype.DOUBLE,
                                                                                                        "value"),
                       (Double)gzValues.get(i).<Double>getAttributeValue2(XMLExportablePrototype.DOUBLE, "value")));
                }
            } else {
                // New layout: the variant is registered under "variante", a different key from
                // "variant" above, before each GzValue child is imported.
                referenceContainer.addReference("variante", variante);
                for (SmartElement gzValueElement : element.getChildren2("gzValue")) {
                    variante.gzValues.add(XMLUtils.importFromXML(GzValue.class, gzValueElement, referenceContainer));
                }
            }
            variante.nombreIncrements =
                element.<Integer>getAttributeValue2(XMLExportablePrototype.INTEGER, "nombreIncrements");
            variante.nombreIterations =
                element.<Integer>getAttributeValue2(XMLExportablePrototype.INTEGER, "nombreIterations");
            variante.titreCalcul = element.getAttributeValue2("titreCalcul");
            // A typeCalcul attribute marks the new layout; otherwise the type is read from the
            // value attribute of a typeCalcul child element.
            if (element.attributeExists2("typeCalcul")) {
                // nouveau format
                variante.typeCalcul =
                        element.<TypeCalcul>getAttributeValue2(TypeCalcul.class, "typeCalcul",
                           TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_PERMANENTES_DOMINENT_EN_TETE);
            } else {
                // ancien format
                variante.typeCalcul =
                        XMLUtils.<TypeCalcul>importEnumFromXML(TypeCalcul.class, element.getChild2("typeCalcul").getAttributeValue2("value"));
            }
            variante.etad = element.<Double>getAttributeValue2(XMLExportablePrototype.DOUBLE, "etad", 1.0);
            variante.translationForced =
                element.<Boolean>getAttributeValue2(XMLExportablePrototype.BOOLEAN, "translationForced");
            variante.translationForcedValue =
                element.<Double>getAttributeValue2(XMLExportablePrototype.DOUBLE, "translationForcedValue");
            variante.rotationForced =
                element.<Boolean>getAttributeValue2(XMLExportablePrototype.BOOLEAN, "rotationForced");
            variante.rotationForcedValue =
                element.<Double>getAttributeValue2(XMLExportablePrototype.DOUBLE, "rotationForcedValue");
            variante.shearDeformations =
                element.<Boolean>getAttributeValue2(XMLExportablePrototype.BOOLEAN, "shearDeformations", false);
            variante.multipleHeadLoads =
                    element.<Boolean>getAttributeValue2(XMLExportablePrototype.BOOLEAN, "multipleHeadLoads", false);
            // Registered again under "variante" because the old-layout branch above skips that
            // step, and the head loads are imported next.
            referenceContainer.addReference("variante", variante);
            for (SmartElement headLoadElement : element.getChildren2("headLoad")) {
                variante.headLoads.add(XMLUtils.importFromXML(HeadLoad.class, headLoadElement, referenceContainer));
            }
            // Family falls back to an empty string, matching both constructors, so setFamily's
            // equals never meets a null coming from import.
            variante.family = element.<String>getAttributeValue2(XMLExportablePrototype.STRING, "family", "");

            variante.databaseSynchronized =
                element.<Boolean>getAttributeValue2(XMLExportablePrototype.BOOLEAN, "databaseSynchronized", false);

            variante.degradationInfluenceEnabled =
                element.<Boolean>getAttributeValue2(XMLExportablePrototype.BOOLEAN, "degradationInfluenceEnabled",
                   false);
            variante.degradationTopCotation =
                element.<Double>getAttributeValue2(XMLExportablePrototype.DOUBLE, "degradationTopCotation", 0.0);
            variante.degradationBottomCotation =
                element.<Double>getAttributeValue2(XMLExportablePrototype.DOUBLE, "degradationBottomCotation", 0.0);
            variante.degradationTopXBeta =
                element.<Double>getAttributeValue2(XMLExportablePrototype.DOUBLE, "degradationTopXBeta", 0.5);
            variante.degradationBottomXBeta =
                element.<Double>getAttributeValue2(XMLExportablePrototype.DOUBLE, "degradationBottomXBeta", 1.0);

            variante.calculationTolerance =
                    element.<Double>getAttributeValue2(XMLExportablePrototype.DOUBLE, "calculationTolerance", 0.0001);
            variante.loadIncrementationFactor =
                    element.<Double>getAttributeValue2(XMLExportablePrototype.DOUBLE, "loadIncrementationFactor", 3.0);
            variante.bendingCalculationEnabled =
                    element.<Boolean>getAttributeValue2(XMLExportablePrototype.BOOLEAN, "bendingCalculationEnabled",
                                                        true);

            /*
             * Pour eviter une valeur du type de calcul a null.
             */
            if (variante.typeCalcul == null) {
                // Going through setTypeCalcul instead of a direct assignment marks the imported
                // variant as modified, because null always differs from the new value.
                variante.setTypeCalcul(TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_PERMANENTES_DOMINENT_EN_TETE);
            }

            // Fields without an attribute and without a fallback keep whatever the private
            // constructor left in them.
            return variante;
        }
    }
}

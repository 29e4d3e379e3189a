/*
 * Holds the application's images as a fixed set of constants. Each constant finds an image file
 * beside this class on the classpath and hands the resulting URL to the Image base class. When the
 * class is first initialized, Java builds NULL_IMAGE, PATH and then every constant in declaration
 * order. Each private constructor call runs getURL, which asks the class loader for PATH plus the
 * file name and logs a localized warning when nothing is found. The URL, or null when the lookup
 * failed, is passed on unchanged, so what a missing file means later depends on Image.
 * getIconsArray turns several constants into Swing icons at one common format, keeping the order
 * they were given in.
 */
package evrilio.foxta.gui.images;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

import evrilio.common.Common;
import evrilio.common.Image;
import evrilio.common.Resource;

/**
 * Extends Image, whose constructor receives the URL found by getURL. Because the constructor below
 * is private, the only instances are the static constants of this class. They are all created
 * together, the first time Images is initialized.
 */
public class Images extends Image {

	/**
	 * A newly created BufferedImage has every pixel set to zero. In the premultiplied ARGB format
	 * that is fully transparent black, so this is a blank 32 by 32 picture. It is built in memory
	 * rather than through getURL, so it needs no file and cannot fail a lookup. It sits above
	 * PATH, which is harmless because it does not use PATH.
	 */
	public static final BufferedImage NULL_IMAGE = 
		new BufferedImage(32,32,BufferedImage.TYPE_INT_ARGB_PRE);

	/**
	 * The directory is derived from this class's own package, so the lookup follows the class if
	 * it moves. For example, "evrilio.foxta.gui.images" becomes "evrilio/foxta/gui/images/".
	 * replaceAll takes a regular expression, so the dot is escaped; an unescaped "." would turn
	 * every character into a slash. There is no leading slash because ClassLoader.getResource
	 * resolves from the classpath root and expects none. Static fields are initialized in source
	 * order, so this must stay above every constant. If it were placed below them, PATH would
	 * still be null while they are built, and each lookup would ask for "null" followed by the
	 * file name.
	 */
	private static final String PATH = 
		Images.class.getPackage().getName().replaceAll("\\.","/") + "/"; 
	
	/**
	 * Each constant from here to the end of the list triggers its own class loader lookup during
	 * class initialization. Adding constants therefore adds start-up lookups, plus one logged
	 * warning for each file that cannot be found.
	 */
	public final static Images MENU_FICHIER = new Images("menu_fichier.png");
	public final static Images MENU_MODULES = new Images("menu_modules.png");
	public final static Images MENU_OPTIONS = new Images("menu_options.png");
	public final static Images MENU_AIDE = new Images("menu_aide.png");

	public final static Images BETA_MAIL = new Images("beta_mail.png");
	
	
	
	/**
	 * The constant names and file names differ: NOUVEAU loads "fichier_nouveau.png". When looking
	 * for where an asset is used, search for the file string here, not the constant name.
	 */
	public final static Images NOUVEAU = new Images("fichier_nouveau.png");
	public final static Images OUVRIR = new Images("fichier_ouvrir.png");
	public final static Images SAUVER = new Images("fichier_sauver.png");
	public final static Images SAUVER_SOUS = new Images("fichier_sauver_sous.png");
	public final static Images IMPRIMER = new Images("fichier_imprimer.png");

	/**
	 * These three are package-private, unlike the rest, so only classes in
	 * evrilio.foxta.gui.images can reach them.
	 */
	static final Images COPIER = new Images("edition_copier.png");
	static final Images COUPER = new Images("edition_couper.png");
	static final Images COLLER = new Images("edition_coller.png");

	/**
	 * FLECHE_HAUT and FLECHE_BAS load "flechehaut.png" and "flechebas.png", without the underscore
	 * their constant names have. The string is used literally, so renaming a constant never
	 * changes which file is loaded.
	 */
	public final static Images PRECEDENT = new Images("precedent.png");
	public final static Images SUIVANT = new Images("suivant.png");
	public final static Images FLECHE_HAUT = new Images("flechehaut.png");
	public final static Images FLECHE_BAS = new Images("flechebas.png");
	



	/**
	 * Each key image has a "_SELEC" twin loaded from its own file, so the plain and selected
	 * states are two independent Images. Neither is derived from the other, and a missing selected
	 * file does not fall back to the plain one.
	 */
	public final static Images CLE_MONO = new Images("cle_mono.png");
	public final static Images CLE_RESEAU = new Images("cle_reseau.png");
	public final static Images CLE_EVAL = new Images("cle_eval.png");
	public final static Images CLE_DEMO = new Images("cle_demo.png");
	public final static Images CLE_MONO_SELEC = new Images("cle_mono_selec.png");
	public final static Images CLE_RESEAU_SELEC = new Images("cle_reseau_selec.png");
	public final static Images CLE_EVAL_SELEC = new Images("cle_eval_selec.png");
	public final static Images CLE_DEMO_SELEC = new Images("cle_demo_selec.png");

	public final static Images FONDPROF = new Images("fondprof.png");
	public final static Images FONDSUP = new Images("fondsup.png");
	public final static Images GROUPIE = new Images("groupie.png");
	public final static Images PIECOEF = new Images("piecoef.png");
	public final static Images TASNEG = new Images("tasneg.png");
	public final static Images SEMIPROF = new Images("semiprof.png");
	public final static Images TASPLAQ = new Images("tasplaq.png");
	public final static Images TASPIE = new Images("taspie.png");
	public final static Images TASSELDO = new Images("tasseldo.png");
	/**
	 * The file name begins with "00_". getURL adds only PATH in front and nothing after, so
	 * prefixes and extensions must appear in the string exactly as the resource is named.
	 */
	public final static Images FOXTA = new Images("00_foxta_evrilio.png");

	public final static Images EVRILIO = new Images("logo_evrilio_q.png");

	public final static Images LOADING = new Images("loading.png");
	
	public final static Images ABOUT = new Images("foxta_about.png");
	
	/**
	 * SPLASH and SPLASH_PNG load two files that differ only in extension. getURL passes the
	 * extension through unchanged, so each constant finds only the file with exactly that name and
	 * never substitutes the other.
	 */
	public final static Images SPLASH = new Images("foxta_splash.bmp");
	
	public final static Images SPLASH_PNG = new Images("foxta_splash.png");
	
	/**
	 * French and English flags come in plain and "_SELEC" pairs, each a separate file and a
	 * separate lookup, like the key images above.
	 */
	public final static Images DRAPEAU_FR = new Images("drapeau_fr.png");
	
	public final static Images DRAPEAU_FR_SELEC = 
		new Images("drapeau_fr_selec.png");
	
	public final static Images DRAPEAU_UK = new Images("drapeau_uk.png");
	
	public final static Images DRAPEAU_UK_SELEC = new Images("drapeau_uk_selec.png");

	public final static Images LICENSE_WARNING_ICON= new Images("license_warning_icon.png");
	
	public final static Images LICENSE= new Images("license.png");
	
	public final static Images AJOUTER = new Images("ajouter.png");
	
	public final static Images EDITER = new Images("editer.png");
	public final static Images DUPLIQUER = new Images("dupliquer.png");

	public final static Images DUPLIQUER2 = new Images("dupliquer2.png");
	public final static Images IMPORTER = new Images("importer.png");

	/**
	 * SUPPRIMER loads "supprimer2.png", not "supprimer.png". Replacing the image means editing
	 * this string, because the constant name plays no part in the lookup.
	 */
	public final static Images SUPPRIMER = new Images("supprimer2.png");

	public final static Images TOUT_SUPPRIMER = new Images("tout_supprimer.png");
	public final static Images VERS_EXCEL = new Images("vers_excel.png");

	public final static Images VERS_IMAGE = new Images("vers_image.png");
	public final static Images VERS_MIXTE = new Images("vers_mixte.png");

	public final static Images SOLLICITATIONS_LATERALES 
	= new Images("sollicitationslaterales.png");
	public final static Images PIEU_FLAMBEMENT 
	= new Images("pieuflambement.png");

	
	/**
	 * DONNEES_PRESSIO_ELASTIQUE and FLAMBEMENT_ELASTIQUE below both name "courbeelastique.png".
	 * They are still two distinct Images objects, each from its own constructor call and its own
	 * lookup. Comparing them with == gives false even though they show the same picture.
	 */
	public final static Images DONNEES_PRESSIO_ELASTIQUE
	= new Images("courbeelastique.png");
	
	public final static Images DONNEES_PRESSIO_ELASTOPLASTIQUE
	= new Images("courbeelastoplastique.png");
	
	public final static Images DONNEES_PRESSIO_3_PALIERS_ASSISTEE
	= new Images("courbeassistee3paliers.png");

	public final static Images SAISIE_MANUELLE_2_PALIERS
	= new Images("courbemanuelle2paliers.png");

	public final static Images SAISIE_MANUELLE_3_PALIERS
	= new Images("courbemanuelle3paliers.png");

	public final static Images SAISIE_MANUELLE_POINT_PAR_POINT
	= new Images("courbemanuellepointparpoint.png");

	public final static Images FLAMBEMENT_ELASTIQUE
	= new Images("courbeelastique.png");

	public final static Images FLAMBEMENT_MANUEL
	= new Images("courbemanuellenpaliers.png");


	public final static Images SOLLICITATIONS_PERMANENTES
	= new Images("sollicitationpermanente.png");
	public final static Images SOLLICITATIONS_COURTE_DUREE
	= new Images("sollicitationcourteduree.png");
	public final static Images SOLLICITATIONS_PERMANENTES_EN_TETE
	= new Images("sollicitationpermanenteentete.png");
	public final static Images SOLLICITATIONS_POUSSEES_LATERALES
	= new Images("sollicitationdusoldominante.png");
	public final static Images SOLLICITATIONS_COURTE_DUREE_EN_TETE
	= new Images("sollicitationbreveentete.png");
	public final static Images SOLLICITATIONS_BREVES_ACCIDENTELLES
	= new Images("sollicitationbreveaccidentelleentete.png");
	public final static Images SOLLICITATIONS_SISMIQUES
	= new Images("sollicitationsismique.png");

	/**
	 * The three pile modes load "taspie_mode_1" to "_3". PIEU_ISOLE, declared last, loads mode 1,
	 * so declaration order does not follow file numbering. Order only affects the order in which
	 * any warnings are logged.
	 */
	public final static Images PIEU_ET_MAILLE
	= new Images("taspie_mode_2.png");
	
	public final static Images PIEU_ET_MAILLE_FINIE
	= new Images("taspie_mode_3.png");
	
	public final static Images PIEU_ISOLE
	= new Images("taspie_mode_1.png");

	public final static Images RETOUR
	= new Images("fleche_back.png");

	public final static Images BRUTS
	= new Images("texte.png");

	/**
	 * EXPORT and VERS_EXCEL both load "vers_excel.png". As with the elastic curve pair, they are
	 * separate instances built by separate lookups, so replacing the file changes both, while
	 * editing one string changes only one.
	 */
	public final static Images EXPORT
	= new Images("vers_excel.png");
	
	public final static Images COURBES
	= new Images("courbes.png");
	
	public final static Images COURBES_V
	= new Images("courbes_v.png");
	
	public final static Images COURBE_CHARGEMENT 
	= new Images("courbe_chargement.png");

	public final static Images COURBES_COMPLEMENTAIRES
	= new Images("courbes_complementaires.png");
	
	public final static Images COURBES_COMPLEMENTAIRES_V
	= new Images("courbes_complementaires_v.png");

	public final static Images COURBES_DATE = 
		new Images("courbes_date.png");
	
	public final static Images FLAMBEMENT
	= new Images("flambement.png");
	
	public final static Images FLAMMES
	= new Images("flamme.png");
	
	public final static Images NUAGES2D =new Images("nuages_2d.png");
	public final static Images GRAPH3D =new Images("graph3d.png");
	
	public final static Images ASSISTANT_DESHOMOGENEISATION
	= new Images("assistant_deshomogeneisation.png");
	
	public final static Images ASSISTANT_MOMENT_DALLAGE
	= new Images("assistant_dallage.png");
	
	/**
	 * ASSISTANT_MATELAS is followed by variants numbered 1 to 7, each a separate file. This class
	 * has no array or lookup by number, so each variant is reached only through its own constant.
	 */
	public final static Images ASSISTANT_MATELAS = new Images("assistant_matelas.png");

	public final static Images ASSISTANT_MATELAS_1 = new Images("assistant_matelas_1.png");
	
	public final static Images ASSISTANT_MATELAS_2 = new Images("assistant_matelas_2.png");
	
	public final static Images ASSISTANT_MATELAS_3 = new Images("assistant_matelas_3.png");
	
	public final static Images ASSISTANT_MATELAS_4 = new Images("assistant_matelas_4.png");

	public final static Images ASSISTANT_MATELAS_5 = new Images("assistant_matelas_5.png");

	public final static Images ASSISTANT_MATELAS_6 = new Images("assistant_matelas_6.png");

	public final static Images ASSISTANT_MATELAS_7 = new Images("assistant_matelas_7.png");

	public final static Images ASSISTANT_STABILITE
	= new Images("assistant_stabilite.png");
	
	public final static Images ASSISTANT_MAILLAGE
	= new Images("assistant_maillage.png");
	
	public final static Images ASSISTANT_POLYGONE
	= new Images("assistant_polygone.png");
	
	public final static Images ASSISTANT_SECTION_MIXTE
	= new Images("assistant_section_mixte.png");
	
	public final static Images ASSISTANT_GZ
	= new Images("assistant_gz.png");
	
	public final static Images ASSISTANT_ALPHA
	= new Images("assistant_alpha.png");
	
	public final static Images ASSISTANT_GROUPIE
	= new Images("assistant_groupie.png");

	public final static Images ASSISTANT_QS
	= new Images("assistant_qs.png");
	
	public final static Images ASSISTANT_QMIN_QMAX
	= new Images("assistant_qmin_qmax.png");

	public final static Images ASSISTANT_KP
	= new Images("assistant_kp.png");

	public final static Images ASSISTANT_GAMMA
	= new Images("assistant_gamma.png");

	public final static Images ASSISTANT_CHARGES
	= new Images("assistant_charges.png");
	
	public final static Images ASSISTANT_POINTS
	= new Images("assistant_points.png");

	public final static Images ASSISTANT_CHARGES_MODIFIER
	= new Images("assistant_charges_modifier.png");
	
	public final static Images ASSISTANT_POINTS_MODIFIER
	= new Images("assistant_points_modifier.png");

	public final static Images ASSISTANT_CHARGES_PONCTUELLES
	= new Images("assistant_charges_ponctuelles.png");
	public final static Images ASSISTANT_CHARGES_PONCTUELLES_MODIFIER
	= new Images("assistant_charges_ponctuelles_modifier.png");
	public final static Images ASSISTANT_PLAQUES
	= new Images("assistant_plaques.png");
	public final static Images ASSISTANT_PLAQUES_MODIFIER
	= new Images("assistant_plaques_modifier.png");
	public final static Images ASSISTANT_DESACTIVATIONS
	= new Images("assistant_desactivations.png");
	public final static Images ASSISTANT_DESACTIVATIONS_MODIFIER
	= new Images("assistant_desactivations_modifier.png");
	public final static Images ASSISTANT_CHARGES_REPARTIES
	= new Images("assistant_charges_reparties.png");
	public final static Images ASSISTANT_CHARGES_REPARTIES_MODIFIER
	= new Images("assistant_charges_reparties_modifier.png");
	public final static Images ASSISTANT_EI_GS
	= new Images("assistant_ei_gs.png");
	public final static Images ASSISTANT_EI_ES
	= new Images("assistant_ei_es.png");
	
	/**
	 * The plain ASSISTANT image is declared after the many ASSISTANT_* images. Its position in the
	 * list has no effect beyond initialization order.
	 */
	public final static Images ASSISTANT
	= new Images("assistant.png");
	
	public final static Images ASSISTANT_CPT
	= new Images("assistant_cpt.png");
	
	public final static Images ASSISTANT_PMT
	= new Images("assistant_pmt.png");
	
	public final static Images ASSISTANT_GV
	= new Images("assistant_gv.png");
	
	public final static Images HELP_SECTION_RECTANGULAIRE 
	= new Images("help_section_rectangulaire.png");
	
	public final static Images HELP_SECTION_CIRCULAIRE 
	= new Images("help_section_circulaire.png");
	
	public final static Images HELP_SECTION_ANNULAIRE 
	= new Images("help_section_annulaire.png");
	
	public final static Images EFFET_GROUPE_ICON 
	= new Images("effet_groupe_icon.png");

	public final static Images EFFET_GROUPE_WIZARD_ICON 
	= new Images("effet_groupe_wizard_icon.png");
	
	public final static Images PROXIMITE_TN= 
		new Images("proximite_tn.png");
	
	public final static Images DEFINITION_FACTEUR_DEGRADATION= 
		new Images("definition_facteur_degradation.png");
	
	public final static Images DEFINITION_FACTEUR_DEGRADATION_EN= 
		new Images("definition_facteur_degradation_en.png");
	
	public final static Images APPLICATION_FACTEUR_DEGRADATION= 
		new Images("application_facteur_degradation.png");
	
    /**
     * The constant names and file names cross over here. CROIX_ROUGE loads "croix.png", while
     * CROSS further down loads "croix-rouge.png". Choose by the file actually wanted, not by the
     * constant name.
     */
    public final static Images CROIX_ROUGE = new Images("croix.png");

    public final static Images TICK_VERT = new Images("tick.png");
    
    public final static Images CROSS = new Images("croix-rouge.png");
    

    public final static Images CROIX_SIMPLE = new Images("croix_simple.png");

    public final static Images CROIX_SIMPLE_TRANSPARENTE 
    = new Images("croix_simple_transparente.png");

    public final static Images PLUS_SIMPLE 
    = new Images("plus_simple.png");

    public final static Images CALCULER = new Images("calculer.png");

    
    public final static Images RESULTATS = new Images("resultats.png");

    public final static Images ATTENTION_CALCUL =new Images("attention_calcul.png");
    
    
    public final static Images OEIL = new Images("oeil.png");
    
    public final static Images POINT_INTERROGATION 
    = new Images("point_interrogation.png");

    /**
     * AIDE_FONDSUP_CHARGE loads "aide_fondsup_charges_2.png", while AIDE_CHARGES_FONDSUP further
     * down loads "aide_fondsup_charges.png". The two similar constant names point to different
     * files.
     */
    public final static Images AIDE_FONDSUP_CHARGE 
    = new Images("aide_fondsup_charges_2.png");
    
    public final static Images AIDE_FONDSUP_ACCELERATION
    = new Images("aide_fondsup_acceleration.png");
    
    public final static Images MODEL_FACTEUR_SEISME 
    = new Images("aide_fondsup_facteur_modele_seisme.png");

    public final static Images AIDE_FONDSUP_RESULTATS_RAIDEURS 
    = new Images("aide_fondsup_resultat_raideur.png");
    
    public final static Images AIDE_FONDSUP_RESULTATS_SEISME
    = new Images("aide_fondsup_resultat_sismique.png");
    
    public final static Images AIDE_GZ_EC8
    = new Images("aide_gz_ec8.png");
    
    /**
     * The zoom controls form a set of five separate images, including locked and unlocked states.
     * Each is looked up on its own, so one missing file leaves the others unaffected.
     */
    public final static Images ZOOM_PLUS
    = new Images("zoom_plus.png");
    
    public final static Images ZOOM_MOINS
    = new Images("zoom_moins.png");
    
    public final static Images ZOOM_INIT
    = new Images("zoom_init.png");
    
    public final static Images ZOOM_LOCKED
    = new Images("zoom_locked.png");
    
    public final static Images ZOOM_UNLOCKED
    = new Images("zoom_unlocked.png");
    
    
    public final static Images DTU_13_2 = new Images("dtu132.png");

    public final static Images FASCICULE_62 = new Images("f62tv.png");

    public final static Images ARGILES_LIMONS = new Images("argile.png");

    public final static Images CRAIES = new Images("craies.png");

    public final static Images MARNO_CALCAIRES = new Images("marnes.png");

    public final static Images ROCHES = new Images("roche.png");

    public final static Images SABLES_GRAVES = new Images("sable.png");

    public final static Images DEFINITION_MANUELLE = new Images("definition_manuelle.png");

    /**
     * There is one file per shape, pile type and profile choice. Each constant is independent, so
     * adding a choice means one new constant with its file name and nothing else in this class.
     */
    public final static Images FORME_RECTANGLE = new Images("forme_rectangle.png");
    public final static Images FORME_CARREE = new Images("forme_carree.png");
    public final static Images FORME_FILANTE = new Images("forme_filante.png");
    public final static Images FORME_CIRCULAIRE = new Images("forme_circulaire.png");
    public final static Images FORME_QUELCONQUE = new Images("forme_quelconque.png");
    public final static Images PIEU_REFOULANT = new Images("pieu_refoulant.png");

    public final static Images PIEU_NON_REFOULANT = new Images("pieu_non_refoulant.png");
    public final static Images PIEU_EXTRACTION = new Images("pieu_extraction.png");
    public final static Images PIEU_COMPRESSION = new Images("pieu_compression.png");

    public final static Images PROFILE_TUBE_OUVERT = new Images("tube_ouvert.png");
    public final static Images PROFILE_H = new Images("profile_h.png");
    public final static Images PROFILE_PALPLANCHE = new Images("palplanche.png");
    
    /**
     * From here many help images come in pairs: a French default without a suffix and an "_EN"
     * variant. Both are held as separate constants and this class has no language logic, so
     * choosing between them happens outside it. If one side of a pair is missing, only that side
     * logs a warning.
     */
    public final static Images AIDE_COORDONNEES = new Images("aideposition.png");
    public final static Images AIDE_COORDONNEES_EN = new Images("aideposition_en.png");
    public final static Images AIDE_CHARGES = new Images("aidechargeext.png");
    public final static Images AIDE_CHARGES_EN = new Images("aidechargeext_en.png");
    public final static Images AIDE_CHARGES_DISQ = new Images("aidechargeext-disq.png");
    public final static Images AIDE_CHARGES_DISQ_EN = new Images("aidechargeext-disq_en.png");
    public final static Images AIDE_CHARGES_PLAN = new Images("aidechargeext-plan.png");
    public final static Images AIDE_CHARGES_PLAN_EN = new Images("aidechargeext-plan_en.png");
    public final static Images AIDE_SYMETRIES = new Images("illustration_symetries.png");
    public final static Images AIDE_SYMETRIES_EN = new Images("illustration_symetries_en.png");
    public final static Images AIDE_TASPLAQ_2_PALIERS = new Images("aide1a.png");
    public final static Images AIDE_TASPLAQ_2_PALIERS_EN = new Images("aide1a_en.png");
    public final static Images AIDE_TASPLAQ_3_PALIERS = new Images("aide1b.png");
    public final static Images AIDE_TASPLAQ_3_PALIERS_EN = new Images("aide1b_en.png");
    public final static Images AIDE_TASPLAQ_CHARGES_PONCTUELLES = new Images("aide2.png");
    public final static Images AIDE_TASPLAQ_CHARGES_PONCTUELLES_EN = new Images("aide2_en.png");
    /**
     * The AIDE_FONDSUP_* constants here load fds1 to fds4 out of numeric order.
     * AIDE_FONDSUP_COUCHES, declared last, loads "fds1.png", so the mapping must be read from the
     * strings.
     */
    public final static Images AIDE_FONDSUP_CHARGEMENTS = new Images("fds2.png");
    public final static Images AIDE_FONDSUP_E = new Images("fds3.png");
    public final static Images AIDE_FONDSUP_EPRIME= new Images("fds4.png");
    public final static Images AIDE_FONDSUP_COUCHES = new Images("fds1.png");
    
    public final static Images ATTENTION= new Images("attention.png");
    
    public final static Images TABLEAU= new Images("tableau.png");
    
    public final static Images GRAPH_ET_TABLEAU= new Images("graph_et_tableaux.png");
    
    public final static Images TABLEAU_DATE= new Images("tableau_date.png");
    
    public final static Images MATRICE= new Images("matrix_icon.png");
    
    public final static Images PRINT_SHOT= new Images("printshot.png");
    
    public final static Images MODIFIER= new Images("modifier.png");

    public final static Images AIDE_CLASSIFICATION_SOLS= new Images("aide_classification_sols.png");
    
    public final static Images AIDE_CLASSIFICATION_SOLS_EN = new Images("aide_classification_sols_en.png");
    
    public final static Images AIDE_FACTEUR_PORTANCE_KP= new Images("aide_facteur_portance_kp.png");
    
    public final static Images AIDE_FACTEUR_PORTANCE_KP_EN = new Images("aide_facteur_portance_kp_en.png");
    
    /**
     * Unlike its neighbours, AIDE_FROTTEMENT_QS has no "_EN" partner in this list, so only one
     * file is looked up for it.
     */
    public final static Images AIDE_FROTTEMENT_QS = new Images("aide_frottement_qs.png");
    
    public final static Images AIDE_CLASSIFICATION_PIEUX= new Images("aide_classification_pieux.png");
    
    public final static Images AIDE_CLASSIFICATION_PIEUX_EN = new Images("aide_classification_pieux_en.png");
    
    public final static Images AIDE_FACTEUR_PORTANCE_KC= new Images("aide_facteur_portance_kc.png");
    
    public final static Images AIDE_FACTEUR_PORTANCE_KC_EN = new Images("aide_facteur_portance_kc_en.png");
    
    public final static Images AIDE_CHARGES_FONDSUP= new Images("aide_fondsup_charges.png");
    
    public final static Images AIDE_GROUPIE_1= new Images("aide_groupie_1.png");

    public final static Images AIDE_GROUPIE_2= new Images("aide_groupie_2.png");
    
    public final static Images AIDE_GROUPIE_3= new Images("aide_groupie_3.png");
    
    public final static Images AIDE_GROUPIE_4= new Images("aide_groupie_4.png");
    
    public final static Images AIDE_GROUPIE_5= new Images("aide_groupie_5.png");
    
    public final static Images AIDE_GROUPIE_6= new Images("aide_groupie_6.png");
    
    public final static Images AIDE_GROUPIE_RAIDEURS= new Images("aide_groupie_raideurs.png");
    
    public final static Images AIDE_GROUPIE_RAIDEURS_EN= new Images("aide_groupie_raideurs_en.png");
    
    public final static Images AIDE_GROUPIE_ORIGINE= new Images("aide_groupie_origine.png");
    
    public final static Images AIDE_GROUPIE_ORIGINE_EN= new Images("aide_groupie_origine_en.png");
    
    public final static Images AIDE_CHARGES_TASSELDO= new Images("aide_charges_tasseldo.png");
    
    public final static Images AIDE_CR_TASSELDO= new Images("aide_cr_tasseldo.png");
    
    public final static Images AIDE_CR_TASSELDO_EN= new Images("aide_cr_tasseldo_en.png");
    
    public final static Images AIDE_RHO_PIECOEF= new Images("aide_rho_piecoef.png");
    
    public final static Images AIDE_RHO_PIECOEF_EN= new Images("aide_rho_piecoef_en.png");
    
    public final static Images AIDE_KT_PIECOEF= new Images("aide_kt_piecoef.png");
    
    public final static Images AIDE_KS_PIECOEF= new Images("aide_ks_piecoef.png");
    
    public final static Images AIDE_FONDPROF_EC7= new Images("aide_fondprof_ec7.png");
    
    public final static Images AIDE_FONDPROF_EC7_EN= new Images("aide_fondprof_ec7_en.png");
    
    /**
     * AIDE_TASNEG_1 and _2 are JPEG files. getURL treats every extension alike, since only the
     * resource name matters to the class loader, so mixing formats here needs no special handling
     * in this class.
     */
    public final static Images AIDE_TASNEG_1= new Images("aide_tasneg_1.jpg");
    
    public final static Images AIDE_TASNEG_2= new Images("aide_tasneg_2.jpg");
    
    public final static Images AIDE_ASSISTANT_MOMENT_DALLAGE = new Images("aide_assistant_moment_dallage.png");
    
    public final static Images AIDE_ASSISTANT_MOMENT_DALLAGE_EN = new Images("aide_assistant_moment_dallage_en.png");

    public final static Images AIDE_FONDSUP_EC7_ALPHA = new Images("aide_fondsup_ec7_alpha.png");
    
    public final static Images AIDE_FONDSUP_EC7_ALPHA_EN = new Images("aide_fondsup_ec7_alpha_en.png");

    public final static Images AIDE_FONDSUP_EC7_SOLS1 = new Images("aide_fondsup_ec7_sols1.png");
    
    public final static Images AIDE_FONDSUP_EC7_SOLS1_EN = new Images("aide_fondsup_ec7_sols1_en.png");
    
    public final static Images AIDE_FONDSUP_EC7_SOLS2 = new Images("aide_fondsup_ec7_sols2.png");
    
    public final static Images AIDE_FONDSUP_EC7_SOLS2_EN = new Images("aide_fondsup_ec7_sols2_en.png");
    
    public final static Images AIDE_FONDPROF_ESSAIS_REALISES= new Images("aide_fondprof_essais_realises.png");
    
    public final static Images AIDE_SEMIPROF_RECT = new Images ("aide_semiprof_rect.png"); 
    
    public final static Images AIDE_SEMIPROF_TRAP = new Images("aide_semiprof_trap.png");

    /**
     * The TASSELDO pairs use both "_fr" and "_en" suffixes, whereas earlier pairs leave the French
     * file unsuffixed. Both conventions coexist, so a language variant's name cannot be built by
     * appending "_en" to the other one; the exact string must be checked.
     */
    public final static Images TASSELDO_ARSCOP_FR = new Images("tasseldo_arscop_fr.png");

    public final static Images TASSELDO_ARSCOP_EN = new Images("tasseldo_arscop_en.png");

    public final static Images TASSELDO_DRAINAGE_FR = new Images("tasseldo_drainage_fr.png");
    public final static Images TASSELDO_DRAINAGE_EN = new Images("tasseldo_drainage_en.png");

    public final static Images TASSELDO_DEQMESH_FR = new Images("tasseldo_deqmesh_fr.png");
    
    public final static Images TASSELDO_DEQMESH_EN = new Images("tasseldo_deqmesh_en.png");
    
    public final static Images TASSELDO_NON_LINEAR = new Images("tasseldo_non_linear_behavior.png");
    
    public final static Images TASPIE_FROTTEMENT_LATERAL_FIG1 = new Images("taspie_frottement_lateral_fig1.png");
    public final static Images TASPIE_FROTTEMENT_LATERAL_FIG1BIS = new Images("taspie_frottement_lateral_fig1bis.png");
    public final static Images TASPIE_LOI_POINTE_FIG2 = new Images("taspie_loi_pointe_fig2.png");
    public final static Images TASPIE_TYPE_CALCUL_FIG6 = new Images("taspie_type_calcul_fig6.png");
    public final static Images TASPIE_TYPE_CALCUL_FIG6_EN = new Images("taspie_type_calcul_fig6_en.png");
    public final static Images TASPIE_EQPIEU_FIG7 = new Images("taspie_eqpieu_fig7.png");
    public final static Images TASPIE_EQPIEU_FIG7_EN = new Images("taspie_eqpieu_fig7_en.png");
    public final static Images TASPIE_GEOGRILLE_FIG5 = new Images("taspie_geogrille_fig5.png");
    public final static Images TASPIE_GEOGRILLE_FIG5_EN = new Images("taspie_geogrille_fig5_en.png");
    public final static Images TASPIE_COUCHE_PROFONDE_FIG4 = new Images("taspie_couche_deformable_fig4.png");
    public final static Images TASPIE_COUCHE_PROFONDE_FIG4_EN = new Images("taspie_couche_deformable_fig4_en.png");

    /**
     * These names start with a capital "I". Lookups inside a JAR match resource names exactly,
     * including case, so the capital letter must match the stored file.
     */
    public final static Images IMAGE_1 = new Images("Image1.png");
    public final static Images IMAGE_2 = new Images("Image2.png");
    public final static Images IMAGE_3 = new Images("Image3.png");
    public final static Images IMAGE_1_ICON = new Images("Image1_icon.png");
    public final static Images SEMIPROF_APPLICATION_FACTEUR_DEGRADATION = new Images("semiprof_application_facteur_degradation.png");
    public final static Images SEMIPROF_DEFINITION_FACTEUR_DEGRADATION = new Images("semiprof_definition_facteur_degradation.png");
    public final static Images SEMIPROF_DEFINITION_FACTEUR_DEGRADATION_EN = new Images("semiprof_definition_facteur_degradation_en.png");
    public final static Images SEMIPROF_MOBILISATION_FRONTAL_1_FR = new Images("semiprof_mobilisation_frontale_1_fr.png");
    public final static Images SEMIPROF_MOBILISATION_FRONTAL_1_EN = new Images("semiprof_mobilisation_frontale_1_en.png");
    public final static Images SEMIPROF_MOBILISATION_FRONTAL_2_FR = new Images("semiprof_mobilisation_frontale_2_fr.png");
    public final static Images SEMIPROF_MOBILISATION_FRONTAL_2_EN = new Images("semiprof_mobilisation_frontale_2_en.png");
    public final static Images SEMIPROF_MOBILISATION_TANGENTIELLE_FIG4_FR = new Images("semiprof_mobilisation_tangentielle_fig4_fr.png");
    public final static Images SEMIPROF_MOBILISATION_TANGENTIELLE_FIG4_EN = new Images("semiprof_mobilisation_tangentielle_fig4_en.png");
    public final static Images SEMIPROF_MOBILISATION_TANGENTIELLE_FIG4_BIS_FR = new Images("semiprof_mobilisation_tangentielle_fig4_bis_fr.png");
    public final static Images SEMIPROF_MOBILISATION_TANGENTIELLE_FIG4_BIS_EN = new Images("semiprof_mobilisation_tangentielle_fig4_bis_en.png");
    public final static Images SEMIPROF_MOBILISATION_TANGENTIELLE_FIG5_FR = new Images("semiprof_mobilisation_tangentielle_fig5_fr.png");
    public final static Images SEMIPROF_MOBILISATION_TANGENTIELLE_FIG5_EN = new Images("semiprof_mobilisation_tangentielle_fig5_en.png");
    public final static Images SEMIPROF_MOBILISATION_TANGENTIELLE_FIG5_BIS_FR = new Images("semiprof_mobilisation_tangentielle_fig5_bis_fr.png");
    public final static Images SEMIPROF_MOBILISATION_TANGENTIELLE_FIG5_BIS_EN = new Images("semiprof_mobilisation_tangentielle_fig5_bis_en.png");
    /**
     * SEMIPROF_CHARGE_TETE_FR is a JPEG while its English twin is a PNG. Swapping the language
     * suffix alone would not give the other file's name.
     */
    public final static Images SEMIPROF_CHARGE_TETE_FR = new Images("semiprof_charge_en_tete_fr.jpg");
    public final static Images SEMIPROF_CHARGE_TETE_EN = new Images("semiprof_charge_en_tete_en.png");
    public final static Images SEMIPROF_MOBILISATION_3D_1 = new Images("semiprof_mobilisation_3d_1.png");
    public final static Images SEMIPROF_MOBILISATION_3D_2 = new Images("semiprof_mobilisation_3d_2.png");
    public final static Images SEMIPROF_MOBILISATION_3D_3 = new Images("semiprof_mobilisation_3d_3.png");
    public final static Images SEMIPROF_CHARGE_TETE_NEW = new Images("semiprof_charge_en_tete_new.png");
    public final static Images SEMIPROF_FIG1 = new Images("semiprof_fig1.png");
    public final static Images SEMIPROF_FIG1_EN = new Images("semiprof_fig1_en.png");
    public final static Images SEMIPROF_FIG1_BIS = new Images("semiprof_fig1_bis.png");
    public final static Images SEMIPROF_FIG6_1_FR = new Images("semiprof_fig6_1_fr.png");
    public final static Images SEMIPROF_FIG6_1_EN = new Images("semiprof_fig6_1_en.png");
    public final static Images SEMIPROF_FIG6_2_FR = new Images("semiprof_fig6_2_fr.png");
    public final static Images SEMIPROF_FIG6_2_EN = new Images("semiprof_fig6_2_en.png");
    public final static Images SEMIPROF_FIG7_1_FR = new Images("semiprof_fig7_1_fr.png");
    public final static Images SEMIPROF_FIG7_1_EN = new Images("semiprof_fig7_1_en.png");
    public final static Images SEMIPROF_FIG7_2_FR = new Images("semiprof_fig7_2_fr.png");
    public final static Images SEMIPROF_FIG7_2_EN = new Images("semiprof_fig7_2_en.png");

    /**
     * These files use an upper-case ".PNG" extension. Inside a JAR the lookup is case-sensitive,
     * so the case here must match the stored names exactly. A directory classpath on a
     * case-insensitive file system may accept either case, so a mismatch there can go unnoticed
     * until the application is packaged.
     */
    public final static Images MA_FROTT = new Images("MA_frott.PNG");
    public final static Images MA_LATER = new Images("MA_later.PNG");
    public final static Images MA_POINTE = new Images("MA_pointe.PNG");
    public final static Images MS_MANUEL_FROTT = new Images("MS_Manuel_frott.PNG");
    public final static Images MS_MANUEL_LATER = new Images("MS_Manuel_later.PNG");
    public final static Images MS_MANUEL_POINTE = new Images("MS_Manuel_pointe.PNG");
    public final static Images MS_PRESSIO_FROTT = new Images("MS_pressio_frott.PNG");
    public final static Images MS_PRESSIO_LATER = new Images("MS_pressio_later.PNG");
    public final static Images MS_PRESSIO_LATER1 = new Images("MS_pressio_later1.PNG");
    public final static Images MS_PRESSIO_LATER2 = new Images("MS_pressio_later2.PNG");
    public final static Images MS_PRESSIO_LATER3 = new Images("MS_pressio_later3.PNG");
    public final static Images MS_PRESSIO_LATER4 = new Images("MS_pressio_later4.PNG");
    public final static Images MS_PRESSIO_POINTE = new Images("MS_pressio_pointe.PNG");
    public final static Images PENDAGE_DES_COUCHES = new Images("Pendage_des_couches.PNG");
    
    public final static Images AIDE_PENDAGE_X_TASPLAQ = new Images("aide_pendage_x_tasplaq.png");
    public final static Images AIDE_PENDAGE_X_TASPLAQ_EN = new Images("aide_pendage_x_tasplaq_en.png");
    public final static Images AIDE_PENDAGE_Y_TASPLAQ = new Images("aide_pendage_y_tasplaq.png");
    public final static Images AIDE_PENDAGE_Y_TASPLAQ_EN = new Images("aide_pendage_y_tasplaq_en.png");
    
    /**
     * This file name contains spaces and an é written as a Unicode escape, which the Java compiler
     * turns into the accented character before compiling. The escape keeps this source line in
     * plain ASCII whatever the source encoding. getResource takes the name with its spaces as
     * given.
     */
    public final static Images AIDE_MODULE_TASPLAQ = new Images("Courbes de d\u00e9gradation ARSCOP.png");
    
    public final static Images ARSCOP_ICONE = new Images ("arscop_icone.png");

    public final static Images GP_1 = new Images ("gp_1.png");
    public final static Images GP_2 = new Images ("gp_2.png");
    public final static Images GP_3 = new Images ("gp_3.png");
    
    public final static Images ERROR= new Images("error.png");
    
    public final static Images DATABASE= new Images("database.png");
    
    
    /**
     * FILE_CHOOSER_UI_ICON loads "zoom_in_icon.png". Again, the file string, not the constant
     * name, decides which picture is loaded.
     */
    public final static Images FILE_CHOOSER_UI_ICON= new Images("zoom_in_icon.png");
    
    public final static Images LRFLOOR0013= new Images("lrfloor0013.png");
    
    public final static Images CREATE_FOLDER_ICON= new Images("create_folder_icon.png");    
    
    public final static Images RETURN_ICON= new Images("return_icon.png");  
    
    public final static Images REVERT_ICON= new Images("revert_icon.png");   
    
    public final static Images LINK_ICON= new Images("link_icon.png");   

	/**
	 * Builds an array the same length as images and fills slot i with images[i].getIcon(format),
	 * so the output order matches the argument order. For example, getIconsArray(f, OUVRIR,
	 * SAUVER) yields OUVRIR's icon, then SAUVER's icon. Called with no images, it returns an empty
	 * array. A null element throws NullPointerException at its getIcon call. The same format value
	 * is passed unchanged for every image. Because the parameter is varargs, an existing Images[]
	 * can be passed directly.
	 */
	public static ImageIcon [] getIconsArray(int format,Images ... images) {
		ImageIcon [] res=new ImageIcon[images.length];
		for(int i=0;i<images.length;i++) {
			res[i] = images[i].getIcon(format);
		}
		return res;
	}

	/**
	 * The constructor is private, so the constants declared here are the only instances. To add an
	 * image, add a constant with the file name relative to PATH. For example, "zoom_plus.png"
	 * resolves to "evrilio/foxta/gui/images/zoom_plus.png".
	 */
	private Images(String nomFichier) {
		// getURL must be static because the argument to super(...) is evaluated before the new
		// object is initialized, where instance methods cannot be called. Whatever getURL returns,
		// null included, goes straight to Image without further checks here.
		super(getURL(nomFichier));
	}

	/**
	 * Resolves PATH plus the file name through the class loader of Images. For example, "tick.png"
	 * is requested as "evrilio/foxta/gui/images/tick.png". The URL returned by getResource is
	 * handed back as is, or null when the resource does not exist.
	 */
	private static URL getURL(String fileName) {
		URL url = Images.class.getClassLoader().getResource(PATH + fileName);
		// A missing file is only logged; no exception is thrown, so one absent image does not stop
		// the other constants from being built. The logger and label lookup run during Images'
		// static initialization. If either throws there, Java reports an
		// ExceptionInInitializerError, and Images stays unusable for the rest of the run.
		if (url == null) {
			// The localized label and the file name are joined with no separator, so any space or
			// punctuation between them has to come from the label text itself.
			Common.getLogger().warn(Resource.getLabel("impossible_de_trouver_le_fichier") + fileName);
		}
		return url;
	}
}

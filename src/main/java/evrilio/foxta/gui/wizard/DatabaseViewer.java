/*
 * Lists, as profiles, the terrains of every other variant of the open project that is a
 * SynchronizableTerrainable and whose terrain is not empty, and shows the layer properties of the
 * selected one. Import copies that terrain into the edited variant through importProfile, aligns
 * the variant's special-action cotes and its synchronized flag, refreshes the input panel and
 * closes the dialog. The constructor builds and shows the window itself, so creating the object is
 * enough to open it.
 */
package evrilio.foxta.gui.wizard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import evrilio.common.Common;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.xml.DefaultReferenceContainer;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.AdditionalDatabaseSpecialAction;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.StandardSoilLayer;
import evrilio.foxta.business.SynchronizableTerrainable;
import evrilio.foxta.business.foxtaobject.Terrain;
import evrilio.foxta.business.module.Module;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.tablemodel.AbstractDatabaseTableModel;

/**
 * Base de données des sols : les profils de sol (terrains) des autres variantes du projet. Le
 * profil choisi est recopié dans le terrain de la variante (couches, cotes, cote de référence) ;
 * « Synchroniser » garde ce terrain lié à la base : il n'est plus modifiable à la main tant que la
 * case reste cochée.
 */
public class DatabaseViewer extends Wizard {

	/**
	 * The variant that receives the import; it is also left out of the profile list.
	 */
	private final SynchronizableTerrainable variant;

	/**
	 * Un profil : la variante qui le tient, sous le nom « module - variante ».
	 */
	private record Profile(String name, Terrain terrain) {
		@Override
		public String toString() {
			return name;
		}
	}

	public DatabaseViewer(SynchronizableTerrainable variant) {
		super(Resource.getLabel("bases_donnees"));
		this.variant = variant;

		SmartList<Profile> profiles = new SmartList<>();
		// Without an open project the list stays empty, and the window shows only the
		// empty-database label in place of the split pane.
		if (MainFrame.getMainFrame().getProject() != null) {
			for (Module<?> module : MainFrame.getMainFrame().getProject().getModules()) {
				for (int i = 0; i < module.getVariantCount(); i++) {
					Variant<?> other = module.getVariantAt(i);
					// Reference comparison: the edited variant is skipped, as are variants whose
					// terrain reports isEmpty.
					if (other != variant && other instanceof SynchronizableTerrainable
							&& !((SynchronizableTerrainable) other).getTerrain().isEmpty()) {
						profiles.add(new Profile(module.getName() + " - " + other.getIdentifier(), ((SynchronizableTerrainable) other).getTerrain()));
					}
				}
			}
		}

		JList<Profile> profileList = new JList<>(profiles.toArray(new Profile[0]));
		profileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Starts with no container; the selection listener below hands it the chosen terrain, or
		// null when the selection is cleared.
		AbstractDatabaseTableModel layersModel = new AbstractDatabaseTableModel(null) {
			private final String[] keys = { "module_pressiometrique", "pression_limite", "pression_fluage", "poids_volumique" };

			@Override
			protected String[] getPropertyKeys() {
				return keys;
			}

			@Override
			protected double getPropertyValue(SoilLayer soilLayer, int propertyIndex) {
				// Column order follows keys: indexes 0 to 2 map to the first three keys, and any
				// other index falls to the volumic weight.
				return switch (propertyIndex) {
					case 0 -> soilLayer.getYoungModulus();
					case 1 -> soilLayer.getLimitPressure();
					case 2 -> soilLayer.getCreepPressure();
					default -> soilLayer.getVolumicWeight();
				};
			}
		};
		profileList.addListSelectionListener(e -> {
			Profile p = profileList.getSelectedValue();
			layersModel.setSoilLayerContainer(p == null ? null : p.terrain());
		});

		// Starts from the variant's current flag; checking the box changes nothing by itself, and
		// its state only reaches the variant when Import passes it to importProfile.
		JCheckBox synchronizedCheckBox = new JCheckBox(Resource.getLabel("synchroniser_terrain_base"), variant.isDatabaseSynchronized());
		// Décocher délie tout de suite le terrain, qui redevient modifiable.
		synchronizedCheckBox.addActionListener(e -> {
			if (!synchronizedCheckBox.isSelected()) {
				variant.setDatabaseSynchronized(false);
				MainFrame.getMainFrame().getInputPanel().updateAll();
			}
		});
		JButton importButton = new JButton(Resource.getLabel("importer"));
		// Enabled only while a profile is selected, so the import handler can call terrain() on
		// getSelectedValue without a null check.
		importButton.setEnabled(false);
		profileList.addListSelectionListener(e -> importButton.setEnabled(profileList.getSelectedValue() != null));
		// On failure the error is logged and the dialog stays open; the input panel refresh and
		// dispose run only after a complete import.
		importButton.addActionListener(e -> {
			try {
				importProfile(profileList.getSelectedValue().terrain(), synchronizedCheckBox.isSelected());
				MainFrame.getMainFrame().getInputPanel().updateAll();
				dispose();
			} catch (Exception ex) {
				Common.getLogger().error(ex, this);
			}
		});
		JButton closeButton = new JButton(Resource.getLabel("fermer"));
		closeButton.addActionListener(e -> dispose());

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(synchronizedCheckBox);
		buttons.add(importButton);
		buttons.add(closeButton);
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(profileList), new JScrollPane(new JTable(layersModel)));
		split.setDividerLocation(220);
		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		content.add(profiles.isEmpty() ? new JLabel(Resource.getLabel("base_donnees_vide")) : split, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		// Fixed size rather than pack, so the split pane keeps room for both the list and the
		// layer table.
		setSize(760, 420);
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	/**
	 * Remplace les couches du terrain de la variante par des copies de celles de source (mêmes
	 * cotes), puis prévient la variante des nouvelles cotes. Une variante Piecoef ajoute et retire
	 * ses couches elle-même, pour garder une charge ponctuelle par cote et une charge répartie par
	 * couche.
	 */
	void importProfile(Terrain source, boolean synchronize) throws Exception {
		Terrain terrain = variant.getTerrain();
		// For a Piecoef variant the layer count is matched through the variant itself: trailing
		// layers are removed from the bottom, and cotes are added using the source's cote at the
		// next missing index. Example: a 2-layer terrain importing a 4-layer source calls addCote
		// with the source cotes at index 2, then 3.
		if (variant instanceof PiecoefVariant piecoef) {
			while (terrain.getSoilLayerCount() > source.getSoilLayerCount()) {
				piecoef.removeSol(terrain.getSoilLayerCount() - 1);
			}
			while (terrain.getSoilLayerCount() < source.getSoilLayerCount()) {
				piecoef.addCote(source.getCotationAt(terrain.getSoilLayerCount()));
			}
		} else {
			// Other variants simply empty the terrain, so every copy below goes through
			// addSoilLayerAtCotation.
			terrain.clear();
		}
		terrain.setReferenceCotation(source.getReferenceCotation());
		for (int i = 0; i < source.getSoilLayerCount(); i++) {
			// Each layer is rebuilt as a new StandardSoilLayer from its XML export, so the variant
			// gets its own layer object rather than the source profile's.
			SoilLayer copy = XMLUtils.importFromXML(StandardSoilLayer.class, source.getSoilLayerAt(i).exportToXML("couche"),
					new DefaultReferenceContainer());
			// Rows that already exist (Piecoef case) are overwritten in place along with their
			// cote; only missing rows are appended.
			if (i < terrain.getSoilLayerCount()) {
				terrain.setSoilLayerAt(i, copy);
				terrain.setCotationAt(i, source.getCotationAt(i));
			} else {
				terrain.addSoilLayerAtCotation(copy, source.getCotationAt(i));
			}
		}
		// The special action's reference cote and per-layer cotes are aligned, index by index, on
		// the terrain just written.
		AdditionalDatabaseSpecialAction action = variant.getAdditionalDatabaseSpecialAction();
		action.setReferenceCotation(terrain.getReferenceCotation());
		for (int i = 0; i < terrain.getSoilLayerCount(); i++) {
			action.setCotationAt(i, terrain.getCotationAt(i));
		}
		// The flag is set only after the copy has succeeded; an exception above leaves it
		// unchanged.
		variant.setDatabaseSynchronized(synchronize);
		variant.getTerrainTableModel().fireTableDataChanged();
	}
}

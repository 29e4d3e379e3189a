/*
 * Defines the contract of a layered soil model. It covers soil layers positioned by cotation, an
 * optional additional layer with its own cotations and volumic weight, a reference cotation, four
 * coefficients and a soil classification. The classification has two levels: each SoilClass names
 * its parent SoilType, and SoilType.getSoilClasses finds the children by filtering every SoilClass
 * constant. The parent–child link is therefore declared only once. Both enums carry a numeric code
 * and show a localized label through toString.
 */
package evrilio.foxta.business.foxtaobject;

import java.awt.Color;
import java.util.EnumSet;

import javax.swing.ImageIcon;

import evrilio.common.CodedEnum;
import evrilio.common.Resource;
import evrilio.common.Selector;
import evrilio.common.Sequence;
import evrilio.common.Tools;
import evrilio.common.xml.XMLExportableEnum;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.tablemodel.AbstractDatabaseTableModel;

public interface Terrain extends FoxtaObject, AbstractDatabaseTableModel.SoilLayerContainer, XMLExportablePrototype {

	String getTitle();

	SoilClass getSoilClass();

	void setSoilClass(SoilClass soilClass);

	SoilType getSoilType();

	void setSoilType(SoilType soilType);

	double getAdditionalLayerFinalCotation();

	void setAdditionalLayerFinalCotation(double cotation);

	double getAdditionalLayerInitialCotation();

	void setAdditionalLayerInitialCotation(double cotation);

	boolean isAdditionalLayerEnabled();

	void setAdditionalLayerEnabled(boolean enabled);

	double getAdditionalLayerVolumicWeight();

	void setAdditionalLayerVolumicWeight(double volumicWeight);

	void setPile(Pile pile);

	void clear();

	boolean contains(SoilLayer soilLayer);

	double getReferenceCotation();

	void setReferenceCotation(double cotation);

	/**
	 * The semi-deep foundation drawing uses this value as the lower edge of the foundation shape.
	 */
	double getBottomCotation();

	double getThicknessAt(int index);

	double getTotalThickness();

	SoilLayer getFirstSoilLayer();

	SoilLayer getLastSoilLayer();

	SoilLayer[] getSoilLayers();

	Sequence<SoilLayer> getSoilLayers2();

	void setSoilLayerAt(int index, SoilLayer soilLayer);

	void addSoilLayerAtCotation(double cotation);

	void addSoilLayerAtCotation(SoilLayer soilLayer, double cotation);

	void removeSoilLayerAt(int index);

	int getSoilLayerCount();

	boolean isEmpty();

	double[] getCotationList();

	double getKx();

	void setKx(double kx);

	double getKy();

	void setKy(double ky);

	double getCx();

	void setCx(double cx);

	double getCy();

	void setCy(double cy);

	Color[] getColors();

	SoilLayer getSoilLayerAtCotation(double cotationSol);

	SoilLayer getSoilLayerAtCotation(double cotationSol, boolean outsideOnly);

	int getIndexOf(SoilLayer soilLayer);

	/**
	 * Codes do not follow declaration order: MARNES_MARNO_CALCAIRES has 4 and CRAIES has 3. Code
	 * and ordinal are therefore not interchangeable.
	 */
	public enum SoilType implements XMLExportableEnum<SoilType>, CodedEnum {

		/**
		 * toString returns a localized resource label, so displayed text differs from name(),
		 * which stays the constant's identifier.
		 */
		ARGILES_LIMONS {
			@Override
			public ImageIcon getIcon() {
				return Images.ARGILES_LIMONS.getIcon(24);
			}

			@Override
			public String toString() {
				return Resource.getLabel("argiles_limons");
			}

			@Override
			public int getCode() {
				return 1;
			}
		},
		SABLES_GRAVES {
			@Override
			public ImageIcon getIcon() {
				return Images.SABLES_GRAVES.getIcon(24);
			}

			@Override
			public String toString() {
				return Resource.getLabel("sables_graves");
			}

			@Override
			public int getCode() {
				return 2;
			}
		},
		MARNES_MARNO_CALCAIRES {
			@Override
			public ImageIcon getIcon() {
				return Images.MARNO_CALCAIRES.getIcon(24);
			}

			@Override
			public String toString() {
				return Resource.getLabel("marnes_marno_calcaires");
			}

			@Override
			public int getCode() {
				return 4;
			}
		},
		CRAIES {
			@Override
			public ImageIcon getIcon() {
				return Images.CRAIES.getIcon(24);
			}

			@Override
			public String toString() {
				return Resource.getLabel("craies");
			}

			@Override
			public int getCode() {
				return 3;
			}
		},
		ROCHES {
			@Override
			public ImageIcon getIcon() {
				return Images.ROCHES.getIcon(24);
			}

			@Override
			public String toString() {
				return Resource.getLabel("roches");
			}

			@Override
			public int getCode() {
				return 5;
			}
		};

		/**
		 * Each constant supplies its own image, always requested at size 24.
		 */
		public abstract ImageIcon getIcon();

		/**
		 * Scans every SoilClass constant and keeps those whose getSoilType is this constant, so a
		 * new class is attached to a type only through its own getSoilType. Example: ROCHES yields
		 * ROCHES_ALTEREES and ROCHES_FRAGMENTEES. Each call builds a fresh array.
		 */
		public SoilClass[] getSoilClasses() {
		    // The suppression covers the untyped Object[] result of Tools.arrayAmong.
		    @SuppressWarnings("unchecked")
			final Object[] objects = Tools.arrayAmong(EnumSet.allOf(SoilClass.class), new Selector<SoilClass>() {
				@Override
				public boolean shouldSelect(SoilClass t) {
					return t.getSoilType() == SoilType.this;
				}

			});
			// The Object[] result is converted into a correctly typed array by casting each
			// element in turn.
			SoilClass[] soilClasses = new SoilClass[objects.length];
			for (int i = 0; i < soilClasses.length; i++) {
				soilClasses[i] = (SoilClass) objects[i];
			}
			return soilClasses;
		}

	}

	/**
	 * Codes restart at 1 within each soil type: ARGILES_LIMONS_MOUS and SABLES_GRAVES_LACHES both
	 * have code 1. A class is therefore identified only by its code together with getSoilType.
	 * ARGILES_LIMONS, SABLES_GRAVES and CRAIES have three classes each; MARNES_MARNO_CALCAIRES and
	 * ROCHES have two each.
	 */
	public enum SoilClass implements XMLExportableEnum<SoilClass>, CodedEnum {

		ARGILES_LIMONS_MOUS {
			@Override
			public SoilType getSoilType() {
				return SoilType.ARGILES_LIMONS;
			}

			@Override
			public String toString() {
				return Resource.getLabel("a_mous");
			}

			@Override
			public int getCode() {
				return 1;
			}
		},
		ARGILES_LIMONS_FERMES {
			@Override
			public SoilType getSoilType() {
				return SoilType.ARGILES_LIMONS;
			}

			@Override
			public String toString() {
				return Resource.getLabel("b_fermes");
			}

			@Override
			public int getCode() {
				return 2;
			}
		},
		ARGILES_LIMONS_DURS {
			@Override
			public SoilType getSoilType() {
				return SoilType.ARGILES_LIMONS;
			}

			@Override
			public String toString() {
				return Resource.getLabel("c_durs");
			}

			@Override
			public int getCode() {
				return 3;
			}
		},
		SABLES_GRAVES_LACHES {
			@Override
			public SoilType getSoilType() {
				return SoilType.SABLES_GRAVES;
			}

			@Override
			public String toString() {
				return Resource.getLabel("a_laches");
			}

			@Override
			public int getCode() {
				return 1;
			}
		},
		SABLES_GRAVES_MOYENNEMENT_COMPACTS {
			@Override
			public SoilType getSoilType() {
				return SoilType.SABLES_GRAVES;
			}

			@Override
			public String toString() {
				return Resource.getLabel("b_moyennement_compacts");
			}

			@Override
			public int getCode() {
				return 2;
			}
		},
		SABLES_GRAVES_COMPACTS {
			@Override
			public SoilType getSoilType() {
				return SoilType.SABLES_GRAVES;
			}

			@Override
			public String toString() {
				return Resource.getLabel("c_compacts");
			}

			@Override
			public int getCode() {
				return 3;
			}
		},
		MARNES_MARNO_CALCAIRES_TENDRES {
			@Override
			public SoilType getSoilType() {
				return SoilType.MARNES_MARNO_CALCAIRES;
			}

			@Override
			public String toString() {
				return Resource.getLabel("a_tendres");
			}

			@Override
			public int getCode() {
				return 1;
			}
		},
		MARNES_MARNO_CALCAIRES_COMPACTS {
			@Override
			public SoilType getSoilType() {
				return SoilType.MARNES_MARNO_CALCAIRES;
			}

			@Override
			public String toString() {
				return Resource.getLabel("b_compacts");
			}

			@Override
			public int getCode() {
				return 2;
			}
		},
		CRAIES_MOLLES {
			@Override
			public SoilType getSoilType() {
				return SoilType.CRAIES;
			}

			@Override
			public String toString() {
				return Resource.getLabel("a_molles");
			}

			@Override
			public int getCode() {
				return 1;
			}
		},
		CRAIES_ALTEREES {
			@Override
			public SoilType getSoilType() {
				return SoilType.CRAIES;
			}

			@Override
			public String toString() {
				return Resource.getLabel("b_alterees");
			}

			@Override
			public int getCode() {
				return 2;
			}
		},
		CRAIES_COMPACTES {
			@Override
			public SoilType getSoilType() {
				return SoilType.CRAIES;
			}

			@Override
			public String toString() {
				return Resource.getLabel("c_compactes");
			}

			@Override
			public int getCode() {
				return 3;
			}
		},
		ROCHES_ALTEREES {
			@Override
			public SoilType getSoilType() {
				return SoilType.ROCHES;
			}

			@Override
			public String toString() {
				return Resource.getLabel("a_alterees");
			}

			@Override
			public int getCode() {
				return 1;
			}
		},
		ROCHES_FRAGMENTEES {
			@Override
			public SoilType getSoilType() {
				return SoilType.ROCHES;
			}

			@Override
			public String toString() {
				return Resource.getLabel("b_fragmentees");
			}

			@Override
			public int getCode() {
				return 2;
			}
		};

		/**
		 * Parent type of this class; it is the only link that SoilType.getSoilClasses relies on.
		 */
		public abstract SoilType getSoilType();

	}
}

/*
 * Enumerates the product versions, each bound to a complementary-feature code (19, 32, 33 and 0)
 * and a label from Resource; getVersionType maps a code back to its constant.
 */
package evrilio.foxta.business;

import java.util.stream.Stream;

import evrilio.common.Resource;

public enum VersionType {

	COMPLETE {
		@Override
		public int getComplementaryFeatureCode() {
			return 19;
		}

		@Override
		public String toString() {
			return Resource.getLabel("complete");
		}
	},
	LT {
		@Override
		public int getComplementaryFeatureCode() {
			return 32;
		}

		@Override
		public String toString() {
			return Resource.getLabel("lt");
		}
	},
	PILES {
		@Override
		public int getComplementaryFeatureCode() {
			return 33;
		}

		@Override
		public String toString() {
			return Resource.getLabel("pieux2");
		}
	},
	EVALUATION {
		@Override
		public int getComplementaryFeatureCode() {
			return 0;
		}

		@Override
		public String toString() {
			return Resource.getLabel("evaluation");
		}
	};

	/**
	 * Scans all constants; the four codes are distinct, so at most one matches, and an unknown
	 * code such as 5 yields null.
	 */
	public static VersionType getVersionType(final int complementaryFeatureCode) {
		return Stream.of(values()).filter(versionType -> versionType.getComplementaryFeatureCode() == complementaryFeatureCode).findAny().orElse(null);
	}

	public abstract int getComplementaryFeatureCode();
}

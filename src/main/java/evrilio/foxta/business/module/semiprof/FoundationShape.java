/*
 * Defines three foundation shapes, each with a fixed integer code returned by getCode and a
 * display label that toString looks up by key through Resource.getLabel.
 */
package evrilio.foxta.business.module.semiprof;

import evrilio.common.CodedEnum;
import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

public enum FoundationShape implements CodedEnum, XMLExportableEnum<FoundationShape>  {

	RECTANGULAR {
		@Override
		public int getCode(){
			return 1;
		}
		
		@Override
		public String toString(){
			return Resource.getLabel("rectangulaire");
		}
	},
	
	TRAPEZOIDAL {
		@Override
		public int getCode(){
			return 2;
		}
		
		@Override
		public String toString(){
			return Resource.getLabel("trapezoidale");
		}
	},
	
	
	/**
	 * Declared last, so its ordinal is 2 while its code is 0; the order of the constants and their
	 * codes do not line up.
	 */
	CIRCULAR {
		@Override
		public int getCode(){
			return 0;
		}
		
		@Override
		public String toString(){
			return Resource.getLabel("circulaire2");
		}
	};
}

/*
 * Lists two interface kinds; each constant returns a label looked up from resources through
 * toString and a fixed numeric code, 1 for RUBBING and 2 for STICKING.
 */
package evrilio.foxta.business.module.fondsup;

import evrilio.common.CodedEnum;
import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

public enum InterfaceType implements XMLExportableEnum<InterfaceType>, CodedEnum {
	RUBBING {
		@Override
		public String toString () {
			return Resource.getLabel("interface_frottante");
		}

		@Override
		public int getCode () {
			return 1;
		}
	},

	STICKING {
		@Override
		public String toString () {
			return Resource.getLabel("interface_adherente");
		}

		@Override
		public int getCode () {
			return 2;
		}
	}
}

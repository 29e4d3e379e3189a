package evrilio.foxta.business.foxtaobject;

import evrilio.common.xml.XMLExportablePrototype;

/**
 * Fondation semi-profonde (Semiprof) : sa forme et ses dimensions sont celles de la variante.
 */
public interface SemiDeepFoundation extends FoxtaObject, XMLExportablePrototype {
}

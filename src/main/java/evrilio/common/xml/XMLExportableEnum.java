package evrilio.common.xml;

/**
 * Énumération écrite en XML par le nom de sa constante et relue par
 * {@link XMLUtils#importEnumFromXML(Class, String)}.
 */
public interface XMLExportableEnum<E extends Enum<E>> {
}

/*
 * Declares a first string and a way to get the string that follows a given one.
 */
package evrilio.foxta.gui.chart;

public interface MultiString {

    String getFirst();

    String getNextAfter(String string);
}

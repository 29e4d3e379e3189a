/*
 * Shows a variant's calculation results in a Swing panel and supplies shared helpers for its
 * subclasses. It formats the variant's result date two ways: as an absolute localized date-time,
 * and as a relative phrase built from resource labels. It also provides static helpers that repeat
 * strokes or colors into arrays. Each date method reads the date from the variant's result manager
 * on every call, so the text reflects the latest calculation.
 */
package evrilio.foxta.gui.resultpanel;

import java.awt.Color;
import java.awt.Stroke;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JPanel;

import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.gui.MainFrame;

public abstract class AbstractResultPanel<V extends Variant<V>> extends JPanel implements ResultPanel<V>,ActionListener{

    /**
     * Set once by the constructor; the date helpers and subclasses read the result manager and
     * plate through it.
     */
    protected final V variant;

    protected AbstractResultPanel(V variant) {
        this.variant = variant;
    }

    protected String getResultsDateString()
    {
        // A null date gives the "date_calcul_inconnue" label; otherwise the format uses MEDIUM
        // date and time styles, in French when the manager's language is "FR" and in English for
        // any other value.
        Date resultsDate = variant.getResultManager().getResultDate();
        if (resultsDate != null)
            return Resource.getLabel("date_calcul")+" : "+
                SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM,MainFrame.getMainFrame().getManager().getLangue().equals("FR") ? Locale.FRENCH : Locale.ENGLISH).format(resultsDate);
        return Resource.getLabel("date_calcul_inconnue");
    }

    protected String getResultsTimeAgoString()
    {
        // Any exception while fetching the date or building the phrase returns the "date_inconnue"
        // label instead of propagating, so callers building a header always get text.
        try
        {
            Date resultsDate = variant.getResultManager().getResultDate();
            if (resultsDate == null)
                return Resource.getLabel("date_inconnue");
            return getTimeAgoString(resultsDate);
        }
        catch(Exception e){return Resource.getLabel("date_inconnue");}
    }

    protected String getTimeAgoString(Date date)
    {
        try
        {
            GregorianCalendar resultsCalendar = new GregorianCalendar();
            resultsCalendar.setTime(date);
            Date nowDate = new Date();
            GregorianCalendar nowCalendar = new GregorianCalendar();
            nowCalendar.setTime(nowDate);
            // The elapsed time is truncated to whole seconds and then to whole minutes and hours.
            // For example, 90500 ms gives 90 s, which fails the under-60 test; 90 / 60 = 1 gives
            // the singular minute label.
            long dateOffset = nowDate.getTime()-date.getTime();
            dateOffset /= 1000;
            if (dateOffset < 60)
            {
                // Offsets of 0 or 1 use the singular label, and so does a negative offset from a
                // date later than now.
                if (dateOffset<=1)
                    return Resource.getLabel("il_y_a")+" "+dateOffset+" "+Resource.getLabel("seconde")+" "+Resource.getLabel("il_y_a2");
                return Resource.getLabel("il_y_a")+" "+dateOffset+" "+Resource.getLabel("secondes")+" "+Resource.getLabel("il_y_a2");
            }
            dateOffset /= 60;
            if (dateOffset < 60)
            {
                if (dateOffset==1)
                    return Resource.getLabel("il_y_a")+" "+dateOffset+" "+Resource.getLabel("minute")+" "+Resource.getLabel("il_y_a2");
                return Resource.getLabel("il_y_a")+" "+dateOffset+" "+Resource.getLabel("minutes")+" "+Resource.getLabel("il_y_a2");
            }
            dateOffset /= 60;
            // Under 24 hours, hours are shown only when both dates fall on the same calendar day.
            // Results at 23:00 read at 08:00 the next morning are 9 hours old but report "hier".
            if (dateOffset < 24)
            {
                if (resultsCalendar.get(Calendar.DAY_OF_YEAR)==nowCalendar.get(Calendar.DAY_OF_YEAR) &&
                        resultsCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR))
                {
                    if (dateOffset==1)
                        return Resource.getLabel("il_y_a")+" "+dateOffset+" "+Resource.getLabel("heure")+" "+Resource.getLabel("il_y_a2");
                    return Resource.getLabel("il_y_a")+" "+dateOffset+" "+Resource.getLabel("heures")+" "+Resource.getLabel("il_y_a2");
                }
                return Resource.getLabel("hier");
            }
            // Si c'est hier :
            if ((nowCalendar.get(Calendar.DAY_OF_YEAR)-resultsCalendar.get(Calendar.DAY_OF_YEAR)==1) && resultsCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR))
            {
                return Resource.getLabel("hier");
            }
            // Si c'est moins d'un mois :
            if (((nowCalendar.get(Calendar.DAY_OF_YEAR)-resultsCalendar.get(Calendar.DAY_OF_YEAR)) < 30) && resultsCalendar.get(Calendar.MONTH) == nowCalendar.get(Calendar.MONTH) && resultsCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR))
            {
                // The day count is the day-of-year difference, used only within the same month and
                // year. Day 40 to day 45 gives 5.
                return Resource.getLabel("il_y_a")+" "+(nowCalendar.get(Calendar.DAY_OF_YEAR)-resultsCalendar.get(Calendar.DAY_OF_YEAR))+" "+Resource.getLabel("jours")+" "+Resource.getLabel("il_y_a2");
            }
            //Si c'est l'année actuelle
            if (resultsCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR))
            {
                // Within the same year, the month-index difference picks the phrase: exactly 1
                // gives "mois_dernier", and a larger gap gives the count, such as 3.
                if (nowCalendar.get(Calendar.MONTH)-resultsCalendar.get(Calendar.MONTH) == 1)
                    return Resource.getLabel("mois_dernier");
                return Resource.getLabel("il_y_a")+" "+(nowCalendar.get(Calendar.MONTH)-resultsCalendar.get(Calendar.MONTH))+" "+Resource.getLabel("mois_pluriel")+" "+Resource.getLabel("il_y_a2");
            }
            // A previous calendar year gives "annee_derniere"; anything older ends with the
            // "longtemps" label.
            if (nowCalendar.get(Calendar.YEAR)-resultsCalendar.get(Calendar.YEAR) == 1)
                return Resource.getLabel("annee_derniere");
            return Resource.getLabel("il_y_a")+" "+Resource.getLabel("longtemps");
        }catch(Exception e){return Resource.getLabel("date_inconnue");}
    }
    
    /**
     * Returns null by default; a subclass that offers a table model must override this.
     */
    @Override
    public DirectTableModel getResultTableModel(Object param) {
        return null;
    }
    
    /**
     * Puts the same stroke reference in every one of the size slots; a size of 0 gives an empty
     * array.
     */
    public static Stroke[] getStrokeArray(int size,Stroke stroke) {
        Stroke[] strokes = new Stroke[size];
        for (int i=0;i<strokes.length;i++)
            strokes[i] = stroke;
        return strokes;
    }

    /**
     * Repeats the whole pattern size times. Size 2 with strokes {a,b} gives {a,b,a,b}, at index
     * i*strokes.length+j. A call with exactly one stroke resolves to the fixed-arity overload
     * above.
     */
    public static Stroke[] getStrokeArray(int size,Stroke... strokes) {
        Stroke[] result = new Stroke[strokes.length*size];
        for (int i=0;i<size;i++)
            for (int j=0;j<strokes.length;j++)
                result[i*strokes.length+j] = strokes[j];
        return result;
    }

    public static Color[] getColorArray(int size,Color color) {
        Color[] colors = new Color[size];
        for (int i=0;i<colors.length;i++)
            colors[i] = color;
        return colors;
    }

    /**
     * Same repetition for colors. Size 3 with {red,blue} gives six entries alternating red and
     * blue.
     */
    public static Color[] getColorArray(int size,Color... colors) {
        Color[] result = new Color[colors.length*size];
        for (int i=0;i<size;i++)
            for (int j=0;j<colors.length;j++)
                result[i*colors.length+j] = colors[j];
        return result;
    }
}

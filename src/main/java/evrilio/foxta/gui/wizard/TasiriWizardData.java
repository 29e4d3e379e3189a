/*
 * Holds one snapshot of wizard inputs and results in final fields that the constructor fills once
 * and the getters read back. No value is computed or checked here. Each getter returns exactly the
 * value or reference the constructor received. Several values come with a boolean companion, such
 * as a virgin, manual or selected flag, which a reader has to consult alongside the value itself.
 */
package evrilio.foxta.gui.wizard;

public class TasiriWizardData {
    private final TasiriVersion version;
    private final double b, l;
    private final boolean lVirgin;
    private final double deltairs, qnet;
    private final double phisol;
    private final IdeltaLaw loiideltasol;
    private final double rinterssol;
    private final double phimat;
    private final double nq;
    /**
     * Stored independently of nq, so any pairing of number and flag is accepted and kept as given.
     */
    private final boolean nqManual;
    private final IdeltaLaw loiideltamat;
    private final double rinterir, rintersmat, thickness;
    /**
     * nb and nl each sit next to their own virgin flag, but the constructor takes the flags as
     * separate arguments and never ties them to the counts.
     */
    private final int nb; private final boolean nbVirgin;
    private final int nl; private final boolean nlVirgin;
    private final double entraxeb, entraxel;
    private final double dir, l0ir;
    private final double pmax, contraintemax;
    private final double qs, qp;
    /**
     * The selected flag, the single value ev and the evRows table are stored side by side. Which
     * of them a reader should rely on is left to the caller, since nothing here enforces a choice.
     */
    private final boolean evimposedSelected;
    private final double ev;
    /**
     * Keeps the very array passed to the constructor with no copy of the outer or inner arrays, so
     * later changes made by the caller show up here.
     */
    private final double[][] evRows;
    private final boolean mmaximposedSelected;
    private final double mmax;
    private final double[][] mmaxRows;
    /**
     * No null check is made, so whatever reference the caller passes, including null, is what
     * getLastDiagram returns.
     */
    private final TasiriInteractionDiagram lastDiagram;
    private final boolean mattressSelected;
    private final int np;

    /**
     * The arguments are positional, and many neighbours share the type double, so swapping two of
     * them at a call site still compiles and silently mixes the values.
     */
    public TasiriWizardData(TasiriVersion version, double b, double l, boolean lVirgin,
            double deltairs, double qnet, double phisol, IdeltaLaw loiideltasol, double rinterssol,
            double phimat, double nq, boolean nqManual, IdeltaLaw loiideltamat,
            double rinterir, double rintersmat, double thickness,
            int nb, boolean nbVirgin, int nl, boolean nlVirgin,
            double entraxeb, double entraxel, double dir, double l0ir,
            double pmax, double contraintemax, double qs, double qp,
            boolean evimposedSelected, double ev, double[][] evRows,
            boolean mmaximposedSelected, double mmax, double[][] mmaxRows,
            TasiriInteractionDiagram lastDiagram, boolean mattressSelected, int np) {
        this.version = version;
        this.b = b; this.l = l; this.lVirgin = lVirgin;
        this.deltairs = deltairs; this.qnet = qnet; this.phisol = phisol;
        this.loiideltasol = loiideltasol; this.rinterssol = rinterssol; this.phimat = phimat;
        this.nq = nq; this.nqManual = nqManual; this.loiideltamat = loiideltamat;
        this.rinterir = rinterir; this.rintersmat = rintersmat; this.thickness = thickness;
        this.nb = nb; this.nbVirgin = nbVirgin; this.nl = nl; this.nlVirgin = nlVirgin;
        this.entraxeb = entraxeb; this.entraxel = entraxel;
        this.dir = dir; this.l0ir = l0ir;
        this.pmax = pmax; this.contraintemax = contraintemax; this.qs = qs; this.qp = qp;
        this.evimposedSelected = evimposedSelected; this.ev = ev; this.evRows = evRows;
        this.mmaximposedSelected = mmaximposedSelected; this.mmax = mmax; this.mmaxRows = mmaxRows;
        this.lastDiagram = lastDiagram;
        this.mattressSelected = mattressSelected; this.np = np;
    }

    public TasiriVersion getVersion() { return version; }
    public double getB() { return b; }
    public double getL() { return l; }
    public boolean isLVirgin() { return lVirgin; }
    public double getDeltairs() { return deltairs; }
    public double getQnet() { return qnet; }
    public double getPhisol() { return phisol; }
    public IdeltaLaw getLoiideltasol() { return loiideltasol; }
    public double getRinterssol() { return rinterssol; }
    public double getPhimat() { return phimat; }
    public double getNq() { return nq; }
    public boolean isNqManual() { return nqManual; }
    public IdeltaLaw getLoiideltamat() { return loiideltamat; }
    public double getRinterir() { return rinterir; }
    public double getRintersmat() { return rintersmat; }
    public double getThickness() { return thickness; }
    public int getNb() { return nb; }
    public boolean isNbVirgin() { return nbVirgin; }
    public int getNl() { return nl; }
    public boolean isNlVirgin() { return nlVirgin; }
    public double getEntraxeb() { return entraxeb; }
    public double getEntraxel() { return entraxel; }
    public double getDir() { return dir; }
    public double getL0ir() { return l0ir; }
    public double getPmax() { return pmax; }
    public double getContraintemax() { return contraintemax; }
    public double getQs() { return qs; }
    public double getQp() { return qp; }
    public boolean isEvimposedSelected() { return evimposedSelected; }
    public double getEv() { return ev; }
    /**
     * Returns the stored array itself, so a caller writing into it changes the data every other
     * holder of this object sees.
     */
    public double[][] getEvRows() { return evRows; }
    public boolean isMmaximposedSelected() { return mmaximposedSelected; }
    public double getMmax() { return mmax; }
    /**
     * Like getEvRows, this hands out the stored table directly rather than a copy.
     */
    public double[][] getMmaxRows() { return mmaxRows; }
    public TasiriInteractionDiagram getLastDiagram() { return lastDiagram; }
    public boolean isMattressSelected() { return mattressSelected; }
    /**
     * np is taken as given with no range check, so zero or negative counts pass through unchanged.
     */
    public int getNp() { return np; }
}

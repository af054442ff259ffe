/*
 * Holds a place as a numeric ptt and a naziv, and toString returns naziv alone for display.
 */
package domen;

public class Mesto {

    private int ptt;
    private String naziv;

    public Mesto() {
    }

    public int getPtt() {
        return ptt;
    }

    public void setPtt(int ptt) {
        this.ptt = ptt;
    }

    public String getNaziv() {
        return naziv;
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    @Override
    public String toString() {
        return naziv;
    }
}

/*
 * Holds a person's jmbg, ime, prezime and the Mesto they belong to, filled through setters after
 * the no-argument constructor.
 */
package domen;

public class FizickoLice {

    private String jmbg;
    private String ime;
    private String prezime;
    private Mesto mesto;

    public FizickoLice() {
    }

    public String getJmbg() {
        return jmbg;
    }

    public void setJmbg(String jmbg) {
        this.jmbg = jmbg;
    }

    public String getIme() {
        return ime;
    }

    public void setIme(String ime) {
        this.ime = ime;
    }

    public String getPrezime() {
        return prezime;
    }

    public void setPrezime(String prezime) {
        this.prezime = prezime;
    }

    public Mesto getMesto() {
        return mesto;
    }

    public void setMesto(Mesto mesto) {
        this.mesto = mesto;
    }

    @Override
    public String toString() {
        // Joins ime and prezime and puts jmbg in parentheses, for example Ime1 Prezime1
        // (1234567890001).
        return ime + " " + prezime + " (" + jmbg + ")";
    }
}

/*
 * Holds a product's numeric sifra and its naziv, and toString returns only the naziv for display.
 */
package domen;

public class Proizvod {

    private long sifra;
    private String naziv;

    public Proizvod() {
    }

    public long getSifra() {
        return sifra;
    }

    public void setSifra(long sifra) {
        this.sifra = sifra;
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

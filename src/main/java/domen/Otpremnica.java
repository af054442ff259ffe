/*
 * Holds one Otpremnica: its number, creation date, PoslovniPartner and items. The item list exists
 * from construction and has no setter, so items are added to the list that getListaStavki returns,
 * as OtpremnicaModelTabele.dodajRed does.
 */
package domen;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Otpremnica {

    private long brojOtpremnice;
    private Date datumKreiranja;
    private PoslovniPartner pp;
    private List<StavkaOtpremnice> listaStavki = new ArrayList<>();

    public Otpremnica() {
    }

    public long getBrojOtpremnice() {
        return brojOtpremnice;
    }

    public void setBrojOtpremnice(long brojOtpremnice) {
        this.brojOtpremnice = brojOtpremnice;
    }

    public Date getDatumKreiranja() {
        return datumKreiranja;
    }

    public void setDatumKreiranja(Date datumKreiranja) {
        this.datumKreiranja = datumKreiranja;
    }

    public PoslovniPartner getPp() {
        return pp;
    }

    public void setPp(PoslovniPartner pp) {
        this.pp = pp;
    }

    /**
     * Returns the list field itself, so changes made through it change this object.
     */
    public List<StavkaOtpremnice> getListaStavki() {
        return listaStavki;
    }
}

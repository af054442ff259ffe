/*
 * Holds one item of an Otpremnica: its rb, Proizvod and kolicina, plus a link back to its parent.
 */
package domen;

public class StavkaOtpremnice {

    /**
     * Link back to the owning Otpremnica; DbKomunikacija reads the item's key number through it,
     * so it must be set before saving.
     */
    private Otpremnica otpremnica;
    private int rb;
    private Proizvod proizvod;
    private int kolicina;

    public StavkaOtpremnice() {
    }

    public Otpremnica getOtpremnica() {
        return otpremnica;
    }

    public void setOtpremnica(Otpremnica otpremnica) {
        this.otpremnica = otpremnica;
    }

    public int getRb() {
        return rb;
    }

    public void setRb(int rb) {
        this.rb = rb;
    }

    public Proizvod getProizvod() {
        return proizvod;
    }

    public void setProizvod(Proizvod proizvod) {
        this.proizvod = proizvod;
    }

    public int getKolicina() {
        return kolicina;
    }

    public void setKolicina(int kolicina) {
        this.kolicina = kolicina;
    }
}

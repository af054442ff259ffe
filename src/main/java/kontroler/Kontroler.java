/*
 * Single access point between the forms and DbKomunikacija: each public method loads the driver,
 * opens a connection, does its database work, commits and closes. On any exception it rolls back,
 * closes and rethrows so the caller can show the message. Every call opens and closes its own
 * connection, so no transaction spans two controller calls.
 */
package kontroler;

import db.DbKomunikacija;

import domen.FizickoLice;
import domen.Mesto;
import domen.Otpremnica;
import domen.PoslovniPartner;
import domen.Proizvod;
import domen.StavkaOtpremnice;

import java.util.List;

import kontekst.Kontekst;

public class Kontroler {
    
   private DbKomunikacija db;
   private Kontekst kontekst;
   /**
    * Created lazily by vratiObjekat on first use and shared by all callers afterwards.
    */
   private static Kontroler instanca;
    
    private Kontroler() {
        db = new DbKomunikacija();
        kontekst = new Kontekst();
    }

    public static Kontroler vratiObjekat(){
        if(instanca == null){
            instanca = new Kontroler();
        }
        return instanca;
    }
    
    public void sacuvajMesto(Mesto mesto) throws Exception{
       // Driver loading and connecting sit outside the try here, so a failure there propagates
       // without rollback or close.
       db.ucitajDriver();
       db.uspostaviKonekciju();
       try {
           db.sacuvajMesto(mesto);
           db.commitTransakcije();
           db.zatvoriKonekciju();
       }catch(Exception ex){
           db.rollbackTransakcije();
           db.zatvoriKonekciju();
           throw ex;
       }
    }

    public List<Mesto> vratiMesta() throws Exception{
        db.ucitajDriver();
        db.uspostaviKonekciju();
        try {
            List<Mesto> lm = db.vratiMesta();
            db.commitTransakcije();
            db.zatvoriKonekciju();
            return lm;
        }catch(Exception ex){
            db.rollbackTransakcije();
            db.zatvoriKonekciju();
            throw ex;
        }
    }

    public void sacuvajFizickaLica(List<FizickoLice> lista) throws Exception {
        // Unlike the other methods, connection setup is inside the try, so a failed connect also
        // reaches rollback and close.
        try {
            db.ucitajDriver();
            db.uspostaviKonekciju();
            // All persons go into one transaction; one failing insert rolls back every earlier one
            // in the list.
            for(FizickoLice f : lista){
                db.sacuvajFizickoLice(f);
                System.out.println("Sacuvao: " + f);
            }
            db.commitTransakcije();
            db.zatvoriKonekciju();
        }catch(Exception ex){
            ex.printStackTrace();
            db.rollbackTransakcije();
            db.zatvoriKonekciju();
            throw ex;
        }
    }

    public List<PoslovniPartner> vratiListuPoslovnihPartnera() throws Exception{
        db.ucitajDriver();
        db.uspostaviKonekciju();
        try {
            List<PoslovniPartner> lpp = db.vratiListuPoslovnihPartnera();
            db.commitTransakcije();
            db.zatvoriKonekciju();
            return lpp;
        }catch(Exception ex){
            db.rollbackTransakcije();
            db.zatvoriKonekciju();
            throw ex;
        }
    }

    public List<Proizvod> vratiSveProizvode() throws Exception{
        db.ucitajDriver();
        db.uspostaviKonekciju();
        try {
            List<Proizvod> lp = db.vratiListuProizvoda();
            db.commitTransakcije();
            db.zatvoriKonekciju();
            return lp;
        }catch(Exception ex){
            db.rollbackTransakcije();
            db.zatvoriKonekciju();
            throw ex;
        }
    }

    /**
     * Header and items succeed or fail together because they share one connection and commit.
     */
    public void sacuvajOtpremnicu(Otpremnica o) throws Exception{
        db.ucitajDriver();
        db.uspostaviKonekciju();
        try {
            // The number is set on o before inserting so the header row carries it; after a
            // rollback o still keeps this number.
            long brojOtpremnice = db.vratiBrojNoveOtpremnice();
            o.setBrojOtpremnice(brojOtpremnice);
            db.sacuvajOtpremnicu(o);
            int brojStavki = o.getListaStavki().size();
            // Items are saved in list order after the header, which they reference through their
            // otpremnica field.
            for (int kontrolna = 0; kontrolna < brojStavki; kontrolna++) {
                StavkaOtpremnice st = o.getListaStavki().get(kontrolna);
                db.sacuvajStavkuOtpremnice(st);
            }
            db.commitTransakcije();
            db.zatvoriKonekciju();
        }catch(Exception ex){
            db.rollbackTransakcije();
            db.zatvoriKonekciju();
            throw ex;
        }
    }
    
}

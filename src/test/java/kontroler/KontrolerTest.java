/*
 * Runs Kontroler's saves and reads against a live database and checks the results with direct SQL
 * counts through broj, which opens its own connection for each query. Keys are built from KLJUC so
 * that reruns do not clash with older rows. otpremnica builds test notes from partners and
 * products already in the database. The tests cover saving a list of people as all or nothing,
 * numbering a new Otpremnica, and that a failed save leaves no rows and lets a retry reuse its
 * number.
 */
package kontroler;

import domen.FizickoLice;
import domen.Mesto;
import domen.Otpremnica;
import domen.PoslovniPartner;
import domen.Proizvod;
import domen.StavkaOtpremnice;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Runs Kontroler against the database that .ci/run starts and baza.sql fills.
 */
class KontrolerTest {

    // The database keeps the rows of earlier runs, so each run takes keys of its own.
    private static final int KLJUC = (int) (System.currentTimeMillis() % 1_000_000_000);
    /**
     * A fixed date, so assertSacuvana can match the stored datum_kreiranja exactly.
     */
    private static final java.sql.Date DATUM = java.sql.Date.valueOf("2026-12-01");

    private final Kontroler kontroler = Kontroler.vratiObjekat();

    @Test
    void sacuvanoMestoSeVraca() throws Exception {
        kontroler.sacuvajMesto(mesto(KLJUC));

        assertTrue(kontroler.vratiMesta().stream()
                .anyMatch(m -> m.getPtt() == KLJUC && m.getNaziv().equals("Mesto " + KLJUC)));
    }

    @Test
    void listaFizickihLicaSeCuvaCelaIliNimalo() throws Exception {
        Mesto mesto = mesto(KLJUC + 1);
        // The place is saved first so the two people below can refer to its ptt.
        kontroler.sacuvajMesto(mesto);
        kontroler.sacuvajFizickaLica(List.of(lice(1, mesto), lice(2, mesto)));
        assertEquals(2, broj("SELECT COUNT(*) FROM fizicko_lice WHERE jmbg IN (?, ?)", jmbg(1), jmbg(2)));

        // The second person points at a place with ptt KLJUC+2 that is never saved. The test
        // expects the whole list to fail, and neither jmbg 3 nor jmbg 4 to be stored.
        List<FizickoLice> losaLista = List.of(lice(3, mesto), lice(4, mesto(KLJUC + 2)));
        assertThrows(SQLException.class, () -> kontroler.sacuvajFizickaLica(losaLista));
        assertEquals(0, broj("SELECT COUNT(*) FROM fizicko_lice WHERE jmbg IN (?, ?)", jmbg(3), jmbg(4)));
    }

    @Test
    void otpremnicaDobijaSledeciBrojISeCuvaSaStavkama() throws Exception {
        Otpremnica o = otpremnica(2);
        // Taken before the save with the same query that DbKomunikacija.vratiBrojNoveOtpremnice
        // runs, so the number assigned to o must equal it.
        long sledeci = broj("SELECT COALESCE(MAX(broj_otpremnice), 0) + 1 FROM otpremnica");

        kontroler.sacuvajOtpremnicu(o);

        assertEquals(sledeci, o.getBrojOtpremnice());
        assertSacuvana(o);
    }

    @Test
    void neuspeloCuvanjeOtpremniceNeOstavljaNistaNiBlokiraSledece() throws Exception {
        Otpremnica o = otpremnica(2);
        Proizvod proizvod = o.getListaStavki().get(1).getProizvod();
        // Clearing the second item's product makes the save fail partway. The test then expects no
        // header or item rows under the number left on o, and a retry with the product restored to
        // reuse that same number.
        o.getListaStavki().get(1).setProizvod(null);

        assertThrows(NullPointerException.class, () -> kontroler.sacuvajOtpremnicu(o));
        long neuspeli = o.getBrojOtpremnice();
        assertEquals(0, broj("SELECT COUNT(*) FROM otpremnica WHERE broj_otpremnice = ?", neuspeli));
        assertEquals(0, broj("SELECT COUNT(*) FROM stavka_otpremnice WHERE broj_otpremnice = ?", neuspeli));

        o.getListaStavki().get(1).setProizvod(proizvod);
        kontroler.sacuvajOtpremnicu(o);

        assertEquals(neuspeli, o.getBrojOtpremnice());
        assertSacuvana(o);
    }

    @Test
    void partneriIProizvodiIzBazeSeVracaju() throws Exception {
        List<String> partneri = kontroler.vratiListuPoslovnihPartnera().stream()
                .map(PoslovniPartner::getNaziv).collect(Collectors.toList());
        List<String> proizvodi = kontroler.vratiSveProizvode().stream()
                .map(Proizvod::getNaziv).collect(Collectors.toList());

        // containsAll lets the tables hold other rows as well, such as ones left by earlier runs.
        assertTrue(partneri.containsAll(Arrays.asList("Agro Promet d.o.o.", "Mlekara Sever a.d.", "Gradjevinar Nis d.o.o.")));
        assertTrue(proizvodi.containsAll(Arrays.asList("Secer 1kg", "Brasno 5kg", "Ulje 1l")));
    }

    /**
     * Builds an unsaved Otpremnica with brojStavki items numbered from 1, using the partner at
     * index 1 and the products at indexes 1 to brojStavki, with quantities 10, 20 and so on. The
     * database must hold at least two partners and brojStavki+1 products.
     */
    private Otpremnica otpremnica(int brojStavki) throws Exception {
        Otpremnica o = new Otpremnica();
        o.setDatumKreiranja(DATUM);
        o.setPp(kontroler.vratiListuPoslovnihPartnera().get(1));
        List<Proizvod> proizvodi = kontroler.vratiSveProizvode();
        for (int i = 1; i <= brojStavki; i++) {
            StavkaOtpremnice st = new StavkaOtpremnice();
            st.setOtpremnica(o);
            st.setRb(i);
            st.setProizvod(proizvodi.get(i));
            st.setKolicina(10 * i);
            o.getListaStavki().add(st);
        }
        return o;
    }

    /**
     * Requires one header row matching number, date and partner, as many item rows as the list
     * holds, and one row per item matching rb, product and quantity.
     */
    private void assertSacuvana(Otpremnica o) throws Exception {
        assertEquals(1, broj("SELECT COUNT(*) FROM otpremnica WHERE broj_otpremnice = ? AND datum_kreiranja = ? AND sifra_pp = ?",
                o.getBrojOtpremnice(), DATUM, o.getPp().getSifra()));
        assertEquals(o.getListaStavki().size(), broj("SELECT COUNT(*) FROM stavka_otpremnice WHERE broj_otpremnice = ?", o.getBrojOtpremnice()));
        for (StavkaOtpremnice st : o.getListaStavki()) {
            assertEquals(1, broj("SELECT COUNT(*) FROM stavka_otpremnice WHERE broj_otpremnice = ? AND rb = ? AND sifra_proizvoda = ? AND kolicina = ?",
                    o.getBrojOtpremnice(), st.getRb(), st.getProizvod().getSifra(), st.getKolicina()));
        }
    }

    private static Mesto mesto(int ptt) {
        Mesto m = new Mesto();
        m.setPtt(ptt);
        m.setNaziv("Mesto " + ptt);
        return m;
    }

    private static String jmbg(int i) {
        // Zero-pads KLJUC to nine digits and i to four, giving a thirteen-character jmbg; KLJUC
        // 123456789 with i 2 gives 1234567890002.
        return String.format("%09d%04d", KLJUC, i);
    }

    private static FizickoLice lice(int i, Mesto mesto) {
        FizickoLice f = new FizickoLice();
        f.setJmbg(jmbg(i));
        f.setIme("Ime" + i);
        f.setPrezime("Prezime" + i);
        f.setMesto(mesto);
        return f;
    }

    /**
     * Runs a single-value query on a fresh connection, binds parametri in order with setObject,
     * and returns the first column of the first row as a long.
     */
    private static long broj(String sql, Object... parametri) throws Exception {
        Properties p = new Properties();
        p.load(KontrolerTest.class.getResourceAsStream("/db.properties"));
        try (Connection c = DriverManager.getConnection(p.getProperty("url"), p.getProperty("user"), p.getProperty("password"));
                PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < parametri.length; i++) {
                ps.setObject(i + 1, parametri[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getLong(1);
            }
        }
    }
}

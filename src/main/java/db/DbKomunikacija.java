/*
 * Wraps one JDBC connection and runs the inserts and the ordered queries that turn rows into
 * Mesto, FizickoLice, PoslovniPartner, Proizvod, Otpremnica and StavkaOtpremnice objects, and back
 * again. konekcija is null until uspostaviKonekciju runs, so every other instance method except
 * ucitajDriver needs that call first. Auto-commit is off, so every write joins one open
 * transaction on that shared connection. The writes stay uncommitted until commitTransakcije, and
 * rollbackTransakcije drops them. Each statement and result set is closed by try-with-resources
 * before its method returns.
 */
package db;

import domen.FizickoLice;
import domen.Mesto;
import domen.Otpremnica;
import domen.PoslovniPartner;
import domen.Proizvod;
import domen.StavkaOtpremnice;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Plain JDBC access to the MariaDB database. The url, user and password come from db.properties
 * on the classpath.
 */
public class DbKomunikacija {

    /**
     * The single connection every method uses; it is set by uspostaviKonekciju and stays open
     * until zatvoriKonekciju.
     */
    private Connection konekcija;

    public void ucitajDriver() throws ClassNotFoundException {
        // Loading the class by name registers the MariaDB driver with DriverManager, and throws
        // ClassNotFoundException when the driver is not on the classpath.
        Class.forName("org.mariadb.jdbc.Driver");
    }

    public void uspostaviKonekciju() throws Exception {
        Properties p = new Properties();
        // db.properties must sit at the classpath root and hold the keys url, user and password
        // that are read below.
        try (InputStream in = DbKomunikacija.class.getResourceAsStream("/db.properties")) {
            p.load(in);
        }
        konekcija = DriverManager.getConnection(p.getProperty("url"), p.getProperty("user"), p.getProperty("password"));
        // With auto-commit off, the inserts below are grouped until a commit or rollback, so a
        // caller can save several rows as all or nothing.
        konekcija.setAutoCommit(false);
    }

    public void commitTransakcije() throws SQLException {
        konekcija.commit();
    }

    public void rollbackTransakcije() throws SQLException {
        // Discards every write made on this connection since the last commit.
        konekcija.rollback();
    }

    public void zatvoriKonekciju() throws SQLException {
        konekcija.close();
    }

    public void sacuvajMesto(Mesto mesto) throws SQLException {
        try (PreparedStatement ps = konekcija.prepareStatement("INSERT INTO mesto (ptt, naziv) VALUES (?, ?)")) {
            ps.setInt(1, mesto.getPtt());
            ps.setString(2, mesto.getNaziv());
            ps.executeUpdate();
        }
    }

    public List<Mesto> vratiMesta() throws SQLException {
        List<Mesto> lm = new ArrayList<>();
        // Rows come back sorted by ptt, and an empty table yields an empty list rather than null.
        try (PreparedStatement ps = konekcija.prepareStatement("SELECT ptt, naziv FROM mesto ORDER BY ptt");
                ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                Mesto m = new Mesto();
                m.setPtt(rs.getInt("ptt"));
                m.setNaziv(rs.getString("naziv"));
                lm.add(m);
            }
        }
        return lm;
    }

    public void sacuvajFizickoLice(FizickoLice f) throws SQLException {
        try (PreparedStatement ps = konekcija.prepareStatement("INSERT INTO fizicko_lice (jmbg, ime, prezime, ptt) VALUES (?, ?, ?, ?)")) {
            ps.setString(1, f.getJmbg());
            ps.setString(2, f.getIme());
            ps.setString(3, f.getPrezime());
            // Only the place's ptt is stored, so f.getMesto() must be set, and that ptt is what
            // ties the person to a mesto row.
            ps.setInt(4, f.getMesto().getPtt());
            ps.executeUpdate();
        }
    }

    public List<PoslovniPartner> vratiListuPoslovnihPartnera() throws SQLException {
        List<PoslovniPartner> lpp = new ArrayList<>();
        try (PreparedStatement ps = konekcija.prepareStatement("SELECT sifra, naziv FROM poslovni_partner ORDER BY sifra");
                ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                PoslovniPartner pp = new PoslovniPartner();
                pp.setSifra(rs.getLong("sifra"));
                pp.setNaziv(rs.getString("naziv"));
                lpp.add(pp);
            }
        }
        return lpp;
    }

    public List<Proizvod> vratiListuProizvoda() throws SQLException {
        List<Proizvod> lp = new ArrayList<>();
        try (PreparedStatement ps = konekcija.prepareStatement("SELECT sifra, naziv FROM proizvod ORDER BY sifra");
                ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                Proizvod p = new Proizvod();
                p.setSifra(rs.getLong("sifra"));
                p.setNaziv(rs.getString("naziv"));
                lp.add(p);
            }
        }
        return lp;
    }

    public long vratiBrojNoveOtpremnice() throws SQLException {
        // COALESCE turns the NULL that MAX gives on an empty table into 0, so the first number is
        // 1; with a highest number of 41 the result is 42. The aggregate always returns one row,
        // so the single rs.next() is enough.
        try (PreparedStatement ps = konekcija.prepareStatement("SELECT COALESCE(MAX(broj_otpremnice), 0) + 1 FROM otpremnica");
                ResultSet rs = ps.executeQuery()) {
            rs.next();
            return rs.getLong(1);
        }
    }

    /**
     * Writes only the header row; each item goes through its own sacuvajStavkuOtpremnice call.
     */
    public void sacuvajOtpremnicu(Otpremnica o) throws SQLException {
        try (PreparedStatement ps = konekcija.prepareStatement("INSERT INTO otpremnica (broj_otpremnice, datum_kreiranja, sifra_pp) VALUES (?, ?, ?)")) {
            ps.setLong(1, o.getBrojOtpremnice());
            // The java.util.Date is rebuilt as a java.sql.Date from its millisecond value so it
            // can be bound with setDate.
            ps.setDate(2, new java.sql.Date(o.getDatumKreiranja().getTime()));
            ps.setLong(3, o.getPp().getSifra());
            ps.executeUpdate();
        }
    }

    public void sacuvajStavkuOtpremnice(StavkaOtpremnice st) throws SQLException {
        try (PreparedStatement ps = konekcija.prepareStatement("INSERT INTO stavka_otpremnice (broj_otpremnice, rb, sifra_proizvoda, kolicina) VALUES (?, ?, ?, ?)")) {
            // The key number is read through the item's parent Otpremnica, so that number must
            // already be set on the parent before any items are saved.
            ps.setLong(1, st.getOtpremnica().getBrojOtpremnice());
            ps.setInt(2, st.getRb());
            ps.setLong(3, st.getProizvod().getSifra());
            ps.setInt(4, st.getKolicina());
            ps.executeUpdate();
        }
    }
}

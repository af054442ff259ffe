/*
 * Checks that OtpremnicaModelTabele works directly on its Otpremnica's item list. Rows added with
 * dodajRed show up in the model and fire insert events. The column names, classes and editability
 * match what the table needs. Edits made through setValueAt land only in the item they target.
 */
package forme.otpremnica.model;

import domen.Otpremnica;
import domen.Proizvod;
import domen.StavkaOtpremnice;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class OtpremnicaModelTabeleTest {

    @Test
    void redoviPrateDodajRedAProizvodIKolicinaIduUStavku() {
        Otpremnica o = new Otpremnica();
        OtpremnicaModelTabele omt = new OtpremnicaModelTabele(o);
        List<TableModelEvent> dogadjaji = new ArrayList<>();
        omt.addTableModelListener(dogadjaji::add);
        StavkaOtpremnice prva = new StavkaOtpremnice();
        prva.setRb(1);
        omt.dodajRed(prva);
        omt.dodajRed(new StavkaOtpremnice());

        assertSame(o, omt.vratiOtpremnicu());
        assertEquals(2, omt.getRowCount());
        assertEquals(1, omt.getValueAt(0, 0));
        // Index 1 is the event from the second dodajRed, which inserted row 1.
        assertEquals(TableModelEvent.INSERT, dogadjaji.get(1).getType());
        assertEquals(1, dogadjaji.get(1).getFirstRow());
        // The dialog puts its product editor on column 1, and the table's own editor of column 2
        // hands over whole numbers.
        assertEquals("Proizvod", omt.getColumnName(1));
        assertEquals(Integer.class, omt.getColumnClass(2));
        assertFalse(omt.isCellEditable(0, 0));
        assertTrue(omt.isCellEditable(0, 1) && omt.isCellEditable(0, 2));

        Proizvod p = new Proizvod();
        // Only row 1 is edited, so the second item changes while the first keeps its defaults, a
        // null product and a zero quantity, as checked below.
        omt.setValueAt(p, 1, 1);
        omt.setValueAt(7, 1, 2);
        assertSame(p, o.getListaStavki().get(1).getProizvod());
        assertEquals(7, o.getListaStavki().get(1).getKolicina());
        assertNull(prva.getProizvod());
        assertEquals(0, prva.getKolicina());
    }
}

/*
 * Shows the items of one Otpremnica as Swing table rows, with columns Rb, Proizvod and Kolicina,
 * and reads and writes those items in place. The rows are the Otpremnica's own item list. dodajRed
 * appends to that list and fires an insert event. setValueAt writes into the item and fires a cell
 * update, so a table bound to this model repaints.
 */
package forme.otpremnica.model;

import domen.Otpremnica;
import domen.Proizvod;
import domen.StavkaOtpremnice;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over the items of one Otpremnica. Column 1 (Proizvod) is edited with the product
 * combo that FUnosOtpremnice installs.
 */
public class OtpremnicaModelTabele extends AbstractTableModel {

    private final Otpremnica otpremnica;
    private final String[] kolone = {"Rb", "Proizvod", "Kolicina"};

    public OtpremnicaModelTabele(Otpremnica otpremnica) {
        this.otpremnica = otpremnica;
    }

    @Override
    public int getRowCount() {
        return otpremnica.getListaStavki().size();
    }

    @Override
    public int getColumnCount() {
        return kolone.length;
    }

    @Override
    public String getColumnName(int column) {
        return kolone[column];
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Column 1 reports Proizvod so the installed combo editor applies. Columns 0 and 2 report
        // Integer, so the table's default number editor for Kolicina hands back Integer values,
        // which setValueAt casts.
        return columnIndex == 1 ? Proizvod.class : Integer.class;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Rb is read-only; only Proizvod and Kolicina are editable.
        return columnIndex != 0;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        StavkaOtpremnice st = otpremnica.getListaStavki().get(rowIndex);
        switch (columnIndex) {
            case 0:
                return st.getRb();
            case 1:
                return st.getProizvod();
            default:
                return st.getKolicina();
        }
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        StavkaOtpremnice st = otpremnica.getListaStavki().get(rowIndex);
        // Column 0 is never written here because it is not editable, but a cell update is still
        // fired for any column that arrives.
        if (columnIndex == 1) {
            st.setProizvod((Proizvod) aValue);
        } else if (columnIndex == 2) {
            st.setKolicina((Integer) aValue);
        }
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    public Otpremnica vratiOtpremnicu() {
        return otpremnica;
    }

    public void dodajRed(StavkaOtpremnice st) {
        otpremnica.getListaStavki().add(st);
        // The new row is always the last index; adding a second item fires an insert for row 1.
        int red = otpremnica.getListaStavki().size() - 1;
        fireTableRowsInserted(red, red);
    }
}

/*
 * Lets the user build one delivery note (Otpremnica) in a table, pick a business partner and save
 * it through the singleton Kontroler. The constructor lays out the widgets, then srediTabelu swaps
 * in an OtpremnicaModelTabele wrapping a fresh Otpremnica and gives column 1 a product combo
 * editor. After that, srediFormu loads the partner combo and stamps today's date. Both button
 * handlers cast the table model back to OtpremnicaModelTabele and work on the Otpremnica it holds,
 * so they depend on srediTabelu having run first.
 */
package forme.otpremnica;

import domen.Otpremnica;
import domen.PoslovniPartner;
import domen.Proizvod;
import domen.StavkaOtpremnice;

import forme.otpremnica.model.OtpremnicaModelTabele;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import kontroler.Kontroler;

/**
 * Modal or modeless per the constructor flag; closing disposes the dialog rather than hiding it.
 */
public class FUnosOtpremnice extends JDialog {

    private JButton btnSacuvaj;
    private JButton dgNovaStavka;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JScrollPane jScrollPane1;
    private JComboBox jcomboPP;
    /**
     * Its model is an OtpremnicaModelTabele once the constructor finishes; the handlers cast to
     * that type.
     */
    private JTable jtblOtpremnica;
    /**
     * Read-only; nothing in this dialog writes to it, and the controller assigns the number only
     * on the Otpremnica object during save.
     */
    private JTextField jtxBrojOtpremnice;
    /**
     * Disabled, so the user cannot edit it; save parses whatever srediFormu put here.
     */
    private JTextField jtxtDatum;

    /**
     * Order matters: initComponents must create jtblOtpremnica and jcomboPP before srediTabelu and
     * srediFormu replace their models.
     */
    public FUnosOtpremnice(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // kreirati tabelu
        srediTabelu();
        // kreirati komboPP
        srediFormu();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jtxBrojOtpremnice = new JTextField();
        jScrollPane1 = new JScrollPane();
        jtblOtpremnica = new JTable();
        btnSacuvaj = new JButton();
        jcomboPP = new JComboBox<>();
        dgNovaStavka = new JButton();
        jLabel3 = new JLabel();
        jtxtDatum = new JTextField();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jLabel1.setText("Poslovni partner:");

        jLabel2.setText("Broj otpremnice:");

        jtxBrojOtpremnice.setEditable(false);
        jtxBrojOtpremnice.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jtxBrojOtpremniceActionPerformed(evt);
            }
        });

        // This model is overwritten by srediTabelu during construction, so its columns and titles
        // never reach the user.
        jtblOtpremnica.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        jScrollPane1.setViewportView(jtblOtpremnica);

        btnSacuvaj.setText("Sacuvaj");
        btnSacuvaj.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSacuvajActionPerformed(evt);
            }
        });

        dgNovaStavka.setText("Nova stavka");
        dgNovaStavka.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dgNovaStavkaActionPerformed(evt);
            }
        });

        jLabel3.setText("Datum kreiranja:");

        jtxtDatum.setEnabled(false);
        jtxtDatum.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jtxtDatumActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                .addComponent(btnSacuvaj)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(layout.createSequentialGroup()
                                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(jLabel1)
                                                                        .addComponent(jLabel3))
                                                                .addGap(38, 38, 38)
                                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(jcomboPP, GroupLayout.PREFERRED_SIZE, 269, GroupLayout.PREFERRED_SIZE)
                                                                        .addComponent(jtxtDatum, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
                                                                        .addComponent(jtxBrojOtpremnice, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)))
                                                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 452, GroupLayout.PREFERRED_SIZE)))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(dgNovaStavka))
                                .addComponent(jLabel2))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap(13, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel2)
                                .addComponent(jtxBrojOtpremnice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel1)
                                .addComponent(jcomboPP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel3)
                                .addComponent(jtxtDatum, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE)
                                .addComponent(dgNovaStavka))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnSacuvaj))
        );

        pack();
    }// </editor-fold>

    private void jtxBrojOtpremniceActionPerformed(ActionEvent evt) {
    }

    /**
     * Adds one empty line item to the note shown in the table and links it back to that note
     * before the model appends it.
     */
    private void dgNovaStavkaActionPerformed(ActionEvent evt) {
        StavkaOtpremnice st = new StavkaOtpremnice();
        OtpremnicaModelTabele omt = (OtpremnicaModelTabele) jtblOtpremnica.getModel();
        Otpremnica o = omt.vratiOtpremnicu();
        // The line number is taken from the size before adding, e.g. with two existing items the
        // new one gets rb 3.
        st.setRb(o.getListaStavki().size() + 1);
        st.setOtpremnica(o);
        omt.dodajRed(st);
    }

    private void jtxtDatumActionPerformed(ActionEvent evt) {
    }

    /**
     * Completes the note held by the table model with the date and partner, then saves it; any
     * failure, including a date parse error, ends in the catch and shows its message.
     */
    private void btnSacuvajActionPerformed(ActionEvent evt) {
        try {
            OtpremnicaModelTabele omt = (OtpremnicaModelTabele) jtblOtpremnica.getModel();
            Otpremnica o = omt.vratiOtpremnicu();
            
            String sDatum = jtxtDatum.getText().trim();
            // Must match the pattern srediFormu formats with; SimpleDateFormat is lenient by
            // default, so out-of-range day or month values roll over instead of failing.
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
            Date datum = sdf.parse(sDatum);
            
            o.setDatumKreiranja(datum);
            // With an empty partner list nothing is selected and null is set as the partner.
            PoslovniPartner pp = (PoslovniPartner) jcomboPP.getSelectedItem();
            o.setPp(pp);
            
            // The controller fetches a new note number, sets it on o and inserts the header and
            // items in one transaction.
            Kontroler.vratiObjekat().sacuvajOtpremnicu(o);
            JOptionPane.showMessageDialog(this, "Otpremnica je uspesno sacuvana.");
            
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Greska " + e.getMessage());
        }
    }

    /**
     * Creates the empty note the dialog edits for its whole life and makes products choosable per
     * row.
     */
    private void srediTabelu() {
        try {
            Otpremnica o = new Otpremnica();
            OtpremnicaModelTabele omt = new OtpremnicaModelTabele(o);
            // Set before the product lookup, so if fetching products throws, the table still has
            // the model the handlers cast to, only without the combo editor.
            jtblOtpremnica.setModel(omt);

            // Holds every product returned by the controller; the selected Proizvod object becomes
            // the cell value.
            JComboBox comboProizvodi = new JComboBox<>();
            List<Proizvod> lp = Kontroler.vratiObjekat().vratiSveProizvode();
            comboProizvodi.setModel(new DefaultComboBoxModel<>(lp.toArray()));

            // Read after setModel because JTable rebuilds its columns from a new model by default,
            // which would discard an editor installed earlier.
            TableColumnModel tcm = jtblOtpremnica.getColumnModel();
            TableColumn tc = tcm.getColumn(1);
            TableCellEditor tce = new DefaultCellEditor(comboProizvodi);
            tc.setCellEditor(tce);

        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Greska " + e.getMessage());
        }
    }

    /**
     * Fills the partner combo and the date field; if the partner fetch throws, the date is not set
     * and a later save fails to parse an empty string.
     */
    private void srediFormu() {
        try {
            List<PoslovniPartner> lpp = Kontroler.vratiObjekat().vratiListuPoslovnihPartnera();
            ComboBoxModel cbm = new DefaultComboBoxModel<>(lpp.toArray());
            jcomboPP.setModel(cbm);
            
            // Captured once when the dialog opens, so a note saved later still carries that day.
            Date d = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
            String sd = sdf.format(d);
            jtxtDatum.setText(sd);
            
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, "Greska: " + ex);
        }
    }
}

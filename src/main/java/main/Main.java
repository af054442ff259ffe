/*
 * Starts the program by building the FUnosOtpremnice dialog with null and true and showing it on
 * the Swing event thread.
 */
package main;

import forme.otpremnica.FUnosOtpremnice;

import javax.swing.SwingUtilities;

public class Main {

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> new FUnosOtpremnice(null, true).setVisible(true));
    }
}

/*
 * Builds one shared frame with two buttons: one reopens the modal settings dialog on the current
 * input object, and the other flips tracing and relabels itself. All state is static, so only the
 * first constructor call that takes an input object builds the frame. Later calls just swap the
 * input object the buttons act on. displayDialog shows the frame only once it has been built.
 */
package com.bradalor.javapos.diags.dcap.client;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Define a small, modeless "control panel" dialog...
 */
public class DataCaptureModelessDialog {

    private static JFrame frame = null;
    private static JPanel panel = null;
    private static JButton button = null;
    private static JButton button1 = null;

    private static boolean bCreated = false;
    /**
     * Each constructor call that takes an input object replaces this, so both button listeners act
     * on the most recent one.
     */
    private static InputObject iObj = null;
    private static DataCaptureModelessDialog dcmd = null;

    DataCaptureModelessDialog() {
    }

    DataCaptureModelessDialog(InputObject iO) {

        dcmd = this;

        iObj = iO;

        // Later instances skip this block and reuse the frame, panel and listeners built here.
        if (!bCreated) {
            bCreated = true;
            frame = new JFrame();
            panel = new JPanel();
            panel.setLayout(new GridLayout(2, 1));
            button = new JButton("Trace Dialog");
            button.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    DataCaptureDialog dcd = new DataCaptureDialog(iObj);
                    dcd.displayDialog();
                }
            });
            panel.add(button);

            button1 = new JButton(sButtonLabel());
            button1.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    toggleTracing();
                    // The label is read again after the toggle so it shows the new state; "On "
                    // and "Off" are both three characters long.
                    button1.setText(sButtonLabel());
                }
            });
            panel.add(button1);

            frame.setContentPane(panel);
            frame.pack();

            iObj.disableInput();
        }
    }

    static boolean isPresent() {
        return bCreated;
    }

    void displayDialog() {

        if (bCreated) {
            frame.setVisible(true);
        }
    }

    String sButtonLabel() {
        return "Trace is " + (iObj.getTracing() ? "On " : "Off");
    }

    void toggleTracing() {
        iObj.toggleTracing();
    }
}

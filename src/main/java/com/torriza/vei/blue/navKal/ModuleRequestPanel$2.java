/*
 * Submits the module request entered on the owning panel: once the panel's fields validate, it
 * takes the panel's engine or asks the user to pick one, and refuses any engine that is not an
 * ITorrizaEngine. It then reads the form text and hands it to a ModuleRequestPanel$2$1 task, which
 * it starts before blocking on a progress dialog. The action disables itself for the whole
 * request, and each early exit turns it back on.
 */
package com.torriza.vei.blue.navKal;

import itec.blue.Blue;
import itec.blue.EngineSelectionDialog;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.nav.ITorrizaEngine;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

class ModuleRequestPanel$2 extends AbstractAction {
   final ModuleRequestPanel panel;

   ModuleRequestPanel$2(final ModuleRequestPanel panel, String name) {
      super(name);
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      if (panel.validateFields()) {
         // Disabling the action stops a second click from starting a parallel request while this
         // one is being set up or run.
         this.setEnabled(false);
         SEngine localEngine;
         if (panel.engine == null) {
            EngineSelectionDialog dialog = new EngineSelectionDialog((JFrame)SwingUtilities.getRoot(panel), false, Blue.getInstance().getLicenseApplicationPackage(), Blue.getInstance().getAccessLevel());
            dialog.setVisible(true);
            // The dialog is shown before the engine is read, so the selection reflects the user's
            // choice; a null instance is treated as a cancelled choice.
            localEngine = dialog.getSelectedEngine().newInstance();
            if (localEngine == null) {
               this.setEnabled(true);
               return;
            }
         } else {
            localEngine = panel.engine;
         }

         // Only ITorrizaEngine engines can take a request. Message type 0 is
         // JOptionPane.ERROR_MESSAGE.
         if (!(localEngine instanceof ITorrizaEngine)) {
            JOptionPane.showMessageDialog(panel, panel.messages.msg("ModuleRequestPanel.engine_not_supported_message"), panel.messages.msg("ModuleRequestPanel.engine_not_supported_title"), 0);
            this.setEnabled(true);
            return;
         }

         // The same message is used as both the dialog title and the label under it.
         JDialog localProgressDialog = this.createProgressDialog(panel.messages.msg("ModuleRequestPanel.saving_request"), panel.messages.msg("ModuleRequestPanel.saving_request"));
         final ITorrizaEngine localTorrizaEngine = (ITorrizaEngine)localEngine;
         final String fuel = ((JTextField)panel.fuelField.getField()).getText();
         final String miles = ((JTextField)panel.milesField.getField()).getText();
         final String hours = ((JTextField)panel.hoursField.getField()).getText();
         final String vin = ((JTextField)panel.vinField.getField()).getText();
         String caseFile;
         // In blank-flash mode the case file comes from a different field, so exactly one of the
         // two case-file fields is sent.
         if (panel.blankFlashing) {
            caseFile = ((JTextField)panel.blankFlashCaseFileField.getField()).getText();
         } else {
            caseFile = ((JTextField)panel.caseFileField.getField()).getText();
         }

         // The task must be started before setVisible, because the dialog from
         // JOptionPane.createDialog is modal and setVisible does not return until it is hidden.
         new ModuleRequestPanel$2$1(this, localTorrizaEngine, vin, fuel, miles, hours, caseFile, localProgressDialog).execute();
         localProgressDialog.setVisible(true);
      }
   }

   /**
    * Builds a dialog showing an indeterminate progress bar under a left-aligned label. JOptionPane
    * is used only to create the dialog; its content pane is then replaced by a plain panel.
    */
   private JDialog createProgressDialog(String title, String subText) {
      JProgressBar progressBar = new JProgressBar();
      progressBar.setIndeterminate(true);
      JPanel contentPanel = new JPanel(new BorderLayout(5, 5));
      contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      JOptionPane optionPane = new JOptionPane(progressBar);
      JDialog dialog = optionPane.createDialog(panel, title);
      // 0 is DO_NOTHING_ON_CLOSE, so the window's close button cannot dismiss the progress dialog.
      dialog.setDefaultCloseOperation(0);
      dialog.setContentPane(contentPanel);
      // The 2 is SwingConstants.LEFT, the label's horizontal alignment.
      dialog.getContentPane().add(new JLabel(subText, 2), "North");
      dialog.getContentPane().add(progressBar, "Center");
      dialog.pack();
      return dialog;
   }
}

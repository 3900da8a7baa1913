package com.torriza.vei.blue.history;

import com.google.common.collect.Lists;
import com.torriza.vei.blue.Resources;

import itec.util.Messages;

import java.awt.BorderLayout;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Panel used to display the components stored by the history service.
 */
@SuppressWarnings("serial")
public class ITorrizaEngineHistoryServicePanel extends JPanel {

  private static final Messages messages = Messages.getMessages(Resources.class);

  /**
   * isLoggedIn is taken as given. The banner appears when the user is logged out or the last
   * upload failed, with one message for each.
   */
  public ITorrizaEngineHistoryServicePanel(ITorrizaEngineHistoryService history, boolean isLoggedIn) throws IOException {
    super();

    // Set the layout.
    setLayout(new BorderLayout());

    // If the history service is currently unable to upload.
    if (history.isLastUploadAttemptFailed() || !isLoggedIn) {

      JPanel panel = new JPanel();

      // If the last upload attempt failed.
      if (history.isLastUploadAttemptFailed()) {

        // Add a message to the top indicating the last attempt failed.
        panel.add(new JLabel(messages.msg("ITorrizaEngineHistoryServicePanel.the_last_upload_attempt_failed")));
      }


      // If the user is offline.
      if (!isLoggedIn) {

        // Tell them they need to go online and log in.
        panel.add(new JLabel(messages.msg("ITorrizaEngineHistoryServicePanel.you_must_be_online_and_logged_in_to_upload_to_history")));
      }

      add(panel, BorderLayout.NORTH);

    }

    // Create the table.
    JTable table =
        new JTable(new ComponentTableModel(Lists.newArrayList(history.getComponents())));
    // The table shows a copy of the components taken when the panel is built and never refreshes.
    // The date column sorts by date because its class is Date.
    table.setAutoCreateRowSorter(true);
    table.setRowSelectionAllowed(false);

    // Add the table to the panel.
    add(new JScrollPane(table));
  }


}

/*
 * A panel with a form of three free-text fields (driver, vehicle and notes) above a TripReport.
 * updateReport copies the current field text, plus the time of the call formatted in the default
 * locale's date-time style, into the report it is given. The values therefore reflect whatever is
 * typed at the moment of the call, not at construction.
 */
package itec.blue;

import com.torriza.vei.blue.Resources;

import itec.blue.tripreport.TripReport;
import itec.util.Messages;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The trip report with the trip's own details that the user enters: driver, vehicle and notes.
 * Printing the trip report takes those details from this panel.
 */
@SuppressWarnings("serial")
public class TripDriverPanel extends JPanel {
    private static final Messages messages = Messages.getMessages(Resources.class);

    private final JTextField driverField = new JTextField(20);
    private final JTextField vehicleField = new JTextField(20);
    private final JTextField notesField = new JTextField(40);

    public TripDriverPanel() {
        super(new BorderLayout());
        JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
        form.add(new JLabel(messages.msg("TripDriverPanel.driver")));
        form.add(driverField);
        form.add(new JLabel(messages.msg("TripDriverPanel.vehicle")));
        form.add(vehicleField);
        form.add(new JLabel(messages.msg("TripDriverPanel.notes")));
        form.add(notesField);
        add(form, BorderLayout.NORTH);
        // This panel creates its own TripReport; updateReport writes to whatever InnerPanel the
        // caller passes.
        add(new TripReport(), BorderLayout.CENTER);
    }

    /**
     * Puts the details entered here, and the time of the report, at the top of the report.
     */
    public void updateReport(TripReport.InnerPanel report) {
        // Four fields in this order: driver, vehicle, notes and date, with labels from the same
        // message keys as the form. Empty fields pass empty strings.
        report.setFields(new TripReport.Field[] {
            new TripReport.Field(messages.msg("TripDriverPanel.driver"), driverField.getText(), null),
            new TripReport.Field(messages.msg("TripDriverPanel.vehicle"), vehicleField.getText(), null),
            new TripReport.Field(messages.msg("TripDriverPanel.notes"), notesField.getText(), null),
            new TripReport.Field(messages.msg("TripDriverPanel.date"), DateFormat.getDateTimeInstance().format(new Date()), null)});
    }
}

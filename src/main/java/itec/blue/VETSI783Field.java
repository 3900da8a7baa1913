/*
 * Shows two kinds of vehicle events side by side in a bordered grid: a header row with the name,
 * title and summary, a row with the event count and column headings for each kind, then one row
 * per event. The panel registers as an engine consumer. setEngine takes the engine's VETSFeature,
 * fetches both event lists on a daemon thread and queues a full rebuild on the event thread, which
 * initialize carries out from the stored lists. Without a feature the grid shows only the headings
 * and a message in the count cell. Every label goes through the add overload, which gives it a
 * black line border.
 */
package itec.blue;

import com.torriza.consumer.ConsumerManager;
import com.torriza.vei.blue.Resources;

import itec.util.Messages;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.feature.VETSFeature;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public class VETSI783Field extends JPanel implements SEngineConsumer {
    private static Messages messages  = Messages.getMessages(Resources.class);
    
    private JLabel titleLabel = null;
    private JLabel nameLabel = null;
    private JLabel summaryLabel = null;
    private JLabel countLabel = null;

    private JLabel value1Label = null;
    private JLabel units1Label = null;
    private JLabel date1Label = null;
    private JLabel time1Label = null;
    private JLabel value2Label = null;
    private JLabel units2Label = null;
    private JLabel date2Label = null;
    private JLabel time2Label = null;
    private VETSFeature feature;
    /**
     * The two event kinds queried by setEngine; they are set only by the three-argument
     * constructor.
     */
    private VETSFeature.VETSType secondType;
    private VETSFeature.VETSType firstType;
    private String labelText;
    /**
     * Written on the event thread just before initialize reads them; both are null when the engine
     * has no feature.
     */
    private List<VETSFeature.VETSResult> firstEvents;
    private List<VETSFeature.VETSResult> secondEvents;

    public VETSI783Field() {
        ConsumerManager.getInstance().registerAsConsumer(this);
        initialize();
    }
    
    public VETSI783Field(String label, VETSFeature.VETSType t1, VETSFeature.VETSType t2) {
        // this() runs initialize before the label and types are assigned, so nameLabel shows
        // labelText only after the next rebuild that setEngine queues.
        this();
        labelText = label;
        firstType = t1; 
        secondType = t2;
    }

    @Override
    public synchronized void print(Graphics g) {
        // Clears opacity and lays the panel out again before printing; opacity is not restored
        // afterwards.
        setOpaque(false);
        doLayout();
        validate();
        super.print(g);
    }

    /**
     * Rebuilds the header labels and, when a feature is available, the event rows for both types.
     */
    private synchronized void initialize() {
        // Header and event labels alike are discarded and recreated on each call, so a rebuild
        // never leaves rows from an earlier event list.
        removeAll();
        
        // Row 0 holds the name at column 0, the title over columns 1 to 4 and the summary over 5
        // to 8; row 1 holds the count at column 0 and value, units, date and time headings at
        // columns 1 to 4 for the first kind and 5 to 8 for the second.
        GridBagConstraints gbcTime2 = newGBC(); 
        gbcTime2.gridx = 8;
        gbcTime2.gridy = 1;
        time2Label = new JLabel();
        time2Label.setText(messages.msg("VETSI783Field.time")); //NON-NLS
        time2Label.setPreferredSize(new Dimension(50, 20));
        
        GridBagConstraints gbcDate2 = newGBC(); 
        gbcDate2.gridx = 7;
        gbcDate2.gridy = 1;
        date2Label = new JLabel();
        date2Label.setText(messages.msg("VETSI783Field.date")); //NON-NLS
        date2Label.setPreferredSize(new Dimension(140, 20));
        
        GridBagConstraints gbcUnits2 = newGBC(); 
        gbcUnits2.gridx = 6;
        gbcUnits2.gridy = 1;
        units2Label = new JLabel();
        units2Label.setText(messages.msg("VETSI783Field.units")); //NON-NLS

        GridBagConstraints gbcValue2 = newGBC(); 
        gbcValue2.gridx = 5;
        gbcValue2.gridy = 1;
        value2Label = new JLabel();
        value2Label.setText(messages.msg("VETSI783Field.value")); //NON-NLS
        value2Label.setPreferredSize(new Dimension(50, 20));
        
        GridBagConstraints gbcTime1 = newGBC(); 
        gbcTime1.gridx = 4;
        gbcTime1.gridy = 1;
        time1Label = new JLabel();
        time1Label.setText(messages.msg("VETSI783Field.time")); //NON-NLS
        time1Label.setPreferredSize(new Dimension(50, 20));

        GridBagConstraints gbcDate1 = newGBC(); 
        gbcDate1.gridx = 3;
        gbcDate1.gridy = 1;
        date1Label = new JLabel();
        date1Label.setText(messages.msg("VETSI783Field.date")); //NON-NLS
        date1Label.setPreferredSize(new Dimension(140, 20));
        
        GridBagConstraints gbcUnits1 = newGBC(); 
        gbcUnits1.gridx = 2;
        gbcUnits1.gridy = 1;
        units1Label = new JLabel();
        units1Label.setText(messages.msg("VETSI783Field.units")); //NON-NLS

        GridBagConstraints gbcValue1 = newGBC(); 
        gbcValue1.gridx = 1;
        gbcValue1.gridy = 1;
        value1Label = new JLabel();
        value1Label.setText(messages.msg("VETSI783Field.value")); //NON-NLS
        value1Label.setPreferredSize(new Dimension(50, 20));

        GridBagConstraints gbcCount = newGBC(); 
        gbcCount.gridx = 0;
        gbcCount.anchor = GridBagConstraints.WEST;
        gbcCount.gridy = 1;
        countLabel = new JLabel();
        countLabel.setText("");

        GridBagConstraints gbcSummary = newGBC(); 
        gbcSummary.gridx = 5;
        gbcSummary.gridwidth = 4;
        gbcSummary.anchor = GridBagConstraints.WEST;
        gbcSummary.gridy = 0;
        summaryLabel = new JLabel();
        summaryLabel.setText(messages.msg("VETSI783Field.10")); //NON-NLS
        GridBagConstraints gbcName = newGBC(); 
        gbcName.gridx = 0;
        gbcName.anchor = GridBagConstraints.WEST;
        gbcName.gridy = 0;
        nameLabel = new JLabel();
        nameLabel.setPreferredSize(new Dimension(175, 20));
        nameLabel.setText("");
        GridBagConstraints gbcTitle = newGBC(); 
        gbcTitle.gridx = 1;
        gbcTitle.gridwidth = 4;
        gbcTitle.anchor = GridBagConstraints.WEST;
        gbcTitle.gridy = 0;
        titleLabel = new JLabel();
        titleLabel.setText(messages.msg("VETSI783Field.15")); //NON-NLS
        setLayout(new GridBagLayout());
        setBorder(VETSPanel.createBorder());
        setSize(new Dimension(276, 121));
        add(titleLabel, gbcTitle);
        add(nameLabel, gbcName);
        add(summaryLabel, gbcSummary);
        add(countLabel, gbcCount);
        add(value1Label, gbcValue1);
        add(units1Label, gbcUnits1);
        add(date1Label, gbcDate1);
        add(time1Label, gbcTime1);
        add(value2Label, gbcValue2);
        add(units2Label, gbcUnits2);
        add(date2Label, gbcDate2);
        add(time2Label, gbcTime2);
        
        nameLabel.setText(labelText);
        
        // Reached on the first build from the constructor, and after setEngine with no engine or
        // no VETSFeature.
        if (feature == null) {
            countLabel.setText(messages.msg("VETSI783Field.16"));
            return;
        }
        
        // The events were fetched by setEngine on a worker thread.
        List<VETSFeature.VETSResult> results1 = firstEvents;
        List<VETSFeature.VETSResult> results2 = secondEvents;
        // The count is the sum of both lists; for example 3 events of the first kind and 1 of the
        // second give 4.
        countLabel.setText(messages.msg("VETSI783Field.17") + (results1.size() + results2.size()));
        
        GridBagConstraints gbc = newGBC();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        // Both kinds start at row 2, so the i-th event of each kind shares a row; with 3 first and
        // 1 second events the left side fills rows 2 to 4 and the right side only row 2.
        gbc.gridy = 2;
        for (VETSFeature.VETSResult v: results1) {
            gbc.gridx = 1;
            // Each event fills four cells in order: data1, the kind's display units, time and
            // data2.
            add(new JLabel(v.getData1(), SwingConstants.RIGHT), gbc);
            // RELATIVE puts each further label in the next column.
            // The first type fills columns 2 to 4 and the second fills columns 6 to 8.
            gbc.gridx = GridBagConstraints.RELATIVE;
            add(new JLabel(firstType.getDisplayUnits().getName()), gbc);
            add(new JLabel(v.getTime(), SwingConstants.RIGHT), gbc);
            add(new JLabel(v.getData2(), SwingConstants.RIGHT), gbc);
            gbc.gridy++;
        }
        
        // Reset so the second kind starts on the same row as the first.
        gbc.gridy = 2;
        for (VETSFeature.VETSResult v: results2) {
            gbc.gridx = 5;
            add(new JLabel(v.getData1(), SwingConstants.RIGHT), gbc);
            gbc.gridx = GridBagConstraints.RELATIVE;
            add(new JLabel(secondType.getDisplayUnits().getName()), gbc);
            add(new JLabel(v.getTime(), SwingConstants.RIGHT), gbc);
            add(new JLabel(v.getData2(), SwingConstants.RIGHT), gbc);
            gbc.gridy++;
        }
    }
    
    /**
     * A weightx of 1.0 with horizontal fill lets every column share spare width equally and
     * stretches each label across its cell.
     */
    private GridBagConstraints newGBC() {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        return gridBagConstraints;
    }
    
    /**
     * Overloads Container.add(Component, Object) rather than overriding it: calls in this class
     * with a JComponent bind here, so each label gets a black line with 2 pixels of padding before
     * being added.
     */
    public void add(JComponent comp, final Object constraints) {
            comp.setBorder(
                BorderFactory.createCompoundBorder(
                    BorderFactory.createLineBorder(Color.BLACK),
                    BorderFactory.createEmptyBorder(2, 2, 2, 2)
                )
            );
            super.add(comp, constraints);
    }
    
    @Override
    public void setEngine(SEngine e) {
        // A null engine is treated like an engine without the feature.
        final VETSFeature f = e == null? null: e.getFeature(VETSFeature.class);
        // feature changes at once on the caller's thread, while the lists and the grid change only
        // when the queued rebuild runs.
        feature = f;
        // The events are fetched on a worker thread, and the rebuild is queued on the event thread.
        Thread worker = new Thread(new Runnable() {

            @Override
            public void run() {
                final List<VETSFeature.VETSResult> r1;
                final List<VETSFeature.VETSResult> r2;
                if (f == null) {
                    r1 = null;
                    r2 = null;
                } else {
                    try {
                        // Each query waits up to 30 seconds, so the worst case is 60 seconds.
                        r1 = f.getVehicleEvents(firstType).get(30, TimeUnit.SECONDS);
                        r2 = f.getVehicleEvents(secondType).get(30, TimeUnit.SECONDS);
                    } catch (InterruptedException | ExecutionException | TimeoutException ex) {
                        // Failures are rethrown unchecked, out of the worker Runnable.
                        throw new RuntimeException(ex);
                    }
                }
                // Queued even when f is null, so removing the engine rebuilds the grid back to the
                // no-feature message; if a fetch threw, nothing is queued and the panel keeps its
                // previous content.
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        // Drops the results if setEngine has since installed a different feature:
                        // after setEngine(A) and then setEngine(B), A's late results are discarded
                        // and only B's are shown.
                        if (feature != f) {
                            return;
                        }
                        firstEvents = r1;
                        secondEvents = r2;
                        initialize();
                    }

                });
            }
            
        });
        // Daemon, so a fetch that is still waiting does not keep the JVM from exiting.
        worker.setDaemon(true);
        worker.start();
    }
}

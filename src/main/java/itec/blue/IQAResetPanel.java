/*
 * Shows one adjustment value per injector for six cylinders and lets the user reset them one
 * cylinder at a time. setEngine fetches the engine's IQAResetFeature and binds each display field
 * to the matching display parameter. Each reset button goes through resetInjector, which works out
 * the cylinder from the clicked button, asks for confirmation, disables that button and runs the
 * reset on a SwingWorker. When the worker finishes, done re-enables the button and reports success
 * only when every response succeeded.
 */
package itec.blue;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.SResponse;

import itec.util.Messages;
import itec.util.ProgressListener;
import itec.v.SGlobalRendererTextField;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.feature.IQAResetFeature;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 * Panel displaying injection quantity adjustment values for each cylinder and
 * allows resetting these parameters on an injector by injector basis.
 *
 */
public class IQAResetPanel extends JPanel implements SEngineConsumer
{

  private static final Messages messages = Messages.getMessages(Resources.class);
  private static final Logger logger = Logger.getLogger(IQAResetPanel.class);

  /**
   * Null when no engine is set or the engine lacks the feature; only setEngine changes it.
   */
  private IQAResetFeature resetFeature;

  /**
   * Creates an IQA Reset Panel without a supported IQA Reset feature.
   */
  public IQAResetPanel()
  {
    initComponents();
    // Registers the panel as an engine consumer; until setEngine is called, resetFeature stays
    // null and every field is empty.
    BlueConsumerManager.registerBlueConsumer(this);
  }

  /**
   * Update the GUI based on current IQA Reset feature.
   */
  private void updateResetParamsFields()
  {
    // Array order fixes the mapping: the field at index i shows display parameter i, which belongs
    // to cylinder i + 1.
    SGlobalRendererTextField[] fields = new SGlobalRendererTextField[]
    {
      paramField1, paramField2,
      paramField3, paramField4,
      paramField5, paramField6
    };

    // With a feature present, getDisplayParameters() must hold at least six entries, or get(i)
    // throws IndexOutOfBoundsException; without a feature, every field is given null.
    for (int i = 0; i < fields.length; i++)
      fields[i].setGlobal(resetFeature == null ? null : resetFeature.getDisplayParameters().get(i));
  }

  @Override
  public void setEngine(SEngine engine)
  {
    // Replaces the feature on every call, so switching to an engine without it empties all six
    // fields.
    resetFeature = engine != null ? engine.getFeature(IQAResetFeature.class) : null;
    updateResetParamsFields();
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents()
  {

    titleLabel = new JLabel();
    frontLabel = new JLabel();
    imageLabel = new JLabel();
    resetButton1 = new JButton();
    paramField1 = new SGlobalRendererTextField();
    resetButton2 = new JButton();
    paramField2 = new SGlobalRendererTextField();
    resetButton3 = new JButton();
    paramField3 = new SGlobalRendererTextField();
    resetButton4 = new JButton();
    paramField4 = new SGlobalRendererTextField();
    resetButton5 = new JButton();
    paramField5 = new SGlobalRendererTextField();
    resetButton6 = new JButton();
    paramField6 = new SGlobalRendererTextField();

    // Not opaque, so the parent's background shows through.
    setOpaque(false);

    // Bold and three points larger than the default label font; the front label below is bold and
    // two points larger.
    titleLabel.setFont(titleLabel.getFont().deriveFont(titleLabel.getFont().getStyle() | java.awt.Font.BOLD, titleLabel.getFont().getSize() + 3));
    titleLabel.setText(messages.msg("IQAResetPanel.injection_quantity_adjustment_reset")); // NOI18N

    frontLabel.setFont(frontLabel.getFont().deriveFont(frontLabel.getFont().getStyle() | java.awt.Font.BOLD, frontLabel.getFont().getSize() + 2));
    frontLabel.setHorizontalAlignment(SwingConstants.CENTER);
    // Associates the front label with the engine image it sits above.
    frontLabel.setLabelFor(imageLabel);
    frontLabel.setText(messages.msg("IQAResetPanel.front")); // NOI18N

    // Loaded from the classpath; if the image is absent, getResource returns null and building the
    // icon fails, so the panel cannot be constructed.
    imageLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/itec/blue/images/i6engine.png"))); // NOI18N

    // The cylinder number is passed to the message as its argument, so each button reads with its
    // own number.
    resetButton1.setText(messages.msg("IQAResetPanel.reset_injector", 1)); // NOI18N
    resetButton1.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent evt)
      {
        // All six buttons share this handler; resetInjector tells them apart by the event source.
        resetInjector(evt);
      }
    });

    // No border and transparent, so the value reads like a plain label, shown with its unit.
    paramField1.setBorder(null);
    paramField1.setOpaque(false);
    paramField1.setShowUnit(true);

    resetButton2.setText(messages.msg("IQAResetPanel.reset_injector", 2)); // NOI18N
    resetButton2.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent evt)
      {
        resetInjector(evt);
      }
    });

    paramField2.setBorder(null);
    paramField2.setOpaque(false);
    paramField2.setShowUnit(true);

    resetButton3.setText(messages.msg("IQAResetPanel.reset_injector", 3)); // NOI18N
    resetButton3.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent evt)
      {
        resetInjector(evt);
      }
    });

    paramField3.setBorder(null);
    paramField3.setOpaque(false);
    paramField3.setShowUnit(true);

    resetButton4.setText(messages.msg("IQAResetPanel.reset_injector", 4)); // NOI18N
    resetButton4.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent evt)
      {
        resetInjector(evt);
      }
    });

    paramField4.setBorder(null);
    paramField4.setOpaque(false);
    paramField4.setShowUnit(true);

    resetButton5.setText(messages.msg("IQAResetPanel.reset_injector", 5)); // NOI18N
    resetButton5.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent evt)
      {
        resetInjector(evt);
      }
    });

    paramField5.setBorder(null);
    paramField5.setOpaque(false);
    paramField5.setShowUnit(true);

    resetButton6.setText(messages.msg("IQAResetPanel.reset_injector", 6)); // NOI18N
    resetButton6.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent evt)
      {
        resetInjector(evt);
      }
    });

    paramField6.setBorder(null);
    paramField6.setOpaque(false);
    paramField6.setShowUnit(true);

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // Horizontally, the front label and engine image form a left column, followed by a column of
    // rows, each holding a 121-pixel button and a 75-pixel field; buttons 4 and 5 share one
    // aligned group.
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
          .addComponent(frontLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(imageLabel, GroupLayout.DEFAULT_SIZE, 91, Short.MAX_VALUE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(titleLabel)
          .addGroup(layout.createSequentialGroup()
            .addComponent(resetButton3, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(paramField3, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE))
          .addGroup(layout.createSequentialGroup()
            .addComponent(resetButton2, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(paramField2, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE))
          .addGroup(layout.createSequentialGroup()
            .addComponent(resetButton1, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(paramField1, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE))
          .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
              .addComponent(resetButton4, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
              .addComponent(resetButton5, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(paramField4, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
              .addComponent(paramField5, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)))
          .addGroup(layout.createSequentialGroup()
            .addComponent(resetButton6, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(paramField6, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)))
        .addContainerGap(70, Short.MAX_VALUE))
    );
    // Vertically, the front label sits 17 pixels from the top, the title and six button rows
    // follow beside the image with 14-pixel gaps between rows, and a 154-pixel gap closes the
    // bottom.
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
        .addGap(17, 17, 17)
        .addComponent(frontLabel)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(imageLabel)
          .addGroup(layout.createSequentialGroup()
            .addComponent(titleLabel)
            .addGap(15, 15, 15)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(resetButton1)
              .addComponent(paramField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGap(14, 14, 14)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(resetButton2)
              .addComponent(paramField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGap(14, 14, 14)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(resetButton3)
              .addComponent(paramField3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGap(14, 14, 14)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(resetButton4)
              .addComponent(paramField4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGap(14, 14, 14)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(resetButton5)
              .addComponent(paramField5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGap(14, 14, 14)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(resetButton6)
              .addComponent(paramField6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
        .addGap(154, 154, 154))
    );
  }// </editor-fold>//GEN-END:initComponents

  /**
   * Method used to handle reset action on a single cylinder.
   *
   * @param evt Event that triggered this method.
   */
  private void resetInjector(ActionEvent evt)
  {

    // Lookup cylinder number from clicked button.
    JComponent[] buttons = new JComponent[]
    {
      resetButton1, resetButton2,
      resetButton3, resetButton4,
      resetButton5, resetButton6
    };

    // indexOf gives the zero-based position of the clicked button, so resetButton3 yields 2 + 1 =
    // 3, while a source not in the array gives -1 + 1 = 0.
    int cylinder = Arrays.asList(buttons).indexOf(evt.getSource()) + 1;

    // Zero means the event came from something other than the six buttons, so nothing is reset.
    if (cylinder == 0)
      return;

    // Confirm user wants to kick off reset of given cylinder parameters.
    final JComponent button = buttons[cylinder - 1];
    int confirmResult = JOptionPane.showConfirmDialog(this, messages.msg("IQAResetPanel.confirmation_message", cylinder), messages.msg("Global.ServiceMaxx"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

    // Choosing No or closing the dialog cancels the reset. Past this point the clicked button is
    // disabled until done() runs, so the same cylinder cannot be reset twice at once, while the
    // other buttons stay usable.
    if (confirmResult != JOptionPane.YES_OPTION)
      return;

    // Reset parameters.
    button.setEnabled(false);

    // Background progress reporting and notification of pass / fail.
    SwingWorker<List<? extends SResponse>, Object> worker = new SwingWorker<List<? extends SResponse>, Object>()
    {

      /**
       * Returns a list of responses indicating the results of the reset
       * procedure.
       *
       * @return List of responses from reset procedure.
       * @throws Exception Thrown if an error occurs during reset procedure.
       */
      protected List<? extends SResponse> resetCylinder() throws Exception
      {
        // Runs on the worker thread through doInBackground; the progress listener only logs
        // messages, ignores the range and never reports cancellation, so the feature is never
        // asked to stop.
        return resetFeature.resetParametersForCylinder(cylinder, new ProgressListener()
        {

          @Override
          public void setRange(double min, double max)
          {
          }

          @Override
          public void setProgress(String message, double progress)
          {
            logger.info(message);
          }

          @Override
          public boolean isCanceled()
          {
            return false;
          }
        });
      }

      @Override
      protected void done()
      {
        // Stays false unless get() returns and every response succeeds, so any exception ends in
        // the warning dialog.
        boolean succeeded = false;

        try
        {
          // done runs on the event thread after the work has finished, so get() does not block; an
          // exception thrown by the reset arrives wrapped in ExecutionException.
          List<? extends SResponse> results = get();
          // allMatch on an empty list is true, so a reset that returns no responses counts as a
          // success; one failed response among several makes the whole reset a failure.
          succeeded = results.stream().allMatch(r -> r.isSuccess());
        }
        catch (InterruptedException | ExecutionException ex)
        {
          logger.error("Error occurred during IQA Reset", ex);
        }
        finally
        {
          // Placed in finally so the button comes back whether the reset succeeded or threw.
          button.setEnabled(true); // Re-enable button
        }

        // Display message regarding how the reset went.
        if (succeeded)
        {
          JOptionPane.showMessageDialog(IQAResetPanel.this, messages.msg("IQAResetPanel.reset_successful", cylinder), messages.msg("Global.ServiceMaxx"), JOptionPane.PLAIN_MESSAGE);
        }
        else
        {
          JOptionPane.showMessageDialog(IQAResetPanel.this, messages.msg("Global.programming_failure_title"), messages.msg("IQAResetPanel.failure"), JOptionPane.WARNING_MESSAGE);
        }
      }

      // Keeps the reset off the event dispatch thread so the interface stays responsive while it
      // runs.
      @Override
      protected List<? extends SResponse> doInBackground() throws Exception
      {
        return resetCylinder();
      }
    };

    // Returns at once; the outcome is handled later in done().
    worker.execute();
  }
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private SGlobalRendererTextField paramField1;
  private SGlobalRendererTextField paramField2;
  private SGlobalRendererTextField paramField3;
  private SGlobalRendererTextField paramField4;
  private SGlobalRendererTextField paramField5;
  private SGlobalRendererTextField paramField6;
  /**
   * resetButtonN, paramFieldN and cylinder N correspond one to one through the arrays in
   * resetInjector and updateResetParamsFields.
   */
  private JButton resetButton1;
  private JButton resetButton2;
  private JButton resetButton3;
  private JButton resetButton4;
  private JButton resetButton5;
  private JButton resetButton6;
  private JLabel frontLabel;
  private JLabel imageLabel;
  private JLabel titleLabel;
  // End of variables declaration//GEN-END:variables
}

/*
 * Shows a small dialog with a note line, an indeterminate progress bar and a Cancel button while
 * some other work runs. The constructor lays it out, centres it on the owner and shows it. Because
 * JDialog(Window) is modeless, the constructor returns at once, and the caller can keep updating
 * the note with setNote and polling isCanceled. Cancel sets the flag and hides the dialog.
 */
package itec.blue.tripreport;

import com.torriza.vei.blue.Resources;

import itec.util.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgMonitor extends JDialog
{

   private static final Messages messages = Messages.getMessages(Resources.class);

   /**
    * A quarter of the screen width, taken when setStandardSize runs. For example, a 1920-pixel
    * screen gives 480.
    */
   private int                   standardWidth;

   private static final int      standardHeight = 100;

   private static final long     serialVersionUID = 1L;

   private JPanel                contentPanel = null;

   private JProgressBar          progressBar = null;

   private JLabel                noteLabel = null;

   private JButton               cancelButton = null;

   private JPanel                buttonPanel  = null;

   // Class State
   protected boolean             canceled;

   public ProgMonitor(Window owner, String title)
   {
      super(owner);
      this.initialize();
      this.setTitle(title);
      this.setLocationRelativeTo(owner);
      this.pack();
      this.setVisible(true);
   }

   /**
    * This method initializes this
    * 
    */
   private void initialize()
   {
      this.setStandardSize();
      this.setContentPane(getJContentPane());
      this.setResizable(false);
   }

   public void setStandardSize()
   {
      this.standardWidth = (int) (Toolkit.getDefaultToolkit().getScreenSize().width * 0.25);
      this.setSize(this.standardWidth, standardHeight);
      this.pack();
   }

   /**
    * This method initializes contentPanel
    * 
    * @return javax.swing.JPanel
    */
   private JPanel getJContentPane()
   {
      if (contentPanel == null)
      {
         noteLabel = new JLabel();
         contentPanel = new JPanel();
         contentPanel.setLayout(new BorderLayout());
         contentPanel.add(getProgressBar(), java.awt.BorderLayout.CENTER);
         contentPanel.add(noteLabel, java.awt.BorderLayout.NORTH);
         contentPanel.add(getJPanel(), java.awt.BorderLayout.SOUTH);
      }
      return contentPanel;
   }

   /**
    * This method initializes progressBar
    * 
    * @return javax.swing.JProgressBar
    */
   private JProgressBar getProgressBar()
   {
      if (progressBar == null)
      {
         progressBar = new JProgressBar();
         // Indeterminate because no progress amount is ever set here, so the bar only shows that
         // work is ongoing.
         progressBar.setIndeterminate(true);
      }
      return progressBar;
   }

   /**
    * This method initializes cancelButton
    * 
    * @return javax.swing.JButton
    */
   private JButton getCancelButton()
   {
      if (cancelButton == null)
      {
         cancelButton = new JButton();
         cancelButton.setText(messages.msg("Global.cancel"));
         cancelButton.addActionListener(new java.awt.event.ActionListener()
         {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
               canceled = true;
               setVisible(false);
            }
         });
      }
      return cancelButton;
   }

   /**
    * This method initializes buttonPanel
    * 
    * @return javax.swing.JPanel
    */
   private JPanel getJPanel()
   {
      if (buttonPanel == null)
      {
         FlowLayout flowLayout = new FlowLayout();
         flowLayout.setAlignment(FlowLayout.RIGHT);
         buttonPanel = new JPanel();
         buttonPanel.setLayout(flowLayout);
         buttonPanel.add(getCancelButton(), null);
      }
      return buttonPanel;
   }

   public boolean isCanceled()
   {
      return canceled;
   }

   public void setNote(String note)
   {
      // noteLabel is created during construction in getJContentPane, so it is non-null by the time
      // callers can reach this.
      this.noteLabel.setText(note);
      // pack lays out the new text, then setSize restores the fixed width and 100-pixel height, so
      // a long note does not widen the dialog.
      this.pack();
      this.setSize(this.standardWidth, standardHeight);
   }

}

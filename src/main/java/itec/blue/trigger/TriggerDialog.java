/*
 * Lets the user edit the recorder's shared trigger: the pre-trigger and post-trigger times, the
 * recurring flag and a list of conditions, each edited in its own ConditionPanel. The trigger
 * always comes from the SSignalRecorder singleton, and the lazily built fields and panels are
 * filled from it when first created. Saving parses the two times, unwatches the signals of the old
 * conditions, clears and refills the trigger with every non-empty condition, then watches the new
 * ones. setEngine rebuilds the selectable signals (readable, non-CHAR, sorted by name then id) and
 * hands them to every condition panel, with the same unwatch/watch pairing around the change.
 */
package itec.blue.trigger;

import com.torriza.serviceframework.AccessConsumer;
import com.torriza.vei.blue.Resources;
import com.torriza.vei.permission.Access;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.uom.IValueInfo;

import itec.blue.BlueConsumerManager;
import itec.blue.GraphicManager;
import itec.blue.SEngineConsumer;
import itec.blue.SSignalRecorder;
import itec.util.Messages;
import itec.v.elec.engine.SEngine;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

/**
 * The interfaces bring in the access rights through setAccess and the engine through setEngine,
 * and the constructor registers the dialog with BlueConsumerManager.
 */
public class TriggerDialog extends JDialog implements AccessConsumer,
      SEngineConsumer
{

   private static final Messages        messages                = Messages
                                                                      .getMessages(Resources.class);

   private JPanel                       triggerSetupPanel       = null;

   private JPanel                       controlPanel            = null;

   /**
    * Static, so getSaveButton builds it once and every TriggerDialog shares it. Its listener acts
    * on the dialog that currently holds it. It starts disabled.
    */
   protected static JButton             saveButton              = null;

   private JLabel                       preTriggerLabel         = null;

   private JTextField                   preTriggerText          = null;

   private JLabel                       postTriggerLabel        = null;

   private JLabel                       preTriggerUnitLabel     = null;

   private JLabel                       postTriggerUnitLabel    = null;

   private JTextField                   postTriggerText         = null;

   private JScrollPane                  conditionScrollPane     = null;

   private JPanel                       conditionsPanel         = null;

   /**
    * Holds one entry per ConditionPanel added to conditionsPanel, in the same order. Save reads
    * conditions back from this list, and its size sets the panel's preferred height.
    */
   private final List<ConditionPanel>   conditionPanels         = new ArrayList<ConditionPanel>();

   // list of engine signals that can be used as trigger signals
   private List<SGlobal>                triggerSignals;

   /**
    * Stays null until setEngine runs. While it is null, watchSignals does nothing, and each new
    * ConditionPanel receives null.
    */
   private SEngine                      engine;

   private JLabel                       recurringLabel          = null;

   private JCheckBox                    recurringTriggerCheckBox = null;

   /**
    * setTriggerSignals reads this value when setEngine runs. A later setAccess does not filter the
    * signals again until the next setEngine.
    */
   private Access                       access;

   public TriggerDialog(Window owner)
   {
      super(owner);
      initialize();
      BlueConsumerManager.registerBlueConsumer(this);
   }
   
   /**
    * AccessConsumer implementation
    */
   public void setAccess(Access access)
   {
      this.access = access;
   }

   /**
    * This method initializes this
    * 
    * @return void
    */
   private void initialize()
   {
      this.setSize(new Dimension(800, 425));
      this.setName("triggerDialog");
      this.setTitle(messages.msg("TriggerDialog.title"));
      this.setIconImage(GraphicManager.getIcon(
            "iconex/basic_foundation/32x32/shadow/form_blue_edit").getImage());
      // Building the content pane starts the lazy chain. The text fields and check box read the
      // current trigger, and the scroll pane builds one ConditionPanel for each existing
      // condition. Those panels get the engine and signal list as they are at that moment, which
      // is null before setEngine.
      this.setContentPane(getTriggerSetupPanel());
      this.addWindowListener(new java.awt.event.WindowAdapter()
      {
         public void windowOpened(java.awt.event.WindowEvent e)
         {
            // windowOpened fires only the first time the window is shown, so one blank panel (null
            // condition) is appended once after the existing ones. Revalidating lets the scroll
            // pane pick up the new preferred height.
            addCondition(null);
            getConditionScrollPane().revalidate();
         }

         public void windowClosing(java.awt.event.WindowEvent e)
         {

         }
      });
   }

   /**
    * This method initializes triggerSetupPanel
    * 
    * @return javax.swing.JPanel
    */
   private JPanel getTriggerSetupPanel()
   {
      if (triggerSetupPanel == null)
      {
         triggerSetupPanel = new JPanel();
         triggerSetupPanel.setLayout(new BorderLayout());
         triggerSetupPanel.add(getControlPanel(), java.awt.BorderLayout.NORTH);
         triggerSetupPanel.add(getConditionScrollPane(),
               java.awt.BorderLayout.CENTER);
      }
      return triggerSetupPanel;
   }

   /**
    * This method initializes controlPanel
    * 
    * @return javax.swing.JPanel
    */
   private JPanel getControlPanel()
   {
      if (controlPanel == null)
      {
         recurringLabel = new JLabel();
         recurringLabel.setText(messages.msg("TriggerDialog.recurring_trigger"));
         postTriggerLabel = new JLabel();
         postTriggerLabel.setText(messages.msg("TriggerDialog.post_trigger"));
         preTriggerLabel = new JLabel();
         preTriggerLabel.setText(messages.msg("TriggerDialog.record_pre_trigger"));
         postTriggerUnitLabel = new JLabel();
         postTriggerUnitLabel.setText("(s)        ");
         preTriggerUnitLabel = new JLabel();
         preTriggerUnitLabel.setText("(s)        ");
         FlowLayout flowLayout = new FlowLayout();
         flowLayout.setAlignment(FlowLayout.LEFT);
         controlPanel = new JPanel();
         controlPanel.setLayout(flowLayout);
         controlPanel.add(preTriggerLabel, null);
         controlPanel.add(getPreTriggerText(), null);
         controlPanel.add(preTriggerUnitLabel, null);
         controlPanel.add(postTriggerLabel, null);
         controlPanel.add(getPostTriggerText(), null);
         controlPanel.add(postTriggerUnitLabel, null);
         controlPanel.add(recurringLabel, null);
         controlPanel.add(getRecurringTriggerCheckBox(), null);
         controlPanel.add(getSaveButton(), null);
      }
      return controlPanel;
   }

   /**
    * This method initializes saveButton
    * 
    * @return javax.swing.JButton
    */
   private JButton getSaveButton()
   {
      if (saveButton == null)
      {
         saveButton = new JButton();
         saveButton.setName("saveButton");
         saveButton.setText(messages.msg("Global.save"));
         saveButton.setEnabled(false); // initially disabled
         saveButton.addActionListener(new java.awt.event.ActionListener()
         {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
               // Resolves the dialog from the button's window, because the static button may be
               // shared by several dialogs. The cast requires the button to sit inside a
               // TriggerDialog.
               TriggerDialog dialog = (TriggerDialog) SwingUtilities
                     .getWindowAncestor((java.awt.Component) e.getSource());
               // Non-integer text makes parseInt throw here, before the trigger is cleared and
               // unwatched. The dialog then stays open.
               int preTrigger = Integer.parseInt(dialog.getPreTriggerText().getText());
               int postTrigger = Integer.parseInt(dialog.getPostTriggerText().getText());
               // Must run before clear(), because watchSignals walks the trigger's current
               // conditions. Run after it, the old criteria signals would stay watched.
               dialog.watchSignals(false);
               // clear out the conditions of the current trigger and add the
               // user choices
               Trigger trigger = dialog.getTrigger();
               trigger.clear();
               trigger.setPreTrigger(preTrigger);
               trigger.setPostTrigger(postTrigger);
               trigger
                     .setRecurringTrigger(dialog.getRecurringTriggerCheckBox().isSelected());
               // Panels that assemble to no criteria are dropped. For example, three panels with
               // criteria counts 2, 0 and 1 put two conditions into the trigger.
               for (ConditionPanel conditionPanel : dialog.conditionPanels)
               {
                  Condition condition = conditionPanel.assemble();
                  // only put non-empty conditions back in the trigger
                  if (condition.getCriteria().size() > 0)
                  {
                     trigger.addCondition(condition);
                  }
               }
               // Watches the signals of the conditions just added, now that the trigger holds
               // them.
               dialog.watchSignals(true);
               // Hides rather than disposes, so the same dialog and its panels are reused when
               // shown again.
               dialog.setVisible(false);
            }
         });
      }
      return saveButton;
   }

   /**
    * This method initializes preTriggerText
    * 
    * @return javax.swing.JTextField
    */
   private JTextField getPreTriggerText()
   {
      if (preTriggerText == null)
      {
         preTriggerText = new JTextField();
         preTriggerText.setColumns(4);
         // A null trigger falls back to Trigger.defaultPreTrigger. getPostTriggerText does the
         // same with defaultPostTrigger.
         Trigger trigger = getTrigger();
         preTriggerText
               .setText(String.valueOf(trigger != null ? trigger.getPreTrigger()
                     : Trigger.defaultPreTrigger));
      }
      return preTriggerText;
   }

   /**
    * This method initializes postTriggerText
    * 
    * @return javax.swing.JTextField
    */
   private JTextField getPostTriggerText()
   {
      if (postTriggerText == null)
      {
         postTriggerText = new JTextField();
         postTriggerText.setColumns(4);
         Trigger trigger = getTrigger();
         postTriggerText
               .setText(String.valueOf(trigger != null ? trigger.getPostTrigger()
                     : Trigger.defaultPostTrigger));
      }
      return postTriggerText;
   }

   /**
    * This method initializes conditionScrollPane
    * 
    * @return javax.swing.JScrollPane
    */
   private JScrollPane getConditionScrollPane()
   {
      if (conditionScrollPane == null)
      {
         conditionScrollPane = new JScrollPane();
         conditionScrollPane
               .setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
         conditionScrollPane.setViewportView(getConditionsPanel());
         conditionScrollPane
               .setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
         // Each scroll-arrow step moves the view 15 pixels.
         conditionScrollPane.getVerticalScrollBar().setUnitIncrement(15);
      }
      return conditionScrollPane;
   }

   /**
    * This method initializes conditionsPanel
    * 
    * @return javax.swing.JPanel
    */
   private JPanel getConditionsPanel()
   {
      if (conditionsPanel == null)
      {
         conditionsPanel = new JPanel();
         conditionsPanel
               .setLayout(new javax.swing.BoxLayout(conditionsPanel,
                     javax.swing.BoxLayout.Y_AXIS));
         // conditionsPanel is assigned before this loop. That matters because addCondition calls
         // getConditionsPanel again, and the non-null check then returns this same panel instead
         // of building another.
         if (getTrigger() != null)
         {
            for (Condition c : getTrigger().getConditions())
            {
               addCondition(c);
            }
         }
         conditionsPanel.revalidate();
      }
      return conditionsPanel;
   }

   private Trigger getTrigger()
   {
      return SSignalRecorder.getInstance().getTrigger();
   }

   private void addCondition(Condition condition)
   {
      // The panel takes the engine and signal list current at this call. Panels created earlier
      // are updated later only through setTriggerSignals.
      ConditionPanel pnl = new ConditionPanel(this.engine,
            this.triggerSignals, condition);
      this.conditionPanels.add(pnl);
      this.getConditionsPanel().add(pnl);
      // Stacks the panels: the width is the sample panel's maximum width, and the height is its
      // maximum height times the panel count plus 4. For example, a maximum height of 40 with 3
      // panels gives 124, and the scroll pane scrolls once that exceeds its viewport.
      this.getConditionsPanel().setPreferredSize(this.resizeConditionsPanel(pnl));
   }

   private void setTriggerSignals(Collection<SGlobal> triggerSignals)
   {
      // keep only readable, non-character signals
      this.triggerSignals = new ArrayList<SGlobal>();
      // Keeps a signal only when it has value info, that info is not CHAR, and it is readable
      // under the current access.
      for (SGlobal s : triggerSignals)
      {
         if ((s.getValueInfo() != null)
               && (s.getValueInfo().getConfigType() != IValueInfo.ValueType.CHAR)
               && s.hasReadAccess(access))
         {
            this.triggerSignals.add(s);
         }
      }

      // Compares names case-insensitively and breaks ties by id difference. For example, "Speed"
      // id 7 against "speed" id 3 gives 7 - 3 = 4, so id 3 sorts first.
      Collections.sort(this.triggerSignals, new Comparator()
      {

         public int compareSignals(SGlobal o1, SGlobal o2)
         {
            int firstPass = o1.getName().compareToIgnoreCase(o2.getName());
            return (firstPass == 0 ? o1.getId() - o2.getId() : firstPass);
         }

         public int compare(Object o, Object o1)
         {

            return compareSignals((SGlobal) o, (SGlobal) o1);
         }
      });

      // Existing panels receive the new list here. Panels added afterwards receive it through
      // addCondition.
      for (ConditionPanel conditionPanel : this.conditionPanels)
      {
         conditionPanel.setTriggerSignals(this.triggerSignals);
      }
   }

   public void setEngine(SEngine engine)
   {
      // watchSignals uses this.engine, so unwatching has to happen before the field changes.
      // Otherwise the old engine's signals would stay watched.
      watchSignals(false);
      //set the new engine and rebuild the trigger signals
      this.engine = engine;
      // A null engine yields an empty list, so no signal is offered, and the following
      // watchSignals(true) returns at once.
      this.setTriggerSignals((engine==null? Collections.<SGlobal>emptyList():new ArrayList<SGlobal>(engine.getSignals())));
      watchSignals(true);
   }

   private JCheckBox getRecurringTriggerCheckBox()
   {
      if (recurringTriggerCheckBox == null)
      {
         recurringTriggerCheckBox = new JCheckBox();
         recurringTriggerCheckBox.setSelected(getTrigger()
               .getRecurringTrigger());
      }
      return recurringTriggerCheckBox;
   }

   private Dimension resizeConditionsPanel(ConditionPanel sampleConditionPanel)
   {
      return new Dimension(sampleConditionPanel.getMaximumSize().width,sampleConditionPanel.getMaximumSize().height*conditionPanels.size()+4);
   }
   
   private void watchSignals(boolean watched)
   {
      // Without an engine there are no signals to watch.
      if (this.engine == null)
      {
         return;
      }
      // For every criterion of every condition, looks up the signal by id on the engine and sets
      // it watched or unwatched, with this dialog as the watcher.
      Trigger trigger = getTrigger();
      for (Condition condition : trigger.getConditions())
      {
         for (Criterion criterion : condition.getCriteria())
         {
            this.engine.getSSignalById(criterion.getSignalId()).setWatched(this,
                  watched);
         }
      }
   }
}

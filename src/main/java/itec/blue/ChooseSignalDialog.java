/*
 * Modal dialog for picking one signal or parameter from a sortable, filterable table. Callers fill
 * the shared table model through clearAvailableGlobals and the two add methods, show the dialog,
 * and read getValue once it is hidden. The value field is set by the table's selection listener.
 * Cancel, Escape and closing the window clear it, while OK or Enter keep the selected row's value.
 * Typing in the filter field applies the filter only after a 200 ms pause.
 */
package itec.blue;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.elec.SParameter;
import com.torriza.vei.vehicle.elec.SSignal;

import itec.blue.session.TableElement;
import itec.swing.SortedTable;
import itec.swing.TableModelStringFilter;
import itec.util.Messages;
import itec.v.GlobalEditor;
import itec.v.GlobalRenderer;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

public class ChooseSignalDialog extends JDialog implements ActionListener
   {
   private static final Messages messages = Messages.getMessages(Resources.class);

   private SGlobal value = null;
   private SortedTable signalTable = null;
   private JButton cancelButton = null;
   private JButton okButton = null;
   private JScrollPane scrollPane = null;
   private JTextField filterField = null;
   private JLabel filterLabel = null;
   private Timer filterTimer = null;
   private SGlobalTableModel signalTableModel;

   /**
    * setupChooseSignalLayout has to run before setupButtons, since it creates the OK and Cancel
    * buttons that setupButtons attaches listeners to.
    */
   public ChooseSignalDialog(Window window)
      {
      super(window);
      setSize(655, 400);
      setupChooseSignalLayout();
      setupButtons();
      setModal(true);
      setTitle(messages.msg("Global.chooseSignal"));
      // Each time the dialog is shown, the filter text is selected and focused, so typing replaces
      // the previous filter.
      addComponentListener(new ComponentAdapter()
      {
      @Override
      public void componentShown(ComponentEvent e)
         {
         getFilterTextField().selectAll();
         getFilterTextField().requestFocus();
         }
      });
      addWindowListener(new WindowAdapter()
      {
      @Override
      public void windowClosing(WindowEvent e)
         {
         value = null;
         }
      });
      }

   /**
    * The table is built once and reused. Columns are indexed by the model's Columns enum ordinals,
    * and the group, id, raw value, raw unit, abbreviation and watched columns are removed from
    * view.
    */
   private SortedTable getSignalTable()
      {
      if (signalTable == null)
         {
         signalTable = new SortedTable();
         signalTable.setBasePreferences(new TableElement());
         signalTable.setName(getClass(), "Signal");
         signalTable.setToolTipColumn(-1);
         signalTable.setModel(getSignalTableModel());
         signalTable.setCancelEditOnChange(false);
         signalTable.setDefaultRenderer(SGlobal.class, new GlobalRenderer());
         signalTable.setDefaultRenderer(Color.class, new ColorRenderer(true));
         signalTable.setDefaultEditor(SGlobal.class, new GlobalEditor());
         signalTable.removeModelColumns(new int[]{SGlobalTableModel.Columns.GROUP_COL.ordinal(), SGlobalTableModel.Columns.ID_COL.ordinal(),
               SGlobalTableModel.Columns.RAW_VALUE_COL.ordinal(), SGlobalTableModel.Columns.RAW_UOM_COL.ordinal(), SGlobalTableModel.Columns.ABBR_COL.ordinal(),
               SGlobalTableModel.Columns.WATCHED_COL.ordinal()});
         signalTable.setPreferredCharWidth(SGlobalTableModel.Columns.GROUP_COL.ordinal(), 10);
         signalTable.setPreferredCharWidth(SGlobalTableModel.Columns.ID_COL.ordinal(), 3);
         signalTable.setPreferredCharWidth(SGlobalTableModel.Columns.NAME_COL.ordinal(), 15);
         signalTable.setPreferredCharWidth(SGlobalTableModel.Columns.ABBR_COL.ordinal(), 10);
         signalTable.setPreferredCharWidth(SGlobalTableModel.Columns.RAW_VALUE_COL.ordinal(), 5);
         signalTable.setPreferredCharWidth(SGlobalTableModel.Columns.RAW_UOM_COL.ordinal(), 5);
         signalTable.setPreferredCharWidth(SGlobalTableModel.Columns.VALUE_COL.ordinal(), 6);
         signalTable.setPreferredCharWidth(SGlobalTableModel.Columns.UOM_COL.ordinal(), 5);
         signalTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
         {
         @Override
         public void valueChanged(ListSelectionEvent e)
            {
            // Events fired while the selection is still changing are ignored, as is an empty
            // selection (-1).
            if (! e.getValueIsAdjusting() && signalTable.getSelectedRow() > -1)
               {
               TableModel tm = signalTable.getSortedTableModel().getModel();
               if (tm != null)
                  {
                  // The selected view row is mapped back to the unsorted model row, so sorting or
                  // filtering does not read the wrong entry. The value column holds the SGlobal
                  // itself, and OK is enabled only while it is non-null.
                  Object o = tm.getValueAt(signalTable.getUnsortedRow(signalTable.getSelectedRow()), SGlobalTableModel.Columns.VALUE_COL.ordinal());
                  if (o != null)
                     {
                     value = (SGlobal)o;
                     okButton.setEnabled(true);
                     }
                  else
                     {
                     value = null;
                     okButton.setEnabled(false);
                     }
                  }
               }
            }
         });
         }
      return signalTable;
      }

   /**
    * The model is created lazily, so the table and the clear and add methods share one instance.
    */
   private SGlobalTableModel getSignalTableModel()
      {
      if (signalTableModel == null)
         {
         signalTableModel = new SGlobalTableModel();
         }
      return signalTableModel;
      }

   /**
    * This creates the buttons, scroll pane, filter field and label, then lays them out with the
    * table filling the top and the filter and buttons in one baseline-aligned row beneath it.
    */
   private void setupChooseSignalLayout()
   {
      scrollPane = new JScrollPane();
      okButton = new JButton();
      cancelButton = new JButton();

      scrollPane.setViewportView(getSignalTable());

      okButton.setText(messages.msg("Global.OK"));
      okButton.setEnabled(false);

      cancelButton.setText(messages.msg("Global.cancel"));

      filterField = getFilterTextField();

      filterLabel = new JLabel(messages.msg("Global.filter"));

      GroupLayout layout = new GroupLayout(getContentPane());
      getContentPane().setLayout(layout);
      layout.setHorizontalGroup(
         layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
               .addContainerGap(228, Short.MAX_VALUE)
               .addComponent(filterLabel)
               .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
               .addComponent(filterField, GroupLayout.PREFERRED_SIZE, 185, GroupLayout.PREFERRED_SIZE)
               .addGap(63, 63, 63)
               .addComponent(cancelButton)
               .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
               .addComponent(okButton)
               .addContainerGap())
            .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 655, Short.MAX_VALUE)
      );
      layout.setVerticalGroup(
         layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
               .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 313, Short.MAX_VALUE)
               .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
               .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                  .addComponent(okButton)
                  .addComponent(cancelButton)
                  .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addComponent(filterLabel))
               .addContainerGap())
      );

      // Set up key listener
      EscapeKeyListener keyListener = new EscapeKeyListener();
      // Escape and Enter are handled on the dialog, content pane, scroll pane, table and both
      // buttons, so they work wherever focus sits among these. The table gets its own listener
      // instance and the others share one.
      this.addKeyListener(keyListener);
      getContentPane().addKeyListener(keyListener);
      scrollPane.addKeyListener(keyListener);
      getSignalTable().addKeyListener(new EscapeKeyListener());
      okButton.addKeyListener(keyListener);
      cancelButton.addKeyListener(keyListener);
   }

   /**
    * The field is created lazily; the layout step and the shown handler both go through here, so
    * they get the same field.
    */
   private JTextField getFilterTextField()
      {
      if (filterField == null)
         {
         filterField = new JTextField();
         filterField.setColumns(20);
         filterField.addKeyListener(new KeyAdapter()
         {
         @Override
         public void keyTyped(KeyEvent e)
            {
            // This debounces typing. The first keystroke starts a one-shot 200 ms timer and each
            // later keystroke restarts it, so the filter runs only once typing pauses. For
            // example, three letters typed 100 ms apart apply one filter, 200 ms after the third.
            if (filterTimer == null)
               {
               filterTimer = new Timer(200, new ActionListener()
               {
               public void actionPerformed(ActionEvent e)
                  {
                  TableModelStringFilter filter;
                  String text = filterField.getText();
                  // Empty text clears the filter by passing null; any other text becomes the
                  // pattern of an anonymous TableModelStringFilter.
                  if (text.length() == 0)
                     filter = null;
                  else
                     {
                     filter = new TableModelStringFilter()
                     {
                     };

                     filter.setPattern(text);
                     }
                  getSignalTable().getSortedTableModel().setFilter(filter);
                  // Stopping and nulling the timer lets the next keystroke start a fresh one.
                  filterTimer.stop();
                  filterTimer = null;
                  }
               });
               filterTimer.setRepeats(false);
               filterTimer.start();
               }
            else
               filterTimer.restart();
            }
         });
         }
      return filterField;
      }

   private void setupButtons()
      {
      // OK only hides the dialog and keeps the value set by the selection listener. Because the
      // dialog is modal, hiding it returns control to the code that showed it.
      okButton.addActionListener(new ActionListener()
      {
      public void actionPerformed(ActionEvent e)
         {
         setVisible(false);
         }
      });
      // Cancel clears the value before hiding, so the caller reads null.
      cancelButton.addActionListener(new ActionListener()
      {
      public void actionPerformed(ActionEvent e)
         {
         value = null;
         setVisible(false);
         }
      });
      }

   public void clearAvailableGlobals()
      {
      getSignalTableModel().setGlobals(null);
      }

   /**
    * Signals and parameters both go into the same model, so they appear together in one table.
    */
   public void addAvailableSignals(Collection<? extends SSignal> availableSignals)
      {
      getSignalTableModel().addGlobals(availableSignals);
      }

   public void addAvailableParameters(Collection<? extends SParameter> availableParameters)
      {
      getSignalTableModel().addGlobals(availableParameters);
      }

   public SGlobal getValue()
      {
      return value;
      }

   public void actionPerformed(ActionEvent e)
      {

      }

   /**
    * Escape leaves with no value. Enter accepts only when a value is selected and is otherwise
    * ignored.
    */
   private class EscapeKeyListener implements KeyListener
   {
   @Override
   public void keyTyped(KeyEvent e)
   {
   }

   @Override
   public void keyPressed(KeyEvent e)
   {
      if (KeyEvent.VK_ESCAPE == e.getKeyCode())
      {
         // Exit without changes on ESC
         value = null;
         setVisible(false);

      }
      else if (KeyEvent.VK_ENTER == e.getKeyCode() && null != value)
      {
         // Accept the selection on Enter when a value is chosen
         setVisible(false);
      }
   }

   @Override
   public void keyReleased(KeyEvent e)
   {
   }
   }
   }

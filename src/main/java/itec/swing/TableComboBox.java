/*
 * A text field with an arrow button that drops down a non-focusable window holding a table of
 * choices, so the user can either pick a row or type text that is matched against the display
 * column. Typing calls findRow and selects the matching row, while table selection changes and
 * clicks copy the chosen row's display value back into the field through updateField. The flags
 * isComboSelecting and isTextUpdating stop the document listener and the selection listener from
 * re-triggering each other. The dirty flag records whether the choice changed since setValue,
 * setSelectedRow or the last event, and fireActionEvent notifies registered ActionListeners.
 */
package itec.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.Format;
import java.text.NumberFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TableComboBox
    extends JPanel
{
    static final Log logger = LogFactory.getLog(TableComboBox.class);

    /**
     * Shared by every instance and used only by updateField when numeric is set;
     * NumberFormat.getInstance formats for the default locale.
     */
    private static final Format formatter = NumberFormat.getInstance();

    /**
     * The real field component.
     * Manages the processing of key bindings so that they can be passed up
     * to this panel.
     */
    private class TableComboField
        extends JTextField
    {
        /**
         * Bridge that lets the enclosing panel reach the field's protected processKeyBinding; the
         * panel's override forwards key strokes here.
         */
        boolean doProcessKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
            return processKeyBinding(ks, e, condition, pressed);
        }

        protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {

            // force redraw
            TableComboBox.this.repaint();

            return super.processKeyBinding(ks, e, condition, pressed);
        }
    };

    private TableComboField field = new TableComboField();

    private JButton button;

    private SortedTable table;
    private JScrollPane sp;
    private JWindow window = null;

    /**
     * Column whose value getValue returns and whose text setValue searches.
     */
    private int valueColumn;
    /**
     * Column shown in the field and matched against typed text; setTableModel also sorts on it, so
     * it must be set before the model.
     */
    private int displayColumn;
    private boolean numeric;
    /**
     * When set, only table rows are accepted: focus loss restores the field from the selected row,
     * getValue returns null without a selection, and unmatched typing beeps.
     */
    private boolean strict;
    /**
     * Table row index of the current choice, or -1; updateField and updateSelectedRow compare it
     * with the table's selection to detect a change.
     */
    private int selectedRow = -1;
    /**
     * True while this class moves the table selection itself, so updateField records the row but
     * neither rewrites the text nor closes the popup.
     */
    private boolean isComboSelecting;
    /**
     * True while code sets the field text, so the document listener does not treat the change as
     * typing.
     */
    private boolean isTextUpdating;

    private DocumentListener docListener;

    /**
     * Preferred viewport size of the popup table, taken from the constructor's width and height.
     */
    private int preferredWidth;
    private int preferredHeight;
    private boolean editable = true;
    private String actionCommand;
    /**
     * Set when the choice changes; decides whether focus loss or updateField fires an action
     * event, and is cleared by setValue, setSelectedRow and fireActionEvent.
     */
    private boolean dirty;

    /**
     * Builds the field, the arrow button and a popup JWindow owned by f that holds the table in a
     * scroll pane.
     */
    public TableComboBox(Window f, int width, int height)
    {
        super(new BorderLayout(), false);

        table = new SortedTable(null);

        table.setFont(getFont());
        // The table never takes focus; arrow keys typed in the field reach it through TableAction
        // instead.
        table.setFocusable(false);

        preferredHeight = height;
        preferredWidth = width;

        field.setFont(getFont());

        button = new BasicArrowButton(BasicArrowButton.SOUTH);

        add(field, BorderLayout.CENTER);
        add(button, BorderLayout.EAST);

        field.setBorder(BorderFactory.createEmptyBorder());
        // Borrows a fresh JComboBox's border so the panel looks like a combo box, while the field
        // itself has none.
        setBorder(new JComboBox<Object>().getBorder());

        sp = new JScrollPane(table);

        window = new JWindow(f);
        window.getContentPane().add(sp);
        // The popup never takes focus, so opening it does not take focus from the field and
        // trigger the focusLost handler that hides it.
        window.setFocusableWindowState(false);

        try {
            // Pass the panel's next focusable component on to the text field.
            addPropertyChangeListener("nextFocus",
                                      new PropertyChangeListener() {
                                          // Resolved when the listener is created; if the lookup
                                          // throws, the exception escapes the listener's
                                          // construction and the catch below simply leaves it
                                          // unregistered.
                                          Method setNext = TableComboField.class.getMethod("setNextFocusableComponent",
                                                                                           Component.class);

                                          public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
                                              try {
                                                  setNext.invoke(field,
                                                                 propertyChangeEvent.getNewValue());
                                              }
                                              catch(IllegalAccessException iae) {
                                                  logger.debug(iae);
                                              }
                                              catch(InvocationTargetException ite) {
                                                  logger.warn(ite);
                                              }
                                          }
                                      });
        }
        catch(NoSuchMethodException e1) {}

        // Each insert or remove that code did not cause opens the popup and selects the row whose
        // display text equals or starts with the typed text; attribute changes are ignored.
        docListener = new DocumentListener() {
                public void insertUpdate(DocumentEvent e)
                    {
                        processChange();
                    }
                public void removeUpdate(DocumentEvent e)
                    {
                        processChange();
                    }
                public void changedUpdate(DocumentEvent e) {}
                private void processChange()
                    {
                        if(! isTextUpdating) {
                            showWindow();
                            updateSelectedRow(findRow(displayColumn, field.getText()));
                        }
                    }
            };
        field.getDocument().addDocumentListener(docListener);
        // Toggles the popup; opening it also moves focus to the field so keys and focus-loss
        // handling apply.
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(! window.isVisible()) {
                    showWindow();
                    field.requestFocus();
                }
                else {
                    hideWindow();
                }
            }
        });

        // The popup is a separate window, so it is closed explicitly when the panel leaves its
        // component hierarchy.
        addAncestorListener(new AncestorListener() {
                public void ancestorAdded(AncestorEvent e)
                    {
                        TableComboBox.this.revalidate();
                        TableComboBox.this.repaint();
                    }
                public void ancestorRemoved(AncestorEvent e)
                    {
                        hideWindow();
                    }
                public void ancestorMoved(AncestorEvent e) {}
            });

        // Arrow keys move the table selection from the field, and Escape closes the popup.
        InputMap im = field.getInputMap();
        im.put(KeyStroke.getKeyStroke("ESCAPE"), "escape");
        im.put(KeyStroke.getKeyStroke("DOWN"), "selectNextRow");
        im.put(KeyStroke.getKeyStroke("KP_DOWN"), "selectNextRow");
        im.put(KeyStroke.getKeyStroke("UP"), "selectPreviousRow");
        im.put(KeyStroke.getKeyStroke("KP_UP"), "selectPreviousRow");

        ActionMap am = field.getActionMap();
        am.put("escape", new EscapeFieldAction());
        am.put("selectNextRow", new TableAction("selectNextRow"));
        am.put("selectPreviousRow", new TableAction("selectPreviousRow"));

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Only the final event of an adjusting selection change is copied into the field.
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e)
                    {
                        if(!e.getValueIsAdjusting()) {
                            updateField();
                        }
                    }
            });

        // A click also commits, so clicking the already selected row, which fires no selection
        // event, still copies its text and closes the popup.
        table.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e)
                    {
                        if(TableComboBox.this.isEnabled()) {
                            updateField();
                        }
                    }
            });

        field.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {}
                // Temporary losses such as switching windows are ignored; a permanent loss closes
                // the popup, then strict mode re-copies the selected row's text and non-strict
                // mode fires only when the choice changed.
                public void focusLost(FocusEvent e)
                    {
                        if(e.isTemporary()) {
                            return;
                        }
                        hideWindow();
                        if(strict) {
                            updateField();
                        }
                        else if(dirty) {
                            fireActionEvent();
                        }
                    }
            });

        // Focus landing on the panel or the button is passed on to the field.
        FocusListener fl = new FocusListener() {
                public void focusGained(FocusEvent e)
                    {
                        if(! e.isTemporary()) {
                            field.requestFocus();
                        }
                    }
                public void focusLost(FocusEvent e) {}
            };

        // Calls the superclass directly because this class's addFocusListener routes listeners to
        // the field.
        super.addFocusListener(fl);
        button.addFocusListener(fl);
        sp.setFocusable(false);
        sp.getHorizontalScrollBar().setFocusable(false);
        sp.getVerticalScrollBar().setFocusable(false);
        button.setFocusable(false);
    }

    /**
     * Records the table's current selection and, unless this class moved it itself, writes that
     * row's display value into the field, closes the popup and fires an event if the row changed.
     */
    private void updateField()
    {
        int r = table.getSelectedRow();
        if(selectedRow != r) {
            dirty = true;
        }
        selectedRow = r;

        // During arrow-key moves or typing only selectedRow and dirty change; the text is written
        // later, when updateField runs outside those paths.
        if(! isComboSelecting) {
            if(r >= 0) {
                try {
                    isTextUpdating = true;
                    if(numeric) {
                        // The display value must be a Number here; NumberFormat rejects anything
                        // else, including null, with IllegalArgumentException.
                        field.setText(formatter.format(table.getModel().getValueAt(r, displayColumn)));
                    }
                    else {
                        Object v = table.getModel().getValueAt(r, displayColumn);
                        field.setText(v == null? null: v.toString());
                    }
                }
                finally {
                    // Reset in finally so an exception from formatting or setText cannot leave
                    // typing disabled.
                    isTextUpdating = false;
                }
            }
            // The popup is closed even when no row is selected.
            hideWindow();
            if(dirty) {
                fireActionEvent();
            }
        }
    }

    /**
     * Key action that opens the popup on the first press and otherwise runs the table's own action
     * of the same name, with the table as source.
     */
    private class TableAction
        extends AbstractAction
    {
        String cmd;

        TableAction(String cmd)
            {
                this.cmd = cmd;
            }
        public void actionPerformed(ActionEvent e)
            {
                if(! window.isVisible()) {
                    showWindow();
                    return;
                }
                Action a = table.getActionMap().get(cmd);
                try {
                    // Lets the selection move without overwriting the text the user is typing.
                    isComboSelecting = true;
                    a.actionPerformed(new ActionEvent(table,
                                                      ActionEvent.ACTION_PERFORMED,
                                                      cmd,
                                                      e.getWhen(),
                                                      e.getModifiers()));
                }
                finally {
                    isComboSelecting = false;
                }
            }
    }

    private class EscapeFieldAction
        extends AbstractAction
    {
        /**
         * Clearing the global focus owner gives the field a permanent focus loss, so the focusLost
         * handler's strict or dirty handling runs.
         */
        public void actionPerformed(ActionEvent e)
            {
                hideWindow();
                KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
            }
    };

    /**
     * Key strokes the panel's own bindings do not consume are offered to the field's bindings as
     * well.
     */
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
    {
        return super.processKeyBinding(ks, e, condition, pressed) ||
               (field.doProcessKeyBinding(ks, e, condition, pressed));
    }


    public void hideWindow()
    {
        // Deferred to the event thread after pending events, so it runs after a show that was
        // queued earlier.
        SwingUtilities.invokeLater(hideWindow);
    }

    private Runnable hideWindow = new Runnable() {
        public void run() {
            if(window.isVisible()) {
                window.setVisible(false);
            }
        }
    };

    /**
     * Does nothing when not editable, already visible or not on screen; the field must be showing
     * because getLocationOnScreen requires it.
     */
    public void showWindow()
    {
        if(editable && (! window.isVisible()) && field.isShowing()) {
            windowLocation = field.getLocationOnScreen();
            SwingUtilities.invokeLater(showWindow);
        }
    }
    /**
     * Field's screen position captured by showWindow and then adjusted in place by the runnable
     * before the popup is placed.
     */
    private Point windowLocation = null;
    private Runnable showWindow = new Runnable() {
            public void run()
                {
                    // A second queued show finds the window visible and returns, so repeated calls
                    // open it only once.
                    if(windowLocation == null || window.isVisible()) {
                        return;
                    }

                    table.setPreferredScrollableViewportSize(new Dimension(preferredWidth,
                                                                           preferredHeight));
                    window.pack();

                    // If the table is shorter than the preferred height,
                    // shrink the viewport to the table and pack again.
                    int h = table.getHeight();
                    // Example: with preferredHeight 200 and a table 80 pixels tall, the viewport
                    // shrinks to 80 so no empty space is shown below the rows.
                    if(h < preferredHeight) {
                        table.setPreferredScrollableViewportSize(new Dimension(preferredWidth, h));
                        window.pack();
                    }

                    // Ensure that we don't show the window off the right of
                    // the screen, or off the bottom of the screen.
                    //
                    // If near the bottom, put the window above the field
                    // instead of below it.

                    Rectangle r = window.getGraphicsConfiguration().getBounds();
                    Toolkit kit = Toolkit.getDefaultToolkit();
                    Insets insets = kit.getScreenInsets(window.getGraphicsConfiguration());
                    // Example: with screen bounds 0 to 1920 and no right inset, a 300-pixel popup
                    // at x 1800 ends at 2100, so x moves to 1620.
                    if(window.getWidth() + windowLocation.x > r.x + r.width - insets.right) {
                        windowLocation.x = r.x + r.width - window.getWidth();
                    }
                    // Example: screen height 1080 with a 40-pixel bottom inset, field at y 900 and
                    // 20 tall, popup 200 tall: 1120 exceeds 1040, so the popup opens above at y
                    // 700; otherwise it opens just below the field.
                    if(window.getHeight() + windowLocation.y + field.getHeight() > r.y + r.height - insets.bottom) {
                        windowLocation.translate(0, -window.getHeight());
                    }
                    else {
                        windowLocation.translate(0, field.getHeight());
                    }

                    window.setLocation(windowLocation);

                    window.setVisible(true);
                    window.toFront();
                }
        };

    public void setTextColumns(int columns)
    {
        field.setColumns(columns);
    }

    public void setHorizontalAlignment(int align)
    {
        field.setHorizontalAlignment(align);
    }

    /**
     * Expects no more names than the table has columns.
     */
    public void setColumnNames(String[] n)
    {
        TableColumnModel cm = table.getColumnModel();
        for(int i = 0; i < n.length; i++) {
            cm.getColumn(i).setHeaderValue(n[i]);
        }
    }

    public void setValueColumn(int v)
    {
        valueColumn = v;
    }

    public void setDisplayColumn(int v)
    {
        displayColumn = v;
    }

    public void setNumeric(boolean n)
    {
        numeric = n;
    }

    public void setStrict(boolean s)
    {
        strict = s;
    }

    /**
     * Wraps m in a sorting model, sorted on the display column in effect at this call;
     * getTableModel unwraps it.
     */
    public void setTableModel(TableModel m)
    {
        SortedTableModel stm = new SortedTableModel(m);
        stm.sortByColumn(displayColumn);
        table.setModel(stm);
    }

    public void setToolTipColumn(int toolTipColumn)
    {
        table.setToolTipColumn(toolTipColumn);
    }

    public int getToolTipColumn()
    {
        return table.getToolTipColumn();
    }

    public int getValueColumn()
    {
        return valueColumn;
    }

    public boolean isNumeric()
    {
        return numeric;
    }

    public TableModel getTableModel()
    {
        return ((SortedTableModel)table.getModel()).getModel();
    }

    public SortedTable getTable()
    {
        return table;
    }

    /**
     * The null checks matter because the superclass constructor can call setFont before the field
     * and table initializers have run.
     */
    public void setFont(Font font)
    {
        super.setFont(font);
        if(field != null) {
            field.setFont(font);
        }
        if(table != null) {
            table.setFont(font);
        }
    }

    /**
     * Constructor signature findRow uses to build a comparable key of the column's class from the
     * typed text.
     */
    private static final Class<?>[] argTypes = { String.class };

    /**
     * Returns the table row whose col value equals value, or else the first whose text starts with
     * it, or -1. Unsorted or descending columns take two linear passes; ascending ones stop at the
     * first larger value.
     */
    int findRow(int col, String value)
    {
        // Empty or null text matches nothing, so clearing the field clears the selection.
        if(value == null || value.length() == 0) {
            return -1;
        }
        int max = table.getRowCount();
        SortedTableModel sm = (SortedTableModel)table.getModel();
        if(! sm.isColumnSorted(col) || sm.isColumnDescending(col)) {
            for(int row = 0; row < max; row++) {
                Object val = sm.getValueAt(row, col);
                if(val != null && val.toString().equals(value)) {
                    return row;
                }
            }
            for(int row = 0; row < max; row++) {
                Object val = sm.getValueAt(row, col);
                if(val != null && val.toString().startsWith(value)) {
                    return row;
                }
            }
            return -1;
        }

        // ascending sort: stop at the first value greater than the one searched for

        Class<?> cc = sm.getColumnClass(col);
        try {
            // Without Comparable values the ascending search cannot run, so nothing is found.
            if(! Comparable.class.isAssignableFrom(cc)) {
                return -1;
            }
            @SuppressWarnings("unchecked")
            Class<Comparable<Object>> cco = (Class<Comparable<Object>>)cc;
            // Needs a public String constructor; a missing constructor or unparsable text, such as
            // "abc" for an Integer column, throws and the catch returns -1.
            Comparable<Object> o = cco.getConstructor(argTypes).newInstance(value);
            for(int row = 0; row < max; row++) {
                Comparable<Object> val = (Comparable<Object>)sm.getValueAt(row, col);
                if(val != null) {
                    int c = o.compareTo(val);
                    if(c == 0) {
                        return row;
                    }
                    // Example: String values apple, banana, berry and input ba: ba follows apple,
                    // precedes banana, and banana starts with ba, so row 1 is returned; for
                    // Integer values 5, 12, 40 and input 1, 1 precedes 5, which does not start
                    // with 1, so -1.
                    if(c < 0) {
                        if(val != null && val.toString().startsWith(value)) {
                            return row;
                        }
                        return -1;
                    }   
                }
            }
            return -1;
        }
        catch(Throwable e) {
            return -1;
        }
    }

    /**
     * The argument is a table row index. When it differs from the table's selection, the choice is
     * marked dirty and the selection is replaced under isComboSelecting so the text being typed is
     * kept.
     */
    protected void updateSelectedRow(int selectedRow)
    {
        if(table.getSelectedRow() != selectedRow) {
            dirty = true;
            try {
                isComboSelecting = true;
                table.clearSelection();
                this.selectedRow = selectedRow;
                // The range check uses the underlying model's row count; out-of-range rows leave
                // the selection cleared.
                if(selectedRow >= 0 && selectedRow < getTableModel().getRowCount()) {
                    table.setRowSelectionInterval(selectedRow, selectedRow);
                    table.scrollRectToVisible(table.getCellRect(selectedRow, 0, true));
                }
            }
            finally {
                isComboSelecting = false;
            }
        }
        // In strict mode every failed match beeps, even when the selection did not change.
        if(strict && selectedRow < 0) {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    /**
     * Takes a row index of the underlying model and maps it through getSortedRow. Setting
     * selectedRow before the selection changes lets the listener's updateField see no change, so
     * the text refreshes without firing an event.
     */
    public void setSelectedRow(int unsortedRow)
    {
        dirty = false;
        selectedRow = table.getSortedRow(unsortedRow);
        if(table.getSelectedRow() != selectedRow) {
            if(selectedRow >= 0 && selectedRow < getTableModel().getRowCount()) {
                table.setRowSelectionInterval(selectedRow, selectedRow);
                table.scrollRectToVisible(table.getCellRect(selectedRow, 0, true));
            }
            else {
                table.clearSelection();
            }
        }
    }

    /**
     * Selects the row whose value-column text equals or starts with value's text, then shows that
     * row's display text, or value's own text when nothing matches, without counting as a user
     * change.
     */
    public void setValue(Object value)
    {
        updateSelectedRow(findRow(valueColumn, value == null? null: value.toString()));
        dirty = false;
        Object dis = selectedRow < 0? null: table.getValueAt(selectedRow, displayColumn);
        try {
            isTextUpdating = true;
            field.setText(dis == null? (value == null? null: value.toString()): dis.toString());
            // Deferred so the whole text is selected after pending events have been handled.
            SwingUtilities.invokeLater(new Runnable() {
                    public void run()
                        {
                            field.selectAll();
                        }
                });
        }
        finally {
            isTextUpdating = false;
        } 
    }

    public boolean isItemSelected()
    {
        return selectedRow >= 0;
    }

    /**
     * Returns the index in the underlying model, or -1 when nothing is selected.
     */
    public int getSelectedRow()
    {
        return selectedRow >= 0? table.getUnsortedRow(selectedRow): -1;
    }

    /**
     * Non-strict input is always valid; strict input is valid with a selected row or an empty
     * field.
     */
    public boolean isInputValid()
    {
        if(strict && selectedRow < 0) {
            String t = field.getText();
            return t == null || t.length() == 0;
        }
        return true;
    }

    /**
     * Without a selection, strict mode yields null and non-strict mode yields the typed text.
     */
    public Object getValue()
    {
        if(selectedRow >= 0) {
            return table.getValueAt(selectedRow, valueColumn);
        }
        return strict? null: field.getText();
    }

    /**
     * Listeners go to the field, which holds focus; the panel receives them only while the field
     * is not yet initialized.
     */
    public void addFocusListener(FocusListener l)
    {
        if(field != null) {
            field.addFocusListener(l);
        }
        else {
            super.addFocusListener(l);
        }
    }

    public void removeFocusListener(FocusListener l)
    {
        // Removed from both because a listener may have been registered on either.
        if(field != null) {
            field.removeFocusListener(l);
        }
        super.removeFocusListener(l);
    }

    /**
     * A non-editable combo also refuses to open the popup through showWindow.
     */
    public void setEditable(boolean editable)
    {
        this.editable = editable;
        field.setEditable(editable);
        button.setEnabled(editable);
    }

    public boolean getEditable()
    {
        return editable;
    }

    public void setActionCommand(String aCommand)
    {
        actionCommand = aCommand;
    }

    public String getActionCommand()
    {
        return actionCommand;
    }

    private boolean firingActionEvent;
    /**
     * Clears dirty, then notifies ActionListeners from the last registered to the first, all
     * sharing one lazily built event that carries the most recent event time. The
     * firingActionEvent flag skips a nested call made by a listener during delivery.
     */
    protected void fireActionEvent()
    {
        dirty = false;
        if (!firingActionEvent) {
            // Set flag to ensure that an infinite loop is not created
            firingActionEvent = true;
            ActionEvent e = null;
            Object[] listeners = listenerList.getListenerList();
            long mostRecentEventTime = EventQueue.getMostRecentEventTime();
            // listenerList stores class and listener pairs, so the loop steps by two from the last
            // pair.
            for (int i = listeners.length-2; i>=0; i-=2) {
                if (listeners[i]==ActionListener.class) {
                    if (e == null) {
                        e = new ActionEvent(TableComboBox.this,
                                            ActionEvent.ACTION_PERFORMED,
                                            getActionCommand(),
						            mostRecentEventTime,
						            0);

                    }
                    ((ActionListener)listeners[i+1]).actionPerformed(e);
                }
            }
            firingActionEvent = false;
        }
    }

    public void addActionListener(ActionListener l)
    {
        listenerList.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l)
    {
        listenerList.remove(ActionListener.class, l);
    }

    public ActionListener[] getActionListeners()
    {
        return listenerList.getListeners(ActionListener.class);
    }

    public boolean isEditing()
    {
        // Editing while the popup is open or the field has focus.
        return window.isVisible() || field.hasFocus();
    }

    public void stopEditing()
    {
        // Commits the table's current selection to the field and fires an event if the choice
        // changed.
        updateField();
    }
}

/*
 * Lets the user edit a string filter's search words in a modal dialog. activate seeds a text field
 * with the current pattern, blocks until a button or Escape closes the dialog, and then applies
 * the typed text on OK, empties the pattern on Clear or leaves it unchanged on Cancel, returning
 * the matching TableModelFilter code.
 */
package itec.swing;

import com.torriza.vei.util.Resources;

import itec.util.Messages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class TableModelInteractiveStringFilter 
    extends TableModelStringFilter
{

    private static final Messages msg = Messages.getMessages(Resources.class);


    /**
     * Walks up the parent chain to the nearest Frame, or null when there is none, in which case
     * the dialog has no owner.
     */
    private Frame findFrame(Component c)
    {
        if(c == null) {
            return null;
        }
        if(c instanceof Frame) {
            return (Frame)c;
        }
        return findFrame(c.getParent());
    }

    public int activate(Component c)
    {
        JTextField text = new JTextField(pattern, 12);
        text.selectAll();

        JButton clear = new JButton(msg.msg("TableModelInteractiveStringFilter.Clear"));
        JButton ok = new JButton(msg.msg("Global.OK"));
        JButton cancel = new JButton(msg.msg("Global.Cancel"));
        // The search starts at c's parent, so c must not be null.
        final JDialog dialog = new JDialog(findFrame(c.getParent()), msg.msg("TableModelInteractiveStringFilter.Find"), true);
        JPanel pane = new JPanel(new BorderLayout());
        dialog.setContentPane(pane);
        SwingUtilities.getRootPane(dialog).setDefaultButton(ok);
        pane.add(new JLabel(msg.msg("TableModelInteractiveStringFilter.Enter_search_words_")), BorderLayout.NORTH);
        pane.add(text, BorderLayout.CENTER);
        JPanel buttons = new JPanel();
        buttons.add(clear);
        buttons.add(ok);
        buttons.add(cancel);
        pane.add(buttons, BorderLayout.SOUTH);

        // A one-element array lets the listeners store the outcome; it starts as CANCEL so closing
        // the dialog any other way counts as a cancel.
        final int[] response = { TableModelFilter.OK };
        response[0] = TableModelFilter.CANCEL;

        clear.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                    {
                        response[0] = TableModelFilter.CLEAR;
                        setPattern("");
                        dialog.setVisible(false);
                    }
            });

        ok.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                    {
                        response[0] = TableModelFilter.OK;
                        dialog.setVisible(false);
                    }
            });
        // Escape is handled only while the text field has keyboard focus.
        text.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e)
                    {
                        if(e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                            response[0] = TableModelFilter.CANCEL;
                            dialog.setVisible(false);
                        }
                    }
            });
        cancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                    {
                        response[0] = TableModelFilter.CANCEL;
                        dialog.setVisible(false);
                    }
            });

        dialog.pack();
        dialog.setResizable(false);
        dialog.setLocationRelativeTo(dialog.getOwner());
        // The dialog is modal, so this blocks until a listener hides it.
        dialog.setVisible(true);
        dialog.dispose();

        // The text field still holds its text after the dialog is disposed.
        if(response[0] == OK) {
            setPattern(text.getText());
        }

        return response[0];
    }
}

/*
 * A panel holding a read-only text log that grows through append and is emptied with its Clear
 * button. Each append scrolls to the end by moving the caret to the document's length.
 */
package itec.blue;

import com.torriza.vei.blue.Resources;

import itec.util.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Collects the status messages that Blue shows in its status bar (tests started and completed).
 */
@SuppressWarnings("serial")
public class StatusLogPanel extends JPanel {
    private static final Messages messages = Messages.getMessages(Resources.class);

    private final JTextArea text = new JTextArea();

    public StatusLogPanel() {
        super(new BorderLayout());
        // Read-only, so the user cannot alter logged lines, though the text can still be selected
        // and copied.
        text.setEditable(false);
        add(new JScrollPane(text), BorderLayout.CENTER);
        JButton clear = new JButton(messages.msg("StatusLogPanel.clear"));
        clear.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                text.setText("");
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(clear);
        add(buttons, BorderLayout.SOUTH);
    }

    /**
     * Adds the text at the end of the log; on the event thread.
     */
    public void append(String s) {
        // No separator is added; callers supply their own line breaks.
        text.append(s);
        // Moving the caret to the end makes the scroll pane follow it, keeping the newest text
        // visible.
        text.setCaretPosition(text.getDocument().getLength());
    }
}

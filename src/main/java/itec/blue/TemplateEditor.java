/*
 * A non-modal dialog for editing one text template in a text area. The file field remembers the
 * template last opened or saved. promptOpenDialog fills the editor from a chosen file. Save writes
 * to the remembered file, asking for one when there is none yet, and Save As always asks. Opening
 * and saving both store the file's folder as Blue's working-directory preference and show the file
 * name in the title. Text is read and written as UTF-8.
 */
package itec.blue;

import com.torriza.vei.blue.Resources;

import itec.swing.FileExtensionFilter;
import itec.util.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

/**
 * Writes and edits text templates (.txt files in the working folder), e.g. the text of a
 * diagnostic report to fill in by hand.
 */
@SuppressWarnings("serial")
public class TemplateEditor extends JDialog {
    private static final Messages messages = Messages.getMessages(Resources.class);
    private static final Logger LOG = Logger.getLogger(TemplateEditor.class);

    private final Blue blue;
    private final JTextArea text = new JTextArea(30, 80);
    /**
     * Null until an open or save succeeds, and changed only on success, so a failed save keeps the
     * previous target.
     */
    private File file;

    public TemplateEditor(Blue blue) {
        super(blue, messages.msg("Blue.create_template"), false);
        this.blue = blue;
        add(new JScrollPane(text), BorderLayout.CENTER);
        JButton save = new JButton(messages.msg("TemplateEditor.save"));
        save.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // With no file yet this asks for one, the same as Save As.
                save(file == null);
            }
        });
        JButton saveAs = new JButton(messages.msg("TemplateEditor.save_as"));
        saveAs.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                save(true);
            }
        });
        JButton close = new JButton(messages.msg("Global.close"));
        close.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(save);
        buttons.add(saveAs);
        buttons.add(close);
        add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(blue);
    }

    private JFileChooser getFileChooser() {
        // The chooser starts in Blue's working directory and shows only files with
        // Blue.TXT_EXTENSION.
        JFileChooser fc = new JFileChooser(blue.getWorkingDir());
        fc.setFileFilter(new FileExtensionFilter(messages.msg("TemplateEditor.templates"), Blue.TXT_EXTENSION));
        return fc;
    }

    /**
     * Lets the user choose a template and reads it into the editor.
     *
     * @return true when a template was read
     */
    public boolean promptOpenDialog() {
        JFileChooser fc = getFileChooser();
        // Cancelling leaves both the text and the remembered file unchanged.
        if (fc.showOpenDialog(blue) != JFileChooser.APPROVE_OPTION) {
            return false;
        }
        try {
            // If reading throws, setText is never reached, so the editor keeps its previous text
            // and file.
            text.setText(new String(Files.readAllBytes(fc.getSelectedFile().toPath()), StandardCharsets.UTF_8));
            // Returns the caret to the start so the view shows the top of the template.
            text.setCaretPosition(0);
            file = fc.getSelectedFile();
            blue.getPreferences().put(Blue.WORKING_DIR_KEY, file.getParent());
            setTitle(messages.msg("Blue.open_template") + " - " + file.getName());
            return true;
        } catch (IOException e) {
            LOG.warn("Failed to read " + fc.getSelectedFile(), e);
            JOptionPane.showMessageDialog(blue, messages.msg("Blue.open_file_failed"), messages.msg("Global.failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /**
     * When choose is true, or no file is remembered, the user picks the target; otherwise the
     * remembered file is overwritten.
     */
    private void save(boolean choose) {
        File target = file;
        if (choose || target == null) {
            JFileChooser fc = getFileChooser();
            if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            target = fc.getSelectedFile();
            // A name that does not end with Blue.TXT_EXTENSION gets it appended, so a plain
            // "report" is saved with the extension added.
            if (!target.getName().endsWith(Blue.TXT_EXTENSION)) {
                target = new File(target.getPath() + Blue.TXT_EXTENSION);
            }
        }
        try {
            // Files.write creates the file or truncates an existing one, so a chosen existing file
            // is overwritten without asking.
            Files.write(target.toPath(), text.getText().getBytes(StandardCharsets.UTF_8));
            // Remembered only after a successful write, so later Save clicks go to the file that
            // actually holds the text.
            file = target;
            blue.getPreferences().put(Blue.WORKING_DIR_KEY, file.getParent());
            setTitle(messages.msg("Blue.create_template") + " - " + file.getName());
        } catch (IOException e) {
            LOG.warn("Failed to write " + target, e);
            // The exception's own message is shown to the user; the details go to the log.
            JOptionPane.showMessageDialog(this, e.getMessage(), messages.msg("Global.failure"), JOptionPane.ERROR_MESSAGE);
        }
    }
}

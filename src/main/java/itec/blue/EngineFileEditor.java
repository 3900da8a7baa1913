/*
 * Edits a saved engine file in a frame, with no engine connected. open() reads the file through
 * read() and copies the engine's parameters into the list behind the table model. Edits in the
 * value column are written straight into those parameter objects, which belong to the loaded
 * engine. save() then writes that same engine object back through write(), so a save needs an
 * earlier successful open. read() and write() are the two halves of one format (XML, gzipped, then
 * put through the engine file cipher), and other classes in the package can call them directly.
 */
package itec.blue;

import com.torriza.vehicle.elec.VEngine;
import com.torriza.vehicle.elec.VParameter;
import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.uom.IValueInfo;

import itec.swing.FileExtensionFilter;
import itec.util.Messages;
import itec.v.GlobalRenderer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.xml.bind.JAXB;

import org.apache.log4j.Logger;

/**
 * Opens an engine file (the parameters saved from an engine), shows its parameters and lets the
 * values be changed and the file saved again, without an engine connected.
 */
@SuppressWarnings("serial")
public class EngineFileEditor extends JFrame {
    private static final Messages messages = Messages.getMessages(Resources.class);
    private static final Logger LOG = Logger.getLogger(EngineFileEditor.class);

    /**
     * Used to filter the file chooser, and appended on save when the chosen name lacks it.
     */
    private final String extension;
    /**
     * Null until a file has been opened; save() does nothing while it is null.
     */
    private VEngine engine;
    /**
     * The last file opened or saved, offered as the default name in the save dialog.
     */
    private File file;
    /**
     * The rows of the table, in the order the engine lists them; they are the engine's own
     * parameter objects, so edits reach the saved file.
     */
    private final List<VParameter> parameters = new ArrayList<VParameter>();
    private final JLabel engineLabel = new JLabel(" ");

    private final AbstractTableModel model = new AbstractTableModel() {
        @Override
        public int getRowCount() {
            return parameters.size();
        }

        @Override
        public int getColumnCount() {
            return 4;
        }

        @Override
        public String getColumnName(int column) {
            return messages.msg(new String[] {"Global.id", "Global.name", "Global.value", "Global.units"}[column]);
        }

        @Override
        public Object getValueAt(int row, int column) {
            VParameter p = parameters.get(row);
            switch (column) {
            case 0:
                return p.getId();
            case 1:
                return p.getName();
            case 2:
                // Without value info the raw value is shown as text; otherwise the renderer
                // formats it in display units.
                return p.getValueInfo() == null ? String.valueOf(p.getValue()) : GlobalRenderer.getDisplayString(p);
            default:
                // The units column is empty when there is no value info or no display unit.
                return p.getValueInfo() == null || p.getValueInfo().getDisplayUnit() == null ? "" : p.getValueInfo().getDisplayUnit().format();
            }
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return column == 2;
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            VParameter p = parameters.get(row);
            IValueInfo vi = p.getValueInfo();
            try {
                // A display value is converted to raw before it is stored. A null conversion is
                // turned into an exception, so it is reported like a parse failure and the
                // parameter keeps its old value.
                p.setValue(vi == null ? value : Objects.requireNonNull(vi.displayToRaw(value)));
            } catch (RuntimeException e) {
                JOptionPane.showMessageDialog(EngineFileEditor.this, messages.msg("EngineFileEditor.invalid_value", value), messages.msg("Global.failure"),
                        JOptionPane.WARNING_MESSAGE);
            }
            // Fired on success and on failure alike, so the cell redraws whatever value the
            // parameter now holds.
            fireTableRowsUpdated(row, row);
        }
    };

    /**
     * @param extension the extension of engine files, e.g. ".engine"
     */
    public EngineFileEditor(String extension) {
        super(messages.msg("Blue.engine_file_editor"));
        this.extension = extension;
        JButton open = new JButton(messages.msg("EngineFileEditor.open"));
        open.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                open();
            }
        });
        JButton save = new JButton(messages.msg("EngineFileEditor.save"));
        save.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                save();
            }
        });
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(open);
        top.add(save);
        top.add(engineLabel);
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
        setSize(800, 600);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setLocationRelativeTo(Blue.getWindow());
    }

    private JFileChooser getFileChooser() {
        JFileChooser fc = new JFileChooser(Blue.getInstance().getWorkingDir());
        fc.setFileFilter(new FileExtensionFilter(messages.msg("Global.engine_file"), extension));
        return fc;
    }

    /**
     * Reads an engine file: JAXB XML, gzipped, inside the engine file cipher.
     */
    static VEngine read(File f) throws Exception {
        // The streams undo write() in reverse: the file is decrypted, then decompressed, then
        // unmarshalled; closing the outer stream closes the whole chain.
        try (InputStream in = new GZIPInputStream(new CipherInputStream(new FileInputStream(f), Blue.getEngineFileCipher(Cipher.DECRYPT_MODE)))) {
            return JAXB.unmarshal(in, VEngine.class);
        }
    }

    static void write(VEngine engine, File f) throws Exception {
        // The gzip trailer and the cipher's final block are only written when the try block closes
        // the stream chain, so this close is what makes the file readable by read().
        try (OutputStream out = new GZIPOutputStream(new CipherOutputStream(new FileOutputStream(f), Blue.getEngineFileCipher(Cipher.ENCRYPT_MODE)))) {
            JAXB.marshal(engine, out);
        }
    }

    private void open() {
        JFileChooser fc = getFileChooser();
        if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try {
            // Nothing is replaced until the read succeeds, so a failed open keeps the engine and
            // file already loaded.
            VEngine v = read(fc.getSelectedFile());
            if (v == null) {
                throw new Exception(messages.msg("Blue.no_engine_data"));
            }
            // An engine without an engine type is not initialised and gives no warnings; otherwise
            // the warnings returned by init() are shown after loading.
            List<String> warnings = v.getEngineType() == null ? new ArrayList<String>() : v.init();
            engine = v;
            file = fc.getSelectedFile();
            parameters.clear();
            parameters.addAll(v.getParameters());
            model.fireTableDataChanged();
            // The label reads, e.g., run1.engine - description - VIN, with each optional part
            // dropped when it is missing.
            engineLabel.setText(file.getName() + (v.getEngineType() == null ? "" : " - " + v.getEngineType().getDataEngine().getDescription())
                    + (v.getVin() == null ? "" : " - " + v.getVin()));
            if (!warnings.isEmpty()) {
                JOptionPane.showMessageDialog(this, String.join("\n", warnings));
            }
        } catch (Exception e) {
            LOG.warn(messages.msg("Blue.engine_file_read_failed"), e);
            JOptionPane.showMessageDialog(this, e.getMessage(), messages.msg("Blue.engine_file_read_failed"), JOptionPane.WARNING_MESSAGE);
        }
    }

    private void save() {
        if (engine == null) {
            return;
        }
        JFileChooser fc = getFileChooser();
        fc.setSelectedFile(file);
        if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File f = fc.getSelectedFile();
        // E.g. a chosen name run1 becomes run1.engine; a name already ending in the extension is
        // kept as it is.
        if (!f.getName().endsWith(extension)) {
            f = new File(f.getPath() + extension);
        }
        try {
            write(engine, f);
            // Remembered only after a successful write, so after a failed save the dialog proposes
            // the previous file again.
            file = f;
            JOptionPane.showMessageDialog(this, messages.msg("Blue.export_done"), messages.msg("Blue.export_done"), JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception e) {
            LOG.warn("Failed to write the engine file " + f, e);
            JOptionPane.showMessageDialog(this, e.getMessage(), messages.msg("Blue.engine_file_failed"), JOptionPane.WARNING_MESSAGE);
        }
    }
}

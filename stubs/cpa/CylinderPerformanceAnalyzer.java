/*
 * Stand-in for the cylinder performance analyzer, the separate program that Blue's Tests > CPA item
 * (itec.blue.analyzer.CylinderPerformanceAnalyzer) starts from the folder "cpa" of Blue's store
 * (CylinderPerformanceAnalyzer.jar, run with "java -jar" in that folder). It opens a window in
 * which a signal recording of Blue (the -slk.zip that Blue keeps, whose first entry is the SYLK
 * file; a .slk; or a .csv as playback reads it) is chosen, and lists for each recorded column the
 * number of samples, the lowest, highest and average value.
 *
 * Build and install (JDK only; <store> is Blue's java.io.tmpdir, or its install folder with -q):
 *   javac -d target/cpa stubs/cpa/CylinderPerformanceAnalyzer.java
 *   mkdir -p <store>/cpa
 *   jar cfe <store>/cpa/CylinderPerformanceAnalyzer.jar CylinderPerformanceAnalyzer -C target/cpa .
 */

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipInputStream;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

public class CylinderPerformanceAnalyzer {

    public static void main(String[] args) {
        SwingUtilities.invokeLater(CylinderPerformanceAnalyzer::show);
    }

    private static void show() {
        JFrame frame = new JFrame("Cylinder Performance Analyzer");
        DefaultTableModel model = new DefaultTableModel(new Object[] {"Column", "Samples", "Lowest", "Highest", "Average"}, 0);
        JButton open = new JButton("Open recording...");
        open.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser(new File(System.getProperty("user.home"), "Desktop/SnapShots"));
            if (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
                try {
                    model.setRowCount(0);
                    for (Object[] row : analyze(read(chooser.getSelectedFile()))) {
                        model.addRow(row);
                    }
                    frame.setTitle("Cylinder Performance Analyzer - " + chooser.getSelectedFile().getName());
                } catch (IOException ex) {
                    JOptionPane.showMessageDialog(frame, "Cannot read " + chooser.getSelectedFile() + ": " + ex.getMessage());
                }
            }
        });
        frame.add(open, BorderLayout.NORTH);
        frame.add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(700, 400);
        frame.setVisible(true);
    }

    /** The recording as rows of cells, the first row naming the columns. */
    static List<List<String>> read(File file) throws IOException {
        String name = file.getName().toLowerCase();
        boolean sylk = name.endsWith(".slk") || name.endsWith(".zip");
        List<String> lines;
        if (name.endsWith(".zip")) {
            try (ZipInputStream zip = new ZipInputStream(new FileInputStream(file))) {
                if (zip.getNextEntry() == null) {
                    throw new IOException("the zip holds no file");
                }
                lines = Arrays.asList(new String(zip.readAllBytes(), StandardCharsets.UTF_8).split("\r?\n"));
            }
        } else {
            lines = Files.readAllLines(file.toPath(), sylk ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1);
        }
        List<List<String>> rows = new ArrayList<>();
        if (!sylk) {
            for (String line : lines) {
                List<String> row = new ArrayList<>();
                for (String cell : line.split(",", -1)) {
                    row.add(cell.replace("\"", "").trim());
                }
                rows.add(row);
            }
            return rows;
        }
        // SYLK cells: C;X<col>;Y<row>;K<value>, a coordinate left out when it is the last one's (a
        // format record F;X<col>;Y<row>;... sets it too). Blue's recording opens with the comment
        // ";;SMX_INDICATOR Header <n>", then the vehicle information (a title and n rows), a blank
        // row, the row naming the columns and the rows of samples.
        TreeMap<Integer, Map<Integer, String>> cells = new TreeMap<>();
        int vehicleInformationRows = 0;
        int x = 1;
        int y = 1;
        for (String line : lines) {
            if (line.startsWith(";;SMX_INDICATOR Header ")) {
                vehicleInformationRows = 1 + Integer.parseInt(line.substring(line.lastIndexOf(' ') + 1).trim());
            }
            if (!line.startsWith("C;") && !line.startsWith("F;")) {
                continue;
            }
            String value = null;
            for (String field : line.substring(2).replace(";;", "\0").split(";")) {
                if (field.startsWith("X")) {
                    x = Integer.parseInt(field.substring(1));
                } else if (field.startsWith("Y")) {
                    y = Integer.parseInt(field.substring(1));
                } else if (field.startsWith("K")) {
                    value = field.substring(1).replace('\0', ';').replace("\"", "");
                }
            }
            if (line.startsWith("C;")) {
                cells.computeIfAbsent(y, k -> new TreeMap<>()).put(x, value);
            }
        }
        for (Map<Integer, String> r : cells.tailMap(vehicleInformationRows + 1).values()) {
            List<String> row = new ArrayList<>();
            for (Map.Entry<Integer, String> c : r.entrySet()) {
                while (row.size() < c.getKey() - 1) {
                    row.add("");
                }
                row.add(c.getValue());
            }
            rows.add(row);
        }
        return rows;
    }

    /** Per column of the first row: samples, lowest, highest and average of its numeric cells. */
    static List<Object[]> analyze(List<List<String>> rows) {
        List<Object[]> result = new ArrayList<>();
        if (rows.isEmpty()) {
            return result;
        }
        List<String> names = rows.get(0);
        for (int c = 0; c < names.size(); c++) {
            int n = 0;
            double min = Double.MAX_VALUE;
            double max = -Double.MAX_VALUE;
            double sum = 0;
            for (List<String> row : rows.subList(1, rows.size())) {
                try {
                    double v = Double.parseDouble(row.get(c).replace(",", ""));
                    n++;
                    min = Math.min(min, v);
                    max = Math.max(max, v);
                    sum += v;
                } catch (RuntimeException notANumber) {
                    // an empty or text cell counts as no sample
                }
            }
            if (n > 0) {
                result.add(new Object[] {names.get(c), n, min, max, sum / n});
            }
        }
        return result;
    }
}

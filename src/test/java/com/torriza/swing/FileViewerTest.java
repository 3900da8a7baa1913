/*
 * Tests FileViewer on a three-line temporary file: painting the whole view fills the last line's
 * row, and after the file is set twice a control-click on the second row selects it.
 */
package com.torriza.swing;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class FileViewerTest {

    /** Painting the whole file draws each of its lines, the last one too. */
    @Test
    public void theLastLineIsDrawn() throws Exception {
        File log = threeLines();
        FileViewer viewer = new FileViewer();
        viewer.setFile(log);
        // Rows are taken to be the font size plus two pixels high.
        int rowHeight = viewer.getFont().getSize() + 2;
        // Room for five rows, more than the file's three; a new ARGB image is fully transparent,
        // so only painted pixels have a non-zero alpha.
        BufferedImage image = new BufferedImage(200, 5 * rowHeight, BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.createGraphics();
        g.setColor(Color.BLACK);
        // The clip covers the whole image, so paintComponent draws every row.
        g.setClip(0, 0, image.getWidth(), image.getHeight());
        viewer.paintComponent(g);
        // a drawn row is filled: the third row's area is no longer transparent
        assertNotEquals(0, image.getRGB(1, 2 * rowHeight + 6) >>> 24);
    }

    /** The log is set twice, as the bus panel does; a control-click still selects the clicked row. */
    @Test
    public void controlClickSelectsTheRowAfterASecondSet() throws Exception {
        File log = threeLines();
        FileViewer viewer = new FileViewer();
        viewer.setFile(log);
        // Setting the same file a second time is the case under test.
        viewer.setFile(log);
        int rowHeight = viewer.getFont().getSize() + 2;
        // y = rowHeight + 3 lies inside the second row, index 1.
        viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                InputEvent.CTRL_DOWN_MASK, 5, rowHeight + 3, 1, false, MouseEvent.BUTTON1));
        assertTrue(viewer.isRowSelected(1));
    }

    private static File threeLines() throws Exception {
        // Deleted when the JVM exits; the text ends with a newline, so "last" is a complete third
        // line.
        File log = File.createTempFile("FileViewerTest", ".log");
        log.deleteOnExit();
        Files.write(log.toPath(), "first\nsecond\nlast\n".getBytes(StandardCharsets.UTF_8));
        return log;
    }
}

/*
 * Builds once, in the constructor, a fixed order of web-safe colours that are not too pale. It
 * maps any index to a colour from that order and to a dash pattern, so the first full round of
 * colours is drawn solid, the next round dashed, and so on.
 */
package itec.blue;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.List;

/**
 * Gives each chart series a colour from the web-safe palette (each of red, green and blue one of
 * 0x00, 0x33, ..., 0xFF) and a line style, both chosen by an index so that the same index always
 * gets the same look.
 */
public class WebSafeColorGenerator {
    private static final int LEVELS = 6;
    private static final int STEP = 0x33;
    /** Pale colours are skipped: they do not show on the white plot. */
    private static final int MAX_BRIGHTNESS = 2 * 0xFF;

    private static final float[][] DASHES = {null, {8f, 4f}, {2f, 3f}, {8f, 3f, 2f, 3f}};

    private final Color[] colors;

    public WebSafeColorGenerator() {
        List<Color> list = new ArrayList<Color>();
        // Walks the palette with a stride prime to its size so that neighbouring indexes differ.
        int size = LEVELS * LEVELS * LEVELS;
        // 97 and 216 share no factor, so all 216 palette entries are visited exactly once; for
        // example, entry 97 gives red 0x66, green 0xCC and blue 0x33.
        for (int i = 0, n = 0; n < size; n++, i = (i + 97) % size) {
            int r = (i / (LEVELS * LEVELS)) * STEP;
            int g = ((i / LEVELS) % LEVELS) * STEP;
            int b = (i % LEVELS) * STEP;
            // With each channel a multiple of 0x33, the limit keeps the level sums up to 10, which
            // is 181 of the 216 colours.
            if (r + g + b <= MAX_BRIGHTNESS) {
                list.add(new Color(r, g, b));
            }
        }
        colors = list.toArray(new Color[list.size()]);
    }

    /**
     * @param index any number, negative too
     * @return the colour for the index
     */
    public Color getWebSafeColorByIndex(int index) {
        return colors[Math.floorMod(index, colors.length)];
    }

    /**
     * @param index any number, negative too
     * @return the line style for the index: solid, dashed, dotted or dash-dotted
     */
    public Stroke getWebSafeStrokeByIndex(int index) {
        // With 181 colours, indexes 0 to 180 are solid, 181 to 361 are dashed, and after four
        // rounds the patterns repeat.
        float[] dash = DASHES[Math.floorMod(index / colors.length, DASHES.length)];
        return dash == null ? new BasicStroke(2f) : new BasicStroke(2f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dash, 0f);
    }
}

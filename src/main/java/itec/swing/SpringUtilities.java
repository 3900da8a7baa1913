/*
 * Static helper that turns SpringLayout constraints into a grid: every cell of a column gets the
 * same x and width spring, every cell of a row the same y and height spring, and the parent's east
 * and south edges are pinned to where the grid ends.
 */
package itec.swing;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Grid helpers for containers laid out by a {@link SpringLayout}.
 */
public final class SpringUtilities {

    private SpringUtilities() {
    }

    /**
     * Lays out the first rows*cols components of the parent (row by row) in a grid whose columns
     * are as wide as their widest component and whose rows are as high as their highest one, and
     * sizes the parent to fit. The parent's layout must be a SpringLayout.
     *
     * @param initialX x of the first column
     * @param initialY y of the first row
     * @param xPad space between columns
     * @param yPad space between rows
     */
    public static void makeCompactGrid(Container parent, int rows, int cols, int initialX, int initialY,
        int xPad, int yPad) {
        // Throws ClassCastException for any other layout, and getComponent fails when the parent
        // has fewer than rows*cols children.
        SpringLayout layout = (SpringLayout) parent.getLayout();
        Spring x = Spring.constant(initialX);
        for (int c = 0; c < cols; c++) {
            Spring width = Spring.constant(0);
            for (int r = 0; r < rows; r++)
                width = Spring.max(width, constraints(parent, layout, r, c, cols).getWidth());
            for (int r = 0; r < rows; r++) {
                SpringLayout.Constraints k = constraints(parent, layout, r, c, cols);
                k.setX(x);
                k.setWidth(width);
            }
            // E.g. initialX 5, xPad 4 and column widths 50 and 70 put the columns at 5 and 59 and
            // leave x at 133, so the parent's east edge includes a trailing pad.
            x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
        }
        Spring y = Spring.constant(initialY);
        for (int r = 0; r < rows; r++) {
            Spring height = Spring.constant(0);
            for (int c = 0; c < cols; c++)
                height = Spring.max(height, constraints(parent, layout, r, c, cols).getHeight());
            for (int c = 0; c < cols; c++) {
                SpringLayout.Constraints k = constraints(parent, layout, r, c, cols);
                k.setY(y);
                k.setHeight(height);
            }
            y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
        }
        SpringLayout.Constraints pk = layout.getConstraints(parent);
        pk.setConstraint(SpringLayout.SOUTH, y);
        pk.setConstraint(SpringLayout.EAST, x);
    }

    private static SpringLayout.Constraints constraints(Container parent, SpringLayout layout, int row, int col,
        int cols) {
        // Components fill the grid row by row: with 3 columns, row 1 column 2 is child 5.
        Component c = parent.getComponent(row * cols + col);
        return layout.getConstraints(c);
    }
}

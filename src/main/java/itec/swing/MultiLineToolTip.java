/*
 * Tool tip that hands text display to a non-editable, transparent, word-wrapping text area filling
 * it; setTipText feeds both, and the preferred size is measured from the area, clamped to the
 * maximum size and grown by the insets.
 */
package itec.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JTextArea;
import javax.swing.JToolTip;
import javax.swing.UIManager;

/**
 * A tool tip that shows its text on several lines: at its line breaks, and wrapped at words to
 * stay within the tool tip's maximum width.
 */
public class MultiLineToolTip extends JToolTip {
    private static final long serialVersionUID = 1L;
    private final JTextArea area = new JTextArea();

    public MultiLineToolTip() {
        setLayout(new BorderLayout());
        area.setEditable(false);
        area.setOpaque(false);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setFont(UIManager.getFont("ToolTip.font"));
        area.setForeground(UIManager.getColor("ToolTip.foreground"));
        add(area, BorderLayout.CENTER);
    }

    @Override
    public void setTipText(String text) {
        super.setTipText(text);
        area.setText(text);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension max = getMaximumSize();
        // First measures at an unbounded width, so each text line sits on one row; only when that
        // is wider than the maximum is the area narrowed to the maximum width, where word wrapping
        // raises the measured height.
        area.setSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
        Dimension d = area.getPreferredSize();
        if (max != null && d.width > max.width) {
            area.setSize(new Dimension(max.width, Short.MAX_VALUE));
            d = area.getPreferredSize();
            d.width = max.width;
        }
        if (max != null && d.height > max.height) d.height = max.height;
        java.awt.Insets in = getInsets();
        return new Dimension(d.width + in.left + in.right, d.height + in.top + in.bottom);
    }

    @Override
    public void paintComponent(java.awt.Graphics g) {
        // the text area paints the text over the tool tip's background
        g.setColor(getBackground());
        // Without the super call, the tool tip's own UI does not paint the tip text beneath the
        // area's.
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}

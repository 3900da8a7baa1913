/*
 * Extends JLabel to act as a link. The setters store colours and the underline flag, and init
 * applies them and attaches one mouse listener. That listener swaps colours on enter and exit and,
 * on a click, sends an ActionEvent to every registered listener, while paintComponent draws the
 * underline. Colour setters called after init take effect at the next enter or exit, not at once.
 */
package com.torriza.registration.client.support;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JLabel;

/**
 * A label that looks and acts like a hyperlink: it changes colour under the mouse, may be
 * underlined, and a click fires an ActionEvent to its listeners. init() must be called once the
 * label is set up.
 */
@SuppressWarnings("serial")
public class LinkLabel extends JLabel {

    private final URI url;
    private Color standardColor = Color.BLUE;
    private Color hoverColor = Color.RED;
    private boolean underlineVisible = true;

    /** Shows the address itself as the text. */
    public LinkLabel(URI url) {
        this(url, url.toString());
    }

    public LinkLabel(URI url, String text) {
        super(text);
        this.url = url;
    }

    public void setStandardColor(Color standardColor) {
        this.standardColor = standardColor;
    }

    public void setHoverColor(Color hoverColor) {
        this.hoverColor = hoverColor;
    }

    public void setUnderlineVisible(boolean underlineVisible) {
        this.underlineVisible = underlineVisible;
    }

    public void addActionListener(ActionListener listener) {
        listenerList.add(ActionListener.class, listener);
    }

    /** Applies the colours and installs the mouse handling. */
    public void init() {
        setForeground(standardColor);
        setToolTipText(url.toString());
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // Each call of init adds another mouse listener, after which a click notifies every action
        // listener once per call.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                setForeground(hoverColor);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                setForeground(standardColor);
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                // The action command is the URI text, so one listener can serve several labels.
                ActionEvent event = new ActionEvent(LinkLabel.this, ActionEvent.ACTION_PERFORMED, url.toString());
                for (ActionListener l : listenerList.getListeners(ActionListener.class)) {
                    l.actionPerformed(event);
                }
            }
        });
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (underlineVisible) {
            FontMetrics fm = g.getFontMetrics(getFont());
            Insets in = getInsets();
            // The line is as wide as the text but no wider than the space inside the insets: text
            // 120 pixels wide in a 100-pixel label with 2-pixel insets gives 96.
            int width = Math.min(fm.stringWidth(getText()), getWidth() - in.left - in.right);
            int x = getHorizontalAlignment() == RIGHT ? getWidth() - in.right - width : in.left;
            // Places the line one pixel below an estimate of the baseline of vertically centred
            // text: height 20, no insets and ascent 12 give y = 32 / 2 + 1 = 17.
            int y = in.top + (getHeight() - in.top - in.bottom + fm.getAscent()) / 2 + 1;
            g.setColor(getForeground());
            g.drawLine(x, y, x + width, y);
        }
    }
}

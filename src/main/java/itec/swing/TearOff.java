/*
 * Tabbed pane whose pop-up menu on one of several tabs moves that tab into a newly created
 * tear-off. The new tear-off and this one share a new split pane, which takes this pane's old spot
 * in its parent. replace swaps components inside split panes or ordinary containers, and TOSplit
 * uses it to collapse itself when only one side remains; create and createSplit are the factories
 * that split calls.
 */
package itec.swing;

import com.torriza.vei.util.Resources;

import itec.util.Messages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * A tabbed pane whose tabs can be split off: the pop-up menu of a tab moves it into a new tear-off
 * beside (or below) this one, the two sharing a {@link TOSplit} that takes this one's place.
 * A split left with one side collapses back into that side.
 */
public class TearOff extends JTabbedPane {
    private static final long serialVersionUID = 1L;
    private static final Messages msg = Messages.getMessages(Resources.class);

    /** The split pane that holds two tear-offs (or splits). */
    public static class TOSplit extends JSplitPane {
        private static final long serialVersionUID = 1L;
        /**
         * True while replace swaps one side, so the removal of the old side that JSplitPane does
         * does not collapse the split.
         */
        private boolean replacing;

        public TOSplit(int orientation, Component a, Component b) {
            super(orientation, a, b);
            setResizeWeight(0.5);
        }

        /** Removing one side puts the other side in this split's place. */
        @Override
        public void remove(Component c) {
            super.remove(c);
            Component left = getLeftComponent(), right = getRightComponent();
            // The side still present when exactly one is left, else null.
            Component rest = left == null ? right : right == null ? left : null;
            // Needs a parent to put the survivor into; the survivor is taken out first so it can
            // be added in the split's place.
            if (rest != null && !replacing && getParent() != null) {
                super.remove(rest);
                replace(this, rest);
            }
        }
    }

    public TearOff() {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Checked on both press and release because platforms differ in which one is the
                // pop-up trigger.
                popup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                popup(e);
            }

            private void popup(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    JPopupMenu m = getMenu(e);
                    // An empty menu, off the tabs or with only one tab, is not shown.
                    if (m.getComponentCount() > 0) m.show(TearOff.this, e.getX(), e.getY());
                }
            }
        });
    }

    /** A new, empty tear-off of this kind. */
    public TearOff create() {
        return new TearOff();
    }

    /** A split of this kind holding the two components. */
    public TOSplit createSplit(int orientation, Component a, Component b) {
        return new TOSplit(orientation, a, b);
    }

    /** The pop-up menu for the mouse event: on a tab of several, the items that split it off. */
    public JPopupMenu getMenu(MouseEvent e) {
        JPopupMenu m = new JPopupMenu();
        // -1 when the point is not on a tab.
        final int i = getUI().tabForCoordinate(this, e.getX(), e.getY());
        if (i >= 0 && getTabCount() > 1) {
            m.add(splitItem(msg.msg("TearOff.split_right"), JSplitPane.HORIZONTAL_SPLIT, i));
            m.add(splitItem(msg.msg("TearOff.split_below"), JSplitPane.VERTICAL_SPLIT, i));
        }
        return m;
    }

    private JMenuItem splitItem(String text, final int orientation, final int tab) {
        JMenuItem mi = new JMenuItem(text);
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                split(tab, orientation);
            }
        });
        return mi;
    }

    /** Moves the tab into a new tear-off that shares a new split with this one. */
    public void split(int tab, int orientation) {
        Container parent = getParent();
        // A pane with no parent has no place for a split, so nothing moves.
        if (parent == null) return;
        String title = getTitleAt(tab);
        Component c = getComponentAt(tab);
        removeTabAt(tab);
        TearOff other = create();
        TOSplit split = createSplit(orientation, null, null);
        // The split takes this pane's place before this pane is added to it; adding a component
        // removes it from its old parent, and if that parent were a TOSplit the removal could
        // collapse it.
        replace(this, split);
        split.setLeftComponent(this);
        split.setRightComponent(other);
        other.addTab(title, c);
        split.revalidate();
    }

    /** Puts b in a's place in a's parent. */
    static void replace(Component a, Component b) {
        Container parent = a.getParent();
        if (parent instanceof JSplitPane) {
            JSplitPane sp = (JSplitPane) parent;
            // The divider location is kept across the swap and restored after it.
            int loc = sp.getDividerLocation();
            if (sp instanceof TOSplit) ((TOSplit) sp).replacing = true;
            try {
                if (sp.getLeftComponent() == a) sp.setLeftComponent(b);
                else sp.setRightComponent(b);
            } finally {
                if (sp instanceof TOSplit) ((TOSplit) sp).replacing = false;
            }
            sp.setDividerLocation(loc);
        } else {
            // Only BorderLayout constraints are carried over, so b lands in a's region; other
            // layouts get null constraints, and the index keeps the child order.
            LayoutManager lm = parent.getLayout();
            Object constraints = lm instanceof BorderLayout ? ((BorderLayout) lm).getConstraints(a) : null;
            // The scan assumes a is a child; otherwise getComponent throws once the index passes
            // the last child.
            int index = 0;
            while (parent.getComponent(index) != a) index++;
            parent.remove(index);
            parent.add(b, constraints, index);
        }
        parent.revalidate();
        parent.repaint();
    }
}

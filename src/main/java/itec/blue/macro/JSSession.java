/*
 * Publishes each FriendlyPanel tab to macros under its cleaned tab title, each wrapped in a new
 * JSFriendlyPanel. update gathers every tabbed pane reachable from the main panel, then scans
 * their tabs.
 */
package itec.blue.macro;

import com.google.common.collect.Lists;

import itec.blue.Blue;
import itec.blue.FriendlyPanel;
import itec.v.elec.engine.macros.Macros;

import java.awt.Component;
import java.util.Collection;

import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import org.mozilla.javascript.ScriptableObject;

public class JSSession extends ScriptableObject {
    /**
     * The search descends only through split panes, right side before left, and through tabbed
     * panes in tab order. Other containers are not entered, so panes nested inside them are not
     * found. A matching component is still searched, so tabbed panes nested in tabs are collected
     * too.
     */
    private <T> void findPanels(Component component, Class<T> cls, Collection<T> accumulator) {
        if (cls.isInstance(component)) {
            accumulator.add((T) component);
        }
        if (component instanceof JSplitPane) {
            JSplitPane splitPane = (JSplitPane) component;
            findPanels(splitPane.getRightComponent(), cls, accumulator);
            findPanels(splitPane.getLeftComponent(), cls, accumulator);
        } else if (component instanceof JTabbedPane) {
            JTabbedPane tabbedPane = (JTabbedPane) component;
            for (int i = 0; i < tabbedPane.getTabCount(); i++) {
                findPanels(tabbedPane.getComponentAt(i), cls, accumulator);
            }
        }
    }

    void update(Macros macros) {
        Collection<JTabbedPane> acc = Lists.newArrayList();
        findPanels(Blue.getInstance().getMainPanel(), JTabbedPane.class, acc);
        for (JTabbedPane p : acc) {
            for (int i = 0; i < p.getTabCount(); i++) {
                String name = p.getTitleAt(i);
                Component comp = p.getComponentAt(i);
                // Only a panel placed directly on a tab counts; a FriendlyPanel wrapped in another
                // container is skipped.
                if (comp instanceof FriendlyPanel) {
                    new JSFriendlyPanel((FriendlyPanel) comp).update(macros,
                            Macros.cleanUpGlobalNames(name));
                }
            }
        }
    }

    @Override
    public String getClassName() {
        return getClass().getName();
    }
}

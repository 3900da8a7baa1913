/*
 * Manages two tabbed panes, top and bottom, and shows either one alone or both inside a vertical
 * split pane. Every component added goes through addImpl, which puts it in the pane named in this
 * component's preferences node and appends it to an add-order list. That list fixes tab order in
 * both panes. Double-clicking a tab moves it to the other pane, stores the placement and calls
 * update to rebuild the layout. Selection changes in either pane reach checkState, which fires
 * willHide and willShow to listeners; the switching flag holds these back during a move.
 */
package itec.swing;

import com.torriza.vei.util.Resources;

import itec.util.HashMapK;
import itec.util.MapK;
import itec.util.Messages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolTip;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * SplitTabbedPane is differentiated from JTabbedPane in two main ways.
 *
 * <ol>
 *   <li>It allows automatically splits into two panes.</li>
 *   <li>Tab positions are retained and both top and bottom tab positions
 *   for a single tab are the same.</li>
 * </ol>
 *
 * Double-clicking on a tab switches that pane between the upper and lower panes
 * retaining the old tab order.
 *
 * <p>As components are added to the panes the tips are
 * updated to indicate whether the switch action would cause a move to the
 * top or bottom.
 *
 * <p>Splitting the two panes does nothing more than place a split pane that
 * directly encloses the two tabbed panes.
 *
 * <p>Components added to this are expected to have names that are meaningful as
 * internal identifiers to this component as well as to outside components that
 * can use this as a selection method. System names beginning with two
 * underscores are reserved for uses by this component.
 * <pre>
 *    Component[] selectedComponents;
 *    String[] selectedNames;
 *    spane.addListener(new SplitTabbedPane.Listener() {
 *       public void willShow(Component c) {
 *          if (selectedComponents == null) {
 *             selectedNames = spane.getSelectedComponentNames();
 *             selectedComponents = spane.getSelectedComponents();
 *             spane.selectComponentsByName(selectedNames);
 *          }
 *       }
 *       public void willHide(Component c) {
 *          selectedComponents = null;
 *       }
 *    });
 * </pre>
 */
public class SplitTabbedPane extends JComponent {
   /**
    * Supplies the localized position hints appended to each tab tooltip.
    */
   private static final Messages msg = Messages.getMessages(Resources.class);
   /**
    * Preference key for the divider location; it shares the node with component-name keys, which
    * is why names with two leading underscores are reserved.
    */
   private static String SPLIT = "__SPLIT__";
   private List<Listener> listeners = new ArrayList<Listener>();

   public interface Listener {
      void willShow(Component c);
      void willHide(Component c);
   }

   public void addListener(Listener l) {
      listeners.add(l);
   }

   public void removeListener(Listener l) {
      listeners.remove(l);
   }

   private JTabbedPane top;
   private JTabbedPane bottom;
   /**
    * All managed components in add order; moves between panes never reorder it, and tab positions
    * in both panes follow it.
    */
   private List<Component> components;
   /**
    * Extra tooltip text per component name, put before the position hint.
    */
   private MapK<String,String> tips;

   private ChangeListener changeListener = new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
         if (!switching) checkState();
      }
   };
   /**
    * Holds zero, one or two components, top's selection before bottom's; checkState replaces the
    * array rather than changing it.
    */
   private Component[] selectedComponents = new Component[0];

   /**
    * Set only while a tab is being moved, so the remove, add and select steps of a move do not
    * each fire listener events.
    */
   private boolean switching = false;

   /**
    * Compares old and new selections by identity. Example: old {A,B} and new {A,C} fire
    * willHide(B) and then willShow(C). With no listeners the selection is still updated.
    */
   protected void checkState() {
      Component newTop = top.getSelectedComponent();
      Component newBottom = bottom.getSelectedComponent();
      Component[] oldSelectedComponents = selectedComponents;
      selectedComponents = (newTop == null) ?
         ((newBottom == null) ? new Component[0] : new Component[] { newBottom }) :
         ((newBottom == null) ? new Component[] { newTop } : new Component[] { newTop, newBottom });
      int count = listeners.size();
      if (count > 0) {
         int i, j;
         for (i=0; i<oldSelectedComponents.length; i++) {
            // Empty-body search; j reaches the array length only when the old component is no
            // longer selected.
            for (j=0; j<selectedComponents.length && oldSelectedComponents[i] != selectedComponents[j]; j++);
            if (j == selectedComponents.length) {
               // The listener list is copied before each dispatch loop, so a listener may add
               // or remove listeners from inside a callback.
               for (Listener l : new ArrayList<Listener>(listeners)) l.willHide(oldSelectedComponents[i]);
            }
         }
         for (i=0; i<selectedComponents.length; i++) {
            for (j=0; j<oldSelectedComponents.length && selectedComponents[i] != oldSelectedComponents[j]; j++);
            if (j == oldSelectedComponents.length) {
               for (Listener l : new ArrayList<Listener>(listeners)) l.willShow(selectedComponents[i]);
            }
         }
      }
   }

   /**
    * Returns the stored array itself; a held reference keeps the old selection after checkState
    * replaces it.
    */
   public Component[] getSelectedComponents() {
      return selectedComponents;
   }

   public String[] getSelectedComponentNames() {
      String names[] = new String[selectedComponents.length];
      for (int i=0; i<names.length; i++) names[i] = selectedComponents[i].getName();
      return names;
   }

   /**
    * For each name, scans components from last to first and selects every match in the pane
    * holding it; unknown names are skipped. Each selection fires checkState through the change
    * listener.
    */
   public void selectComponentsByName(String[] names) {
      for (int i=0; i<names.length; i++) for (int j=components.size()-1; j>=0; j--) {
         Component c;
         if ((c = components.get(j)).getName().equals(names[i]))
            ((JTabbedPane)c.getParent()).setSelectedComponent(c);
      }
   }

   /**
    * Searches each selected component's tree for the first instance of clazz. The result array has
    * component type clazz and is shortened when some selections hold none; for example, two
    * selected with one match gives length 1.
    */
   public Object[] getSelectedComponents(Class<?> clazz) {
      Object[] cs = (Object[])java.lang.reflect.Array.newInstance(clazz,selectedComponents.length);
      int p = 0;
      for (int i=0; i<selectedComponents.length; i++) {
         Component c = SwingUtils.getComponentOfClass(selectedComponents[i],clazz);
         if (c != null) cs[p++] = c;
      }
      if (p < selectedComponents.length) {
         Object[] ncs = (Object[])java.lang.reflect.Array.newInstance(clazz,p);
         System.arraycopy(cs,0,ncs,0,p);
         return ncs;
      }
      return cs;
   }

   /**
    * One instance per pane: self is the pane clicked, other is where its tab goes.
    */
   private class SplitTabbedPaneMouseListener extends MouseAdapter {
      private JTabbedPane self;
      private JTabbedPane other;

      SplitTabbedPaneMouseListener(JTabbedPane self, JTabbedPane other) { this.other = other; this.self = self; }

      /**
       * The finally block clears switching even if a step throws, and checkState then runs once on
       * the final state.
       */
      private void move(JTabbedPane from, int fi, JTabbedPane to, int ti) {
         Component c = from.getComponentAt(fi);
         try {
            switching = true;
            from.remove(c);
            to.add(c,ti);
            // Comes after the add because updateTipText picks the hint from the pane that now
            // holds the component.
            updateTipText(c);
            to.setSelectedIndex(ti);
            // Only bottom placement is stored; moving to top deletes the key and drops the node
            // once it has no keys, although a stored divider key keeps it. A BackingStoreException
            // is ignored so the move still completes.
            if (to == bottom) {
               getPreferences().put(c.getName(),"bottom");
            } else {
               Preferences p = getPreferences();
               p.remove(c.getName());
               try {
                  if (p.keys().length == 0) p.removeNode();
               } catch (BackingStoreException e) { }
            }
            // The move can empty a pane or fill an empty one, so the layout may switch between a
            // single pane and the split pane.
            update();
         } finally {
            switching = false;
         }
         checkState();
      }

      public void mouseClicked(MouseEvent e) {
         // A tab moves only on a double click.
         if (e.getClickCount() != 2) return;
         int i;
         // indexAtLocation gives -1 when the click misses every tab.
         if ((i = self.indexAtLocation(e.getX(),e.getY())) >= 0) {
            int index = components.indexOf(self.getComponentAt(i));
            int j, otc;
            // Inserts before the first tab in the other pane that was added later. Example: with
            // add order [a,b,c,d], other holding [a,d] and c clicked, a is index 0 and d is index
            // 3, which is above 2, so c goes in at 1, giving [a,c,d].
            for (j=0, otc=other.getTabCount(); j<otc; j++)
               if (components.indexOf(other.getComponentAt(j)) > index) {
                  move(self,i,other,j);
                  break;
               }
            // If no later tab exists, the moved tab is appended.
            if (j == otc) move(self,i,other,otc);
            return;
         }
      }
   }

   /**
    * Lets tab tooltips use this component's multi-line tooltip and its size limit.
    */
   private class TabbedPane extends JTabbedPane {
      public JToolTip createToolTip() {
         return SplitTabbedPane.this.createToolTip();
      }
   }

   /**
    * The name selects the preferences node, so it is set before any component is added. Each
    * pane's mouse listener has self and other swapped.
    */
   public SplitTabbedPane(String name) {
      this.top = new TabbedPane();
      this.bottom = new TabbedPane();
      this.components = new ArrayList<Component>();
      this.tips = new HashMapK<String,String>();
      this.setLayout(new BorderLayout());
      this.setName(name);
      top.addMouseListener(new SplitTabbedPaneMouseListener(top,bottom));
      top.addChangeListener(changeListener);
      bottom.addChangeListener(changeListener);
      bottom.addMouseListener(new SplitTabbedPaneMouseListener(bottom,top));
   }

   public SplitTabbedPane(String name, Component[] comps) {
      this(name,comps,null);
   }

   /**
    * When tipTexts is non-null it is read in step with comps. Tips are stored before each add so
    * addImpl's tooltip includes them; update runs once after all are added.
    */
   public SplitTabbedPane(String name, Component[] comps, String[] tipTexts) {
      this(name);
      for (int i=0; i<comps.length; i++) {
         if (tipTexts != null && tipTexts[i] != null) tips.put(comps[i].getName(),tipTexts[i]);
         this.add(comps[i],(tipTexts != null ? tipTexts[i] : null));
      }
      this.update();
   }

   /**
    * Each named instance gets its own child node under this base node.
    */
   private static Preferences getBasePreferences() {
      return Preferences.userNodeForPackage(SplitTabbedPane.class).node("stp");
   }

   /**
    * Returns null rather than creating a node when this is unnamed, the node is absent or the
    * store fails, so reading placements never creates nodes.
    */
   private Preferences getExistingPreferences() {
      String name = this.getName();
      if (name == null) return null;
      Preferences prefs = getBasePreferences();
      try {
         if (!prefs.nodeExists(name)) return null;
      } catch (java.util.prefs.BackingStoreException e) {
         return null;
      }
      return prefs.node(name);
   }

   /**
    * Creates the node when needed; used only for writes.
    */
   private Preferences getPreferences() {
      return getBasePreferences().node(this.getName());
   }

   /**
    * Container.add calls end here. Constraints and index are ignored: the component is always
    * appended to its pane and to the list. It does not call update; addTab and the array
    * constructors do.
    */
   public void addImpl(Component c, Object constraints, int index) {
      JTabbedPane pane;
      String name;

      if ((name = c.getName()) == null) throw new IllegalArgumentException("All components within a split tabbed pane must be named.");

      Preferences p = getExistingPreferences();
      // Bottom only when the stored value is exactly "bottom"; any other value or a missing key
      // means top.
      boolean onBottom = (p != null && "bottom".equals(p.get(name,null)));
      pane = (onBottom ? bottom : top);

      pane.add(c);
      components.add(c);
      updateTipText(c);
   }

   /**
    * The tooltip is the custom tip, a newline, then the hint for the pane holding the component;
    * nothing changes if neither pane holds it.
    */
   private void updateTipText(Component c) {
      String name = c.getName();
      String tip = "";
      String ctip;
      if ((ctip = tips.getK(name)) != null) tip = ctip+"\n";
      int i;
      if ((i = bottom.indexOfComponent(c)) >= 0) {
         bottom.setToolTipTextAt(i,tip+msg.msg("SplitTabbedPane.tip_on_bottom"));
      } else if ((i = top.indexOfComponent(c)) >= 0) {
         top.setToolTipTextAt(i,tip+msg.msg("SplitTabbedPane.tip_on_top"));
      }
   }

   /**
    * Counts tabs across both panes.
    */
   public int getTabCount() { return components.size(); }

   public void removeAll() {
      components.clear();
      tips.clear();
      top.removeAll();
      bottom.removeAll();
   }

   /**
    * Removes from both panes because the component may be in either. Stored placement is kept, and
    * update is not called.
    */
   public void remove(Component c) {
      top.remove(c);
      bottom.remove(c);
      if (components.remove(c)) tips.removeK(c.getName());
   }

   /**
    * i is an add-order index, not a tab index; out-of-range values are ignored.
    */
   public void remove(int i) {
      if (i < 0 || i >= components.size()) return;
      this.remove(components.get(i));
   }

   /**
    * Returns the add-order index, usable with remove(int).
    */
   public int indexOfTab(String tab) {
      for (int i=0, count = components.size(); i<count; i++)
         if (tab.equals(components.get(i).getName())) return i;
      return -1;
   }

   /**
    * The name becomes the key for both the tip and the stored placement.
    */
   public void addTab(String name, Component c, String help) {
      c.setName(name);
      if (help != null) tips.put(name,help);
      add(c,null);
      update();
   }

   public void addTab(String name, Component c) { addTab(name,c,null); }

   /**
    * Returns early when the current child already fits, so repeated calls neither rebuild the
    * split pane nor reset its divider. The super calls bypass this class's removeAll and addImpl,
    * which manage tabs.
    */
   public void update() {
      Component c = (this.getComponentCount() == 0) ? null : this.getComponent(0);
      if (top.getTabCount() == 0) {
         if (bottom.getTabCount() == 0) {
            super.removeAll();
            return;
         }
         if (c == bottom) return;
         super.removeAll();
         super.addImpl(bottom,BorderLayout.CENTER,0);
      } else if (bottom.getTabCount() == 0) {
         if (c == top) return;
         super.removeAll();
         super.addImpl(top,BorderLayout.CENTER,0);
      } else {
         if (c instanceof JSplitPane) return;
         super.removeAll();
         // Every call to setDividerLocation(int) stores the value under the SPLIT key, including
         // the restore just below.
         JSplitPane sp = new JSplitPane(JSplitPane.VERTICAL_SPLIT,top,bottom) { public void setDividerLocation(int i) {
            getPreferences().putInt(SPLIT,i);
            super.setDividerLocation(i);
         } };
         int i;
         // -1 means no stored location, so the split pane keeps its default.
         if ((i = getPreferences().getInt(SPLIT,-1)) >= 0) sp.setDividerLocation(i);

         super.addImpl(sp,null,0);
      }
      validate();
      repaint();
      this.getComponents();
   }

   /**
    * Builds a new tooltip on each call, capped at maxTipSize.
    */
   public JToolTip createToolTip() {
      MultiLineToolTip tip = new MultiLineToolTip();
      tip.setMaximumSize(maxTipSize);
      tip.setComponent(this);
      return tip;
   }

   /**
    * A single object: setMaxTipSize copies into it, and getMaxTipSize returns it directly, so
    * changes to the result take effect.
    */
   private Dimension maxTipSize = new Dimension(300,400);

   public void setMaxTipSize(Dimension d) {
      maxTipSize.setSize(d);
   }

   public Dimension getMaxTipSize() {
      return maxTipSize;
   }

   /**
    * Demo: nine labels in sorted order, with their upper-cased names as tips. The dialog is modal,
    * so setVisible blocks until it closes and exit follows. Listener events are printed to
    * standard error.
    */
   public static void main(String[] args) throws Exception {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      UIManager.put("SplitPaneDivider.border",BorderFactory.createEmptyBorder());
      UIManager.put("SplitPane.dividerSize",new Integer(4));

      String[] names = { "orange", "apple", "bannanna", "grape", "pear", "cherry", "carrot", "potato", "squash" };
      String[] tipTexts = new String[names.length];
      Arrays.sort(names);
      for (int i=0; i<names.length; i++) tipTexts[i] = names[i].toUpperCase(Locale.ENGLISH);
      JComponent[] l = new JComponent[names.length];
      for (int i=0; i<l.length; i++) {
         l[i] = new JLabel(names[i]);
         l[i].setName(names[i]);
      }
      JDialog d = new JDialog(new JFrame(),"SplitTabbedPane",true);
      SplitTabbedPane stp = new SplitTabbedPane("test",l,tipTexts);
      stp.addListener(new SplitTabbedPane.Listener() {
         public void willShow(Component c) { System.err.println("willShow("+c.getName()+")"); }
         public void willHide(Component c) { System.err.println("willHide("+c.getName()+")"); }
      });
      d.getContentPane().add(stp);
      d.setSize(400,400);
      d.setVisible(true);
      System.exit(0);
   }
}

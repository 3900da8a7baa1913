/*
 * Tabbed tear-off container that removes itself from the layout when it becomes empty, and builds
 * a right-click menu. Removing a component or tab walks up the parent chain, detaching each
 * container left with no children. The popup menu offers close and rename for the tab under the
 * mouse. Clicked anywhere else, it lists the application's view-menu panels, each of which adds
 * its panel to this tear-off when chosen. create and createSplit return this package's BlueTearOff
 * and BlueSplit in place of the base types.
 */
package itec.blue;

import com.torriza.vei.blue.Resources;

import itec.swing.ITECOptionPane;
import itec.swing.TearOff;
import itec.util.Messages;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class BlueTearOff extends com.torriza.serviceframework.BlueTearOff
   {
   private static final Messages messages = Messages.getMessages(Resources.class);

   public static class TearOffElement extends com.torriza.serviceframework.BlueTearOff.TearOffElement
      {
      public TearOffElement()
      {
         super();
      }

      public TearOffElement(BlueTearOff blueTearOff)
         {
            super(blueTearOff);
         }
      }

   /**
    * After the base removal, this climbs from this container while the current one has zero
    * children, detaching it from its parent. For example, removing the only tab empties this, so
    * it is removed from its parent; if that parent is now empty it goes too, and so on up to the
    * first container that still holds something.
    */
   @Override
   public void remove(Component component)
      {
      super.remove(component);
      Container container = this;
      while (container.getComponentCount() == 0)
         {
         Container parent = container.getParent();
         parent.remove(container);
         container = parent;
         }
      }

   /**
    * This applies the same upward collapse as remove(Component), after removing by tab index.
    */
   @Override
   public void remove(int tabIndex)
      {
      super.remove(tabIndex);
      Container container = this;
      while (container.getComponentCount() == 0)
         {
         Container parent = container.getParent();
         parent.remove(container);
         container = parent;
         }
      }

   @Override
   public TearOff create()
      {
      return new BlueTearOff();
      }

   @Override
   public TearOff.TOSplit createSplit(int orientation, Component component, Component component2)
      {
      return new BlueSplit(orientation, component, component2);
      }

   @Override
   public JPopupMenu getMenu(MouseEvent e)
      {
      final JPopupMenu m = super.getMenu(e);
      // tabForCoordinate yields -1 when the click is not on a tab, which selects the view-menu
      // branch below. The index is captured as final, so close and rename act on the tab that was
      // under the mouse when the menu was built.
      final int i = getUI().tabForCoordinate(BlueTearOff.this, e.getX(), e.getY());
      if (i >= 0)
         {
         JMenuItem mi = new JMenuItem(messages.msg("Global.close"));
         mi.addActionListener(new ActionListener()
            {
            public void actionPerformed(ActionEvent e)
               {
               remove(i);
               }
            });
         m.add(mi);
         mi = new JMenuItem(messages.msg("BlueTearOff.rename"));
         mi.addActionListener(new ActionListener()
            {
            public void actionPerformed(ActionEvent e)
               {
               String title = ITECOptionPane.showInputDialog(BlueTearOff.this, messages.msg("BlueTearOff.new_name"), messages.msg("BlueTearOff.rename"), JOptionPane.INFORMATION_MESSAGE);
               // A null title means the input dialog was dismissed, and the tab keeps its old
               // title.
               if (title != null)
                  {
                  setTitleAt(i, title);
                  }
               }
            });
         m.add(mi);
         }
      else
         {
         m.addSeparator();
         // This starts true because a separator was just added, so a leading separator in the view
         // menu, or several in a row, are not doubled.
         boolean justAddedSeparator = true;
         Blue b = Blue.getInstance();
         JMenu viewMenu = b.getViewMenu();
         for (int itemIndex = 0; itemIndex < viewMenu.getItemCount(); itemIndex++)
            {
            final JMenuItem mi = viewMenu.getItem(itemIndex);
            // JMenu.getItem returns null for entries that are not menu items, such as separators;
            // each run of them becomes at most one separator here.
            if (mi == null)
               {
               if (!justAddedSeparator)
                  {
                  m.addSeparator();
                  justAddedSeparator = true;
                  }
               }
            else
               {
               JMenuItem newMi = null;
               ViewMenuAction action = null;
               // Checkbox entries are copied only while unselected, and plain view entries always
               // are; any other item is skipped and adds nothing.
               if (mi instanceof Blue.ViewMenuCheckBoxMenuItem && !((Blue.ViewMenuCheckBoxMenuItem)mi).getModel().isSelected())
                  {
                  newMi = new JMenuItem();
                  Blue.ViewMenuCheckBoxMenuItem vmcbmi = (Blue.ViewMenuCheckBoxMenuItem)mi;
                  action = new ViewMenuAction(vmcbmi.getPanelTitle(), vmcbmi.getCompClass(), this);
                  }
               else if (mi instanceof Blue.ViewMenuMenuItem)
                  {
                  newMi = new JMenuItem();
                  Blue.ViewMenuMenuItem vmmi = (Blue.ViewMenuMenuItem)mi;
                  action = new ViewMenuAction(vmmi.getPanelTitle(), vmmi.getCompClass(), this);
                  }
               if (newMi != null)
                  {
                  newMi.setText(mi.getText());
                  newMi.setAction(action);
                  m.add(newMi);
                  justAddedSeparator = false;
                  }
               }
            }
         }
      return m;
      }

   /**
    * Action that asks the application to add a panel with the given title and component class to
    * the tear-off it was built for; the title is also the action's name.
    */
   private static class ViewMenuAction extends AbstractAction
      {
      private String panelTitle;
      private Class<? extends Component> compClass;
      private BlueTearOff tearOff;

      public void actionPerformed(ActionEvent e)
         {
         Blue.getInstance().addPanel(panelTitle, compClass, tearOff);
         }

      public ViewMenuAction(String panelTitle, Class<? extends Component> compClass, BlueTearOff blueTearOff)
         {
         super(panelTitle);
         this.panelTitle = panelTitle;
         this.compClass = compClass;
         this.tearOff = blueTearOff;
         }
      }
   }

/*
 * Static helpers over AWT component trees: a depth-first search for a component of a given class,
 * turning on rollover for toolbars, and setting icons on every frame.
 */
package itec.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Image;

import javax.swing.JToolBar;

public final class SwingUtils {
   public static void fixAllFrameIcons(Image icon) {
      Frame[] frames = Frame.getFrames();
      Frame frame;
      // Frames already using this exact icon object are skipped, along with their toolbars.
      for (int i=0; i<frames.length; i++) if ((frame = frames[i]).getIconImage() != icon) {
         frame.setIconImage(icon);
         fixAllToolbars(frame);
      }
   }

   public static void fixAllToolbars(Container c) {
      for (int i=0, n=c.getComponentCount(); i<n; i++) {
         Component comp = c.getComponent(i);
         // Toolbars are not searched further, so toolbars nested inside a toolbar stay unchanged.
         if (comp instanceof JToolBar) ((JToolBar)comp).setRollover(true);
         else if (comp instanceof Container) fixAllToolbars((Container)comp);
      }
   }

   /**
    * Pre-order: the component itself is tested first, then its children in order; returns null
    * when nothing matches.
    */
   public static Component getComponentOfClass(Component component, Class<?> clazz) {
      if (clazz.isInstance(component)) return component;
      if (component instanceof Container) {
         Container cont = (Container)component;
         for (int i=0, cc=cont.getComponentCount(); i<cc; i++) {
            Component c = getComponentOfClass(cont.getComponent(i),clazz);
            if (c != null) return c;
         }
      }
      return null;
   }
}

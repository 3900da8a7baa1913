/*
 * Loads PNG icons from the images folder beside this class and caches them by name, so each icon
 * is read once.
 */
package itec.blue;

import com.torriza.vei.blue.Resources;

import itec.util.HashMapK;
import itec.util.MapK;
import itec.util.Messages;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/** Deals with loading images where needed. */
public class GraphicManager
{
    private static final Messages messages = Messages.getMessages(Resources.class);

    private static final MapK<String, ImageIcon> iconCache =
        new HashMapK<String, ImageIcon>();

    public static ImageIcon getIcon(String name)
    {
        try
        {
            // Tries the lower-case extension first; any failure retries with .PNG, and that call's
            // exception reaches the caller.
            return getIcon(name, ".png");
        }
        catch (Throwable t)
        {
            return getIcon(name, ".PNG");
        }
    }

    public static ImageIcon getIcon(final String name, String ext)
    {
        // So png and .png are treated alike.
        if (! ext.startsWith("."))
            ext = "." + ext;

        synchronized (iconCache)
        {
            // The cache key is the name alone, so the first extension that loads is the one kept.
            // A failed load is not cached and is retried on the next call.
            ImageIcon i = iconCache.getK(name);
            if (i == null)
            {
                try
                {
                    i = new ImageIcon(
                                      ImageIO.read(GraphicManager.class.
                                                   getResource("images/" + name + ext)), name);
                }
                catch (Throwable e)
                {
                    throw new IllegalArgumentException(messages.msg("GraphicManager.image_no_read", name));
                }
                iconCache.put(name, i);
            }
            return i;
        }
    }
}

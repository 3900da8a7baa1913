/*
 * Filters a file chooser to directories plus files ending in one extension, compared regardless of
 * case, and offers helpers to add or strip that extension. ExtensionCorrector, once installed on a
 * JFileChooser, renames the selected file when a FileExtensionFilter is chosen, and appends the
 * extension when the selection is approved. The extension is appended exactly as given, so it
 * carries its own separator, as in ".csv".
 */
package itec.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter accepting directories and files with a given extension.
 */
public class FileExtensionFilter extends FileFilter
{
    private String ext;
    private String desc;

    public FileExtensionFilter(String desc, String ext)
    {
        this.desc = desc;
        this.ext = ext;
    }

    public static boolean extensionMatches(String fn, String ext)
    {
        int extlen = ext.length();
        // Compares the last ext.length() characters ignoring case, so "REPORT.CSV" matches ".csv";
        // a name shorter than ext gives a negative offset, which regionMatches rejects.
        return fn.regionMatches(true, fn.length() - extlen, ext, 0, extlen);
    }

    public static String removeLastExtension(String fn)
    {
        int i = fn.lastIndexOf('.');
        // Index 0 is excluded so a name that is only a leading-dot part, such as ".profile", stays
        // whole; "a.b.txt" becomes "a.b".
        if (i > 0)
        {
            return fn.substring(0, i);
        }
        else
        {
            return fn;
        }
    }

    public boolean accept(File f)
    {
        if (f.isDirectory())
            return true; // show folders to let user browse through

        return extensionMatches(f.getName(), ext);
    }

    public String getDescription()
    {
        return desc;
    }

    public String getExtension()
    {
        return ext;
    }

    public static class ExtensionCorrector
            implements PropertyChangeListener,ActionListener
    {
        public void propertyChange(PropertyChangeEvent evt)
        {
            if (evt.getPropertyName().equals("fileFilterChanged")
                    && (evt.getNewValue() instanceof FileExtensionFilter))
            {
                JFileChooser c = (JFileChooser) evt.getSource();
                File f = c.getSelectedFile();
                if (f != null)
                {
                    String fn = f.getName();
                    // Drops whatever extension the name had and puts on the newly chosen filter's,
                    // so "data.txt" under ".csv" becomes "data.csv".
                    fn = ((FileExtensionFilter) evt.getNewValue())
                            .addExtension(removeLastExtension(fn));
                    if (fn != null)
                        c.setSelectedFile(new File(f.getParentFile(), fn));
                }
            }
        }

        public void actionPerformed(ActionEvent e)
        {
            if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()))
            {
                JFileChooser chooser = (JFileChooser) e.getSource();
                // Only a FileExtensionFilter adds an extension; other filters leave the selection as is.
                if (!(chooser.getFileFilter() instanceof FileExtensionFilter))
                    return;
                FileExtensionFilter filter = (FileExtensionFilter) chooser.getFileFilter();
                File selectedFile = chooser.getSelectedFile();
                File f = filter.addExtension(selectedFile);
                if (!f.equals(selectedFile))
                {
                    chooser.setSelectedFile(f);
                }
            }
        }

        public void install(JFileChooser chooser)
        {
            chooser.addPropertyChangeListener(this);
            chooser.addActionListener(this);
        }
    }

    public String removeExtention(String fn)
    {
        if (fn == null)
            return null;
        if (extensionMatches(fn, ext))
            return fn.substring(0, fn.length() - ext.length());
        else
            return fn;
    }

    public String addExtension(String fn)
    {
        if (fn == null)
            return null;
        // "data" with ".csv" becomes "data.csv"; a name already ending in the extension, in any
        // case, is returned unchanged.
        if (!extensionMatches(fn, ext))
            return fn + ext;
        else
            return fn;
    }

    public File addExtension(File f)
    {
        return new File(addExtension(f.getPath()));
    }

}

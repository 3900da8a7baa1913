package itec.swing;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer showing a check icon for true or non-zero values.
 */
@SuppressWarnings("serial")
public class CheckmarkRenderer extends DefaultTableCellRenderer
{
    private Icon check;

    /**
     * Creates a new instance of CheckmarkRenderer.
     *
     * @param icon Icon to use
     */
    public CheckmarkRenderer(Icon icon)
    {
        check = icon;

        setHorizontalAlignment(CENTER);
    }

    /**
     * Creates an instance using a check icon from resources.
     */
    public CheckmarkRenderer()
    {
        // The image is looked up relative to this class's package.
        this(new ImageIcon(CheckmarkRenderer.class
                .getResource("check.png")));
    }

    /**
     * Retrieve the currently used check icon.
     *
     * @return check icon.
     */
    public Icon getCheck()
    {
        return check;
    }

    @Override
    public void setValue(Object value)
    {
        // Numbers are tested through intValue, so 0.5 truncates to 0 and shows no check. Any other
        // non-null value must be a Boolean, or the cast throws ClassCastException.
        if (value != null
                && (value instanceof Number
                ? ((Number) value).intValue() != 0
                : ((Boolean) value).booleanValue()))
        {
            setIcon(check);
        }
        else
        {
            setIcon(null);
        }
    }
}

package itec.swing;

import com.torriza.serviceframework.AccessConsumer;
import com.torriza.serviceframework.SessionConsumer;
import com.torriza.serviceframework.sessions.SFSession;
import com.torriza.vei.permission.Access;
import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.uom.IValueInfo;

import itec.blue.BlueConsumerManager;

import java.awt.Dimension;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * DelayedGlobalTextField - Text Field which keeps track of and updates when a
 * global value changes References a GlobalMapping
 */

public class DelayedGlobalTextField extends JTextField implements AccessConsumer,
                                                                  SessionConsumer
{
    private SGlobal global;
    private boolean allowEditing;
    private Access permissions;

    /**
     * The global may notify from any thread, so the text is updated on the Swing event thread.
     */
    private IGlobal.Listener globalListener = new IGlobal.Listener()
    {
        public void update(IGlobal global)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    updateText();
                }
            });
        }
    };

    /**
     * Creates a text field for the global that is not editable
     */
    public DelayedGlobalTextField(SGlobal global)
    {
        this(global, false);
    }

    public DelayedGlobalTextField(SGlobal global, boolean allowEditing)
    {
        // allowEditing is set first because setGlobal calls updateEditable, which reads it.
        setAllowEditing(allowEditing);
        setGlobal(global);
        updateText();
        // This runs after setGlobal, so the field starts read-only whatever updateEditable
        // decided. Only a later setAccess with a different Access recomputes it.
        initialize();
        BlueConsumerManager.registerBlueConsumer(this);
    }

    private boolean isAllowEditing()
    {
        return allowEditing;
    }

    private void setAllowEditing(boolean allowEditing)
    {
        this.allowEditing = allowEditing;
    }

    /**
     * returns the config global
     */
    public SGlobal getGlobal()
    {
        return global;
    }

    /** updates text with global value */
    private void updateText()
    {
        // A null global or null value shows empty text. Any conversion failure is printed and also
        // leaves the text empty.
        String str = "";
        try
        {
            if (global != null)
            {
                Object v = global.getValue();
                if (v != null)
                {
                    IValueInfo valueInfo = global.getValueInfo();
                    if (valueInfo != null)
                    {
                        str = valueInfo.rawToDisplayStringWithUnit(v);
                    }
                    else
                    {
                        str = v.toString();
                    }
                }
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
        setText(str);
    }

    private void initialize()
    {
        setEditable(false);
    }

    /**
     * Sets the global mapping, adds as a listener to that global.
     * @param global the global mapping.
     */
    public void setGlobal(SGlobal global)
    {
        // Detach from the previous global so it no longer updates this field.
        if (this.global != null)
        {
            this.global.removeChangeListener(globalListener);
        }

        this.global = global;

        if (global != null)
        {
            global.addChangeListener(globalListener);

            updateEditable();
        }
    }

    /**
     * when the access changes this object updates if the text field should be
     * editable or not based on permission
     */
    public void setAccess(Access permissions)
    {
        // Compares by identity, so an equal but distinct Access object still triggers a recompute.
        if (this.permissions != permissions)
        {
            this.permissions = permissions;
            updateEditable();
        }
    }

    /** Returns current user permissions */
    private Access getPermissions()
    {
        return permissions;
    }

    /**
     * updates editable state based on access, write access and if set as
     * editable
     */
    private void updateEditable()
    {
        // Editable only when a global is set, its value is non-null, the permissions grant write
        // access and editing was allowed.
        setEditable((getGlobal() != null) && (getGlobal().getValue() != null)
                            && (getGlobal().hasWriteAccess(getPermissions()) && isAllowEditing()));
    }

    /** Stops listening to the global and unregisters when the session ends */
    public void setSession(SFSession s)
    {
        // Only a null session, meaning the session ended, is acted on; other sessions are ignored.
        if (s == null)
        {
            if (getGlobal() != null)
            {
                if (globalListener != null)
                {
                    getGlobal().removeChangeListener(globalListener);
                }
            }

            BlueConsumerManager.instance().unregisterAsConsumer(this);
        }
    }

    /** preferred size with 4 extra pixels of width */
    public Dimension getPreferredSize()
    {
        Dimension d = super.getPreferredSize();
        d.width += 4;

        return d;
    }
}

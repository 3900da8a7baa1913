/*
 * Builds a Swing menu of vendor submenus, each holding device submenus that list the device's
 * protocols as radio items, and wires every item to switch one RP1210A adapter. The menu is built
 * once, inside init, on the first call that has a non-null adapter. Choosing an item calls
 * adapter.change, then the changed hook, then stores the device as the default for the key class,
 * and disconnects when shouldConnect returns false. Subclasses override changed and shouldConnect
 * to react to a switch. setSelectedDevice finds an item by its text and fires its listeners by
 * hand. Two optional system properties add check items at the top of the menu.
 */
package itec.util.adapter;

import com.torriza.vei.adapter.Resources;

import itec.util.Messages;
import itec.util.adapter.j1939.Dm13;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A {@link JMenu} to select the device and protocol of an {@link RP1210A}, grouped by vendor and device.
 */
public class RP1210AMenuItem extends JMenu {
    private static Messages msg;
    static {
        RP1210AMenuItem.msg = Messages.getMessages(Resources.class);
    }
    private static Log logger;
    static {
        RP1210AMenuItem.logger = LogFactory.getLog(RP1210AMenuItem.class);
    }
    /**
     * When true, init looks up the stored default device for the key class, applies it to the
     * adapter and preselects its radio item; the no-arg constructor leaves it false.
     */
    private boolean selectDefaultDevice;
    /**
     * Set at the end of the first init that had an adapter and checked on every later call, so the
     * menu is never rebuilt; its listeners keep the adapter and key class captured at that build.
     */
    private boolean initialized;
    
    public RP1210AMenuItem(final Class<?> keyClass, final RP1210A adapter) {
        this(keyClass, adapter, true);
    }
    
    public RP1210AMenuItem(final Class<?> keyClass, final RP1210A adapter, final boolean selectDefaultDevice) {
        // this() sets the localized title and runs the instance initializer; selectDefaultDevice
        // must be assigned before init because init reads it.
        this();
        this.selectDefaultDevice = selectDefaultDevice;
        this.init(this.keyClass = keyClass, this.adapter = adapter);
    }
    
    /**
     * With this constructor nothing is built until setAdapter supplies an adapter, and keyClass
     * keeps the runtime class from the instance initializer.
     */
    public RP1210AMenuItem() {
        super(RP1210AMenuItem.msg.msg("RP1210AMenuItem.Select_Com_Link"));
    }
    private Class<?> keyClass;
    private RP1210A adapter;
    
    {
        // The default key is the menu's runtime class, so each subclass keeps its own default
        // device.
        this.keyClass = this.getClass();
    }
    
    public Class<?> getKeyClass() {
        return this.keyClass;
    }
    
    public void setKeyClass(final Class<?> keyClass) {
        this.init(this.keyClass = keyClass, this.getAdapter());
    }
    
    public RP1210A getAdapter() {
        return this.adapter;
    }
    
    public void setAdapter(final RP1210A adapter) {
        this.init(this.getKeyClass(), this.adapter = adapter);
        // changed fires on every call, even when adapter is null or the menu was already built.
        this.changed(adapter);
    }
    
    private void init(final Class<?> keyClass, final RP1210A adapter) {
        if ((adapter != null) && !this.initialized) {
            // The default device is applied to the adapter before any item exists, so the
            // adapter's state matches the item preselected below.
            final RP1210ADevice defaultDevice = this.selectDefaultDevice ? RP1210ADevice.getDefaultDevice(keyClass) : null;
            if (defaultDevice != null) {
                adapter.setDevice(defaultDevice);
            }
            this.removeAll();
            // The property name is RP1210A's class name plus ".useInternalTP"; only the exact
            // value "true" turns the feature on, any other value turns it off, and without the
            // property no item is added.
            String p = System.getProperty(RP1210A.class.getName() + ".useInternalTP");
            if (p != null) {
                final JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem("Torriza TP");
                adapter.setUseInternalTP("true".equals(p));
                menuItem.setSelected(adapter.isUseInternalTP());
                menuItem.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(final ActionEvent e) {
                        adapter.setUseInternalTP(menuItem.isSelected());
                    }
                });
                this.add(menuItem);
            }
            // The property only sets the initial check mark; setSelected fires no action, so no
            // Dm13 starts until the user clicks, and a first click on a box shown checked unchecks
            // it with nothing to stop.
            p = System.getProperty(RP1210A.class.getName() + ".dm13");
            if (p != null) {
                final JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem("DM13");
                menuItem.setSelected("true".equals(p));
                menuItem.addActionListener(new ActionListener() {
                    // Each DM13 item holds at most one running Dm13, created on check and stopped
                    // and dropped on uncheck.
                    private Dm13 dm13;
                    
                    @Override
                    public void actionPerformed(final ActionEvent e) {
                        if (menuItem.isSelected()) {
                            this.dm13 = new Dm13(adapter.getBus().clone(), adapter.getAddress(), 255);
                            this.dm13.start();
                        } else if (this.dm13 != null) {
                            this.dm13.stop();
                            this.dm13 = null;
                        }
                    }
                });
                this.add(menuItem);
            }
            final List<RP1210ADevice> devices = RP1210ADevice.getDevices();
            final HashMap<String, RP1210ADevice> cables = new HashMap<String, RP1210ADevice>();
            for (final RP1210ADevice rp1210 : devices) {
                cables.put(rp1210.getDeviceString(), rp1210);
            }
            JMenu vendor = null;
            // One group spans every device, so at most one protocol item in the whole menu is
            // selected.
            final ButtonGroup protocolGroup = new ButtonGroup();
            final HashMap<String, JMenu> vendors = new HashMap<String, JMenu>();
            for (final RP1210ADevice device : devices) {
                final JMenu jMenu = new JMenu(device.getDeviceString());
                for (final Protocol protocol : device.getProtocols()) {
                    // Skip protocols that implement none of the allowed protocols
                    if (RP1210ADevice.getAllowedProtocols() != null) {
                        // A protocol is kept if it implements at least one allowed protocol; a
                        // null list keeps all, while an empty list skips every protocol.
                        boolean allowed = false;
                        for (final Protocol allowedProtocol : RP1210ADevice.getAllowedProtocols()) {
                            if (protocol.implementsProtocol(allowedProtocol)) {
                                allowed = true;
                                break;
                            }
                        }
                        if (!allowed) {
                            continue;
                        }
                    }
                    final JRadioButtonMenuItem jRadioMenu = new JRadioButtonMenuItem(protocol.toString());
                    jRadioMenu.setToolTipText(RP1210AMenuItem.msg.msg("RP1210AMenuItem.Connect_with_the_cable",
                            device.getDeviceString(), protocol.toString()));
                    jRadioMenu.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(final ActionEvent evt) {
                            try {
                                // The finally runs the changed hook even when change throws; the
                                // default device is stored only when change returns normally, and
                                // a BusException is logged, not rethrown.
                                try {
                                    adapter.change(protocol, device);
                                } finally {
                                    RP1210AMenuItem.this.changed(adapter);
                                }
                                RP1210ADevice.setDefaultDevice(keyClass, adapter.getDevice());
                                // Drops a connection left open by change when the subclass says
                                // not to connect.
                                if (!RP1210AMenuItem.this.shouldConnect() && adapter.isConnected()) {
                                    adapter.disconnect();
                                }
                            } catch (final BusException e) {
                                RP1210AMenuItem.logger.warn("Failed to connect Bus " + e.getMessage());
                            }
                        }
                    });
                    protocolGroup.add(jRadioMenu);
                    // Preselects only the item whose device and protocol both equal the default;
                    // setSelected fires no listener, so changed is called directly here.
                    if (this.selectDefaultDevice && device.equals(defaultDevice) && defaultDevice.getProtocol().equals(protocol)) {
                        jRadioMenu.setSelected(true);
                        this.changed(adapter);
                    }
                    jMenu.add(jRadioMenu);
                }
                // A vendor menu is made for the first device of that vendor and added in the order
                // vendors first appear; later devices join the existing menu.
                if ((vendor = vendors.get(device.getVendor())) == null) {
                    vendors.put(device.getVendor(), vendor = new JMenu(device.getVendor()));
                    this.add(vendor);
                }
                vendor.add(jMenu);
            }
            this.initialized = true;
        }
    }
    
    /**
     * Hook called after each protocol switch or adapter change; empty by default.
     */
    public void changed(final RP1210A adapter) {
    }
    
    /**
     * Hook asked after a switch; returning false makes the menu disconnect the adapter.
     */
    public boolean shouldConnect() {
        return true;
    }
    
    public void setSelectedDevice(final RP1210ADevice device) {
        final JPopupMenu popupMenu = this.getPopupMenu();
        // Clears the popup's highlighted path, not the radio group's selection.
        popupMenu.getSelectionModel().clearSelection();
        for (final Component vendorComponent : popupMenu.getComponents()) {
            // The instanceof test skips the top check items; deeper levels are cast directly,
            // relying on the shape built in init.
            if ((vendorComponent instanceof JMenu)) {
                final JMenu vendorMenu = (JMenu) vendorComponent;
                if (device.getVendor().equalsIgnoreCase(vendorMenu.getText())) {
                    for (final Component deviceComponent : vendorMenu.getPopupMenu().getComponents()) {
                        final JMenu deviceMenu = (JMenu) deviceComponent;
                        if (device.getDeviceString().equalsIgnoreCase(deviceMenu.getText())) {
                            for (final Component protocolComponent : deviceMenu.getPopupMenu().getComponents()) {
                                final JMenuItem protocolItem = (JMenuItem) protocolComponent;
                                // Vendor, device and protocol are matched by case-insensitive
                                // text; an item already selected is passed over, so that case ends
                                // in the warning below.
                                if (device.getProtocol().toString().equalsIgnoreCase(protocolItem.getText())
                                        && !protocolItem.isSelected()) {
                                    protocolItem.setSelected(true);
                                    // setSelected fires no action, so the listeners are called by
                                    // hand with this menu as source, id 0 and a null command.
                                    for (final ActionListener al : protocolItem.getActionListeners()) {
                                        al.actionPerformed(new ActionEvent(this, 0, null));
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        RP1210AMenuItem.logger.warn("Unable to update RP1210A menu with selected device: " + device.getDescriptionString());
    }
}

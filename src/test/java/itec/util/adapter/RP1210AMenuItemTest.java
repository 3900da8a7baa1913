/*
 * Builds the com link menu for an RP1210A adapter on a cloned PacketBus and drives it as a user
 * would. Clicking the first protocol item of the first device of the first vendor must set J1939
 * at 250K. The adapter must then connect and disconnect.
 */
package itec.util.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.Test;

/** Tools > Select Com Link and the connect toggle, on the virtual adapter of stubs/rp1210. */
public class RP1210AMenuItemTest {
    @Test
    public void chosenComLinkConnectsAndDisconnects() throws BusException {
        RP1210A adapter = new RP1210A(PacketBus.newInstance().clone());
        RP1210AMenuItem menu = new RP1210AMenuItem(RP1210AMenuItemTest.class, adapter, false);

        // The menus nest vendor, then device, then protocol items; index 0 picks the first of
        // each.
        JMenu vendor = (JMenu) menu.getMenuComponent(0);
        JMenu device = (JMenu) vendor.getMenuComponent(0);
        JMenuItem j1939 = (JMenuItem) device.getMenuComponent(0);
        assertEquals("Virtual Adapter / J1939 250K", vendor.getText() + " / " + j1939.getText());
        // doClick fires the item's action as a click would, which chooses that protocol.
        j1939.doClick();
        assertEquals(J1939Protocol.PROTOCOL_250K, adapter.getProtocol());

        adapter.connect(false);
        assertTrue(adapter.isConnected());
        adapter.disconnect();
        assertFalse(adapter.isConnected());
    }
}

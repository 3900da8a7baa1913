/*
 * Checks that RP1210ADevice.readDevices builds device entries from the RP1210 INI files in a given
 * directory. RP121032.INI lists the implementation names, and acme32.ini is read for ACME32. That
 * file lists the vendor, its devices and the devices of each protocol.
 */
package itec.util.adapter;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RP1210ADeviceTest {
    @Rule
    public TemporaryFolder windows = new TemporaryFolder();

    /**
     * Writes an INI file into the temporary folder that is passed to readDevices as the directory
     * to search.
     */
    private void write(String name, String text) throws IOException {
        try (FileWriter w = new FileWriter(new File(windows.getRoot(), name))) {
            w.write(text);
        }
    }

    @Test
    public void devicesAreReadFromTheRP1210IniFiles() throws IOException {
        write("RP121032.INI", "[RP1210Support]\nAPIImplementations=ACME32,GONE32\n");
        write("acme32.ini", "[VendorInformation]\nName=Acme, Inc.\nDevices=1,2\nProtocols=1,2,3\n"
                + "[DeviceInformation1]\nDeviceID=1\nDeviceDescription=Acme Link, USB\nDeviceName=USB\n"
                + "[DeviceInformation2]\nDeviceID=7\nDeviceName=BT\n"
                + "[ProtocolInformation1]\nProtocolString=J1939\nProtocolSpeed=250,500\nDevices=1,7\n"
                + "[ProtocolInformation2]\nProtocolString=J1708\nDevices=1\n"
                + "[ProtocolInformation3]\nProtocolString=J2284\nDevices=1,7\n");

        // GONE32 has no INI file and gives no devices; ACME32 gives devices 1 and 7.
        List<RP1210ADevice> devices = RP1210ADevice.readDevices(windows.getRoot());

        assertEquals(2, devices.size());
        RP1210ADevice usb = devices.get(0);
        assertEquals("ACME32", usb.getProduct());
        assertEquals("Acme, Inc.", usb.getVendor());
        assertEquals(1, usb.getID());
        assertEquals("Acme Link, USB", usb.getDeviceString());
        // J1939 with speeds 250 and 500 becomes two entries, and J1708 lists device 1; J2284 gives
        // no entry, even though it lists device 1.
        assertEquals(Arrays.asList(J1939Protocol.PROTOCOL_250K, J1939Protocol.PROTOCOL_500K, Protocol.J1708), usb.getProtocols());
        RP1210ADevice bt = devices.get(1);
        assertEquals(7, bt.getID());
        // With no DeviceDescription, the device string falls back to DeviceName.
        assertEquals("BT", bt.getDeviceString());
        // Device 7 is listed only under J1939 and J2284, so it gets just the two J1939 speeds.
        assertEquals(Arrays.asList(J1939Protocol.PROTOCOL_250K, J1939Protocol.PROTOCOL_500K), bt.getProtocols());
    }
}

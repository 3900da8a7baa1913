/*
 * Identifies an engine over KWP2000 by reading a software ID from unit 0x10 and, failing that,
 * from unit 0x11, then looking the ID up in a regular-expression table. Each unit must first
 * answer an opening request with a first byte other than 0x7F. Only then are follow-up requests
 * sent, and each usable reply, minus its first two bytes, becomes the ID string. The first ID that
 * decodes to a non-null name is returned; if none does, the result is null.
 */
package itec.blue.probing.engine;

import itec.util.adapter.Bus;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;

import java.util.Arrays;
import java.util.List;

public class KW2KProber implements ProbingEngine
{

    private static List<GenericTableRegExpMatcherEntry<String>> engineTable = Arrays.asList(new GenericTableRegExpMatcherEntry<> (null, "", ""),
                                                                                            new GenericTableRegExpMatcherEntry<>(null, "", ""),
                                                                                            new GenericTableRegExpMatcherEntry<>(null, "", ""),
                                                                                            new GenericTableRegExpMatcherEntry<>(null, "", "")
                                                                                            );



    public static String decodeKwp2kEngineSoftwareID(String softwareID)
    {

        // Hands the whole lookup to findMatchUsingTable over engineTable; findEngine treats a null
        // result as no match.
        return GenericTableRegExpMatcherEntry.findMatchUsingTable(engineTable, softwareID);
    }

    @Override
    public String findEngine(Bus b)
    {
        // Try the 0xF1 -> 0x10 interface
        Packet p = PacketImpl.newKWP2000(true, 0xF1, 0x10, 0, new byte[] { (byte) 0x81 });
        // The opening request waits 2500 while each follow-up waits 200; a null reply, or one
        // whose first byte is 0x7F, skips straight to unit 0x11.
        Packet r = b.sendAndWait(p, KW2KFilter.getGlobalFilter(p), 2500, 1);

        if (r != null && r.get8(0) != 0x7F)
        {
            // Request second packet
            p = PacketImpl.newKWP2000(false, 0xF1, 0x10, 0, new byte[] {});
            r = b.sendAndWait(p, KW2KFilter.getGlobalFilter(p), 200, 1);

            if (r != null && r.get8(0) != 0x7F)
            {
                // Bytes from offset 2 to the end form the ID, decoded with the platform default
                // charset; for example, a 10-byte reply gives an ID built from its last 8 bytes.
                String softwareID = new String(r.getData(2, r.getLength() - 2));

                String engineName =  decodeKwp2kEngineSoftwareID(softwareID);
                engineName = engineTypeRemapper(b, engineName);

                if (engineName != null)
                    return engineName;
            }

            // A second follow-up goes to unit 0x10 when the first got no usable reply or its ID
            // decoded to null.
            p = PacketImpl.newKWP2000(false, 0xF1, 0x10, 0, new byte[] {});
            r = b.sendAndWait(p, KW2KFilter.getGlobalFilter(p), 200, 1);

            if (r != null && r.get8(0) != 0x7F)
            {

                String softwareID = new String(r.getData(2, r.getLength() - 2));

                String engineName = decodeKwp2kEngineSoftwareID(softwareID);
                engineName = engineTypeRemapper(b, engineName);

                if (engineName != null)
                    return engineName;
            }

        }

        // Try the 0xF1 -> 0x11 interface

        p = PacketImpl.newKWP2000(true, 0xF1, 0x11, 0, new byte[] { (byte) 0x81 });
        // Reached when unit 0x10 refused, stayed silent or gave no decodable ID; unit 0x11 gets
        // only one follow-up.
        r = b.sendAndWait(p, KW2KFilter.getGlobalFilter(p), 2500, 1);

        if (r != null && r.get8(0) != 0x7F)
        {
            // Request second packet
            p = PacketImpl.newKWP2000(false, 0xF1, 0x11, 0, new byte[] {});
            r = b.sendAndWait(p, KW2KFilter.getGlobalFilter(p), 200, 1);

            if (r != null && r.get8(0) != 0x7F)
            {

                String softwareID = new String(r.getData(2, r.getLength() - 2));

                String engineName = decodeKwp2kEngineSoftwareID(softwareID);
                engineName = engineTypeRemapper(b, engineName);

                if (engineName != null)
                    return engineName;
            }

        }

        return null;
    }

    private static String engineTypeRemapper(Bus b, String engineName){

        return engineName;
    }


    @Override
    public Protocol getDesiredProtocol()
    {
        return Protocol.Keyword2000;
    }

}

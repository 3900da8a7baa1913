/*
 * Gives each global a sort key: its position among the global elements of sortedGlobals.xml, then
 * its id, sub id and name. getOrderedGlobal looks up the position in the map from getPositions.
 * That map is built on first use by parsing the resource beside this class, then cached for all
 * later calls. Globals the file does not list get Integer.MAX_VALUE, so they sort after every
 * listed global, ordered among themselves by id, sub id and name.
 */
package itec.blue;

import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.elec.SSignal;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The order in which globals are listed (e.g. in the columns of a recording): the order of the
 * resource sortedGlobals.xml beside this class ({@code <globals><global id="190"/>...</globals>})
 * where it lists a global, then the others by id, sub id and name.
 */
public final class SortedGlobalsFromXML {
    private static final Logger LOG = Logger.getLogger(SortedGlobalsFromXML.class);
    private static final String RESOURCE = "sortedGlobals.xml";
    /**
     * Null until the first lookup; afterwards never null, even when reading failed, so the
     * resource is parsed at most once.
     */
    private static Map<Integer, Integer> positions;

    /**
     * The place of a global in the order.
     */
    public static final class OrderedGlobal implements Comparable<OrderedGlobal> {
        private final int position;
        private final int id;
        private final int subId;
        private final String name;

        OrderedGlobal(int position, int id, int subId, String name) {
            this.position = position;
            this.id = id;
            this.subId = subId;
            // A null name becomes an empty string so that compareTo never meets null.
            this.name = name == null ? "" : name;
        }

        @Override
        public int compareTo(OrderedGlobal o) {
            // Integer.compare rather than subtraction, because a difference involving
            // Integer.MAX_VALUE would overflow. Positions 0 and 1 order normally, and an unlisted
            // MAX_VALUE sorts last.
            int c = Integer.compare(position, o.position);
            if (c == 0) {
                c = Integer.compare(id, o.id);
            }
            if (c == 0) {
                c = Integer.compare(subId, o.subId);
            }
            return c == 0 ? name.compareTo(o.name) : c;
        }
    }

    private SortedGlobalsFromXML() {
    }

    public static OrderedGlobal getOrderedGlobal(SGlobal g) {
        Integer position = getPositions().get(g.getId());
        // Globals that are not SSignals have sub id 0.
        return new OrderedGlobal(position == null ? Integer.MAX_VALUE : position, g.getId(), g instanceof SSignal ? ((SSignal) g).getSubId() : 0, g.getName());
    }

    private static synchronized Map<Integer, Integer> getPositions() {
        if (positions == null) {
            // Created before parsing, so a failure caches an empty or partly filled map instead of
            // retrying on every call.
            positions = new HashMap<Integer, Integer>();
            try (InputStream in = SortedGlobalsFromXML.class.getResourceAsStream(RESOURCE)) {
                // A missing resource leaves the map empty, so every global is ordered by id, sub
                // id and name alone.
                if (in != null) {
                    NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("global");
                    for (int i = 0; i < nodes.getLength(); i++) {
                        // The position is the element's index in document order. A repeated id
                        // keeps its last index. A non-numeric id throws, and the catch keeps the
                        // entries read so far.
                        positions.put(Integer.valueOf(((Element) nodes.item(i)).getAttribute("id")), i);
                    }
                }
            } catch (Exception e) {
                LOG.warn("Failed to read " + RESOURCE, e);
            }
        }
        return positions;
    }
}

/*
 * Looks up J1939 parameter groups and signal definitions in a PGNs.xml resource stored beside the
 * class, and can build that XML from a PGNs.csv resource. getPgn and getSpn stream the XML with
 * StAX up to the first element with the requested id, unmarshal only that element with JAXB, and
 * cache the result per id. A miss is cached as a sentinel, so an unknown id is scanned only once.
 * getAllPgns unmarshals the whole document on every call without caching. The caches are plain
 * HashMaps with no locking, held by the shared singleton.
 */
package itec.util.j1939.data;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXB;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;

public class SaeSignals {

    /**
     * Created eagerly when the class loads; getInstance always returns this object.
     */
    private static SaeSignals instance = new SaeSignals();
     
    private SaeSignals() { }
     
    public static SaeSignals getInstance()
    {
        return instance;
    }

    /**
     * Runs on a fresh instance, so every lookup starts with empty caches: one full parse, then
     * getSpn for ids 1000 to 1999.
     */
    public static void benchmark() {
        SaeSignals saeSignals = new SaeSignals();
        long start;
        
        start = System.currentTimeMillis();
        saeSignals.getAllPgns();
        System.err.println("total parsing total time: " + (System.currentTimeMillis() - start) + " ms");
        
        start = System.currentTimeMillis();
        int count = 0;
        // A double, so the elapsed time divides into a fractional average.
        double attempts = 1000;
        for (int i = 0; i < attempts; ++i) {
            SpnData spn = saeSignals.getSpn(i + 1000);
            if (spn != null) {
                ++count;
            }
        }
        // Hit rate example: 250 hits gives 100*250 = 25000, divided by 1000.0 is 25.0, printed as
        // 25.
        System.err.println("average time: " + ((System.currentTimeMillis() - start) / attempts) + " ms    hit rate: " + (int)(100 * count / attempts) + " %");
    }
    
    /**
     * Rows for the same parameter group must be consecutive in the CSV, because a group is closed
     * as soon as a different PGN id appears.
     */
    public static void convertCsvToJaxb() throws Exception {
        InputStream in = SaeSignals.class.getResourceAsStream("PGNs.csv");
        CSVParser parser = CSVFormat.EXCEL.withHeader().parse(new InputStreamReader(in));
        
        List<PgnData> out = Lists.newArrayList();
        PgnData pgn = null;
        for (CSVRecord record: parser) {
            int pgnId = parseInt(record.get("PGN"));
            // && binds tighter than ||, so a new group starts when none exists yet, or when the
            // PGN cell gives a different valid id. A blank or non-numeric cell gives -1 and the
            // row stays in the current group.
            if (pgn == null || pgn.id != pgnId && pgnId > -1) {
                if (pgn != null) {
                    out.add(pgn);
                }
                pgn = new PgnData(
                    pgnId,
                    record.get("Parameter Group Label"),
                    record.get("Acronym"),
                    record.get("PGN Description"),
                    record.get("Transmission Rate"));
            }
            // Rows with no SPN only define the group. A non-empty SPN that is not numeric throws
            // and stops the conversion.
            if (!record.get("SPN").isEmpty()) {
                pgn.spns.add(new SpnData(
                    record.get("SPN Position in PGN"),
                    Integer.parseInt(record.get("SPN")),
                    record.get("SPN Name"),
                    record.get("SPN Description"),
                    record.get("SPN Length"),
                    record.get("Resolution"),
                    record.get("Offset"),
                    record.get("Data Range"),
                    record.get("Units"),
                    parseInt(record.get("SLOT Identifier")),
                    record.get("SLOT Name")));
            }
        }
        // Adds the final group, which the loop never adds because no later id change follows it.
        if (pgn != null) {
            out.add(pgn);
        }
        
        // The relative path is resolved against the process's working directory.
        File file = new File("src/itec/util/j1939/data/PGNs.xml");
        JAXB.marshal(new Root(out), file);
        System.err.println("PGNs written to " + file.getAbsolutePath());
    }
    
    public static void main(String[] args) throws Exception {
        benchmark();
    }
    
    /**
     * Returns -1 for empty or non-numeric text, which the converter treats as "no id".
     */
    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
    
    /**
     * Cached for ids that are not found, and told apart from real data by identity (==), never by
     * content.
     */
    private final PgnData NULL_PGN = new PgnData();
    private final SpnData NULL_SPN = new SpnData();
    private Map<Integer, PgnData> pgnCache = Maps.newHashMap();
    private Map<Integer, SpnData> spnCache = Maps.newHashMap();
    
    public Collection<PgnData> getAllPgns() {
        return JAXB.unmarshal(getStream(), Root.class).pgns;
    }
    
    public PgnData getPgn(int id) {
        try {
            PgnData pgn = pgnCache.get(id);
            if (pgn == null) {
                // Each cache miss opens a fresh resource stream and reads from the start of the
                // document.
                XMLStreamReader xml = XMLInputFactory.newFactory().createXMLStreamReader(getStream());
                while (xml.hasNext()) {
                    // A pgn element without a numeric id attribute throws NumberFormatException,
                    // which is rethrown below as a RuntimeException.
                    if (xml.isStartElement() && "pgn".equals(xml.getLocalName()) && id == Integer.parseInt(xml.getAttributeValue("", "id"))) {
                        // Unmarshals just the matching subtree from the reader's current position
                        // and stops scanning there.
                        pgn = JAXBContext.newInstance(PgnData.class).createUnmarshaller().unmarshal(xml, PgnData.class).getValue();
                        break;
                    }
                    xml.next();
                }
                if (pgn == null) {
                    pgn = NULL_PGN;
                }
                pgnCache.put(id, pgn);
            }
            // Callers get null, not the sentinel, for an unknown id.
            return pgn == NULL_PGN? null: pgn;
        } catch (NumberFormatException | XMLStreamException | JAXBException e) {
            throw new RuntimeException("Invalid data.", e);
        }
    }
    
    public SpnData getSpn(int id) {
        try {
            SpnData spn = spnCache.get(id);
            if (spn == null) {
                XMLStreamReader xml = XMLInputFactory.newFactory().createXMLStreamReader(getStream());
                while (xml.hasNext()) {
                    // Matches the first spn element in document order with this id, whatever
                    // parameter group contains it.
                    if (xml.isStartElement() && "spn".equals(xml.getLocalName()) && id == Integer.parseInt(xml.getAttributeValue(null, "id"))) {
                        spn = JAXBContext.newInstance(SpnData.class).createUnmarshaller().unmarshal(xml, SpnData.class).getValue();
                        break;
                    }
                    xml.next();
                }
                if (spn == null) {
                    spn = NULL_SPN;
                }
                spnCache.put(id, spn);
            }
            return spn == NULL_SPN? null : spn;
        } catch (NumberFormatException | XMLStreamException | JAXBException e) {
            throw new RuntimeException("Invalid data.", e);
        }
    }
    
    /**
     * Each call opens a new stream; the relative name resolves against this class's package.
     */
    private InputStream getStream() {
        return SaeSignals.class.getResourceAsStream("PGNs.xml");
    }
}

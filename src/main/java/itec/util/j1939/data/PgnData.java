/*
 * Carries one J1939 parameter group as JAXB-mapped data: its id and text fields become XML
 * attributes, and each signal definition in spns becomes a repeated spn element.
 */
package itec.util.j1939.data;

import com.google.common.collect.Lists;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

public class PgnData {
    @XmlAttribute
    public final int id;
    @XmlAttribute
    public final String label, acronym, description, transmissionRate;
    @XmlElement(name="spn")
    public final Collection<SpnData> spns;

    /**
     * No-argument form with a zero id and null text fields, which JAXB uses when unmarshalling.
     */
    public PgnData() {
        this(0, null, null, null, null);
    }

    public PgnData(int id, String label, String acronym, String description, String transmissionRate) {
        this.id = id;
        this.label = label;
        this.acronym = acronym;
        this.description = description;
        this.transmissionRate = transmissionRate;
        // Starts empty but mutable, so the CSV converter can add signals after construction.
        spns = Lists.newArrayList();
    }
}

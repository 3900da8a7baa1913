/*
 * Document root; its list maps to repeated pgn elements when SaeSignals marshals or unmarshals the
 * catalogue.
 */
package itec.util.j1939.data;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class Root {
    @XmlElement(name="pgn")
    public List<PgnData> pgns;

    public Root(List<PgnData> pgns) {
        this.pgns = pgns;
    }

    public Root() {
    }
}

/*
 * Exercises XMLObjectUpdater, which builds Java objects from XML, and its round trip with
 * ObjectReader, using Node as a bean with each kind of property the updater handles. updater
 * registers Node under its element name and chooses strict or lenient handling of unknown
 * properties, and resolvers plug in lookups of existing objects. The tests cover ixb:id references
 * including cycles, maps with typed keys, lists filled without a setter, references updated in
 * place, several top-level objects, and the errors raised for unknown names.
 */
package itec.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.torriza.vei.util.LocaleResolver;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class XMLObjectUpdaterTest {
    public enum Kind { SMALL, BIG }

    public static class Node {
        private String name;
        private int size;
        private Kind kind;
        private Node partner;
        /**
         * kids has no setter, only a getter and addKid, so the updater has to fill the list in
         * place.
         */
        private final List<Node> kids = new ArrayList<Node>();
        private Map<Object, Object> map;

        public String getName() { return name; }
        public void setName(String n) { name = n; }
        public int getSize() { return size; }
        public void setSize(int s) { size = s; }
        public Kind getKind() { return kind; }
        public void setKind(Kind k) { kind = k; }
        public Node getPartner() { return partner; }
        public void setPartner(Node p) { partner = p; }
        public List<Node> getKids() { return kids; }
        public void addKid(Node n) { kids.add(n); }
        public Map<Object, Object> getMap() { return map; }
        public void setMap(Map<Object, Object> m) { map = m; }
        /**
         * label is read only. The label attribute in readsObjectsAndReferences is accepted even by
         * a strict updater.
         */
        public String getLabel() { return name + size; }
    }

    private static XMLObjectUpdater updater(boolean strict) {
        XMLObjectUpdater u = new XMLObjectUpdater(strict);
        // Only the element name "Node" is registered, so other names need ixb:class, a resolver or
        // the ignore setting.
        u.addClass("Node", Node.class);
        return u;
    }

    /** Attributes, enums, children by adder, maps, and ixb:id references (also back to a parent). */
    @Test
    public void readsObjectsAndReferences() throws Exception {
        // The inner Node with ixb:id='0' refers to the root while the root is still being read,
        // and the Node with ixb:id='1' refers to the first kid.
        Node n = (Node) updater(true).parse(new StringReader(
            "<Node xmlns:ixb='urn:torriza.com:ixb' ixb:id='0' name='root' size='3' kind='BIG' label='ignored'>"
            + "<kids><Node ixb:id='1' name='k1'><partner><Node ixb:id='0'/></partner></Node>"
            + "<Node name='k2'><partner><Node ixb:id='1'/></partner></Node></kids>"
            + "<map ixb:class='Map'><entry><key><String>a</String></key><value><Integer>1</Integer></value></entry>"
            + "<entry><key><object ixb:pkg='itec.xml' ixb:class='XMLObjectUpdaterTest$Kind'>SMALL</object></key>"
            + "<value><Node name='v'/></value></entry></map></Node>"));
        assertEquals("root", n.getName());
        assertEquals(3, n.getSize());
        assertEquals(Kind.BIG, n.getKind());
        assertEquals(2, n.getKids().size());
        assertSame(n, n.getKids().get(0).getPartner());
        assertSame(n.getKids().get(0), n.getKids().get(1).getPartner());
        // The Integer element yields a boxed 1, which equals the int 1 after autoboxing.
        assertEquals(1, n.getMap().get("a"));
        // The key's class is named by ixb:pkg plus ixb:class, with $ for the nested enum, and its
        // text SMALL gives the constant.
        assertEquals("v", ((Node) n.getMap().get(Kind.SMALL)).getName());
    }

    /** What ObjectReader writes (a shared object and a cycle included) reads back the same. */
    @Test
    public void readsWhatObjectReaderWrites() throws Exception {
        Node a = new Node(), b = new Node();
        a.setName("a");
        a.setKind(Kind.SMALL);
        b.setName("b <&>");
        a.addKid(b);
        a.addKid(b);
        b.setPartner(a);
        StringWriter w = new StringWriter();
        new ObjectReader(null, new IXSimpleInfo(), false).serialize(w, a, true);
        // No class is registered here, so the XML that ObjectReader wrote must itself carry what
        // is needed to find Node.
        Node r = (Node) new XMLObjectUpdater(true).parse(new StringReader(w.toString()));
        assertEquals("b <&>", r.getKids().get(0).getName());
        // b was added twice, and it must come back as one shared object, not two copies.
        assertSame(r.getKids().get(0), r.getKids().get(1));
        assertSame(r, r.getKids().get(0).getPartner());
        StringWriter w2 = new StringWriter();
        new ObjectReader(null, new IXSimpleInfo(), false).serialize(w2, r, true);
        // Writing the read graph again gives the same text, so nothing is lost on the way and the
        // output is stable.
        assertEquals(w.toString(), w2.toString());
    }

    /** A null element of a list is left out; the other elements are written and read back. */
    @Test
    public void writesAListWithANullElement() throws Exception {
        Node a = new Node(), b = new Node();
        b.setName("b");
        a.addKid(b);
        a.addKid(null);
        StringWriter w = new StringWriter();
        new ObjectReader(null, new IXSimpleInfo(), false).serialize(w, a, true);
        Node r = (Node) new XMLObjectUpdater(true).parse(new StringReader(w.toString()));
        // The null kid is dropped on writing, so only b comes back.
        assertEquals(1, r.getKids().size());
        assertEquals("b", r.getKids().get(0).getName());
    }

    /** An ixb:old='ref' element with properties updates the found object and is set on its property. */
    @Test
    public void readsAReferenceWithProperties() throws Exception {
        final Node found = new Node();
        XMLObjectUpdater u = updater(true);
        u.addResolver(new ReferenceResolver() {
            public Object lookupObject(Class<?> c, Attributes attrs, Attributes keys) {
                // Only an element with an ixb:key child gets the found object. The outer Node has
                // no keys, so it is built new.
                return keys == null ? null : found;
            }
            public Object register(Object o, boolean persist, boolean top, boolean isNew) {
                return null;
            }
            public void delete(Object o) {
            }
        });
        Node n = (Node) u.parse(new StringReader("<Node xmlns:ixb='urn:torriza.com:ixb' name='a'><partner>"
            + "<Node ixb:old='ref'><ixb:key name='b'/><kind>BIG</kind></Node></partner></Node>"));
        assertSame(found, n.getPartner());
        // The kind child of the reference element is applied to the found object itself.
        assertEquals(Kind.BIG, found.getKind());
    }

    /** Several objects under root; resolvers give objects they find; parseMultiple keeps one class. */
    @Test
    public void readsSeveralObjectsWithResolvers() throws Exception {
        XMLObjectUpdater u = updater(false);
        u.addResolver(new LocaleResolver());
        // A lenient updater ignores unknown='x'. LocaleResolver supplies the Locale, and the
        // Node.class filter then keeps 2 of the 3 objects.
        Collection<Node> nodes = u.parseMultiple(new ByteArrayInputStream(
            ("<root><Node name='a' unknown='x'/><Locale language='de' country='AT' variant=''/>"
                + "<Node name='b'/></root>").getBytes()), Node.class);
        assertEquals(2, nodes.size());
        // Without a class filter, parse returns every object under root as a List.
        List<?> all = (List<?>) u.parse(new StringReader("<root><Locale language='de' country='AT' variant=''/></root>"));
        // An empty variant attribute gives a Locale equal to one made from language and country
        // alone.
        assertEquals(new Locale("de", "AT"), all.get(0));
    }

    /** Strict mode refuses unknown properties; unknown classes fail unless ignored. */
    @Test
    public void unknownNames() throws Exception {
        try {
            updater(true).parse(new StringReader("<Node nosuch='1'/>"));
            fail();
        } catch (SAXException e) {
            assertEquals("No property nosuch in " + Node.class.getName(), e.getMessage());
        }
        try {
            // Even a lenient updater refuses an element whose class it cannot find.
            updater(false).parse(new StringReader("<root><Nothing/></root>"));
            fail();
        } catch (SAXException e) {
            assertEquals("Unknown class Nothing", e.getMessage());
        }
        XMLObjectUpdater u = updater(true);
        u.setIgnoreUnknownClasses(true);
        // With unknown classes ignored, the Nothing element is skipped and partner stays null.
        Node n = (Node) u.parse(new StringReader("<Node name='x'><partner><Nothing/></partner></Node>"));
        assertNull(n.getPartner());
    }
}

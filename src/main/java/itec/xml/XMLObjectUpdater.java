/*
 * Turns an XML document into objects through a SAX handler that keeps a stack of frames, one per
 * open element, or two when an element is both a property and its value. Each start tag picks a
 * frame kind from the frame below it. Object frames create or look up their object lazily: the
 * first property child needs it, or else the end tag does. Property frames collect child values
 * and, when they close, hand them to a setter, an adder or the collection or map a getter returns.
 * Every closed frame delivers its result to the frame beneath it, and the bottom holder's values
 * become the parse result.
 */
package itec.xml;

import itec.util.ReflectionHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads objects from XML in the form that {@link ObjectReader} writes, setting their properties
 * through their setters (or adders, or the collections their getters return).
 * <ul>
 * <li>An object is an element named by its class (the simple name when the class is mapped by
 * {@link #addClass} or lies in java.lang/java.util, else with ixb:pkg="package"), or an element
 * named after a property with ixb:class="Class". Its attributes set basic properties; its child
 * elements set the other properties.</li>
 * <li>A property element holds text (a basic value), one object element, several object elements
 * (a collection or array), or entry elements with key and value children (a map; the property
 * element then has ixb:class="Map").</li>
 * <li>ixb:id="n" names an object for later empty elements with the same ixb:id. ixb:create
 * children, or the text of the element, are constructor arguments. ixb:key attributes and
 * ixb:oid let a {@link ReferenceResolver} find an existing object; ixb:old="ref" requires that,
 * ixb:old="delete" deletes the object found.</li>
 * <li>The document element is one object, or "root" holding several.</li>
 * </ul>
 * Resolvers are asked first for every object; objects they don't find are created with their
 * no-argument constructor, or from their constructor arguments (a static valueOf(String) or a
 * constructor taking Strings). A property that is read-only is skipped. In strict mode a name
 * that is no property of the object is an error; otherwise it is skipped.
 */
public class XMLObjectUpdater {
    private static final Log LOG = LogFactory.getLog(XMLObjectUpdater.class);
    private static final String ROOT = "root";

    protected final ReflectionHelper rhelp = ReflectionHelper.getInstance();
    private final XMLImports imports = XMLImports.getInstance();
    /**
     * Filled by addClass and consulted before the imports, but only when the element has no
     * ixb:pkg.
     */
    private final Map<String, Class<?>> classes = new HashMap<String, Class<?>>();
    /**
     * Order matters: for lookup and register, the first resolver that returns a non-null object
     * wins.
     */
    private final List<ReferenceResolver> resolvers = new ArrayList<ReferenceResolver>();
    private final boolean strict;
    /**
     * False by default, so an element of a class that cannot be found ends the parse with an
     * error.
     */
    private boolean ignoreUnknownClasses;
    /** Passed to {@link ReferenceResolver#register}: whether new objects are to be stored. */
    protected boolean persist;

    /**
     * @param strict whether an attribute or element that names no property of its object is an
     *  error (else it is skipped)
     */
    public XMLObjectUpdater(boolean strict) {
        this.strict = strict;
    }

    /** Maps an element name to a class. */
    public void addClass(String tag, Class<?> c) {
        classes.put(tag, c);
    }

    /** Adds a resolver; resolvers are asked in the order they were added. */
    public void addResolver(ReferenceResolver r) {
        resolvers.add(r);
    }

    /** Whether elements of unknown classes are skipped (else they are an error). */
    public void setIgnoreUnknownClasses(boolean b) {
        ignoreUnknownClasses = b;
    }

    /** Reads the document: its one object, or the list of objects under "root". */
    public Object parse(Reader reader) throws SAXException, IOException {
        return parseSource(new InputSource(reader));
    }

    /** Reads the document: its one object, or the list of objects under "root". */
    public Object parseSource(InputSource source) throws SAXException, IOException {
        Handler h = read(source);
        // For a "root" list document the whole list is returned; otherwise the first object, or
        // null when the single top element was skipped (an unknown class with ignoreUnknownClasses
        // set).
        return h.rootIsList ? h.top : (h.top.isEmpty() ? null : h.top.get(0));
    }

    /** The top-level objects of the document that are of the given class. */
    public <T> Collection<T> parseMultiple(InputStream in, Class<T> cls) throws SAXException, IOException {
        List<T> r = new ArrayList<T>();
        // read's top holds either the root list or the single document object, so this filter
        // works for both document forms.
        for (Object o : read(new InputSource(in)).top)
            if (cls.isInstance(o)) r.add(cls.cast(o));
        return r;
    }

    private Handler read(InputSource source) throws SAXException, IOException {
        // A fresh Handler per call keeps the stack and the ixb:id map from leaking between parses.
        Handler h = new Handler();
        try {
            XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            // External entities and external DTDs are not loaded, so only the content of the given
            // source is read.
            xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            xr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            xr.setContentHandler(h);
            // The handler's error method rethrows, so recoverable parser errors end the parse
            // instead of being ignored.
            xr.setErrorHandler(h);
            xr.parse(source);
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
        return h;
    }

    // ---------------------------------------------------------------- reading

    private enum Kind { HOLDER, OBJECT, PROPERTY, ENTRY, CREATE, SKIP }

    /** One open element (two frames share an element that is both a property and its object). */
    private static final class Frame {
        Kind kind;
        /**
         * When set, the end tag also pops and ends the frame beneath, which belongs to the same
         * element.
         */
        boolean shared;
        StringBuilder text = new StringBuilder();
        // HOLDER / PROPERTY: values read from child elements; ENTRY: key and value
        List<Object> values = new ArrayList<Object>();
        /**
         * The class that child values of a property should have; it stays Object when nothing
         * narrower is known, and text is then read as a String.
         */
        Class<?> expected = Object.class;
        /**
         * When set, element text is kept as written instead of trimmed.
         */
        boolean formatted;
        // PROPERTY
        Object target;
        String property;
        Method setter;
        Method getter;
        Type type;
        boolean isMap;
        /**
         * Set when a child frame was skipped; endProperty then leaves the property alone instead
         * of converting the text.
         */
        boolean skipped;
        // ENTRY
        Object key, value;
        // OBJECT
        Class<?> cls;
        AttributesImpl attrs;
        /**
         * Attributes of an ixb:key child, passed to the resolvers together with the element's own
         * attributes.
         */
        Attributes keys;
        /**
         * Texts of ixb:create children, in document order; they become constructor or valueOf
         * arguments.
         */
        List<String> ctorArgs;
        String id, old;
        Object object;
        /**
         * created: create has run; isNew: no resolver found the object; top: delivered to the
         * bottom frame; backRef: the ixb:id was already known.
         */
        boolean created, isNew, top, backRef;
    }

    private final class Handler extends DefaultHandler {
        final List<Frame> stack = new ArrayList<Frame>();
        /**
         * ixb:id to object, for this parse only; entries are added in create and replaced in
         * endObject when a resolver substitutes the object.
         */
        final Map<String, Object> ids = new HashMap<String, Object>();
        /**
         * Replaced at the end of the document by the values of the bottom holder frame.
         */
        List<Object> top = new ArrayList<Object>();
        boolean rootIsList;
        Locator locator;

        @Override
        public void setDocumentLocator(Locator l) {
            locator = l;
        }

        @Override
        public void error(SAXParseException e) throws SAXException {
            // Recoverable errors are rethrown, so they stop the parse just as fatal errors do.
            throw e;
        }

        Frame peek() {
            // Callers only peek when the stack is non-empty.
            return stack.get(stack.size() - 1);
        }

        Frame push(Kind k) {
            Frame f = new Frame();
            f.kind = k;
            stack.add(f);
            return f;
        }

        /**
         * Returns the exception instead of throwing it, so callers write throw fail(...); the
         * locator adds line and column.
         */
        SAXException fail(String msg, Exception cause) {
            return new SAXParseException(msg, locator, cause);
        }

        @Override
        public void startElement(String uri, String local, String qName, Attributes atts) throws SAXException {
            if (stack.isEmpty()) {
                Frame root = push(Kind.HOLDER);
                // "root" is a list only when it is not mapped by addClass and has no ixb:class;
                // otherwise it is read as one object.
                if (ROOT.equals(qName) && !classes.containsKey(ROOT) && XML.getIXBValue(atts, "class") == null) {
                    rootIsList = true;
                    return;
                }
                // Shared, so the document's end tag ends both the object and the bottom holder,
                // which then sets top.
                startObject(qName, atts, root).shared = true;
                return;
            }
            Frame p = peek();
            switch (p.kind) {
            // Nested elements inside skipped or ixb:create elements are ignored; only the direct
            // text of an ixb:create counts.
            case SKIP:
            case CREATE:
                push(Kind.SKIP);
                return;
            case OBJECT:
                if (qName.equals("ixb:key")) {
                    // A SKIP frame is pushed so the key element's own content is ignored; its
                    // attributes are copied because SAX reuses the Attributes object after the
                    // callback.
                    p.keys = new AttributesImpl(atts);
                    push(Kind.SKIP);
                } else if (qName.equals("ixb:create")) {
                    push(Kind.CREATE);
                } else {
                    startProperty(p, qName, atts);
                }
                return;
            case ENTRY:
                // A key or value child of an entry; its name is kept in property so end can tell
                // which one it is.
                Frame kv = push(Kind.HOLDER);
                kv.formatted = p.formatted;
                kv.property = qName;
                return;
            default: // HOLDER, PROPERTY
                if (p.isMap && qName.equals("entry")) {
                    push(Kind.ENTRY).formatted = p.formatted;
                } else if (p.isMap && qName.equals("Map")) {
                    Frame m = push(Kind.HOLDER);
                    m.isMap = true;
                    m.formatted = p.formatted;
                } else {
                    startObject(qName, atts, p);
                }
            }
        }

        /** Opens the element of a property of the object of frame o. */
        void startProperty(Frame o, String name, Attributes atts) throws SAXException {
            // The object is created before its first property is read, so its attributes are
            // applied first and constructor arguments from later ixb:create children are not used.
            Object target = create(o);
            // create returns null when ixb:old has any value other than "ref".
            if (target == null) { // a deletion: its content is not read
                push(Kind.SKIP);
                return;
            }
            Frame f = push(Kind.PROPERTY);
            f.target = target;
            f.property = name;
            f.getter = rhelp.getterForProperty(target.getClass(), name);
            f.setter = setter(target.getClass(), name, f.getter);
            // The setter's parameter type wins; a getter's return type is used when there is no
            // setter.
            f.type = f.setter != null ? f.setter.getGenericParameterTypes()[0]
                : f.getter != null ? f.getter.getGenericReturnType() : null;
            Class<?> raw = raw(f.type);
            // An adder is looked for only when neither a setter nor a getter gives a type.
            boolean adder = raw == null && adder(target.getClass(), name, null) != null;
            if (raw == null && !adder) {
                // In strict mode this throws; otherwise the whole property element is skipped.
                unknown(target, name);
                f.kind = Kind.SKIP;
                return;
            }
            // Only a getter exists and it returns no collection or map that could be filled in
            // place, so the element is ignored.
            if (f.setter == null && !adder && !Collection.class.isAssignableFrom(raw)
                && !Map.class.isAssignableFrom(raw)) {
                f.kind = Kind.SKIP; // read-only property
                return;
            }
            f.formatted = (modifiers(target, name) & IXInfo.FORMATTED) != 0;
            f.isMap = raw != null && Map.class.isAssignableFrom(raw);
            // Arrays give their component type, collections their first type argument, other types
            // themselves; for example List<Integer> gives Integer and String[] gives String.
            f.expected = raw == null ? Object.class : raw.isArray() ? raw.getComponentType()
                : Collection.class.isAssignableFrom(raw) ? raw(typeArgument(f.type, 0)) : raw;
            // A raw collection without a type argument leaves expected null, which is widened back
            // to Object.
            if (f.expected == null) f.expected = Object.class;
            String cls = XML.getIXBValue(atts, "class");
            if ("Map".equals(cls)) {
                f.isMap = true;
            } else if (cls != null || XML.getIXBValue(atts, "id") != null || XML.getIXBValue(atts, "old") != null) {
                // the property element is also its value's element
                startObject(cls != null ? cls : name, atts, f).shared = true;
            }
        }

        /** Opens an element that stands for one value, delivered to the holder h at its end. */
        Frame startObject(String tag, Attributes atts, Frame h) throws SAXException {
            Frame f = push(Kind.OBJECT);
            // Only values delivered straight to the bottom frame count as top-level objects for
            // register.
            f.top = h == stack.get(0);
            f.formatted = h.formatted;
            f.id = XML.getIXBValue(atts, "id");
            f.old = XML.getIXBValue(atts, "old");
            // An ixb:id seen before is a back reference: the stored object is reused, and created
            // is set so create never runs for it.
            if (f.id != null && ids.containsKey(f.id)) {
                f.backRef = true;
                f.object = ids.get(f.id);
                f.created = true;
                return f;
            }
            String pkg = XML.getIXBValue(atts, "pkg");
            String cls = XML.getIXBValue(atts, "class");
            if (cls == null) cls = tag;
            // addClass mappings apply only to names without a package; otherwise the imports
            // resolve the tag.
            f.cls = pkg == null ? classes.get(cls) : null;
            if (f.cls == null) f.cls = imports.classForTag(cls, pkg);
            // A reference whose tag names no class takes the property's concrete expected type,
            // provided ixb:class is absent and the type is not an interface or Object.
            if (f.cls == null && (f.id != null || f.old != null) && XML.getIXBValue(atts, "class") == null && h.kind == Kind.PROPERTY
                && h.expected != Object.class && !h.expected.isInterface())
                f.cls = h.expected; // a reference named by its property
            if (f.cls == null) {
                // Unknown classes throw unless ignored; ignored ones become a SKIP frame that
                // still carries the shared flag set by the caller.
                if (!ignoreUnknownClasses)
                    throw fail("Unknown class " + (pkg == null ? cls : pkg + "." + cls), null);
                LOG.debug("Skipping element of unknown class " + cls);
                f.kind = Kind.SKIP;
                return f;
            }
            f.attrs = new AttributesImpl(atts);
            return f;
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            // All text, including whitespace between child elements, goes to the innermost frame,
            // which is why text() trims unless formatted.
            if (!stack.isEmpty()) peek().text.append(ch, start, length);
        }

        @Override
        public void endElement(String uri, String local, String qName) throws SAXException {
            Frame f;
            do {
                // Pops at least one frame and continues while the popped frame is shared, so an
                // element with two frames is closed as one.
                f = stack.remove(stack.size() - 1);
                end(f, stack.isEmpty() ? null : peek());
            } while (f.shared);
        }

        void end(Frame f, Frame parent) throws SAXException {
            switch (f.kind) {
            case CREATE:
                if (parent.ctorArgs == null) parent.ctorArgs = new ArrayList<String>();
                // Constructor arguments keep their untrimmed text, in the order the ixb:create
                // children appear.
                parent.ctorArgs.add(f.text.toString());
                return;
            case OBJECT:
                Object v = endObject(f);
                // A null from an ixb:old element (a deletion or a non-"ref" reference) delivers
                // nothing to the parent.
                if (v != null || f.old == null) parent.values.add(v);
                return;
            case ENTRY:
                // A missing key or value child leaves that side of the entry null.
                parent.values.add(new AbstractMap.SimpleEntry<Object, Object>(f.key, f.value));
                return;
            case HOLDER:
                if (parent == null) {
                    top = f.values;
                } else if (parent.kind == Kind.ENTRY) {
                    // The key or value is its object child when there is one, else the element's
                    // own text.
                    Object kv = f.values.isEmpty() ? text(f) : f.values.get(0);
                    if ("key".equals(f.property)) parent.key = kv; else parent.value = kv;
                } else {
                    parent.values.addAll(f.values); // a <Map> inside a map property
                }
                return;
            case PROPERTY:
                endProperty(f);
                return;
            default: // SKIP
                // Marks the enclosing frame so a property whose content was skipped is not set
                // from its text.
                if (parent != null) parent.skipped = true;
            }
        }

        String text(Frame f) {
            return f.formatted ? f.text.toString() : f.text.toString().trim();
        }

        Object endObject(Frame f) throws SAXException {
            // A back reference returns the stored object without applying its attributes again.
            if (f.backRef) return f.object;
            Class<?> c = f.cls;
            // Enums, basic values and Object are read from the text; Object keeps it as a String.
            if (c.isEnum() || rhelp.isBasicProperty(c) || c == Object.class) {
                String s = text(f);
                return c == Object.class ? s : convert(s, c);
            }
            // Non-empty text becomes a single constructor argument only if no property child
            // already created the object and no ixb:create children were given; for example the
            // text "42" gives the argument list ["42"].
            if (!f.created && f.ctorArgs == null && text(f).length() > 0) {
                f.ctorArgs = new ArrayList<String>();
                f.ctorArgs.add(text(f));
            }
            Object o = create(f);
            if ("delete".equals(f.old)) {
                // f.object is the looked-up object, since create throws when none is found; every
                // resolver is asked to delete it.
                for (ReferenceResolver r : resolvers) r.delete(f.object);
                return null;
            }
            if (o == null) return null;
            for (ReferenceResolver r : resolvers) {
                // The first resolver that returns an object replaces o, and the ixb:id is pointed
                // at the replacement for later back references.
                Object x = r.register(o, persist, f.top, f.isNew);
                if (x != null) {
                    o = x;
                    if (f.id != null) ids.put(f.id, o);
                    break;
                }
            }
            return o;
        }

        /**
         * The object of an object frame, looked up or created on first need. Null for an
         * element that deletes an object, whose content is not read.
         */
        Object create(Frame f) throws SAXException {
            // Repeated calls return the same object, or null for ixb:old values other than "ref".
            if (f.created) return f.old == null || "ref".equals(f.old) ? f.object : null;
            f.created = true;
            Class<?> c = f.cls;
            try {
                for (ReferenceResolver r : resolvers) {
                    // f.keys is null when the element had no ixb:key child.
                    if ((f.object = r.lookupObject(c, f.attrs, f.keys)) != null) break;
                }
            } catch (ObjectMissingException e) {
                throw fail(e.getMessage(), e);
            }
            if (f.old != null) {
                // With ixb:old the object must exist; nothing is ever created for it.
                if (f.object == null)
                    throw fail("No " + c.getName() + " found for " + XML.toString(f.attrs) + " "
                        + XML.toString(f.keys), null);
                if (f.id != null) ids.put(f.id, f.object);
                return "ref".equals(f.old) ? f.object : null;
            }
            f.isNew = f.object == null;
            // Uses the arguments gathered so far; ixb:create children must therefore come before
            // any property child.
            if (f.isNew) f.object = instantiate(c, f.ctorArgs);
            // The id is registered before attributes are applied, so it is already known while the
            // element's children are read.
            if (f.id != null) ids.put(f.id, f.object);
            for (int i = 0; i < f.attrs.getLength(); i++) {
                String n = f.attrs.getQName(i);
                // Attributes in the ixb namespace and namespace declarations are never treated as
                // properties.
                if (n.startsWith(XML.IXB_PREFIX) || n.startsWith("xmlns")) continue;
                setFromString(f.object, n, f.attrs.getValue(i));
            }
            return f.object;
        }

        Object instantiate(Class<?> c, List<String> args) throws SAXException {
            try {
                if (args != null) {
                    // One argument first tries a public static valueOf(String) whose return type
                    // fits c, as Integer.valueOf("7") does.
                    if (args.size() == 1) {
                        try {
                            Method m = c.getMethod("valueOf", String.class);
                            if (Modifier.isStatic(m.getModifiers()) && c.isAssignableFrom(m.getReturnType()))
                                return rhelp.invoke(null, m, new Object[] { args.get(0) });
                        } catch (NoSuchMethodException e) {
                            // use a constructor
                        }
                    }
                    // Otherwise a constructor with one String parameter per argument is required;
                    // two ixb:create children need a (String, String) constructor.
                    Class<?>[] types = new Class<?>[args.size()];
                    java.util.Arrays.fill(types, String.class);
                    Constructor<?> k = c.getDeclaredConstructor(types);
                    // A constructor that cannot be made accessible makes newInstance throw, which
                    // is reported as "Can't create".
                    k.trySetAccessible();
                    return k.newInstance(args.toArray());
                }
                Constructor<?> k = c.getDeclaredConstructor();
                k.trySetAccessible();
                return k.newInstance();
            } catch (InvocationTargetException e) {
                throw fail("Can't create " + c.getName() + ": " + e.getTargetException(), e);
            } catch (ReflectiveOperationException | RuntimeException e) {
                throw fail("Can't create " + c.getName() + (args == null ? "" : " from " + args), e);
            }
        }

        void setFromString(Object o, String name, String value) throws SAXException {
            Method getter = rhelp.getterForProperty(o.getClass(), name);
            Method setter = setter(o.getClass(), name, getter);
            // A read-only attribute is skipped silently; only a name with neither getter nor
            // setter goes to unknown.
            if (setter == null) {
                if (getter == null) unknown(o, name);
                return;
            }
            Class<?> t = setter.getParameterTypes()[0];
            // String-like setters receive the value unchanged; other types get it trimmed and
            // converted.
            Object v = t == String.class || t == Object.class || t == CharSequence.class ? value : convert(value.trim(), t);
            call(o, setter, v);
        }

        void endProperty(Frame f) throws SAXException {
            List<Object> vs = f.values;
            Class<?> raw = raw(f.type);
            // With no child values the property is read from the element's text.
            if (vs.isEmpty()) {
                String s = text(f);
                if (f.skipped) return;
                // Empty text leaves non-string properties untouched, while a String property is
                // set to "".
                if (s.length() == 0 && f.expected != String.class && f.expected != CharSequence.class) return;
                vs.add(convert(s, f.expected == Object.class ? String.class : f.expected));
            }
            Object target = f.target;
            if (raw == null) { // only an adder
                // Each value is passed to an adder chosen by that value's type.
                for (Object v : vs) call(target, adder(target.getClass(), f.property, v), v);
                return;
            }
            if (raw.isArray()) {
                // Array.set unwraps boxed values, so primitive arrays are filled as well.
                Object a = Array.newInstance(raw.getComponentType(), vs.size());
                for (int i = 0; i < vs.size(); i++) Array.set(a, i, vs.get(i));
                call(target, f.setter, a);
            } else if (Map.class.isAssignableFrom(raw)) {
                // With a setter a new map is built and set; otherwise the map the getter returns
                // is filled in place.
                Map<Object, Object> m = f.setter != null ? newMap(raw) : (Map<Object, Object>) get(target, f.getter);
                for (Object v : vs) {
                    Map.Entry<?, ?> e = (Map.Entry<?, ?>) v;
                    m.put(e.getKey(), e.getValue());
                }
                if (f.setter != null) call(target, f.setter, m);
            } else if (Collection.class.isAssignableFrom(raw)) {
                if (f.setter != null) {
                    Collection<Object> c = newCollection(raw);
                    c.addAll(vs);
                    call(target, f.setter, c);
                } else {
                    Method add = null;
                    for (Object v : vs) {
                        // add stays null when no adder fits a value; the values then go into the
                        // collection the getter returns.
                        if ((add = adder(target.getClass(), f.property, v)) == null) break;
                        call(target, add, v);
                    }
                    if (add == null) ((Collection<Object>) get(target, f.getter)).addAll(vs);
                }
            } else {
                // A single-valued property with several children takes the last one.
                call(target, f.setter, vs.get(vs.size() - 1));
            }
        }

        Object get(Object o, Method m) throws SAXException {
            try {
                return rhelp.invoke(o, m, new Object[0]);
            } catch (InvocationTargetException e) {
                throw fail(m.getName() + ": " + e.getTargetException(), e);
            } catch (IllegalAccessException e) {
                throw fail(m.getName() + ": " + e, e);
            }
        }

        void call(Object o, Method m, Object v) throws SAXException {
            try {
                rhelp.invoke(o, m, new Object[] { v });
            } catch (InvocationTargetException e) {
                // The exception thrown inside the called method is reported, not the reflection
                // wrapper.
                throw fail(o.getClass().getName() + "." + m.getName() + ": " + e.getTargetException(), e);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                // IllegalArgumentException covers a value whose type the method does not accept.
                throw fail(o.getClass().getName() + "." + m.getName() + "(" + v + "): " + e, e);
            }
        }

        void unknown(Object o, String name) throws SAXException {
            String msg = "No property " + name + " in " + o.getClass().getName();
            if (strict) throw fail(msg, null);
            LOG.debug(msg);
        }

        Object convert(String s, Class<?> t) throws SAXException {
            try {
                return XMLObjectUpdater.convert(s, t);
            } catch (Exception e) {
                // Any conversion failure is reported with the text, the target type and the
                // document position.
                throw fail("Can't read \"" + s + "\" as " + t.getName(), e);
            }
        }
    }

    /** The text of a basic value (see {@link ReflectionHelper#stringForObject}) as type t. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    static Object convert(String s, Class<?> t) throws Exception {
        // Primitive types are mapped to their wrappers first, so int is read through
        // Integer.valueOf.
        t = ReflectionHelper.wrapper(t);
        if (t == String.class || t == Object.class || t == CharSequence.class) return s;
        if (t == Boolean.class) return Boolean.valueOf(s);
        // A character is the first character of the text.
        if (t == Character.class) return s.charAt(0);
        // Byte arrays are read as Base64.
        if (t == byte[].class) return java.util.Base64.getDecoder().decode(s);
        if (t.isEnum()) return Enum.valueOf((Class<Enum>) t, s);
        if (t == BigDecimal.class) return new BigDecimal(s);
        if (t == BigInteger.class) return new BigInteger(s);
        // A date is parsed with ReflectionHelper.DATE_FORMAT, else read as milliseconds; the class
        // must have a constructor taking one long.
        if (Date.class.isAssignableFrom(t)) {
            long ms;
            try {
                ms = new SimpleDateFormat(ReflectionHelper.DATE_FORMAT).parse(s).getTime();
            } catch (ParseException e) {
                ms = Long.parseLong(s);
            }
            return t.getConstructor(long.class).newInstance(ms);
        }
        // Everything else needs a public static valueOf(String), as Integer and Long have.
        Method m = t.getMethod("valueOf", String.class);
        return m.invoke(null, s);
    }

    /** The one-argument setter of the property, preferring the type its getter returns. */
    private static Method setter(Class<?> c, String property, Method getter) {
        // "name" gives "setName".
        String name = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        Method found = null;
        for (Method m : c.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterTypes().length != 1 || m.isBridge()
                || Modifier.isStatic(m.getModifiers())) continue;
            // A setter whose parameter accepts the getter's return type wins at once; otherwise
            // the first candidate seen in getMethods order is used.
            if (getter != null && m.getParameterTypes()[0].isAssignableFrom(getter.getReturnType())) return m;
            if (found == null) found = m;
        }
        return found;
    }

    /**
     * The adder of a many-valued property: add + the property name, or its singular ("items",
     * "entries", "criteria" give addItem, addEntry, addCriterion), taking the value (any value
     * when null).
     */
    private Method adder(Class<?> c, String property, Object value) {
        String cap = Character.toUpperCase(property.charAt(0)) + property.substring(1);
        // "boxes" gives the candidates Boxes, Boxes, Box, Boxe and Boxes, so addBox is found when
        // addBoxes is missing.
        String[] names = { cap, cap.replaceAll("ies$", "y"), cap.replaceAll("es$", ""),
            cap.replaceAll("s$", ""), cap.replaceAll("ia$", "ion") };
        for (String n : names) {
            // Without a value any one-argument method with that name counts; with a value,
            // rhelp.findMethod picks one that accepts it.
            Method m = value == null ? anyAdder(c, "add" + n) : rhelp.findMethod(c, "add" + n, value);
            if (m != null) return m;
        }
        return null;
    }

    private static Method anyAdder(Class<?> c, String name) {
        for (Method m : c.getMethods())
            if (m.getName().equals(name) && m.getParameterTypes().length == 1) return m;
        return null;
    }

    private static int modifiers(Object o, String property) {
        // Objects that are not IXAware have no modifiers, so their text is always trimmed.
        return o instanceof IXAware ? ((IXAware) o).ixinfo().modifiersFor(o, property) : 0;
    }

    private static Class<?> raw(Type t) {
        if (t instanceof Class) return (Class<?>) t;
        if (t instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) t).getRawType();
        // A type variable counts as its first bound; T extends Number gives Number. Wildcards and
        // generic arrays give null.
        if (t instanceof java.lang.reflect.TypeVariable) return raw(((java.lang.reflect.TypeVariable<?>) t).getBounds()[0]);
        return null;
    }

    private static Type typeArgument(Type t, int i) {
        // Null for a raw type, which leaves the collection's element type unknown.
        return t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[i] : null;
    }

    @SuppressWarnings("unchecked")
    private static Collection<Object> newCollection(Class<?> t) throws SAXException {
        // A concrete class is built through its public no-argument constructor when it has one;
        // otherwise an ArrayList, LinkedHashSet or TreeSet is chosen by interface.
        if (!t.isInterface() && !Modifier.isAbstract(t.getModifiers())) {
            try {
                return (Collection<Object>) t.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // fall back to the interface's usual class
            }
        }
        if (SortedSet.class.isAssignableFrom(t)) return new TreeSet<Object>();
        if (Set.class.isAssignableFrom(t)) return new LinkedHashSet<Object>();
        return new ArrayList<Object>();
    }

    @SuppressWarnings("unchecked")
    private static Map<Object, Object> newMap(Class<?> t) {
        if (!t.isInterface() && !Modifier.isAbstract(t.getModifiers())) {
            try {
                return (Map<Object, Object>) t.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // fall back to the interface's usual class
            }
        }
        // LinkedHashMap keeps entries in document order; sorted maps get a TreeMap.
        return SortedMap.class.isAssignableFrom(t) ? new TreeMap<Object, Object>() : new LinkedHashMap<Object, Object>();
    }
}

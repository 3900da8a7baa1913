/*
 * Maps classes to XML tags and back using a list of imported packages. tagForClass shortens a
 * class name when its package is imported. classForTag tries an explicit package first, then each
 * import in the order it was added, then the tag itself as a full class name.
 */
package itec.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * The packages whose classes are named by their simple name in the XML: a class of another
 * package is named by its full name ("a.b.Foo"), which the {@link ObjectReader} writes as tag
 * "Foo" with ixb:pkg="a.b".
 */
public class XMLImports {
    /**
     * Kept in insertion order, which is also the search order in classForTag, so java.lang is
     * searched before java.util.
     */
    private final List<String> packages = new ArrayList<String>();

    protected XMLImports() {
        packages.add("java.lang");
        packages.add("java.util");
    }

    /** A new set of imports holding java.lang and java.util. */
    public static XMLImports getInstance() {
        return new XMLImports();
    }

    public void addPackage(Package p) {
        // A package that is already listed is ignored.
        if (!packages.contains(p.getName())) packages.add(p.getName());
    }

    /** The simple name of a class of an imported package, else its full name. */
    public String tagForClass(Class<?> c) {
        String name = c.getName();
        int dot = name.lastIndexOf('.');
        // "java.util.Date" gives "Date"; a class with no package keeps its name, because dot is
        // -1.
        if (dot > 0 && packages.contains(name.substring(0, dot))) return name.substring(dot + 1);
        return name;
    }

    /**
     * The class that a tag names: "Foo" with package "a.b" (from ixb:pkg), or "Foo" in one of the
     * imported packages. Null when none is found.
     */
    public Class<?> classForTag(String tag, String pkg) {
        if (pkg != null) return load(pkg + "." + tag);
        for (String p : packages) {
            Class<?> c = load(p + "." + tag);
            if (c != null) return c;
        }
        // Only a tag with a dot after its first character is tried as a full class name; any other
        // tag gives null.
        return tag.indexOf('.') > 0 ? load(tag) : null;
    }

    private static Class<?> load(String name) {
        try {
            // Loads the class without initializing it, preferring the thread's context class
            // loader. A missing class or a linkage failure yields null.
            return Class.forName(name, false, Thread.currentThread().getContextClassLoader() != null
                ? Thread.currentThread().getContextClassLoader() : XMLImports.class.getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }
}

/*
 * Holds an INI file in memory as sections that map keys to lists of values. Section and key
 * lookups ignore case through one shared comparator. load runs INIParser over an INILexer, and the
 * parser calls addSection and add back on this object, so loading merges into the existing content
 * instead of replacing it. set replaces a key's values, add appends only values that are not yet
 * present, and the get methods return the stored lists themselves, so changing a returned list
 * changes the file content.
 */
package itec.util.win32;

import antlr.RecognitionException;
import antlr.TokenStreamException;

import itec.util.MapK;
import itec.util.TreeMapK;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class INIFile {

   /**
    * Orders null before any string, so a null name can be stored and looked up. Names equal apart
    * from case, such as "General" and "GENERAL", are treated as the same section or key.
    */
   private Comparator<String> comparator = new Comparator<String>() {
      public int compare(String o1, String o2) {
         if (o1 == o2) {
            return 0;
         }
         if (o1 == null) {
            return -1;
         }
         if (o2 == null) {
            return 1;
         }
         return o1.compareToIgnoreCase(o2);
      }
   };

   private TreeMapK<String, MapK<String, List<String>>> sections = new TreeMapK<String, MapK<String, List<String>>>(comparator);

   public INIFile(File file) throws IOException {
      final InputStream is = new FileInputStream(file);
      load(is);
      is.close();
   }

   /**
    * The stream is not closed here; the caller keeps it.
    */
   public INIFile(InputStream stream) throws IOException {
      load(stream);
   }

   /**
    * ANTLR parse errors are rethrown as IOException. Entries added before the error remain.
    */
   public void load(InputStream stream) throws IOException {
      try {
         final INIParser p = new INIParser(new INILexer(stream), this);
         p.file();
      } catch (final TokenStreamException tse) {
         throw new IOException("Problem parsing ini file.", tse);
      } catch (final RecognitionException re) {
         throw new IOException("Problem parsing ini file.", re);
      }
   }

   public void clear() {
      sections.clear();
   }

   /**
    * Creates a missing section with the same case-insensitive comparator, so its keys ignore case
    * as well.
    */
   public MapK<String, List<String>> addSection(String section) {
      MapK<String, List<String>> sect = get(section);
      if (sect == null) {
         sections.put(section, sect = new TreeMapK<String, List<String>>(comparator));
      }
      return sect;
   }

   /**
    * Replaces any existing values of the key with a one-element list.
    */
   public void set(String section, String key, String value) {
      final List<String> list = new ArrayList<String>();
      list.add(value);
      addSection(section).put(key, list);
   }

   public void set(String section, String key, List<String> values) {
      // Copies the list, so later changes to the caller's list do not reach the file.
      addSection(section).put(key, new ArrayList<String>(values));
   }

   public void remove(String section) {
      sections.removeK(section);
   }

   public void remove(String section, String key) {
      final MapK<String, List<String>> m = get(section);
      if (m != null) {
         m.removeK(key);
      }
   }

   /**
    * Removes only the first equal value. The key remains even when its list becomes empty.
    */
   public void remove(String section, String key, String value) {
      final List<String> l = get(section, key);
      if (l != null) {
         l.remove(value);
      }
   }

   /**
    * Value comparison here is case-sensitive through List.contains: adding "a" twice leaves ["a"],
    * but "A" is added as a separate value.
    */
   public void add(String section, String key, String value) {
      final MapK<String, List<String>> sec = addSection(section);
      List<String> l = sec.getK(key);
      if (l == null) {
         l = new ArrayList<String>();
         sec.put(key, l);
         l.add(value);
      } else {
         if (!l.contains(value)) {
            l.add(value);
         }
      }
   }

   public void add(String section, String key, List<String> values) {
      final MapK<String, List<String>> m = addSection(section);
      List<String> l = m.getK(key);
      if (l == null) {
         l = new ArrayList<String>();
         m.put(key, l);
      }
      // Each value is added at most once. For example, existing [a] with values [b, a, b] becomes
      // [a, b].
      for (int i = 0, count = values.size(); i < count; i++) {
         final String v = values.get(i);
         if (!l.contains(v)) {
            l.add(v);
         }
      }
   }

   protected MapK<String, List<String>> get(String section) {
      return sections.getK(section);
   }

   /**
    * Returns null when either the section or the key is missing.
    */
   public List<String> get(String section, String key) {
      final MapK<String, List<String>> m = get(section);
      return m == null ? null : m.getK(key);
   }

   /**
    * Returns null for a missing section or key and for an empty value list.
    */
   public String getOne(String section, String key) {
      final MapK<String, List<String>> m = get(section);
      if (m != null) {
         List<String> l;
         l = m.getK(key);
         if (l != null && l.size() > 0) {
            return l.get(0);
         }
      }
      return null;
   }
   
   public Collection<String> sections() {
      return sections.keySet();
   }

   public Collection<String> keys(String section) {
      final Map<String, List<String>> m = get(section);
      return m == null ? null : m.keySet();
   }

   /**
    * Reads an INI file from standard input and prints each section.key with its value list.
    */
   public static void main(String[] args) throws Exception {
      final INIFile iniFile = new INIFile(System.in);
      for (String section : iniFile.sections()) {
         for (String key : iniFile.get(section).keySet()) {
            System.out.println(section + "." + key + ": " + iniFile.get(section, key));
         }
      }
   }
}

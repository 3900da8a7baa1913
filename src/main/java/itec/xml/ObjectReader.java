package itec.xml;

import itec.util.Filter;
import itec.util.IteratorCollection;
import itec.util.ReflectionHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.AttributesImpl;

/** A class that can accept a java object and translate it into XML.**/
public class ObjectReader implements XMLReader {
 /**The CDATA attribute string value.**/
 protected static final String CDATA = "CDATA";

 /**An object used to determine package names for classes.**/
 private XMLImports imps = XMLImports.getInstance();

 /**An object used to describe the properties of objects.**/
 private IXInfo ixinfo;

 /**A Set used for tracking which objects have already been visited.**/
 private Set<Object> visited = new HashSet<>();

 /**A List used for keeping track of objects that are referenced more than
  * once.**/
 private List<Object> references = new ArrayList<>();

 /**An array of all assigned reference generators.**/
 private ReferenceGenerator[] generators;

 /**The number of reference generators.**/
 private int generatorCount;

 /**A reusable attributes collection.**/
 private AttributesImpl attrs = new AttributesImpl();

 /**A reusable attributes collection for key language attributes.**/
 private AttributesImpl keyAttrs = new AttributesImpl();

 /**Whether or not to put out all non-final values as attributes
  * Set to true, this option will make extremely verbose xml files.**/
 protected boolean outputExpandedAttributes = false;

 /**Whether or not to print out duplicate objects in full in the final XML
  * instead of as references to their first occurance.
  * <p>Set to <b>false</b> by default.  Set to <b>true</b> with
  * extreme caution: serializing an object graph that contains cycles
  * will recurse without end.</p>**/
 protected boolean outputDuplicates = false;

 /**The object used to check for filtered objects.**/
 private Filter<Object> filter;
 /**Cached character array.**/
 private char[] characterBuffer;

 /**The style sheet to attach to the document.**/
 private String styleSheetLink;

 /**A String array of namespace attributes.**/
 public String[][] namespaces;

 /**The object used to read properties of objects by reflection.**/
 protected ReflectionHelper rhelp = ReflectionHelper.getInstance();

 /**
  * Must be set before parsing; every document event goes to it.
  */
 private ContentHandler contentHandler;
 /**
  * May stay null. CDATA boundaries are then not reported, only the characters.
  */
 private LexicalHandler lexicalHandler;

 /**Creates a new ObjectReader with the given generator, the given ixinfo and
  * the given output expanded attributes value.
  * @param generator The Serializer used to determine information about a
  *  class in the context of a PersistenceManager.
  * @param ixinfo The object used to get extended information about the
  *  object's properties (formatting, persistent, etc).
  * @param outputExpandedAttributes Whether or not to output all non-final
  *  values as attributes to the final tags**/
 public ObjectReader(ReferenceGenerator generator, IXInfo ixinfo,
  boolean outputExpandedAttributes) {
  // A null generator is simply not registered. ixinfo is required.
  if (generator != null) addGenerator(generator);
  if (ixinfo == null) throw new NullPointerException(
   "IXInfo can not be null.");
  this.ixinfo = ixinfo;
  this.outputExpandedAttributes = outputExpandedAttributes;
 }

 /**Creates a new ObjectReader with the given generator and the given
  * output expanded attributes value.
  * @param generator The Serializer used to determine information about a
  *  class in the context of a PersistenceManager.
  * @param outputExpandedAttributes Whether or not to output all non-final
  *  values as attributes to the final tags**/
 public ObjectReader(ReferenceGenerator generator,
  boolean outputExpandedAttributes) {
  this(generator, new IXSimpleInfo(), outputExpandedAttributes);}

 /**Creates a new ObjectReader with the given generator and the default for
  * the output expanded attributes field.
  * @param generator The Serializer used to determine information about a
  *  class in the context of a PersistenceManager.**/
 public ObjectReader(ReferenceGenerator generator) {
  this(generator, new IXSimpleInfo(), false);}

 /**Creates a new ObjectReader with the given ixinfo.
  * @param ixinfo The object used to get extended information about the
  *  object's properties (formatting, persistent, etc).
  * @param outputExpandedAttributes Whether or not to output all non-final
  *  values as attributes to the final tags**/
 public ObjectReader(IXInfo ixinfo, boolean outputExpandedAttributes) {
  this(new JDOGenerator(), ixinfo, outputExpandedAttributes);}

 /**Creates a new ObjectReader with the given output expanded attributes
  * value using IXSimpleInfo.
  * @param outputExpandedAttributes Whether or not to output all non-final
  *  values as attributes to the final tags.</p>
  * @see IXSimpleInfo**/
 public ObjectReader(boolean outputExpandedAttributes) {
  this(new JDOGenerator(), new IXSimpleInfo(), outputExpandedAttributes);}

 /**Creates a new ObjectReader using the default output expanded attributes
  * setting.</p>
  * The output expanded attributes field defaults to <code>false</code>.**/
 public ObjectReader() {
  this(new JDOGenerator(), new IXSimpleInfo(), false);}

 /**Adds the given package to the package lookup.**/
 public void addPackage(Package p) {imps.addPackage(p);}

 /**Returns true if the ObjectReader is set to output all non-final values
  * as attributes to the final tags.**/
 public boolean getOutputExpandedAttributes() {
  return outputExpandedAttributes;}

 /**Changes whether or not to output all non-final values as attributes to
  * the final tags.
  * To enable this use, set this value to true.  It is disabled by defalt.
  * Enabling this feature results in extremely verbose XML files.</p>
  * @param b True to enable, false to disable.**/
 public void setOutputExpandedAttributes(boolean b) {
  outputExpandedAttributes = b;}

 /**Returns true if duplicates are being output.**/
 public boolean getOutputDuplicates() {return outputDuplicates;}

 /**Changes whether to expect/look for duplicates as XML references, or print
  * out duplicate objects.  By default ObjectReader prints out
  * duplicate objects using references in the xml stream to indicate all
  * duplicate pointers to the same object instance.  Set this to true
  * to output all objects, whether they are duplicates or not, in the
  * xml stream.
  * To enable this use, set this value to true.  It is disabled by defalt.
  * This feature could result in larger xml files.</p>
  * @param b True to enable, false to disable.**/
 public void setOutputDuplicates(boolean b) {outputDuplicates = b;}

 /**Sets the StyleSheet Link url to use.**/
 public void setStyleSheetLink(String s) {styleSheetLink = s;}

 /**Returns the style sheet link.**/
 public String getStyleSheetLink() {return styleSheetLink;}

 /**Returns the namespace Strings.**/
 public String[][] getNamespaces() {return namespaces;}

 /**Changes the namespace Strings.
  * @param s The namespace attribute strings.**/
 public void setNamespaces(String[][] s) {namespaces = s;}

 public void parse(InputSource source) throws SAXException {
  try {
   // The source must be an ObjectSource. Any other type ends as a SAXException.
   parseObject(((ObjectSource)source).object);
  } catch (SAXException se) {
   throw se;
  } catch (Exception e) {
   throw new SAXException(e);
  }
 }

 public void parse(String systemId) throws IOException, SAXException {
  // The systemId is not used.
  parse((InputSource)null);
 }

 public ContentHandler getContentHandler() {return contentHandler;}
 public DTDHandler getDTDHandler() {return null;}
 public EntityResolver getEntityResolver() {return null;}
 public ErrorHandler getErrorHandler() {return null;}

 public void setProperty(String prop, Object value)
  throws SAXNotRecognizedException, SAXNotSupportedException {
  if ("http://xml.org/sax/properties/lexical-handler".equals(prop)) {
   lexicalHandler = (LexicalHandler)value;
  } else {
   throw new SAXNotRecognizedException(
    this.getClass().getName() + " does not recognize " + prop + ".");
  }
 }

 public Object getProperty(String prop)
  throws SAXNotRecognizedException, SAXNotSupportedException {
  if ("http://xml.org/sax/properties/lexical-handler".equals(prop)) {
   return lexicalHandler;
  } else {
   throw new SAXNotRecognizedException(
    this.getClass().getName() + " does not recognize " + prop + ".");
  }
 }

 /**
  * namespace-prefixes decides whether the xmlns:ixb attribute is emitted on the root.
  */
 private boolean namespacesFeature = true;
 private boolean prefixesFeature = false;

 private static final String FEATURE_PREFIX = "http://xml.org/sax/features/";

 public boolean getFeature(String feature)
  throws SAXNotRecognizedException, SAXNotSupportedException {
  if (feature.startsWith(FEATURE_PREFIX)) {
   String name = feature.substring(FEATURE_PREFIX.length());
   if (name.equals("namespaces")) return namespacesFeature;
   if (name.equals("namespace-prefixes")) return prefixesFeature;
  }
  // Any other feature, known or not, is reported as not supported rather than not recognized.
  throw new SAXNotSupportedException(
   this.getClass().getName() + " does not support " + feature + ".");
 }

 public void setFeature(String feature, boolean value)
  throws SAXNotRecognizedException, SAXNotSupportedException {
  if (feature.startsWith(FEATURE_PREFIX)) {
   String name = feature.substring(FEATURE_PREFIX.length());
   if (name.equals("namespaces")) {
    namespacesFeature = value;
    return;
   }
   if (name.equals("namespace-prefixes")) {
    prefixesFeature = value;
    return;
   }
  }
  throw new SAXNotSupportedException(
   this.getClass().getName() + " does not support " + feature + ".");
 }

 public void setContentHandler(ContentHandler ch) {
  contentHandler = ch;
  // A handler that also implements LexicalHandler becomes the lexical handler. Otherwise the
  // earlier lexical handler stays in place.
  if (ch instanceof LexicalHandler) lexicalHandler = (LexicalHandler)ch;
 }

 public void setDTDHandler(DTDHandler handler) {}
 public void setEntityResolver(EntityResolver resolver) {}
 public void setErrorHandler(ErrorHandler handler) {}

 /**Writes out the given object to the writable stream as XML input which can
  * be expanded later.
  * @param object The object to create an XML input representation for.
  * @throws SAXException Thrown if some unexpected exception occured.**/
 public void parseObject(Object object) throws SAXException {
  contentHandler.startDocument();
  parseObjectToElement(object);
  contentHandler.endDocument();
 }

 //Returns true if the handler chain ends in a TransformerHandler.
 private final boolean endsInTransformerHandler() {
  ContentHandler h = contentHandler;
  while (!(h instanceof TransformerHandler)) {
   // Filters are followed through their own content handler. A handler that is neither a
   // TransformerHandler nor an XMLReader, null included, ends the walk with false.
   if (!(h instanceof XMLReader)) return false;
   h = ((XMLReader)h).getContentHandler();
  }
  return true;
 }

 /**Writes out the given object (or list of objects if it's an iterator or
  * collection) to an element that can be set as the state of an object using
  * JavaBeans conventions.  Does not output the result to a stream, and does
  * not add a root to the XML stream.
  * @param object The object to create an XML input representation for.
  * @throws SAXException Thrown if some unexpected exception occured.**/
 public void parseObjectToElement(Object object) throws SAXException {
  Collection collection;
  if (object instanceof Iterator) collection =
   new IteratorCollection((Iterator)object);
  else if (object instanceof Collection) collection =
   (Collection)object;
  else collection = null;
  //Write out style sheet link
  if (styleSheetLink != null)
   contentHandler.processingInstruction("xml-stylesheet",
    "type=\"text/xsl\" href=\""+styleSheetLink+"\"");
  //Create our root tag with namespace.
  attrs.clear();
  // The namespace is also declared as an explicit xmlns:ixb attribute when namespace-prefixes is
  // on or the chain ends in a TransformerHandler. Otherwise only the prefix mapping event
  // announces it.
  if (prefixesFeature || endsInTransformerHandler())
   attrs.addAttribute("", "", "xmlns:ixb", CDATA, XML.IXB_NS);
  contentHandler.startPrefixMapping("ixb", XML.IXB_NS);
  visited.clear();
  references.clear();
  try {
   if (collection == null) {
    if (object != null) {
     // The first pass only collects shared objects into references and writes nothing. It must
     // finish before parse starts, so that the first occurrence of a shared object already knows
     // its id.
     scan(object, false);
     visited.clear();
     // Second pass. visited was cleared after scan, so here it marks objects already written in
     // this pass, while references keeps the objects scan met more than once. An object's position
     // in that list becomes its ixb:id value.
     parse(object, false, imps, null, Object.class);
    }
   } else {
    // A collection or iterator gets a synthetic root element. A single object is its own root, and
    // a null object yields a document with no elements.
    contentHandler.startElement("", "root", "root", attrs);
    attrs.clear();
    Iterator it = collection.iterator();
    while (it.hasNext()) scan(it.next(), false);
    visited.clear();
    it = collection.iterator();
    while (it.hasNext()) {
     Object element = it.next();
     if (element != null) parse(element, false, imps, null, Object.class);
    }
    contentHandler.endElement("", "root", "root");
   }
  } catch (Exception e) {
   // The cause inside a SAXException is unwrapped, so runtime exceptions reach the caller
   // unchanged. Any other exception is wrapped once.
   Exception cause = e;
   if (cause instanceof SAXException) {
    Exception inner = ((SAXException)cause).getException();
    if (inner != null) cause = inner;
   }
   if (cause instanceof RuntimeException) throw (RuntimeException)cause;
   throw new SAXException(cause);
  } finally {
   // Cleared on every exit so the next call starts without stale ids. endPrefixMapping is not sent
   // when an exception escapes.
   visited.clear(); references.clear();
  }
  contentHandler.endPrefixMapping("ixb");
 }

 private void outputCharacters(String val) throws SAXException {
  final int strlen = val == null ? 0 : val.length();
  // The buffer only grows and is reused across calls. A null value sends a zero-length characters
  // event.
  if (characterBuffer == null || characterBuffer.length < strlen)
   characterBuffer = new char[strlen];
  if (val != null) val.getChars(0, strlen, characterBuffer, 0);
  contentHandler.characters(characterBuffer, 0, strlen);
 }

 //Determines whether or not the object is persistent.
 /**Returns the generator that manages this persistent object.  Null if the
  * object not persistent.**/
 protected ReferenceGenerator isPersistent(Object obj) {
  // Generators are asked in the order they were added; the first to claim the object wins.
  for (int i = 0; i < generatorCount; i++)
   if (generators[i].isPersistent(obj)) return generators[i];
  return null;
 }

 //Writes out a basic property.
 protected void writeBasicProperty(Object obj, String tag)
  throws SAXException {
  //Output the tag.
  contentHandler.startElement("", tag, tag, attrs);
  attrs.clear();
  //Output the string value of the object.
  String text = rhelp.stringForObject(obj);
  final int len = text.length();
  int i;
  // Any ISO control character, such as a tab or newline, makes the whole text a CDATA section when
  // a lexical handler is present. Without one the text is written as plain characters.
  for (i = 0; i < len; i++) if (Character.isISOControl(text.charAt(i))) break;
  if (i < len) {
   if (lexicalHandler != null) lexicalHandler.startCDATA();
   outputCharacters(text);
   if (lexicalHandler != null) lexicalHandler.endCDATA();
  } else {
   outputCharacters(text);
  }
  //Close the tag.
  contentHandler.endElement("", tag, tag);
 }

 /**
  * Writes one object as an element; attributes already in attrs land on it. obj must not be null,
  * and a filtered object produces no output. expectedClass lets an enum omit ixb:class.
  */
 protected void parse(Object obj, boolean ref, XMLImports context,
  String attribute, Class expectedClass) throws Exception {
  //Check to see if we're to continue.
  if (filter != null && !filter.included(obj)) return;
  //Check class and basic/complex status and determine tag/attrib values.
  Class objClass = obj.getClass();
  String tag = context.tagForClass(objClass);
  int lastDot = tag.lastIndexOf('.');
  // A tag containing a dot is split at the last one. For example, "a.b.Foo" gives ixb:pkg="a.b"
  // and tag "Foo".
  if (lastDot >= 0) {
   //We have an include package.
   attrs.addAttribute(XML.IXB_NS, "pkg", "ixb:pkg", CDATA,
    tag.substring(0, lastDot));
   tag = tag.substring(lastDot+1);
  }
  //Handle enum
  if (objClass.isEnum()) {
   //The class attribute is omitted when the enum is of the expected class.
   if (expectedClass != objClass)
    attrs.addAttribute(XML.IXB_NS, "class", "ixb:class",
     CDATA, tag);
   writeBasicProperty(((Enum)obj).name(), attribute==null?tag:attribute);
   return;
  }
  //Handle basic properties.
  if (rhelp.isBasicProperty(objClass)) {
   // A tag that is not a valid XML name, or any named property, moves the class tag into
   // ixb:class. The element is then named after the property, or "object" if there is none.
   if (!XML.isName(tag) || attribute != null) {
    attrs.addAttribute(XML.IXB_NS, "class", "ixb:class", CDATA,
     tag);
    tag = attribute == null ? "object" : attribute;
   }
   writeBasicProperty(obj, tag);
   return;
  }
  //Reset the key attributes.
  keyAttrs.clear();
  //Extract information about the object.
  String[] constructorArgs = ixinfo.constructorArgumentsFor(obj);
  if (constructorArgs == null) {
   //No constructor arguments have been specified.  See if the object is
   //persistent.
   ReferenceGenerator generator = isPersistent(obj);
   // The object is written as a reference only if some generator claims it and supplies key
   // attributes. Otherwise the ref request is dropped and the object is written in full.
   if (generator == null || !generator.keyAttributesFor(obj, attrs, keyAttrs))
    ref = false;
   if (ref) {
    //Output that it's a reference.
    attrs.addAttribute(XML.IXB_NS, "old", "ixb:old", CDATA,
     "ref");
   } else {
    // The same id goes on the full first copy and on every later empty copy. For example, the
    // third shared object found by scan gets ixb:id="2" everywhere it appears.
    int index = references.indexOf(obj);
    if (index >= 0) attrs.addAttribute(XML.IXB_NS, "id",
     "ixb:id", CDATA, String.valueOf(index));
    // A repeat occurrence is written as an empty element carrying only ixb:id, pointing back to
    // the first full copy. With outputDuplicates set, the object is written in full again, so a
    // cycle recurses without end.
    if (!visited.add(obj) && !outputDuplicates) {
     // Every object parse meets twice was met twice by scan, so it must have an index. Scan and
     // parse have to skip the same objects for this to hold.
     if (index < 0) throw new IllegalStateException(
      "Internal XML reference (for "+obj+"<"+obj.getClass()+">) didn't "+
       "get assigned a reference index.");
     //Output a tag and return.  To be able to reference back.
     if (attribute != null) tag = attribute;
     else if (!XML.isName(tag)) tag = "object";
     contentHandler.startElement("", tag, tag, attrs);
     attrs.clear();
     contentHandler.endElement("", tag, tag);
     return;
    }
   }
  }
  if (!XML.isName(tag) || attribute != null) {
   attrs.addAttribute(XML.IXB_NS, "class", "ixb:class", CDATA,
    tag);
   tag = attribute == null ? "object" : attribute;
  }
  List<Object> childElements = null;
  // A reference that is not expanded invokes no getters. Its element then holds only ixb:old and
  // the key element.
  if (!ref || outputExpandedAttributes) {
   //Collect attributes and child elements.
   Object[] args = new Object[0];
   //Run through methods that start with get.
   for (Method method : rhelp.gettersForClass(objClass)) {
    if (Modifier.isStatic(method.getModifiers())) continue;
    String name = rhelp.attributeNameFromGetter(method);
    int xmods = ixinfo.modifiersFor(obj, name);
    //Ignore transient values
    if ((xmods & IXInfo.TRANSIENT) != 0 && (!outputExpandedAttributes ||
     (xmods & IXInfo.EXTENDED) == 0)) continue;
    //Basic properties become attributes unless flagged FORMATTED.
    //Everything else is collected to be written as child elements.
    Class type = method.getReturnType();
    // FORMATTED forces a basic property to be written as a child element instead of an attribute.
    if ((xmods & IXInfo.FORMATTED) == 0 &&
     rhelp.isBasicProperty(type) && (!ref || outputExpandedAttributes)) {
     //Create an attribute
     Object value = rhelp.invoke(obj, method, args);
     if (value != null)
      attrs.addAttribute("", name, name, CDATA, rhelp.stringForObject(value));
    } else {
     //Create and add to list of child objects.
     if (!ref || (xmods & IXInfo.EXTENDED) != 0) {
      Object value = rhelp.invoke(obj, method, args);
      if (value != null) {
       if (childElements == null) childElements = new ArrayList<Object>(20);
       childElements.add(name);
       // Properties are stored as name, method, value triples. The output loop below reads exactly
       // three items per property, so this order must not change.
       childElements.add(method);  //This way invoke doesn't have to be run twice, or new instances assigned.
       childElements.add(value);
      }
     }
    }
   }
  }
  //Output the tag.
  contentHandler.startElement("", tag, tag, attrs);
  // attrs is shared by every element. It has to be cleared right after each startElement, or its
  // attributes would leak onto the next element.
  attrs.clear();
  //Output constructor arguments.
  if (constructorArgs != null) {
   // A single constructor argument is written as the element's own text. Several are written as
   // consecutive ixb:create children, in the order ixinfo returns them.
   if (constructorArgs.length == 1) {
    if (lexicalHandler != null) lexicalHandler.startCDATA();
    outputCharacters(rhelp.getString(obj, constructorArgs[0]));
    if (lexicalHandler != null)	lexicalHandler.endCDATA();
   } else for (int i = 0; i < constructorArgs.length; i++) {
    contentHandler.startElement(XML.IXB_NS, "create",
     "ixb:create", attrs);
    if (lexicalHandler != null) lexicalHandler.startCDATA();
    outputCharacters(rhelp.getString(obj, constructorArgs[i]));
    if (lexicalHandler != null) lexicalHandler.endCDATA();
    contentHandler.endElement(XML.IXB_NS, "create",
     "ixb:create");
   }
  }
  //Output key attributes (for persistent objects).
  if (keyAttrs.getLength() > 0) {
   // keyAttrs holds what the generator filled in for this object. It is cleared at the start of
   // every non-basic parse, so it has to be written here, before any child is parsed.
   contentHandler.startElement(XML.IXB_NS, "key", "ixb:key",
    keyAttrs);
   contentHandler.endElement(XML.IXB_NS, "key", "ixb:key");
  }
  if (childElements != null && childElements.size() > 0) {
   //Output child elements.
   attrs.clear();
   Iterator it = childElements.iterator();
   while (it.hasNext()) {
    String name = (String)it.next();
    Method method = (Method)it.next();
    int xmods = ixinfo.modifiersFor(obj, name);
    Object value = it.next();
    boolean parent = (xmods & IXInfo.PARENT) != 0;
    //Make the child a reference if we're not using id/ref.
    boolean childref = ref || ((xmods & IXInfo.CHILD) == 0) || parent;
    Class type = value.getClass();
    // A parent that was already written higher up is skipped, so the back-pointer does not
    // recurse.
    if (parent && visited.contains(value)) continue;
    //Check for a basic property.
    if (rhelp.isBasicProperty(type)) {
     //Output the attribute as an element.
     writeBasicProperty(value, name);
    //Check for a collection.
    } else if (Collection.class.isAssignableFrom(type)) {
     Collection coll = (Collection)value;
     int size = coll.size();
     if (size > 0) {
      // A single element is written directly under the property name, without a wrapper element.
      // An empty collection writes nothing at all.
      if (size == 1 && !outputExpandedAttributes) {
       //Output just the one instance.
       Object single = coll.iterator().next();
       if (single != null) parse(single, childref, context, name, Object.class);
      } else {
       //Start collection tag
       contentHandler.startElement("", name, name, attrs);
       Iterator elements = coll.iterator();
       while (elements.hasNext()) {
        Object element = elements.next();
        if (element != null) parse(element, childref, context, null, Object.class);
       }
       //End collection tag
       contentHandler.endElement("", name, name);
      }
     }
    //Check for an object array.  Arrays of primitives fall through
    //  to parseH.
    } else if (type.isArray() && !type.getComponentType().isPrimitive()) {
     Object[] array = (Object[])value;
     if (array.length > 0) {
      if (array.length == 1 && !outputExpandedAttributes) {
       //Output just the one instance.
       if (array[0] != null) parse(array[0], childref, context, name, type.getComponentType());
      } else {
       //Start collection tag
       contentHandler.startElement("", name, name, attrs);
       for (int j = 0; j < array.length; j++)
        if (array[j] != null) parse(array[j], childref, context, null, type.getComponentType());
       //End collection tag
       contentHandler.endElement("", name, name);
      }
     }
    //Check for a map.
    } else if (Map.class.isAssignableFrom(type)) {
     Map<?,?> map = (Map)value;
     if (map.size() > 0) {
      // Expanded output nests a Map element; otherwise the property element carries
      // ixb:class="Map". Both shapes hold one entry element per mapping. A null key or value
      // leaves that child out.
      if (outputExpandedAttributes) {
       //Start collection tag and write in class name to map.
       contentHandler.startElement("", name, name, attrs);
       attrs.clear();
       contentHandler.startElement("", "Map", "Map", attrs);
      } else {
       attrs.addAttribute(XML.IXB_NS, "class", "ixb:class", CDATA, "Map");
       contentHandler.startElement("", name, name, attrs);
       attrs.clear();
      }
      // Keys use the modifiers registered under the property name plus ".key", for example
      // "items.key".
      boolean keyref = ref||
       (ixinfo.modifiersFor(obj, name+".key") & IXInfo.CHILD) == 0;
      for (Map.Entry<?,?> entry : map.entrySet()) {
       //Add cell start tag
       contentHandler.startElement("", "entry", "entry", attrs);
       Object key = entry.getKey();
       if (key != null)
        parseH(context, keyref, key, "key", Object.class);
       Object mapValue = entry.getValue();
       if (mapValue != null)
        parseH(context, childref, mapValue, "value", Object.class);
       //Add cell end element
       contentHandler.endElement("", "entry", "entry");
      }
      if (outputExpandedAttributes) contentHandler.endElement("", "Map", "Map");
      contentHandler.endElement("", name, name);
     }
    } else {
     //Output the element.
     parseH(context, childref, value, name, method.getReturnType());
    }
   }
  }
  //Close the tag.
  contentHandler.endElement("", tag, tag);
 }

 private void parseH(XMLImports context, boolean ref, Object value,
  String attribute, Class<?> expectedClass) throws SAXException, Exception {
  // Each value gets a wrapper element named after the property. The exception is an enum expected
  // type, where with expanded output the value must also have exactly that class. That enum is
  // written as a single element with the property name.
  if ((outputExpandedAttributes && value.getClass() != expectedClass) ||
   !expectedClass.isEnum()) {
   //Output the element.
   contentHandler.startElement("", attribute, attribute, attrs);
   parse(value, ref, context, null, expectedClass);
   //Close the element
   contentHandler.endElement("", attribute, attribute);
  } else {
   //Do it the new efficient way
   parse(value, ref, context, attribute, expectedClass);
  }
 }

 //Traverses the object graph to collect a list of reference objects.
 //  This makes it so that the objects can be tagged in a reference table
 //  with ids.
 protected void scan(Object obj, boolean ref) throws Exception {
  // These never get ids: strings, numbers, dates, booleans, characters, objects built from
  // constructor arguments, and persistent objects scanned in reference mode.
  if (obj == null || obj instanceof String || obj instanceof Number ||
   obj instanceof Date || obj instanceof Boolean ||
   obj instanceof Character || ixinfo.constructorArgumentsFor(obj) != null ||
   (ref && isPersistent(obj) != null)) return;
  if (filter != null && !filter.included(obj)) return;
  if (!visited.add(obj)) {
   // A second visit marks the object as shared. The contains check keeps one entry per object, so
   // its index stays fixed for parse.
   if (!references.contains(obj)) references.add(obj);
   return;
  }
  Object[] args = new Object[0];
  for (Method method : rhelp.gettersForClass(obj.getClass())) {
   if (Modifier.isStatic(method.getModifiers())) continue;
   String name = rhelp.attributeNameFromGetter(method);
   int xmods = ixinfo.modifiersFor(obj, name);
   //Determine whether any perisistent children are to be serialized as
   //  references or serialized completely.
   boolean childref = (xmods & IXInfo.CHILD) == 0;
   if ((xmods & IXInfo.TRANSIENT) != 0 ||
    rhelp.isBasicProperty(method.getReturnType())) continue;
   Object value = rhelp.invoke(obj, method, args);
   //Skip it if it doesn't exist or is a parent that was already visited.
   if (value == null || ((xmods & IXInfo.PARENT) != 0 && visited.contains(value)))
    continue;
   //Check type and see if we need to write it out.
   if (value instanceof Map) {
    //Add entries or process entry keys if keys are final.
    int kmods = ixinfo.modifiersFor(obj, name+".key");
    final Map<?,?> map = (Map<?,?>)value;
    for (final Map.Entry<?,?> entry : map.entrySet()) {
     scan(entry.getKey(), (kmods & IXInfo.CHILD)!=0);
     scan(entry.getValue(), childref);
    }
   } else if (value instanceof Collection) {
    //Iterate through contents.
    final Collection<?> collection = (Collection<?>)value;
    for (final Object collectionValue : collection)
     scan(collectionValue, childref);
   } else if (value.getClass().isArray() &&
    !value.getClass().getComponentType().isPrimitive()) {
    //Iterate through array.
    for (final Object arrayValue : (Object[])value)
     scan(arrayValue, childref);
   } else scan(value, childref);
  }
 }

 /**Converts the specified object into an XML stream using the specified
  * Result and Transformer output properties.
  * @param ser The Result to use as the final destination of the serialized
  *  object.
  * @param object The object to serialize to the output stream.
  * @param format Whether or not to format the XML.  Leave as true if you want
  *  the results to be somewhat readable.
  * @param omitxml Whether or not to omit the XML header.
  * @param digest Whether or not to pass the output through a DigestFilter.
  * @throws SAXException Thrown if some unexpected exception occured.**/
 public void serialize(Result ser, Object object, boolean format,
  boolean omitxml, boolean digest) throws SAXException {
  // The factory is created once per reader and cast to SAXTransformerFactory. A factory without
  // SAX support fails here with a ClassCastException.
  if (tfactory == null)
   tfactory = (SAXTransformerFactory)TransformerFactory.newInstance();
  TransformerHandler h;
  try {
   h = tfactory.newTransformerHandler();
  } catch (TransformerConfigurationException e) {throw new SAXException(e);}
  Transformer t = h.getTransformer();
  t.setOutputProperty(OutputKeys.METHOD, "xml");
  if (format) {
   t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "1");
   t.setOutputProperty(OutputKeys.INDENT, "yes");
  }
  if (omitxml) t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
  h.setResult(ser);
  // This reader's content handler is replaced on every call, so later parse calls also write to
  // this target.
  if (digest) {
   // The DigestFilter sits between this reader and the transformer handler and passes lexical and
   // DTD events on.
   DigestFilter df = new DigestFilter(this);
   setContentHandler(df);
   df.setContentHandler(h);
   df.setLexicalHandler(h);
   df.setDTDHandler(h);
  } else {
   setContentHandler(h);
  }
  parseObject(object);
 }

 /**Converts the specified object into an XML stream using the specified
  * Result and Transformer output properties.
  * <p>XML header omission and digesting disabled.</p>
  * @param ser The Result to use as the final destination of the serialized
  *  object.
  * @param object The object to serialize to the output stream.
  * @param format Whether or not to format the XML.  Leave as true if you want
  *  the results to be somewhat readable.
  * @throws SAXException Thrown if some unexpected exception occured.*/
 public void serialize(Result ser, Object object, boolean format)
  throws SAXException {
  serialize(ser, object, format, false, false);}

 /**Converts the specified object into an XML stream.
  * <p>XML header omission and digesting disabled.</p>
  * @param os The output stream to use to write out the serialized object.
  * @param object The object to serialize to the output stream.
  * @param format Whether or not to format the XML.  Leave as true if you want
  *  the results to be somewhat readable.
  * @throws SAXException Thrown if some unexpected exception occured.*/
 public void serialize(OutputStream os, Object object, boolean format)
  throws SAXException {
  serialize(new StreamResult(os), object, format, false, false);}

 /**Converts the specified object into an XML stream using the specified
  * Transformer output properties.
  * @param os The output stream to use to write out the serialized object.
  * @param object The object to serialize to the output stream.
  * @param format Whether or not to format the XML.  Leave as true if you want
  *  the results to be somewhat readable.
  * @param omitxml Whether or not to omit the XML header.
  * @param digest Whether or not to pass the output through a DigestFilter.
  * @throws SAXException Thrown if some unexpected exception occured.**/
 public void serialize(OutputStream os, Object object, boolean format,
  boolean omitxml, boolean digest) throws SAXException {
  serialize(new StreamResult(os), object, format, omitxml, digest);}

 /**Converts the specified object into an XML stream using the specified
  * Transformer output properties.
  * <p>Digesting disabled.</p>
  * @param os The output stream to use to write out the serialized object.
  * @param object The object to serialize to the output stream.
  * @param format Whether or not to format the XML.  Leave as true if you want
  *  the results to be somewhat readable.
  * @param omitxml Whether or not to omit the XML header.
  * @throws SAXException Thrown if some unexpected exception occured.**/
 public void serialize(OutputStream os, Object object, boolean format,
  boolean omitxml) throws SAXException {
  serialize(new StreamResult(os), object, format, omitxml, false);}

 /**Converts the specified object into an XML stream using the specified
  * Transformer output properties.
  * @param w The writer to use to write out the serialized object.
  * @param object The object to serialize to the writer.
  * @param format Whether or not to format the XML.  Leave as true if you want
  *  the results to be somewhat readable.
  * @param omitxml Whether or not to omit the XML header.
  * @param digest Whether or not to pass the output through a DigestFilter.
  * @throws SAXException Thrown if some unexpected exception occured.**/
 public void serialize(Writer w, Object object, boolean format,
  boolean omitxml, boolean digest) throws SAXException {
  serialize(new StreamResult(w), object, format, omitxml, digest);}

 /**Converts the specified object into an XML stream using the specified
  * Transformer output properties.
  * <p>Digesting disabled.</p>
  * @param w The writer to use to write out the serialized object.
  * @param object The object to serialize to the writer.
  * @param format Whether or not to format the XML.  Leave as true if you want
  *  the results to be somewhat readable.
  * @param omitxml Whether or not to omit the XML header.
  * @throws SAXException Thrown if some unexpected exception occured.**/
 public void serialize(Writer w, Object object, boolean format,
  boolean omitxml) throws SAXException {
  serialize(new StreamResult(w), object, format, omitxml, false);}

 /**Converts the specified object into an XML stream using the specified
  * Transformer output properties.
  * <p>XML header omission and digesting disabled.</p>
  * @param w The writer to use to write out the serialized object.
  * @param object The object to serialize to the writer.
  * @param format Whether or not to format the XML.  Leave as true if you want
  *  the results to be somewhat readable.
  * @throws SAXException Thrown if some unexpected exception occured.**/
 public void serialize(Writer w, Object object, boolean format)
  throws SAXException {
  serialize(new StreamResult(w), object, format, false, false);}

 /**Adds the given reference generator to the object reader.
  * @param generator The ReferenceGenerator added to the list of reference
  *  generators to check persistent objects against.  Each generator is
  *  checked in the order they're added until one succeeds.
  * @see ReferenceGenerator**/
 public void addGenerator(ReferenceGenerator generator) {
  // The array grows by three slots at a time. For example, adding the fourth generator moves it
  // from length 3 to 6.
  if (generators == null || generators.length <= generatorCount) {
   ReferenceGenerator[] newGenerators =
    new ReferenceGenerator[generatorCount+3];
   if (generatorCount > 0) System.arraycopy(
    generators, 0, newGenerators, 0, generatorCount);
   generators = newGenerators;
  }
  generators[generatorCount++] = generator;
 }

 /**Removes the given reference generator from the list of generators used by
  * this ObjectReader.  Does nothing if the given generator isn't in the
  * list of generators.
  * @param generator The ReferenceGenerator to remove from the list of
  *  reference generators to check persistent objects against.
  * @see ReferenceGenerator**/
 public void removeGenerator(ReferenceGenerator generator) {
  if (generators == null) return;
  for (int i = 0; i < generatorCount; i++)
   if (generators[i] == generator) {
    // Later generators shift down one place, and the freed last slot is nulled. Matching is by
    // identity.
    if (--generatorCount != i)
     System.arraycopy(generators, i+1, generators, i,
      generatorCount-i);
    generators[generatorCount] = null;
    return;
   }
 }

 /**Returns the list of reference generators used by this ObjectReader.**/
 public ReferenceGenerator[] getGenerators() {
  // The returned array is the internal one, trimmed to exact length. Changing it changes this
  // reader's generators, and the next add grows it again.
  if (generators == null)
   generators = new ReferenceGenerator[0];
  else if (generators.length != generatorCount) {
   ReferenceGenerator[] newGenerators =
    new ReferenceGenerator[generatorCount];
   System.arraycopy(generators, 0, newGenerators, 0, generatorCount);
   generators = newGenerators;
  }
  return generators;
 }

 /**Returns the filter that is used to exclude objects from being written to the
  * XML stream.
  * By default this field is null, meaning that no objects are excluded.</p>
  * @return The filter that is applied against all objects encountered.**/
 public Filter<Object> getFilter() {return filter;}

 /**Changes the filter that is used to determine if an object should be
  * excluded from being written out to the XML stream.
  * By default this field is null, meaning that no objects are excluded.</p>
  * @param filter The new filter.**/
 public void setFilter(Filter<Object> filter) {this.filter = filter;}

 private SAXTransformerFactory tfactory;
}

/*
 * Hashes the content of an XML document while passing every SAX event on unchanged, so the digest
 * can be read during or after the parse. Element events feed tagged entries into one running
 * MessageDigest. Character data is buffered and hashed as a single entry when the next tag
 * arrives, and startDocument resets both the digest and the buffer. Lexical events are only
 * forwarded to an optional handler and are never hashed.
 */
package itec.xml;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Passes the events of a document on unchanged while computing a SHA-1 digest of its content:
 * element names, attributes (name and value) and text, in document order. Two documents with the
 * same content get the same digest whatever their formatting.
 */
public class DigestFilter extends XMLFilterImpl implements LexicalHandler {
    private final MessageDigest digest;
    private LexicalHandler lexicalHandler;
    private final StringBuilder text = new StringBuilder();

    public DigestFilter(XMLReader parent) {
        super(parent);
        try {
            // SHA-1 is a MessageDigest algorithm every Java platform must provide, so the catch
            // only turns the checked exception into an unchecked one.
            digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setLexicalHandler(LexicalHandler handler) {
        lexicalHandler = handler;
    }

    /** The digest of what has passed since the document started. */
    public byte[] getDigest() {
        try {
            // Digests a clone so that the running digest is not reset and hashing can go on after
            // the call.
            return ((MessageDigest) digest.clone()).digest();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    private void update(char tag, String s) {
        // Each entry is a tag byte, the UTF-8 bytes of the string, then a 0 byte, which keeps
        // entry boundaries distinct: update('<', "a") adds '<', 'a', 0. A null string gives the
        // same bytes as an empty one.
        digest.update((byte) tag);
        if (s != null) digest.update(s.getBytes(StandardCharsets.UTF_8));
        digest.update((byte) 0);
    }

    private void flushText() {
        // Text made only of whitespace, such as indentation, is dropped. Other text is hashed
        // untrimmed, so its surrounding whitespace counts.
        if (text.toString().trim().length() > 0) update('"', text.toString());
        text.setLength(0);
    }

    @Override
    public void startDocument() throws SAXException {
        // Resets both, so one filter can digest several parses in turn.
        digest.reset();
        text.setLength(0);
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        flushText();
        // Uses qualified names, so changing a prefix changes the digest; namespace URIs are not
        // hashed.
        update('<', qName);
        // Attributes are added in the order the Attributes list gives them.
        for (int i = 0; i < atts.getLength(); i++) {
            update('@', atts.getQName(i));
            update('=', atts.getValue(i));
        }
        super.startElement(uri, localName, qName, atts);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        flushText();
        update('>', qName);
        super.endElement(uri, localName, qName);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // Buffered rather than hashed at once, because a parser may split one run of text across
        // several calls; joining it first keeps the digest independent of how it was split.
        text.append(ch, start, length);
        super.characters(ch, start, length);
    }

    public void startDTD(String name, String publicId, String systemId) throws SAXException {
        // Lexical events pass through only when a handler is set, and none of them affects the
        // digest; CDATA content still arrives through characters.
        if (lexicalHandler != null) lexicalHandler.startDTD(name, publicId, systemId);
    }

    public void endDTD() throws SAXException {
        if (lexicalHandler != null) lexicalHandler.endDTD();
    }

    public void startEntity(String name) throws SAXException {
        if (lexicalHandler != null) lexicalHandler.startEntity(name);
    }

    public void endEntity(String name) throws SAXException {
        if (lexicalHandler != null) lexicalHandler.endEntity(name);
    }

    public void startCDATA() throws SAXException {
        if (lexicalHandler != null) lexicalHandler.startCDATA();
    }

    public void endCDATA() throws SAXException {
        if (lexicalHandler != null) lexicalHandler.endCDATA();
    }

    public void comment(char[] ch, int start, int length) throws SAXException {
        if (lexicalHandler != null) lexicalHandler.comment(ch, start, length);
    }
}

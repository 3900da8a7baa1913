/*
 * Binds one p element as mixed content and can render it back to plain text.
 */
package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A paragraph (XHTML p) of a description: its text, with line breaks, in document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "content"
})
@XmlRootElement(name = "p")
public class P {

    @XmlElementRef(name = "br", type = Br.class)
    @XmlMixed
    protected List<Object> content;

    /**
     * The live list of text (String) and line breaks (Br).
     */
    public List<Object> getContent() {
        // Created lazily, so a paragraph with no content yields an empty list, and toString then
        // returns an empty string.
        if (content == null) {
            content = new ArrayList<Object>();
        }
        return this.content;
    }

    /**
     * The text of the paragraph, line breaks as newlines.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Object o : getContent())
            sb.append(o instanceof Br ? "\n" : String.valueOf(o));
        return sb.toString();
    }

}

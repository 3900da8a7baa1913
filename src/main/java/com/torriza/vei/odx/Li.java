/*
 * Binds one li element as mixed content, so text runs and child elements share a single list in
 * the order they appear.
 */
package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An item (XHTML li) of a list in a description: text, line breaks, paragraphs and nested
 * lists, in document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "content"
})
@XmlRootElement(name = "li")
public class Li {

    // XmlMixed with XmlElementRefs puts character data into content as String and each br, p, ol
    // or ul as its class. Only these four element names are mapped into the list.
    @XmlElementRefs({
        @XmlElementRef(name = "br", type = Br.class),
        @XmlElementRef(name = "p", type = P.class),
        @XmlElementRef(name = "ol", type = Ol.class),
        @XmlElementRef(name = "ul", type = Ul.class)
    })
    @XmlMixed
    protected List<Object> content;

    /**
     * The live list of text (String) and Br, P, Ol and Ul entries.
     */
    public List<Object> getContent() {
        // Created lazily, so an item with no content yields an empty list rather than null.
        // Whatever is in the returned list is what gets marshalled.
        if (content == null) {
            content = new ArrayList<Object>();
        }
        return this.content;
    }

}

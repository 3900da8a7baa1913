/*
 * Holds a session's root element and a map of named properties, and moves both to and from XML
 * through the itec.xml updater and reader. parse derives the element from a live component. load
 * replaces the element and properties with those of a session parsed from a reader, and store
 * serializes this object to a writer. Failures in load and store are logged, not thrown.
 */
package com.torriza.serviceframework.sessions;

import com.torriza.serviceframework.Resources;
import com.torriza.vei.util.LocaleResolver;

import itec.util.Messages;
import itec.xml.IXSimpleInfo;
import itec.xml.ObjectReader;
import itec.xml.XMLObjectUpdater;

import java.awt.Component;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

public class SFSession  {
	/**
	 * Returns the element of a component: its own if it is a provider, otherwise a panel element.
	 */
	@SuppressWarnings("unchecked")
	public static <C extends Component, T extends Element.Provider<C>> Element<C> parseCompenent(C obj) {
		if (obj == null) {
			return null;
		}
		
		Element<C> element = null;
		
		// A component that implements Element.Provider chooses its own element; any other
		// component gets an SFPanel that only records its class name.
		if (obj instanceof Element.Provider) {
			element = ((Element.Provider<C>)obj).getElement();
		}
		else {
			element = new SFPanel<C>(obj);
		}
		
		return element;
	}

    /**
     * Key under which the name is kept in the properties map.
     */
    private static final String                           SESSION_NAME   = "sessionName";
    private static Messages                               msg            = Messages.getMessages(Resources.class);
    private static final Logger                           logger         = Logger.getLogger(SFSession.class);
    private Element<Component>                            element;
    private Map<String, Object>                           properties     = new HashMap<String, Object>();
	
	public Element<Component> getElement() {
    	return element;
    }
    
    public String getName() {
        // Falls back to a localized message when no name was set or it was set to null.
        return getProperty(SESSION_NAME, msg.msg("SFSession.no_session_name"));
    }

    public Map<String, Object> getProperties() {
    	return properties;
    }
    
    @SuppressWarnings("unchecked")
	public <T> T getProperty(String name, T defaultValue) {
        // Unchecked cast: a stored value of another type than the caller expects fails only where
        // the result is used, not here.
        T value = (T) getProperties().get(name);
        return value == null ? defaultValue : value;
    }

	public void load(Reader reader) {
		try {
			XMLObjectUpdater objectUpdater = new XMLObjectUpdater(false);
			objectUpdater.addResolver(new LocaleResolver());

			// The parsed root must be an SFSession; its fields are copied into this instance, so
			// existing references to this session see the loaded state.
			SFSession loaded = loadSession(reader, objectUpdater);

		    element = loaded.element;
		    properties = loaded.properties;

		} catch (Exception e) {
			// Any failure, including a root object that is not a session, is logged and leaves the
			// current element and properties unchanged.
			logger.warn("Could not load.", e);
		}
	}

	protected SFSession loadSession(Reader reader, XMLObjectUpdater objectUpdater)
            throws SAXException, IOException {
	    // A root of another type makes this cast throw ClassCastException, which load catches.
	    return (SFSession) objectUpdater.parse(reader);
    }

	public void parse(Component c) {
		element = parseCompenent(c);
	}

	public void setElement(Element<Component> element) {
        this.element = element;
    }
    
    public void setName(String n) {
        setProperty(SESSION_NAME, n);
    }

    /**
     * Keeps the given map itself, so later setProperty calls write into the caller's map.
     */
    public void setProperties(Map<String, Object> properties) {
    	this.properties = properties;
    }

    public void setProperty(String name, Object o) {
        getProperties().put(name, o);
    }

	public void store(Writer writer) {
		try {

			// Serializes this session object to the writer; only SAXException is caught here, so
			// other failures reach the caller.
			new ObjectReader(null, new IXSimpleInfo(), false).serialize(writer, this, true);

		} catch (SAXException e) {
			logger.warn("Could not store", e);
		}
	}
}

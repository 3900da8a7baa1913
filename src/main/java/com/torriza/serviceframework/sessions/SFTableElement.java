/*
 * Implements java.util.prefs storage entirely in memory. Keys and values live in the attr map and
 * children in the nodes map, and there is no backing store, so flush and sync do nothing. Building
 * a node from a SortedTable makes the table write its settings into a fresh root node. layout
 * later makes a table read them back, so a table's state can be captured and restored.
 */
package com.torriza.serviceframework.sessions;

import itec.swing.SortedTable;

import java.util.HashMap;
import java.util.Map;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;

public class SFTableElement extends AbstractPreferences {
	/**
	 * This node's key/value pairs, reached by AbstractPreferences through getSpi, putSpi,
	 * removeSpi and keysSpi.
	 */
	private Map<String,String>              	attr = new HashMap<String,String>();
    private Map<String,SFTableElement>     		nodes = new HashMap<String,SFTableElement>();

    public SFTableElement() {
		this(null, "");
    }

	/**
     * @param parent
     * @param name
     */
    public SFTableElement(SFTableElement parent, String name) {
		super(parent, name);
    }
    
    /**
     * @param t
     */
    public SFTableElement(SortedTable t) {
		// Order matters: the table must point at this node before toPrefs writes into it.
		this();
		t.setBasePreferences(this);
		t.toPrefs();
    }

	@Override
    protected String[] childrenNamesSpi() throws BackingStoreException {
		return nodes.keySet().toArray(new String[0]);
    }

	@SuppressWarnings("unchecked")
	@Override
    protected AbstractPreferences childSpi(String name) {
        // Reuses a known child; otherwise it creates one of this node's own runtime class, so
        // subclasses keep their type down the tree.
        SFTableElement e = nodes.get(name);
		
		if (e == null) {
			Class<? extends SFTableElement> cls = (Class<? extends SFTableElement>) getClass();
            try {
	            // A subclass must declare a public constructor taking its own class and a String,
	            // or this throws IllegalStateException.
	            e = cls.getConstructor(cls, String.class).newInstance(this, name);
            }
            catch (Exception ex) {
            	throw new IllegalStateException("Failed to allocate " + cls.getName(), ex);
            }
            
            // Registering the child is what lists it in childrenNamesSpi and returns the same node
            // on later lookups.
            nodes.put(name, e);
        }
        
        
        return e;
    }
    
	@Override
    protected void flushSpi() throws BackingStoreException {
    }

	/**
     * @return the attr
     */
    public Map<String,String> getAttr() {
    	return attr;
    }

	/**
     * @return the nodes
     */
    public Map<String,SFTableElement> getNodes() {
    	return nodes;
    }

	@Override
    protected String getSpi(String key) {
		return attr.get(key);
    }

	@Override
    protected String[] keysSpi() throws BackingStoreException {
		return attr.keySet().toArray(new String[0]);
    }

	/**
     * @param t
     */
    public void layout(SortedTable t) {
		// Points the table at this node before fromPrefs reads from it.
		t.setBasePreferences(this);
		t.fromPrefs();
    }

	@Override
    protected void putSpi(String key, String value) {
        attr.put(key, value);
    }
    
    /**
     * Unlinks this node from its parent's nodes map; the cast expects every parent to be an
     * SFTableElement.
     */
    @Override
    protected void removeNodeSpi() throws BackingStoreException {
    	((SFTableElement)parent()).nodes.remove(name());
    }

	@Override
    protected void removeSpi(String key) {
        attr.remove(key);
    }

	/**
     * @param attr the attr to set
     */
    public void setAttr(Map<String,String> attr) {
    	this.attr = attr;
    }

	/**
     * @param nodes the nodes to set
     */
    public void setNodes(Map<String,SFTableElement> nodes) {
    	this.nodes = nodes;
    }

	@Override
    protected void syncSpi() throws BackingStoreException {
	}
}

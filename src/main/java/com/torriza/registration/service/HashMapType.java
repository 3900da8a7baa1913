/*
 * Holds a map as an entry list that JAXB can bind. The map constructor wraps each entry and prints
 * the list to standard output. getValue builds a new HashMap, where a repeated key keeps its last
 * value.
 */
package com.torriza.registration.service;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HashMapType {
	private List<HashMapEntryType> entry = new ArrayList<HashMapEntryType>();

	public HashMapType() {
	};

	public HashMapType(HashMap<String, Date> map) {
		for (Map.Entry<String, Date> e : map.entrySet()) {
			entry.add(new HashMapEntryType(e));
		}
		System.out.println(entry);
	}

	public List<HashMapEntryType> getEntry() {
		return entry;
	}

	public void setEntry(List<HashMapEntryType> entry) {
		this.entry = entry;
	}

	public HashMap<String, Date> getValue() {
		HashMap<String, Date> map = new HashMap<String, Date>();
		for (HashMapEntryType e : entry) {
			map.put(e.key, e.value);
		}
		return map;
	}
}

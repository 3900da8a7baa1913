/*
 * Converts a String-to-String map to and from an array of key/value MapElement objects for JAXB,
 * which calls marshal when writing and unmarshal when reading. marshal follows the map's iteration
 * order. unmarshal builds a HashMap, where a repeated key keeps its last value.
 */
package com.torriza.vei.quebec.jaxb;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class MapAdapter extends XmlAdapter<MapElement[], Map<String, String>> {

	@Override
	public MapElement[] marshal(Map<String, String> map) throws Exception {

		MapElement[] mapElements = new MapElement[map.size()];
		int i = 0;
		for (Map.Entry<String, String> entry : map.entrySet())
			mapElements[i++] = new MapElement(entry.getKey(), entry.getValue());

		return mapElements;

	}

	@Override
	public Map<String, String> unmarshal(MapElement[] elements) throws Exception {

		Map<String, String> r = new HashMap<String, String>();
		for (MapElement mapelement : elements)
			r.put(mapelement.getKey(), mapelement.getValue());

		return r;

	}

}

/*
 * JAXB adapter that turns a HashMap of String keys to Dates into a HashMapType entry list for XML,
 * and back again on unmarshal.
 */
package com.torriza.registration.service;

import java.util.Date;
import java.util.HashMap;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class HashMapAdapter extends
		XmlAdapter<HashMapType, HashMap<String, Date>> {

	@Override
	public HashMapType marshal(HashMap<String, Date> v) throws Exception {
		return new HashMapType(v);
	}

	@Override
	public HashMap<String, Date> unmarshal(HashMapType v) throws Exception {
		return v.getValue();
	}

}

package com.torriza.vei.util;

import itec.xml.ObjectMissingException;
import itec.xml.ReferenceResolver;

import java.util.Locale;

import org.xml.sax.Attributes;

/**
 * Resolves Locale objects by using the language, country, and variant Strings
 * to create and fetch the proper Locale objects.
 * 
 * 
 */
public class LocaleResolver implements ReferenceResolver {

	/*
	 * (non-Javadoc)
	 * 
	 * @see itec.xml.ReferenceResolver#delete(java.lang.Object)
	 */
	@Override
	public void delete(Object o) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * itec.xml.ReferenceResolver#lookupObject(java.lang.Class, org.xml.sax.Attributes, org.xml.sax.Attributes)
	 */
	@Override
	public Object lookupObject(Class<?> clazz, Attributes attr,
			Attributes references) throws ObjectMissingException {
		// Only Locale is resolved, and any other class gives null. Locale's constructor throws
		// NullPointerException if language, country or variant is absent.
		Locale result = null;
		if (clazz == Locale.class) {
			result = new Locale(attr.getValue("language"), attr
					.getValue("country"), attr.getValue("variant"));
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * itec.xml.ReferenceResolver#register(java.lang.Object, boolean, boolean, boolean)
	 */
	@Override
	public Object register(Object o, boolean overRide, boolean oem,
			boolean raw) {
		// Locales are returned unchanged. Any other object gives null.
		if (o instanceof Locale) {
			return o;
		}
		return null;
	}

}

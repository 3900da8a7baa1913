package com.torriza.vei.util;

import itec.xml.IXAware;
import itec.xml.IXDefaultInfo;
import itec.xml.IXInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * LSString is a Localized String class that acts like a normal string, but can
 * hold multiple Strings each with different locales.
 * 
 * When the LSString is used like a string, the "default" Locale is looked for
 * first. If that is not found, then the Locale with the same language is
 * looked for. If that is not found, then US is looked for. If that is not
 * found, then the the first found value is returned.
 * 
 */
public class LSString implements CharSequence, IXAware {
	private Map<Locale, String> map;

	/**
	 * constructor
	 */
	public LSString() {
		super();
		// Keys are ordered by their hashCodes (then by toString when those are equal), which is
		// the order getLocaleMap documents.
		this.map = new TreeMap<Locale, String>(new Comparator<Locale>() {
			@Override
			public int compare(Locale o1, Locale o2) {
				int h1 = o1.hashCode();
				int h2 = o2.hashCode();
				if (h1 != h2) {
					return h1 < h2 ? -1 : 1;
				}
				return o1.toString().compareTo(o2.toString());
			}
		});
	}

	/**
	 * constructor
	 * 
	 * @param value
	 *            the default value
	 */
	public LSString(CharSequence value) {
		this(Locale.getDefault(), value);
	}
	/**
	 * Constructs an LSString that takes the specified String
	 * as the default Locale version
	 * @param value
	 */
	public LSString(String value) {
		this((CharSequence) value);
	}

	/**
	 * constructor
	 * 
	 * @param locale
	 *            the locale of the string
	 * @param value
	 *            the string
	 */
	public LSString(Locale locale, CharSequence value) {
		this();
		this.setValue(locale, value);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.CharSequence#charAt(int)
	 */
	@Override
	public char charAt(int index) {
		// Like length and subSequence, this works on whatever getValue() resolves for the current
		// default locale, so results follow Locale.getDefault().
		return this.getValue().charAt(index);
	}

	/**
	 * Returns an unmodifiable view of all of the Locale based Strings in this LSString
	 * 
	 * @return a Map of the values sorted by Locale's hashCode()
	 */
	public Map<Locale, String> getLocaleMap() {
		return Collections.unmodifiableMap(this.map);
	}

	/**
	 * Get the default value
	 * 
	 * @return value
	 */
	public String getValue() {

		// Resolution order: the exact default locale, then the first key in map order with the
		// same language, then Locale.US, then the first entry. The result is null only when the
		// map is empty.
		Locale currentLocale = Locale.getDefault();
		// Do we have the default?
		String result = this.map.get(currentLocale);
		if (result == null) {
			String language = currentLocale.getLanguage();
			// look for the right language
			for (Locale locale : this.map.keySet()) {
				// Example: with default fr_CA and keys en_US and fr_FR, this returns the fr_FR
				// value.
				if (locale.getLanguage().equals(language)) {
					result = this.map.get(locale);
					break;
				}
				
			}
			// Is either null or found
			if(result == null){
				result = this.map.get(US_LOCALE);
				// Is either null or US
				if(result == null){
					// return the first in the map if it exists
					for (Locale locale : this.map.keySet()) {
						result = this.map.get(locale);
						break;
						}
				}
			}
		}
		return result;
	}

	/**
	 * Get the value of this string at a specific Locale
	 * 
	 * @param locale
	 * @return the value for the locale, or the default value if there is none
	 */
	public String getValue(Locale locale) {
		// An exact entry wins. Otherwise the fallback resolves from the JVM default locale, not
		// from the requested one.
		String value = this.map.get(locale);
		if (value == null) {
			value = this.getValue();
		}
		return value;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see itec.xml.IXAware#ixinfo()
	 */
	@Override
	public IXInfo ixinfo() {
		return LSString.info;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.CharSequence#length()
	 */
	@Override
	public int length() {
		return this.getValue().length();
	}

	/**
	 * Sets the map to use to look up each value by Locale.
	 * 
	 * @param localeValue
	 */
	public void setLocaleMap(Map<Locale, String> localeValue) {
		// The given map is used as is, keeping its own ordering instead of the hash-ordered map.
		this.map = localeValue;
	}

	/**
	 * Set the default value
	 * 
	 * @param value
	 */
	public void setValue(CharSequence value) {
		this.setValue(Locale.getDefault(), value);
	}

	/**
	 * Set the value for a specific Locale. If the default value needs to be
	 * overridden then the value should also be set with the default value.
	 * 
	 * @param locale
	 * @param value
	 */
	public void setValue(Locale locale, CharSequence value) {
		// The text is stored via toString, so a null value throws NullPointerException.
		this.map.put(locale, value.toString());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.CharSequence#subSequence(int, int)
	 */
	@Override
	public CharSequence subSequence(int start, int end) {
		return this.getValue().subSequence(start, end);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return this.getValue();
	}

	private static final Locale US_LOCALE = Locale.US;
	private static IXInfo info;
	static {
		// XML mapping metadata with a single field, "value".
		LSString.info = new IXDefaultInfo(new String[]{"value"},
				new int[]{IXInfo.TRANSIENT});
	}
}

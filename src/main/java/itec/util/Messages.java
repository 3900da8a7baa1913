package itec.util;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.apache.commons.logging.LogFactory;

/** Provides internationalization / translation support for an isolated package of code.  
 * translated files are to be named messages_<lang>.properties and
 * the default english files are to be messages.properties.
 * keys are to have formatting keys embedded into them using 
 * {0} .. {1} .. ... values passed into the msg() method will be inserted
 * into the message string in these spots.  See java.text.MessageFormat for more details
 *
 */
public class Messages {
	private ResourceBundle messages;

	private MapK<String, String> mapToUS = new HashMapK<String, String>();
	private MapK<String, String> mapFromUS = new HashMapK<String, String>();

	/**
	 * Get the US version of a localized string
	 * @param localizedString
	 * @return the US string or the original untranslated string if no mapping is found
	 */
	public String getUS(String localizedString) {
		String s = mapToUS.getK(localizedString);
		return s == null ? localizedString : s;
	}
	
	/**
	 * Get the localized version of a US-English string
	 * @param usString
	 * @return the localized string or the original string if no mapping is found
	 */
	public String getLocalized(String usString) {
		String s = mapFromUS.getK(usString);
		return s == null ? usString : s;
	}
	
	private Messages(Class<?> c) {
		messages = ResourceBundle.getBundle(c.getPackage().getName() + ".messages",
		new ResourceBundle.Control() {
			 @Override
			public ResourceBundle newBundle
			(String baseName, Locale locale, String format, ClassLoader loader, boolean reload)
			throws UnsupportedEncodingException, IOException {
				InputStream is = loader.getResourceAsStream(toResourceName(toBundleName (baseName, locale), "properties"));
				if (is != null) {
					try {
						return new PropertyResourceBundle(new InputStreamReader(is, "UTF-8"));
					} finally {
						is.close();
					}
				} else return null;
			}
		});
		
		Properties defaultMessages = new Properties();
		try {
			// The default English text is always read from c's own package, whatever the locale,
			// so both maps pair strings that share a key.
			defaultMessages.load(c.getResourceAsStream("messages.properties"));
		} catch (IOException e) {
			throw new IllegalArgumentException("Failed to load messages.properties", e);
		}
		
		// keySet includes keys inherited from parent bundles, so untranslated keys map to
		// themselves. If two keys share a localized string, the later one in hash order wins.
		for(String key : messages.keySet()) {
			String localizedString = messages.getString(key);
			String usString = defaultMessages.getProperty(key);
			mapToUS.put(localizedString, usString);
			mapFromUS.put(usString, localizedString);
		}
	}

	// from package name to Messages
	private static MapK<String, Reference<Messages>> messageBundles = new HashMapK<String, Reference<Messages>>();

	/** building a message bundle requires scanning the class path for resources
	 * so to amortize the cost of that I do it once for any class that may need it
	 * giving the result a lifetime reflective of its usefulness 
	 * i.e. if all callers make use of one bundle, it will be permanent, 
	 * but if no one uses it it may disapear
	 * @param c the class doing the message fetching
	 * @return the message bundle for the package this is in
	 */
	public static Messages getMessages(Class<?> c) {
		String pkg = c.getPackage().getName();
		Messages msgs;
		// The lock covers both lookup and creation, so concurrent callers build at most one
		// Messages per package. The weak reference lets the bundle be collected once no caller
		// holds it, and it is rebuilt on the next call.
		synchronized(messageBundles) {
			Reference<Messages> ref = messageBundles.getK(pkg);
			msgs = ref == null ? null : ref.get();
			if(msgs == null) {
				msgs = new Messages(c);
				messageBundles.put(pkg, new WeakReference<Messages>(msgs));
			}
		}
		return msgs;
	}

	private String getString(String key) {
		try {
			return messages.getString(key);
		} catch (MissingResourceException e) {
			LogFactory.getLog(Messages.class).warn("Missing Resource", e);
			// A missing key yields the key text itself and logs a warning on every lookup.
			return key;
		}
	}
	
	// cache for msg(key)
	private MapK<String, String> formatted = WrapK.wrap(Collections.synchronizedMap(new HashMap<String, String>()));
	private Object[] none = {};
	/**
	 * The no-argument result is cached because the same key always formats to the same text. It
	 * still goes through MessageFormat so quoting behaves as in the argument forms.
	 */
	public String msg(String formatKey) {
		String val = formatted.getK(formatKey);
		if(val == null) {
			val = MessageFormat.format(getString(formatKey), none);
			formatted.put(formatKey, val);
		}
		return val;
	}
	
	public String msg(String formatKey, Object arg1) {
		return MessageFormat.format(getString(formatKey), arg1);
	}

	public String msg(String formatKey, Object arg1, Object arg2) {
		return MessageFormat.format(getString(formatKey), arg1, arg2);
	}

	public String msg(String formatKey, Object arg1, Object arg2, Object arg3) {
		return MessageFormat.format(getString(formatKey), arg1, arg2, arg3);
	}

	public String msg(String formatKey, Object arg1, Object arg2, Object arg3, Object arg4) {
		return MessageFormat.format(getString(formatKey), arg1, arg2, arg3, arg4);
	}

	public String msg(String formatKey, Object[] args) {
		return MessageFormat.format(getString(formatKey), args);
	}
	
	public boolean contains(String key) {
		return messages.containsKey(key);
	}
	
	public Color color(String formatKey, Color def) {
		Color c = def;
		// Any failure, including a missing key whose text then fails to decode, falls back to def.
		try { c = Color.decode(msg(formatKey)); } catch (Throwable e) {} 
		return c;
	}
}

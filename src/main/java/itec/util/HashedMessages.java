/*
 * Caches one instance per class, each wrapping that class's Messages. It looks up translations
 * under keys built from a caller prefix plus a hex hash of the message text, and falls back to the
 * message itself.
 */
package itec.util;

import java.util.HashMap;

public class HashedMessages {
    private Messages msg;
    
    private HashedMessages(Class<?> clazz) {
        msg = Messages.getMessages(clazz);
    }
    
    /**
     * Created lazily inside the synchronized getInstance and keyed by clazz.toString(), so each
     * class maps to exactly one instance.
     */
    private static HashMap<String, HashedMessages> lookup;
    
    public static synchronized HashedMessages getInstance(Class<?> clazz) {
        if (lookup == null) {
            lookup = new HashMap<String, HashedMessages>();
        }
        if (!lookup.containsKey(clazz.toString())) {
            lookup.put(clazz.toString(), new HashedMessages(clazz));
        }
        return lookup.get(clazz.toString());
    }
    
    public boolean contains(final String key, final String message) {
        return msg.contains(getTranslatedKey(key, message));
    }
    
    /**
     Get the translated value for <code>key</code> + "." + MD5 hash of the message,
     with spaces in <code>key</code> replaced by underscores.
     If no such entry exists, return the message passed as argument of the method;
     null if key or message is null.
     */
    public String getTranslatedValue(String key, String message) {
        if (key == null || message == null) {
            return null;
        }
        String msgKey = getTranslatedKey(key, message); 
        return msg.contains(msgKey) ? msg.msg(msgKey) : message;
    }
    
    public static String getTranslatedKey(String key, String message) {
        StringBuilder sb = new StringBuilder();
        // For key "error msg", spaces become underscores and the result is "error_msg." followed
        // by the hex text from MD5Hash.toHexCharArray(message).
        sb.append(key.replace(' ', '_'));
        sb.append('.');
        sb.append(MD5Hash.toHexCharArray(message));
        return sb.toString();
    }
    
}

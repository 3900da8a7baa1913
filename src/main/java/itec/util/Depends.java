/*
 * Throws Error unless a method or class carries a Version annotation whose value is at least the
 * required number; @Version(3) passes verify(m, 2) and fails verify(m, 4).
 */
package itec.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;

public class Depends {
	/**
	 * Runtime retention is what lets getAnnotation see it.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	public @interface Version {
		int value();
	}
	public static void verify(Method m, int version) {
		Version annotation = m.getAnnotation(Version.class);
		if (annotation == null) {
			throw new Error("Version annotation missing from "
					+ m.toGenericString());
		}
		if (annotation.value() < version) {
			throw new Error("Invalid version of " + m.toGenericString()
					+ ".  Required " + version + ", but found "
					+ annotation.value());
		}
	}
	public static void verify(Class<?> cls, int version) {
		Version annotation = cls.getAnnotation(Version.class);
		if (annotation == null) {
			throw new Error("Version annotation missing from "
					+ cls.getName());	
		}
		if (annotation.value() < version) {
			throw new Error("Invalid version of " + cls.getName()
					+ ".  Required " + version + ", but found "
					+ annotation.value());
		}
	}
}

package itec.v.elec.engine.macros;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks the method that supplies the default value of a {@link JSObject}.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface JSDefault {
}

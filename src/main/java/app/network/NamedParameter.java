package app.network;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The name of a service method's parameter, kept at runtime so it can be read through reflection;
 * encoded is false unless set.
 */
@Retention(value = RetentionPolicy.RUNTIME)
public @interface NamedParameter {
    String value();
    boolean encoded() default false;
}

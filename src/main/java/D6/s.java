package D6;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kept at runtime so it can be read through reflection; encoded is false unless set.
 */
@Retention(value = RetentionPolicy.RUNTIME)
public @interface s {
    String value();
    boolean encoded() default false;
}

// Stand-in for the Google HTTP client's Key annotation (obfuscated): a field that maps to a key.
package com.google.a.a.f;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface n {
    /** The key, when it differs from the field name. */
    String a() default "";
}

// Stand-in for the Google HTTP client's JsonString (obfuscated): the field goes as a JSON string.
package com.google.a.a.d;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface h_2 {
}

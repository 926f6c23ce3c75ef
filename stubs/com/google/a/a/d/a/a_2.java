// Stand-in for the Google HTTP client's JacksonFactory (obfuscated): JSON through org.json.
package com.google.a.a.d.a;

public final class a_2 extends com.google.a.a.d.c_2 {
}

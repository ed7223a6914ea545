// Stand-in: Joda-Time's format.DateTimeFormat under its obfuscated name, handing on to org.joda.time.format.DateTimeFormat
package org.a.a.e;

public final class a {

    private a() {
    }

    /** forPattern(pattern) */
    public static c a(String pattern) {
        return new c(pattern);
    }
}

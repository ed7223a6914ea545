// Stand-in: Joda-Time's format.DateTimeFormatter under its obfuscated name, handing on to org.joda.time.format.DateTimeFormatter
package org.a.a.e;

import org.joda.time.ReadablePartial;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class c {

    private final String pattern;
    private final DateTimeFormatter f;

    c(String pattern) {
        this.pattern = pattern;
        this.f = DateTimeFormat.forPattern(pattern);
    }

    /** print(partial) */
    public String a(ReadablePartial partial) {
        return f.print(partial);
    }

    // Joda hands out one cached formatter per pattern, so equal patterns compare equal.
    @Override
    public boolean equals(Object o) {
        return o instanceof c && pattern.equals(((c) o).pattern);
    }

    @Override
    public int hashCode() {
        return pattern.hashCode();
    }
}

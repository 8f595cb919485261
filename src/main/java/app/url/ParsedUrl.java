/*
 * Holds a URL's host, its effective port and its full text, taken from UrlComponents; equality,
 * hashing and toString all use only the full text, so two instances with the same string act as
 * the same map key. It also has a standalone hex-digit decoder.
 */
package app.url;

import url.UrlComponents;

public final class ParsedUrl {

    public final String host;
    public final int port;
    public final String url;

    public ParsedUrl(UrlComponents urlComponents) {
        String scheme = urlComponents.scheme;
        this.host = urlComponents.host;
        int i = urlComponents.port;
        // A port of -1 means none was given, so http becomes 80, https becomes 443, and any other
        // scheme keeps -1.
        if (i == -1) {
            if (scheme.equals("http")) {
                i = 80;
            } else {
                i = scheme.equals("https") ? 443 : -1;
            }
        }
        this.port = i;
        this.url = urlComponents.toString();
    }

    public static int decodeHexDigit(char c) {
        if (c < '0' || c > '9') {
            // Letters are decoded by char arithmetic, so 'b' - 'W' and 'B' - '7' both give 11; any
            // non-hex char gives -1.
            return c < 'a' || c > 'f' ? (c < 'A' || c > 'F') ? -1 : c - '7' : c - 'W';
        }
        return c - '0';
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof ParsedUrl) && ((ParsedUrl) other).url.equals(this.url);
    }

    @Override
    public final int hashCode() {
        return this.url.hashCode();
    }

    @Override
    public final String toString() {
        return this.url;
    }
}

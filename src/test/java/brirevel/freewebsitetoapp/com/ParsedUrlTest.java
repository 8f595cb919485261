/*
 * Checks ParsedUrl as built from UrlComponents. A port of -1 is replaced by the default port for
 * its scheme. Two URLs built from the same parts are equal and have equal hash codes.
 * decodeHexDigit maps each hex character to its value.
 */
package brirevel.freewebsitetoapp.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import app.url.ParsedUrl;

import url.UrlComponents;

public class ParsedUrlTest {

    @Test
    public void portDefaultsByScheme() {
        ParsedUrl url = new ParsedUrl(new UrlComponents("http", "site.example", -1));
        assertEquals("site.example", url.host);
        assertEquals(80, url.port);
        assertEquals(443, new ParsedUrl(new UrlComponents("https", "site.example", -1)).port);
        // ftp has no default here, so it keeps -1. An explicit port such as 8080 is kept rather
        // than replaced by the http default of 80.
        assertEquals(-1, new ParsedUrl(new UrlComponents("ftp", "site.example", -1)).port);
        assertEquals(8080, new ParsedUrl(new UrlComponents("http", "site.example", 8080)).port);
    }

    @Test
    public void equalUrlsAreEqual() {
        ParsedUrl url = new ParsedUrl(new UrlComponents("https", "site.example", -1));
        ParsedUrl same = new ParsedUrl(new UrlComponents("https", "site.example", -1));
        assertEquals(url, same);
        assertEquals(url.hashCode(), same.hashCode());
        // Only the scheme differs, so the scheme takes part in equality.
        assertNotEquals(url, new ParsedUrl(new UrlComponents("http", "site.example", -1)));
    }

    @Test
    public void decodeHexDigitReadsDigitsAndBothCases() {
        String digits = "0123456789abcdefABCDEF";
        int[] values = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 10, 11, 12, 13, 14, 15};
        for (int i = 0; i < digits.length(); i++) {
            assertEquals(values[i], ParsedUrl.decodeHexDigit(digits.charAt(i)));
        }
        // Each character sits just outside a valid range: '/' before '0', ':' after '9', '@'
        // before 'A', '`' before 'a', and 'g' and 'G' after 'f' and 'F'. Each must give -1.
        for (char c : "/:@`gG ".toCharArray()) {
            assertEquals(-1, ParsedUrl.decodeHexDigit(c));
        }
    }
}

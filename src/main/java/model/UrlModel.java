/*
 * Keeps a URL only as text and builds a java.net.URL on every toURL call, so malformed text fails
 * there rather than in the constructor.
 */
package model;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A URL model; two are equal when their URL text is.
 */
public class UrlModel {
    private final String stringUrl;

    public UrlModel(String url) {
        this.stringUrl = url;
    }

    public UrlModel(URL url) {
        this(url.toString());
    }

    public URL toURL() throws MalformedURLException {
        return new URL(stringUrl);
    }

    @Override
    public String toString() {
        return stringUrl;
    }

    @Override
    public boolean equals(Object o) {
        // Compares with the other model's toString, which for a UrlModel is its text; hashCode
        // uses that same text.
        return o instanceof UrlModel && stringUrl.equals(o.toString());
    }

    @Override
    public int hashCode() {
        return stringUrl.hashCode();
    }
}

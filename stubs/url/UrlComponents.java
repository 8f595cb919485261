// Stand-in for an obfuscated URL library's parts: the scheme, the host and the port (-1 when unset).
package url;

public final class UrlComponents {

    public final String scheme;
    public final String host;
    public final int port;

    public UrlComponents(String scheme, String host, int port) {
        this.scheme = scheme;
        this.host = host;
        this.port = port;
    }

    @Override
    public String toString() {
        return scheme + "://" + host + (port == -1 ? "" : ":" + port) + "/";
    }
}

// Stand-in for an obfuscated URL library's parts: b the port (-1 when unset), c the scheme, d the host.
package N0;

public final class n_2 {

    public final int b;
    public final Object c;
    public final Object d;

    public n_2(String scheme, String host, int port) {
        this.c = scheme;
        this.d = host;
        this.b = port;
    }

    @Override
    public String toString() {
        return c + "://" + d + (b == -1 ? "" : ":" + b) + "/";
    }
}

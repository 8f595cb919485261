// Stand-in for the Google Mobile Ads LoadAdError: c is its message.
package x1;

public final class h_2 {

    public final Object c;

    public h_2(Object c) {
        this.c = c;
    }
}

// Stand-in for the Google Mobile Ads InterstitialAdLoadCallback: a() a failed load, b() a loaded ad.
package H1;

public abstract class b_2 {

    public abstract void a(x1.h_2 error);

    public abstract void b(Object ad);
}

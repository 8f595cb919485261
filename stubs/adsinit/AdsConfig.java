// Stand-in for the Google Mobile Ads flag store.
package adsinit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdsConfig {

    public static final AdsConfig instance = new AdsConfig();

    public final Map<Object, Object> flags = new ConcurrentHashMap<Object, Object>();
}

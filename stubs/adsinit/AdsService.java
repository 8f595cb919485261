// Stand-in for the Google Mobile Ads remote settings service: keeps what the app hands it.
package adsinit;

import android.os.RemoteException;

public final class AdsService {

    public Object initializationListener;
    public Object adapterFactory;

    public void setInitializationListener(SettingsCallback listener) throws RemoteException {
        initializationListener = listener;
    }

    public void setAdapterFactory(Object factory) throws RemoteException {
        adapterFactory = factory;
    }
}

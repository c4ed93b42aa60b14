package unnamed;

import android.support.customtabs.CustomTabsClient;

/**
 * Receives events forwarded by ServiceConnectionWrapper, only while the listener is still strongly
 * reachable elsewhere.
 */
public interface ServiceConnectionListener
{
    /**
     * Invoked when the CustomTabsService is connected.
     */
    public void onServiceConnected(CustomTabsClient client);
    
    /**
     * Invoked when the CustomTabsService dis-associated.
     */
    public void onServiceDisconnected();
}

/*
 * Forwards Custom Tabs service connect and disconnect events to a listener that is held only
 * through a weak reference, so the wrapper does not keep the listener alive. Each callback reads
 * the reference once and skips the call if the listener has already been collected.
 */
package unnamed;

import android.content.ComponentName;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

/**
 * ServiceConnection, async binding for the CustomTabsService
 *
 */
public final class ServiceConnectionWrapper extends CustomTabsServiceConnection
{

	private WeakReference<ServiceConnectionListener> mConnectionCallback;
    
    public ServiceConnectionWrapper(ServiceConnectionListener pListener)
    {
    	mConnectionCallback = new WeakReference<ServiceConnectionListener>(pListener);
    }

    @Override
    public final void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client)
    {
    	// A collected listener makes this a no-op, so the connected client is not passed on.
    	ServiceConnectionListener listener = mConnectionCallback.get();
    	if (listener != null)
    	{
    		listener.onServiceConnected(client);
    	}
    }
    
    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
    	// The listener is read into a local once, so it cannot be collected between the null check
    	// and the call.
    	ServiceConnectionListener listener = mConnectionCallback.get();
    	if (listener != null)
    	{
    		listener.onServiceDisconnected();
    	}
    }
}

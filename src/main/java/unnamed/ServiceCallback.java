/*
 * Reports success with data or failure with an error, tagged by sender and request id.
 */
package unnamed;

public interface ServiceCallback {
	public void onServiceDoneSuccess(Object sender, int requestId, Object data);
	public void onServiceDoneFailed(Object sender, int requestId, String error);
}

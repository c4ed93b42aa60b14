package unnamed;

public interface ServiceCallback {
	public void onServiceDoneSuccess(Object sender, int requestId, Object object);
	public void onServiceDoneFailed(Object sender, int requestId, String error);
}

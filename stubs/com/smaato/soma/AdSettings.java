package com.smaato.soma;

/** Stand-in for the Smaato SOMA SDK's ad settings (the SDK is not served): the publisher and ad space ids. */
public class AdSettings {
	private long _publisherId, _adspaceId;

	public long getPublisherId() {
		return _publisherId;
	}

	public void setPublisherId(long publisherId) {
		_publisherId = publisherId;
	}

	public long getAdspaceId() {
		return _adspaceId;
	}

	public void setAdspaceId(long adspaceId) {
		_adspaceId = adspaceId;
	}
}

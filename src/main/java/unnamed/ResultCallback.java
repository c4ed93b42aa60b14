package unnamed;

/** Completion of a DownloadTask: Success carries the whole body; Error an HTTP failure; NetworkError no connection. */
public interface ResultCallback {
	enum ResultType { Success, Error, NetworkError }

	void returnResult(Object sender, ResultType resultType, byte[] data);
}

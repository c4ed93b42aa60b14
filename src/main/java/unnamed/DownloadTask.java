/*
 * Performs one HTTP GET on its own thread, following up to five redirects itself, and reports the
 * outcome to the callback on that same thread. A 2xx answer gives Success with the whole body; any
 * other final code gives Error with null data, and an IOException gives NetworkError. The open
 * connection is kept in a volatile field, so exit() on another thread can set the flag and
 * disconnect it, breaking a blocked read; the flag then suppresses the report.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;

/** One HTTP GET off the UI thread; reports once through the callback unless exit() was called. */
public class DownloadTask extends Thread {
	private final String _url;
	private final ResultCallback _callback;
	private final List<NameValuePair> _headers;
	/**
	 * Set by exit(). It is checked before each hop and before reporting.
	 */
	private volatile boolean _exited;
	/**
	 * The connection of the current hop, read by exit() from another thread.
	 */
	private volatile HttpURLConnection _connection;

	public DownloadTask(String url, ResultCallback callback) {
		this(url, callback, null);
	}

	public DownloadTask(String url, ResultCallback callback, List<NameValuePair> headers) {
		_url = url;
		_callback = callback;
		_headers = headers;
	}

	@Override
	public void run() {
		ResultCallback.ResultType type = ResultCallback.ResultType.Error;
		byte[] data = null;
		try {
			URL url = new URL(_url);
			// HttpURLConnection does not follow a redirect between http and https by itself.
			for (int hop = 0; hop < 5 && !_exited; hop++) {
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				_connection = connection;
				connection.setInstanceFollowRedirects(true);
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(30000);
				if (_headers != null) {
					for (NameValuePair header : _headers) {
						connection.setRequestProperty(header.getName(), header.getValue());
					}
				}
				int code = connection.getResponseCode();
				String location = connection.getHeaderField("Location");
				// Location is resolved against the current URL, so relative targets work. A 3xx
				// without Location reaches the break and reports Error.
				if (code >= 300 && code < 400 && location != null) {
					url = new URL(url, location);
					connection.disconnect();
					continue;
				}
				if (code >= 200 && code < 300) {
					try (InputStream in = connection.getInputStream()) {
						data = in.readAllBytes();
					}
					type = ResultCallback.ResultType.Success;
				}
				break;
			}
		} catch (MalformedURLException e) {
			type = ResultCallback.ResultType.Error;
		} catch (IOException e) {
			type = ResultCallback.ResultType.NetworkError;
		} catch (Exception e) {
			type = ResultCallback.ResultType.Error;
		} finally {
			// Only the last hop is disconnected here; earlier hops were closed inside the loop.
			HttpURLConnection connection = _connection;
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Once cancelled, no report is made even if the body was fully read.
		if (!_exited && _callback != null) {
			_callback.returnResult(this, type, data);
		}
	}

	/** Cancels the request; the callback is not called afterwards. */
	public void exit() {
		_exited = true;
		HttpURLConnection connection = _connection;
		if (connection != null) {
			connection.disconnect();
		}
	}
}

/*
 * Holds a fixed name and value for Apache HTTP calls.
 */
package unnamed;

import org.apache.http.NameValuePair;

public final class SimpleNameValuePair implements NameValuePair {
	final String value;
	final String name;
		
	/**
	 * The argument order is value first, then name.
	 */
	public SimpleNameValuePair(String value, String name) {
		this.value = value;
		this.name = name;
	}
	
	@Override
	public final String getValue() {
		return value;
	}

	@Override
	public final String getName() {		
		return name;
	}	
}

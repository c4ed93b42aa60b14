package unnamed;

/** One stored setting: its key, the text shown for it and its value. */
public class NameValue {
	public String key;
	public String name;
	public String value;
}

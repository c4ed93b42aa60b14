package unnamed;

/** Holds the parser of the stored config (AppManager.getDevKeyInfo). */
public final class DevKeyLoader {
	public static ConfigXml.ConfigParser configParser = new ConfigXml.ConfigParser();
}

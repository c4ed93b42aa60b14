package unnamed;

/** One house ad: the app it promotes and the dialog that shows it. */
public class AdsApp {
	public String AppId;
	public String DisplayNumber;
	public String MessageTitle;
	public String Message;
	public String ShowButtonTitle;
	public String AppURL;
}

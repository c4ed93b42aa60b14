package unnamed;

import java.util.Vector;

/** A country's channel directory. */
public class CategoryList {
	public String version;
	public Vector<ChannelCategory> categories = new Vector<ChannelCategory>();
}

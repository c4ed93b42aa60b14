package unnamed;

import java.util.Vector;

/** One category tab of the channel directory. */
public class ChannelCategory {
	public String title;
	public Vector<ChannelInfo> channelList = new Vector<ChannelInfo>();
}

/*
 * Supplies an action bar entry's title, left title and type, and click handler.
 */
package unnamed;

import android.view.View;

public interface ActionBarItem {
	public String getTitle();
	public String getLeftTitle();	
	public TitleType getLeftTitleType();	
	public View.OnClickListener getOnClickListener();	
}

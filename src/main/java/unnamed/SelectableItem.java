package unnamed;

/** A genre row with a check mark. */
public class SelectableItem {
	public String title;
	public boolean isSelected;
}

/*
 * Callback that receives new layout bounds as the left, top, right and bottom edges.
 */
package unnamed;

public interface LayoutChangeListener
{
	public void onLayoutChanged(int left, int top, int right, int bottom);
}

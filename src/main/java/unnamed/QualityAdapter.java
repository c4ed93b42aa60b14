/*
 * Lists quality labels for a picker and colors the row equal to `_selectedQuality` with the
 * selected color, all others with the normal color. Rows come from `list_item_quality`, and
 * recycled rows are reused instead of inflated again.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.app.AlertController;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import com.velvafen.playtube.MainActivity;
import com.velvafen.playtube.R;

import java.util.ArrayList;

public final class QualityAdapter extends ArrayAdapter<String>
        implements Filterable
{

    public QualityAdapter(Context context, ArrayList<String> qualities, String selectedQuality)
    {
        super(context, 0, qualities);
        _selectedQuality = selectedQuality;
    }

    public final View getView(int position, View view, ViewGroup viewgroup)
    {
        String quality = getItem(position);
        if(view == null)
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_quality, viewgroup, false);
        TextView textview = view.findViewById(R.id.txt_quality);
        textview.setText(quality);
        int colorResId;
        Resources resources;
        // Highlight the currently selected quality
        if(!AlertController.b(_selectedQuality) && _selectedQuality.equals(quality))
            colorResId = R.color.quality_text_selected;
        else
            colorResId = R.color.quality_text_normal;
        // Colors come from the `MainActivity` instance's resources, not from the adapter's
        // context, so that activity must exist when rows are drawn.
        resources = MainActivity.getInstance().getResources();
        textview.setTextColor(resources.getColor(colorResId));
        return view;
    }

    /**
     * Fixed at construction; to change the highlight, build a new adapter.
     */
    private String _selectedQuality;
}

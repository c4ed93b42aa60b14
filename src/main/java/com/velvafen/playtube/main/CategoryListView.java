/*
 * Shows the genres parsed by GenresXml as a single-choice list and tracks which row is chosen. The
 * choice is kept both in _categoryIndex and in each item's isSelected flag. The constructor and
 * every tap rewrite all flags so that only the chosen index is set, then hand the vector to the
 * adapter. Callers read the result through getSelectedIndex.
 */
package com.velvafen.playtube.main;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velvafen.playtube.MainActivity;

import java.util.Vector;

import unnamed.CategoryAdapter;
import unnamed.GenresXml;
import unnamed.SelectableItem;

public class CategoryListView extends FrameLayout implements AdapterView.OnItemClickListener {

    private int _categoryIndex;
    Vector<SelectableItem> _itemList;
    CategoryAdapter _adapter;

    public CategoryListView(Context context, int categoryIndex) {
        super(context);
        _categoryIndex = categoryIndex;

        ListView lv = new ListView(MainActivity.getInstance());
        _itemList = GenresXml.GenresParser.parse().getValue();
        // For example, categoryIndex 2 flags only item 2, and an index outside the list flags
        // none.
        for (int index = 0; index < _itemList.size(); index++) {
            _itemList.elementAt(index).isSelected = index == categoryIndex;
        }
        _adapter = new CategoryAdapter(_itemList);
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv.setAdapter(_adapter);
        lv.setSelection(categoryIndex);
        lv.setOnItemClickListener(this);

        addView(lv);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        _categoryIndex = position;
        for (int index = 0; index < _itemList.size(); index++) {
            _itemList.elementAt(index).isSelected = index == _categoryIndex;
        }

        // The flags were changed in place, so the same vector is handed back to the adapter.
        _adapter.setDataSource(_itemList);
    }

    public int getSelectedIndex()
    {
        // Returns the last tapped position, or the constructor's index if nothing was tapped.
        return _categoryIndex;
    }
}

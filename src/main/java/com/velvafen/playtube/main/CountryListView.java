/*
 * Shows the country catalog as a single-choice list, starting from the given Language and tracking
 * the one the user taps. Selection is matched by code, not by object identity. Each pass sets
 * isSelected on every entry whose code equals the chosen one, then gives the adapter the vector
 * again.
 */
package com.velvafen.playtube.main;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velvafen.playtube.MainActivity;

import java.util.Vector;

import unnamed.CountryAdapter;
import unnamed.CountryCatalog;
import unnamed.Language;

public class CountryListView extends FrameLayout implements AdapterView.OnItemClickListener {

    private Language _countryInfo;
    private Vector<Language> _countryInfos = null;
    CountryAdapter _adapter;

    public CountryListView(Context context, Language countryInfo) {
        super(context);
        _countryInfo = countryInfo;

        ListView lv = new ListView(MainActivity.getInstance());
        _countryInfos = CountryCatalog.getCountries();
        // Stays 0 when no entry's code matches, so the list then opens at the top. If several
        // entries share the code, the last match sets the scroll position.
        int selectedIndex = 0;
        for (int index = 0; index < _countryInfos.size(); index++) {
            // The given Language and every catalog entry need a non-null code here, or equals
            // throws.
            _countryInfos.elementAt(index).isSelected = _countryInfos.elementAt(index).code.equals(_countryInfo.code);
            if (_countryInfos.elementAt(index).isSelected)
                selectedIndex = index;
        }
        _adapter = new CountryAdapter(_countryInfos);
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv.setAdapter(_adapter);
        lv.setSelection(selectedIndex);
        lv.setOnItemClickListener(this);

        addView(lv);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        _countryInfo = _countryInfos.elementAt(position);
        for (int index = 0; index < _countryInfos.size(); index++) {
            // Every entry sharing the tapped code is flagged.
            _countryInfos.elementAt(index).isSelected = _countryInfos.elementAt(index).code.equals(_countryInfo.code);
        }

        _adapter.setDataSource(_countryInfos);
    }

    public Language getSelectedCountry()
    {
        // Returns the object passed to the constructor until a row is tapped, and the tapped
        // catalog entry after that.
        return _countryInfo;
    }
}

/*
 * Shows and edits three settings: country, video quality and genre. Each row opens a dialog, and a
 * confirmed choice is stored; bind() then rereads AppManager and the setting store to refresh the
 * three value labels. Country and quality go through AppManager, with the country also saved as a
 * setting and MainActivity's channel data rebound. The genre is saved only in the setting store,
 * as its title and its list index.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertController;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvafen.playtube.MainActivity;
import com.velvafen.playtube.R;
import com.velvafen.playtube.main.CategoryListView;
import com.velvafen.playtube.main.CountryListView;

import java.util.Vector;

/**
 * Settings: the directory's country, the preferred video quality and a genre, each kept in the
 * setting store.
 */
public final class SettingsFragment extends BaseTabFragment {
    /**
     * Store key of the genre setting; its value is the genre's list index as a string.
     */
    private static final String GENRE_KEY = "genre_setting";
    /**
     * Quality choices in dialog order, so a dialog position indexes this array directly.
     */
    private static final String[] QUALITIES = { "360", "720" };
    private View _view;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _view = inflater.inflate(R.layout.fragment_settings, container, false);
        _view.findViewById(R.id.settings_country).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCountry();
            }
        });
        _view.findViewById(R.id.settings_quality).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectQuality();
            }
        });
        _view.findViewById(R.id.settings_genre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGenre();
            }
        });
        bind();
        return _view;
    }

    private void bind() {
        ((TextView) _view.findViewById(R.id.settings_country_value)).setText(AppManager.getCountry().name);
        ((TextView) _view.findViewById(R.id.settings_quality_value)).setText(AppManager.getQuality() + "p");
        // With no stored genre the label shows the settings_none string.
        NameValue genre = SettingStore.get(GENRE_KEY);
        ((TextView) _view.findViewById(R.id.settings_genre_value)).setText(
                genre != null ? genre.name : AlertController.b(R.string.settings_none));
    }

    /**
     * Builds a NameValue and saves it, replacing any setting with the same key.
     */
    private static void save(String key, String name, String value) {
        NameValue setting = new NameValue();
        setting.key = key;
        setting.name = name;
        setting.value = value;
        SettingStore.save(setting);
    }

    private void selectCountry() {
        final CountryListView countryView = new CountryListView(MainActivity.getInstance(), AppManager.getCountry());
        new AlertDialog.Builder(MainActivity.getInstance())
                .setTitle(R.string.selectCountry)
                .setView(countryView)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Language country = countryView.getSelectedCountry();
                        // Choosing the current country again closes the dialog with no change.
                        if (country.code.equals(AppManager.getCountry().code)) {
                            return;
                        }
                        // As the directory's own country picker does: store, apply, first tab.
                        save("country_setting_new", country.name, country.code);
                        AppManager.setNation(country);
                        AlertController.b("ChannelBrowserInfo", 0);
                        bind();
                        // After the country is stored and applied, the labels are refreshed and
                        // MainActivity rebinds its channel data.
                        MainActivity.getInstance().rebindChannelData();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void selectQuality() {
        // Only "720" checks the second item; any other stored quality shows 360p as checked.
        int checked = QUALITIES[1].equals(AppManager.getQuality()) ? 1 : 0;
        new AlertDialog.Builder(MainActivity.getInstance())
                .setTitle(R.string.settings_quality)
                .setSingleChoiceItems(new String[] { QUALITIES[0] + "p", QUALITIES[1] + "p" }, checked,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the tapped position, matching QUALITIES' order. The
                                // dialog has no OK button, so the choice is applied and the dialog
                                // dismissed at once.
                                AppManager.setQuality(QUALITIES[which]);
                                bind();
                                dialog.dismiss();
                            }
                        })
                .show();
    }

    private void selectGenre() {
        NameValue genre = SettingStore.get(GENRE_KEY);
        final CategoryListView genreView = new CategoryListView(MainActivity.getInstance(),
                genre != null ? Integer.parseInt(genre.value) : -1);
        new AlertDialog.Builder(MainActivity.getInstance())
                .setTitle(R.string.settings_genre)
                .setView(genreView)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The selection is checked against the parsed genre list, so an
                        // out-of-range index, such as a negative one, saves nothing.
                        int index = genreView.getSelectedIndex();
                        Vector<SelectableItem> genres = GenresXml.GenresParser.parse().getValue();
                        if (index >= 0 && index < genres.size()) {
                            // Example: picking index 3 saves that genre's title as the name and
                            // "3" as the value.
                            save(GENRE_KEY, genres.elementAt(index).title, String.valueOf(index));
                            bind();
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    public ActionBarItem getTab() {
        return new ActionBarItem() {
            @Override
            public String getTitle() {
                return AlertController.b(R.string.title_settings);
            }

            @Override
            public String getLeftTitle() {
                return null;
            }

            @Override
            public TitleType getLeftTitleType() {
                return TitleType.Back;
            }

            @Override
            public View.OnClickListener getOnClickListener() {
                return null;
            }
        };
    }
}

package unnamed;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Vector;

/** The selectable countries of the channel directory: the platform's ISO regions, by English name. */
public final class CountryCatalog {

	public static Vector<Country> getCountries() {
		Vector<Country> countries = new Vector<Country>();
		for (String code : Locale.getISOCountries()) {
			Country country = new Country();
			country.code = code;
			country.name = new Locale("", code).getDisplayCountry(Locale.ENGLISH);
			countries.add(country);
		}
		final Collator collator = Collator.getInstance(Locale.ENGLISH);
		Collections.sort(countries, new Comparator<Country>() {
			public int compare(Country a, Country b) {
				return collator.compare(a.name, b.name);
			}
		});
		return countries;
	}
}

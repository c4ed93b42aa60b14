/*
 * Builds one entry per platform ISO country code, names it in English and sorts the list
 * alphabetically.
 */
package unnamed;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Vector;

/** The selectable countries of the channel directory: the platform's ISO regions, by English name. */
public final class CountryCatalog {

	public static Vector<Language> getCountries() {
		Vector<Language> countries = new Vector<Language>();
		for (String code : Locale.getISOCountries()) {
			Language country = new Language();
			country.code = code;
			country.name = new Locale("", code).getDisplayCountry(Locale.ENGLISH);
			countries.add(country);
		}
		// A Collator orders by English rules rather than raw char codes, so "Åland Islands" sorts
		// among the A names instead of after "Zimbabwe".
		final Collator collator = Collator.getInstance(Locale.ENGLISH);
		Collections.sort(countries, new Comparator<Language>() {
			public int compare(Language a, Language b) {
				return collator.compare(a.name, b.name);
			}
		});
		return countries;
	}
}

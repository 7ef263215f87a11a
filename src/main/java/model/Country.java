package model;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import model.exceptions.GoException;

/**
 * Country is used for representing a country in the go system. Every country is stored in the list stored in countrylist.txt in the data folder.
 * The list can be edited as long as following rules are followed:
 * <ul>
 * <li>The two-letter country codes are constant
 * <li>The countries are listed in the order: "two-letter-code|country-name", each on its own line
 * </ul>
 */
public class Country {
	
	final private transient String code;
	final private transient String name;
	
	// map created out of 'country_list' using each country's code as the key
	private static HashMap<String, Country> country_map;
	// initialize 'country_list', sorted in the static block below
	private static Country[] country_list = (new CountryListFile()).getCountryList();
	
	static {
		// sort the 'country_list' alphabetically according to the name of the country
		Arrays.sort(country_list, new CountryComparator());
		// add countries to 'country_map'
		country_map = new HashMap<String, Country>();
		// Codes are map keys, so a code repeated in the file keeps only the country appearing last
		// in name order.
		for (Country country: country_list)
			country_map.put(country.getCode(), country);
	}
	
	protected Country(String code, String name) {
		// copies the values to this object
		this.code = code;
		this.name = name;
	}

	/**
	 * Returns the ID as a String, as represented by a two-letter ISO 3166-1 code.
	 */
	public String getCode() {
		return code;
	}

	/**
	 * Returns the name of the country defined in the Country list as a String.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Returns a Country that has the given code as its ID.
	 * @param code The ID of the Country as defined in the country list file.
	 * @throws GoException if the given String cannot be parsed as ID of a Country.
	 */
	public static Country parseCountryByCode(String code) throws GoException {
		if (!country_map.containsKey(code))
			throw new GoException("String '" + code + "' cannot be parsed as a Country!");
		return country_map.get(code);
	}

	/**
	 * Returns all Country objects found in countrylist.txt in a Country array.
	 */
	public static Country[] getCountryList() {
		// A copy is returned so callers cannot reorder or replace entries in the shared sorted
		// array.
		return country_list.clone();
	}
	
	/**
	 * Returns the two-letter country code as a String.
	 */
	public final String toString() {
		return code;
	}
	
	/**
	 * Returns the default Country
	 * @throws GoException if the default Country cannot be found from the country list.
	 */
	public static Country getUnknownCountry() throws GoException {
		// Throws if "FI" is missing from the country list file, which also makes EntryInitializer
		// fail for every new entry.
		return parseCountryByCode("FI");
	}
	
	/**
	 * A nested class of Country.java used specifically for Arrays.sort() in the creation of country static array.
	 */
	static class CountryComparator implements Comparator<Object> {
		public int compare(Object obj1, Object obj2) {
			// The comparator is typed on Object, so anything other than two Country objects fails
			// at sort time instead of at compile time.
			if (obj1 instanceof Country && obj2 instanceof Country)
				return ((Country) obj1).getName().compareToIgnoreCase(((Country) obj2).getName());
			throw new ClassCastException();
		}
	}
}

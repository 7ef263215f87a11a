package view.element;

import model.Country;

import view.xhtml.Select;
import view.xhtml.SelectOption;

/**
 * Select with all countries in the database listed as options, and possibly one
 * of them as the default selection.
 */
public class CountrySelect extends Select {

	/**
	 * @param name
	 *            the name attribute of the select
	 * @param defaultSelection
	 *            default selection
	 */
	public CountrySelect(String name, Country defaultSelection) {
		super(name);
		for (Country country : Country.getCountryList()) {
			// Countries are matched by code, not by identity; with a null default, no option is
			// preselected.
			boolean selected = defaultSelection != null
					&& country.getCode().equals(defaultSelection.getCode());
			add(new SelectOption(country.getCode(), country.getName(), selected));
		}
	}
}

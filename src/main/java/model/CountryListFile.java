package model;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Scanner;

import settings.Settings;

public class CountryListFile extends File{
	private static final long serialVersionUID = 8789281302738151481L;
	
	/**
	 * Constructs a file for the country list.
	 */
	protected CountryListFile() {
		super(Settings.getDataFolder(), "countrylist.txt");
	}
	
	/**
	 * Returns countrylist.txt in Country object format, or an empty array if the file is not found.
	 */
	protected Country[] getCountryList() {
		// prepare for reading the contents of a CountryList text file
		ArrayList<String> temp_list = new ArrayList<String>();
		try {
			// read said text file, each new line stored temporarily on its own index of temp
			Scanner scan = new Scanner(this);
			// A line too short to hold "code|" (a blank one, say) is skipped.
			while (scan.hasNextLine()) {
				String line = scan.nextLine();
				if (line.length() >= 3)
					temp_list.add(line);
			}
			scan.close();
			
			// create Country objects based on temp data
			Country[] country_list = new Country[temp_list.size()];
			for (int i = 0; i < country_list.length; i++)
				country_list[i] = new Country(temp_list.get(i).substring(0, 2), temp_list.get(i).substring(3));
			return country_list;
			
		} catch (FileNotFoundException fnfe) {
			System.out.println("CountryListFile.java: Unable to read country list. The exact error message is: " + fnfe);
			// An empty list, not null, so that Country's static initializer still runs.
			return new Country[0];
		}
	}
}

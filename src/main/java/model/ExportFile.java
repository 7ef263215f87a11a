package model;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import model.exceptions.GoException;

import settings.Settings;

/**
 * A subclass of File used for exporting a Tournament to Mac Mahon Card format.
 */
public class ExportFile extends File {
	private static final long serialVersionUID = -143894777390668906L;

	/**
	 * Creates a new File with the given name.
	 * @param name name of the file to be created
	 */
	protected ExportFile(String name) {
		super(Settings.getPublicFolder(), name);
	}

	/**
	 * Writes all participants in the given entry_list into the file.
	 * @param entry_list entries to be included
	 * @throws GoException if the writing fails
	 */
	protected void write(Entry[] entry_list) throws GoException {
		String output = "";
		for (Entry e: entry_list) {
			output += e.getLastName() + '|';
			output += e.getFirstName() + '|';
			output += e.getRank().getMacMahonRank() + '|';
			output += e.getClub() + '|';
			output += e.getCountry().toString() + '|';
			// The extra separator leaves an empty field between the country and the trailing "f".
			output += '|';
			// Example line: "Doe|John|3d|Club|FI||f".
			output += "f\n";
		}
		// FileWriter overwrites any existing file of the same name; the writer is closed even if
		// write throws.
		try (BufferedWriter out = new BufferedWriter(new FileWriter(this))) {
			out.write(output);

		} catch (IOException e) {
			throw new GoException("Writing export file " + this.getAbsolutePath() + " failed.");
		}
	}
}

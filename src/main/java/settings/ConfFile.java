package settings;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Scanner;

import model.ID;
import model.exceptions.GoException;
import model.exceptions.GoIOException;

/**
 * Handles parameters which are stored in the configuration file. Operations are
 * thread safe.
 */
public class ConfFile extends File {
	private static final long serialVersionUID = -7879156866681564483L;

	protected ConfFile() {
		super(Settings.getDataFolder(), "conf.txt");
	}

	/**
	 * @return The password required for authenticating non-logged-in admin.
	 * @throws GoException
	 *             if the parameter does not exist, or an I/O error occurs
	 */
	protected String getPassword() throws GoException {
		return getConfParameter("pwd");
	}
	
	/**
	 * @return the next tournament ID, and increments the stored value.
	 * @throws GoException
	 *             if the counter does not exist, an I/O error occurs, or the
	 *             ID counter is stored in an invalid format
	 */
	protected synchronized ID getNextTournamentId() throws GoException {
		// The counter line is read and rewritten under one lock, so two concurrent callers never
		// get the same value.
		ID retval = new ID(getConfParameter("tidcounter"));
		setConfParameter("tidcounter", Long.toString(retval.getIdNumber() + 1));
		return retval;
	}

	/**
	 * @param name
	 *            name of the configuration parameter; should be specified
	 *            without the '[' and ']' delimiters
	 * @return the value of the configuration parameter
	 * @throws GoException
	 *             if the parameter is not found in the configuration file, or an
	 *             I/O error occurs
	 */
	private synchronized String getConfParameter(String name)
			throws GoException {
		try {
			// A parameter line is "[name]value"; the value is everything after the closing
			// bracket, taken verbatim with no trimming.
			String param = '[' + name + ']';
			int len = param.length();
			Scanner scanner = new Scanner(this);
			while (scanner.hasNextLine()) {
				String line = scanner.nextLine();
				// Only the first matching line counts; a later duplicate of the same parameter is
				// ignored.
				if (line.length() >= len && line.substring(0, len).equals(param)) {
					String retval = line.substring(len);
					scanner.close();
					return retval;
				}
			}
			scanner.close();
		} catch (Exception ex) {
			throw new GoIOException(getAbsolutePath());
		}
		throw new GoException("Parameter " + name
				+ " not found from settings file " + getAbsolutePath());
	}
	
	/**
	 * Sets the value of an existing configuration parameter. Lines that do not
	 * match the parameter are written back unchanged.
	 * 
	 * @param name
	 *            name of the configuration parameter; should be specified
	 *            without the '[' and ']' delimiters
	 * @param value
	 *            new value of the configuration parameter
	 * @throws GoException
	 *             if an I/O error occurs
	 */
	private synchronized void setConfParameter(String name, String value)
			throws GoException {
		try {
			String param = '[' + name + ']';
			int len = param.length();
			ArrayList<String> lines = new ArrayList<String>();
			// The whole file is read into memory before it is reopened for writing, because
			// FileWriter truncates the file as soon as it is opened.
			Scanner scanner = new Scanner(this);
			while (scanner.hasNextLine()) {
				String line = scanner.nextLine();
				// Every line with the matching prefix is replaced, so duplicates all get the new
				// value; if no line matches, nothing is added and the call still succeeds.
				if (line.length() >= len && line.substring(0, len).equals(param))
					line = param + value;
				lines.add(line);
			}
			scanner.close();
			try (BufferedWriter w = new BufferedWriter(new FileWriter(this))) {
				while (!lines.isEmpty())
					w.write(lines.remove(0) + "\n");
			}
		} catch (Exception ex) {
			throw new GoIOException(getAbsolutePath());
		}
	}
}

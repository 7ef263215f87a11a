package model;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import settings.Settings;

/**
 * A tournament's log in the public folder, one line a message.
 */
public class LogFile extends File {
	private static final long serialVersionUID = 2719432811342954116L;

	protected LogFile(String name) {
		// The log lies in the public folder, so it is served under pub/ along with the export
		// files.
		super(Settings.getPublicFolder(), name);
	}

	/**
	 * Appends the message as a line of its own. A failure is printed, not thrown, so that the
	 * change it tells of still stands.
	 */
	protected void writeMessage(String message) {
		// Opened in append mode and closed after each message, so earlier lines are kept.
		try (FileWriter out = new FileWriter(this, true)) {
			out.write(message + "\n");
		} catch (IOException e) {
			System.out.println("LogFile.java: error writing " + getAbsolutePath() + " " + e);
		}
	}
}

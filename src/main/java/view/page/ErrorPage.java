package view.page;

import java.io.File;

import settings.Settings;

import view.xhtml.P;
import view.xhtml.Pre;

/**
 * An error page. Does not have a header bar and uses a very simple format.
 */
public class ErrorPage extends GoPage {

	private static String getStackTrace(Exception exception) {
		String retval = "";
		// Only the frame lines are listed; the exception's message and any causes are not part of
		// this text.
		for (StackTraceElement el : exception.getStackTrace())
			retval += el.toString() + "\n";
		return retval;
	}

	/**
	 * @param errorText
	 *            the error message
	 */
	public ErrorPage(String errorText) {
		// Without the admin header, the page can also be shown to users who are not logged in.
		super(false); // do not show admin page header
		setTitleText("Go Tournaments - Error");
		getContent().add(new P(errorText));
	}

	/**
	 * 
	 * @param errorText
	 *            the error message
	 * @param exception
	 *            the Exception that caused the error page
	 */
	public ErrorPage(String errorText, Exception exception) {
		this(errorText);
		getContent().add((new P("Stack trace: " + exception.toString())))
				.add(new Pre(getStackTrace(exception)))
				.add((new P("Data directory is: " + Settings.getDataFolder()
						+ File.separator + "conf.txt")));
	}
}

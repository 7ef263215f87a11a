package view.page;

import view.GoResponse;
import view.element.GoA;
import view.element.GoForm;
import view.url.PAdminURL;
import view.xhtml.Body;
import view.xhtml.Div;
import view.xhtml.P;
import view.xhtml.SubmitInput;
import view.xhtml.XHTMLDocument;

/**
 * A generic page.
 */
public abstract class GoPage extends GoResponse {
	/**
	 * The document is built once per page; the subclass constructors add to the content div.
	 */
	private final transient XHTMLDocument doc = new XHTMLDocument();

	private final transient Div content;

	protected Div getContent() {
		return content;
	}

	/**
	 * Sets the title text of the HTML page.
	 * 
	 * @param title
	 *            new title
	 */
	protected void setTitleText(String title) {
		doc.setTitleText(title);
	}

	/**
	 * Sets a Javascript for the body onload event.
	 * 
	 * @param onLoad
	 *            Javascript to execute onload
	 */
	protected void setOnLoad(String onLoad) {
		doc.getBody().setAttribute("onload", onLoad);
	}

	/**
	 * @param adminMode
	 *            whether a header allowing admin navigation should be shown
	 */
	protected GoPage(boolean adminMode) {
		setTitleText("Go Tournament Registration");
		Body body = doc.getBody();
		// The header holds a link to the admin main page and a logout form posting to "a_logout".
		if (adminMode)
			body.add(new Div()
					.add(new GoA(new PAdminURL(), "Main page"))
					.add(
							(new GoForm("a_logout"))
									.add(new P(new SubmitInput("Log out")))));
		// The content div is added after the header, so subclass content always comes below it.
		content = new Div();
		body.add(content);
	}

	public String getSource() {
		return doc.getSource();
	}

	public String getSource(int initLevel) {
		return doc.getSource(initLevel);
	}
}

package view.element;

import view.url.GoURL;
import view.xhtml.PostForm;

/**
 * A {@link PostForm} to a {@link GoURL}.
 */
public class GoForm extends PostForm {
	/**
	 * @param goUrl
	 *            the action URL
	 */
	public GoForm(GoURL goUrl) {
		super(goUrl.toString());
	}

	/**
	 * @param url
	 *            action URL of the form, in the form of a {@link GoURL} path
	 */
	public GoForm(String url) {
		this(new GoURL(url));
	}
}

package view.element;

import view.url.GoURL;
import view.xhtml.A;

/**
 * A hyperlink to a {@link GoURL}.
 */
public class GoA extends A {
	/**
	 * The link target is the string form of the given URL.
	 */
	public GoA(GoURL goUrl, String text) {
		super(goUrl.toString(), text);
	}
}

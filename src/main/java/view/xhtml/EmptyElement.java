/*
 * Base class for elements without content: the tag always closes itself, written as <name attrs />
 * through getStartTag(true).
 */
package view.xhtml;

public abstract class EmptyElement extends HtmlElement {
	public EmptyElement(String tag_name) {
		super(tag_name);
	}
	
	public final String getHtml() {
		return getStartTag(true);
	}
	
	/**
	 * The indented form is the flat tag with the indent prefix and a trailing newline.
	 */
	public final String getHtml(int indent, int step) {
		return getIndent(indent) + getHtml() + "\n";
	}

}

/*
 * Renders a title element on one line; the no-argument form adds an empty text child.
 */
package view.xhtml;

public class Title extends ContainerElement {
	public Title(String text) {
		super("title", false);
		add(text);
	}
	
	public Title() {
		this("");
	}
}

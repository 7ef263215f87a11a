/*
 * Renders a p element with indented children, optionally started with one object or a text.
 */
package view.xhtml;

public class P extends ContainerElement {
	public P() {
		super("p");
	}

	public P(HtmlObject object) {
		this();
		add(object);
	}

	public P(String text) {
		this();
		add(text);
	}
}

/*
 * Renders a span element, optionally started with one object or a text.
 */
package view.xhtml;

public class Span extends ContainerElement {
	public Span() {
		super("span");
	}

	public Span(HtmlObject object) {
		this();
		add(object);
	}

	public Span(String text) {
		this();
		add(text);
	}
}

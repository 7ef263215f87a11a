/*
 * Renders an h3 heading, kept on one line, with optional text.
 */
package view.xhtml;

public class H3 extends ContainerElement {
	public H3() {
		super("h3", false);
	}
	
	public H3(String text) {
		this();
		add(text);
	}
}

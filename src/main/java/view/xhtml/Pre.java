/*
 * Renders a pre element kept inline, so no indentation is added inside it.
 */
package view.xhtml;

public class Pre extends ContainerElement {
	public Pre() {
		super("pre", false);
	}

	public Pre(String text) {
		this();
		add(text);
	}
}

/*
 * Renders an a element with the given href and text as its body, kept inline without indentation.
 */
package view.xhtml;

public class A extends ContainerElement {
	public A(String href, String text) {
		super("a", false);
		setAttribute("href", href);
		add(text);
	}
}

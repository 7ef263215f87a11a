/*
 * Renders an empty link element; href and other attributes come from callers or subclasses.
 */
package view.xhtml;

public class Link extends EmptyElement {
	public Link() {
		super("link");
	}
}

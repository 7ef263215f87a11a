/*
 * Renders a body element whose children are indented one step deeper.
 */
package view.xhtml;

public class Body extends ContainerElement {
	public Body() {
		super("body");
	}
}

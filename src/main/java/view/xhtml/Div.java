/*
 * Renders a div element whose children are indented one step deeper.
 */
package view.xhtml;

public class Div extends ContainerElement {
	public Div() {
		super("div");
	}
}

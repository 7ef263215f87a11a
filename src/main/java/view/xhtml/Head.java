/*
 * Renders a head element whose children are indented one step deeper.
 */
package view.xhtml;

public class Head extends ContainerElement {
	public Head() {
		super("head");
	}
}

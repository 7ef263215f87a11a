/*
 * Renders a select element with the given name; options are added as indented children.
 */
package view.xhtml;

public class Select extends ContainerElement {
	public Select(String name) {
		super("select");
		setName(name);
	}
}

/*
 * Renders an option element with its value, optional label text and an optional selected flag,
 * kept on one line.
 */
package view.xhtml;

public class SelectOption extends ContainerElement {
	public SelectOption(String value) {
		super("option", false);
		setAttribute("value", value);
	}
	
	public SelectOption(String value, String text) {
		this(value);
		add(text);
	}
	
	public SelectOption(String value, String text, boolean selected) {
		this(value, text);
		// selected is written only when the flag is true, so false leaves the option unmarked.
		if (selected) {
			setAttribute("selected", "selected");
		}
	}
}

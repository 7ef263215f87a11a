/*
 * Renders a text input with a size taken from an int and an optional preset value.
 */
package view.xhtml;

public class TextInput extends Input {
	public TextInput(int size, String name) {
		super(InputType.TEXT, name);
		setAttribute("size", Integer.toString(size));
	}
	
	public TextInput(int size, String name, String value) {
		this(size, name);
		setAttribute("value", value);
	}
}

/*
 * Renders a password input with a size taken from an int and an optional preset value.
 */
package view.xhtml;

public class PasswordInput extends Input {
	public PasswordInput(int size, String name) {
		super(InputType.PASSWORD, name);
		// Integer.toString gives the decimal form, so a size of 20 is stored as the attribute
		// value 20.
		setAttribute("size", Integer.toString(size));
	}
	
	public PasswordInput(int size, String name, String value) {
		this(size, name);
		setAttribute("value", value);
	}
}

/*
 * Renders a button input with an empty name, the given value and an optional onclick handler.
 */
package view.xhtml;

public class ButtonInput extends Input {
	public ButtonInput(String value) {
		super(InputType.BUTTON, "", value);
	}
	
	public ButtonInput(String value, String onClick) {
		this(value);
		setAttribute("onclick", onClick);
	}
}

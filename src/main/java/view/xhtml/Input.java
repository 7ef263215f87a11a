/*
 * Renders an input element whose type comes from InputType, with a name and an optional value
 * attribute. Subclasses fix the type and add size, onclick or checked.
 */
package view.xhtml;

public class Input extends EmptyElement {
	public static enum InputType {TEXT, SUBMIT, BUTTON, PASSWORD, CHECKBOX};
	/**
	 * Maps each constant to its lowercase type name; anything not matched earlier, null included,
	 * falls through to checkbox.
	 */
	private static String getTypeText(InputType type) {
		return type == InputType.TEXT ? "text" :
				type == InputType.SUBMIT ? "submit" :
				type == InputType.BUTTON ? "button" :
				type == InputType.PASSWORD ? "password" :
				"checkbox";
	}
	
	/**
	 * type is set before name, so the attributes are written in that order.
	 */
	public Input(InputType type, String name) {
		super("input");
		setAttribute("type", getTypeText(type));
		setName(name);
	}
	
	/**
	 * value is appended after type and name, making it the third attribute.
	 */
	public Input(InputType type, String name, String value) {
		this(type, name);
		setAttribute("value", value);
	}
}

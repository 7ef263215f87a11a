/*
 * Renders a checkbox input whose value is always "checked"; the checked attribute is added only
 * when the flag is true.
 */
package view.xhtml;

public class CheckboxInput extends Input {
	public CheckboxInput(String name) {
		super(InputType.CHECKBOX, name, "checked");
	}
	
	public CheckboxInput(String name, boolean checked) {
		this(name);
		if (checked) {
			setAttribute("checked", "checked");
		}
	}
}

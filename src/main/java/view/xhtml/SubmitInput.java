/*
 * Renders a submit button with an empty name and the given value as its label.
 */
package view.xhtml;

public class SubmitInput extends Input {
	public SubmitInput(String value) {
		super(InputType.SUBMIT, "", value);
	}
}

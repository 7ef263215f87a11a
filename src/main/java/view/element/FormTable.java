package view.element;

import view.xhtml.HtmlObject;
import view.xhtml.Table;
import view.xhtml.TextInput;

/**
 * Helper class for making form tables.
 */
public class FormTable extends Table {

	public FormTable() {
		// Form tables are built without a border.
		super(0);
	}

	/**
	 * @param label
	 *            the label of the text box
	 * @param name
	 *            name of the text input
	 * @param initial
	 *            default value for the text input
	 * @return this instance, for method chaining
	 */
	public FormTable addTextField(String label, String name, String initial) {
		// Each call adds one row: the label in the first cell and a 30-character text input in the
		// second.
		addTr().addTd(label)
				.addTd(new TextInput(30, name).setAttribute("value", initial));
		return this;
	}

	/**
	 * @param label
	 *            the label of the text box
	 * @param name
	 *            name of the text input
	 * @return this instance, for method chaining
	 */
	public FormTable addTextField(String label, String name) {
		// The field starts out empty.
		return addTextField(label, name, "");
	}

	/**
	 * @param label
	 *            the label of the control
	 * @param field
	 *            the control
	 * @return this instance, for method chaining
	 */
	public FormTable addField(String label, HtmlObject field) {
		// The control goes into the second cell, next to its label, in the same way as
		// addTextField.
		addTr().addTd(label).addTd(field);
		return this;
	}
}

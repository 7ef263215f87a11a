/*
 * Renders a td cell, optionally started with one object or a text.
 */
package view.xhtml;

public class Td extends TableCell {
	public Td() {
		super("td");
	}
	
	public Td(HtmlObject object) {
		this();
		add(object);
	}
	
	public Td(String text) {
		this();
		add(text);
	}
}

/*
 * Renders a th header cell, optionally started with one object or a text.
 */
package view.xhtml;

public class Th extends TableCell {
	public Th() {
		super("th");
	}
	
	public Th(HtmlObject object) {
		this();
		add(object);
	}
	
	public Th(String text) {
		this();
		add(text);
	}
}

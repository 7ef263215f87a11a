/*
 * Renders a textarea with rows, cols, an optional name and optional initial text. It is
 * non-indentable because any whitespace inside a textarea becomes part of its value.
 */
package view.xhtml;

public class Textarea extends ContainerElement {
	public Textarea(int rows, int cols) {
		super("textarea", false);
		setAttribute("rows", Integer.toString(rows));
		setAttribute("cols", Integer.toString(cols));
	}
	
	public Textarea(int rows, int cols, String name) {
		this(rows, cols);
		setAttribute("name", name);
	}
	
	public Textarea(int rows, int cols, String name, String text) {
		this(rows, cols, name);
		add(text);
	}
}

/*
 * Renders a table element, optionally with a border width, and creates rows through addTr.
 */
package view.xhtml;

public class Table extends ContainerElement {
	public Table() {
		super("table");
	}

	public Table(int border) {
		this();
		setAttribute("border", Integer.toString(border));
	}
	
	/**
	 * Returns the new row rather than the table, so cells can be added to it directly.
	 */
	public final Tr addTr() {
		Tr tr = new Tr();
		add(tr);
		return tr;
	}
}

package view.element;

import view.xhtml.Table;
import view.xhtml.Tr;

/**
 * Helper class for making consistently styled tables for listing items.
 */
public class ListTable extends Table {

	private transient Tr header;

	/**
	 * Creates a {@link Table} with the list table class and similar styles
	 * applied, and automatically adds the list table header
	 * {@link #getHeader() row}, which is given the "list_head" class.
	 */
	public ListTable() {
		// List tables have a border of 1; the header row is created first so that it always stays
		// the first row.
		super(1);
		setClass("list_table");
		setAttribute("cellpadding", "2px");
		header = addTr();
		header.setClass("list_head");
	}

	/**
	 * @return the first {@link Tr row} of the list table
	 */
	public Tr getHeader() {
		return header;
	}
}

/*
 * Base class for table cells: content stays inline, and rowspan and colspan are set from int
 * values.
 */
package view.xhtml;

public abstract class TableCell extends ContainerElement {
	public TableCell(String tag_name) {
		super(tag_name, false);
	}
	
	/**
	 * Returns this so span calls can be chained; setting a span twice writes the attribute twice.
	 */
	public TableCell setRowSpan(int span) {
		setAttribute("rowspan", Integer.toString(span));
		return this;
	}
	
	public TableCell setColSpan(int span) {
		setAttribute("colspan", Integer.toString(span));
		return this;
	}
}

/*
 * Holds an ordered list of child objects and renders them between a start tag and a close tag.
 * getHtml() joins everything on one line. getHtml(indent, step) puts the tags on their own lines
 * and renders each child one step deeper, unless the element was built non-indentable, in which
 * case the children are inlined. Children always render in the order they were added.
 */
package view.xhtml;

import java.util.ArrayList;

public abstract class ContainerElement extends HtmlElement {
	/**
	 * Children in insertion order; null is never stored, because add skips it.
	 */
	private transient final ArrayList<HtmlObject> content = new ArrayList<>();
	/**
	 * Subclasses such as A, Pre and Textarea pass false, so their content gets no added newlines
	 * or indentation.
	 */
	private transient final boolean indentable;
	
	private String getContent() {
		String s = "";
		for (HtmlObject object : content) {
			s += object.getHtml();
		}
		return s;
	}
	
	/**
	 * Each child gets indent + step: with indent 2 and step 2, children render at 4 and their own
	 * children at 6.
	 */
	private String getContent(int indent, int step) {
		String s = "";
		for (HtmlObject object : content) {
			s += object.getHtml(indent + step, step);
		}
		return s;
	}
	
	public ContainerElement(String tag_name, boolean indentable) {
		super(tag_name);
		this.indentable = indentable;
	}
	
	public ContainerElement(String tag_name) {
		this(tag_name, true);
	}
	
	/**
	 * A null object is ignored rather than stored; returns this so calls can be chained.
	 */
	public final ContainerElement add(HtmlObject object) {
		if (object != null) {
			content.add(object);
		}
		return this;
	}
	
	/**
	 * Wraps the string in an HtmlText child before adding it.
	 */
	public final ContainerElement add(String text) {
		return add(new HtmlText(text));
	}
	
	public final String getHtml() {
		return getStartTag(false) + getContent() + getCloseTag();
	}
	
	/**
	 * Non-indentable: indented start tag, children rendered flat with getHtml(), close tag right
	 * after, then one newline. Indentable: the close tag lines up with the start tag.
	 */
	public final String getHtml(int indent, int step) {
		if (!indentable) {
			return getStartTag(indent, false) + getContent() + getCloseTag() + "\n";
		} else {
			return getStartTag(indent, false) + "\n" + getContent(indent, step) + getCloseTag(indent) + "\n";
		}
	}
}

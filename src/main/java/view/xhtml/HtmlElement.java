/*
 * Base class for tagged elements: it stores the tag name and an ordered attribute list, and builds
 * the start and close tags that subclasses wrap around their content. setAttribute appends, so
 * attributes are written in the order they were set, and setting the same name twice writes it
 * twice. setName, setId and setClass are shortcuts over setAttribute that return the element for
 * chaining.
 */
package view.xhtml;

import java.util.ArrayList;

public abstract class HtmlElement extends HtmlObject {
	/**
	 * One name/value pair, rendered as name="value".
	 */
	private class ElementAttribute {
		private transient final String name, value;
		public ElementAttribute(String name, String value) {
			this.name = name;
			this.value = value;
		}
		public String getHtml() {
			// The value is escaped by HtmlText before it is quoted.
			return name + "=\"" + new HtmlText(value) + "\"";
		}
	}
	
	private transient final String tag_name;
	private transient final ArrayList<ElementAttribute> attributes;
	
	/**
	 * Each attribute is preceded by one space, so an empty list adds nothing and the tag is
	 * written as <name>.
	 */
	private String getAttributeList() {
		String s = "";
		for (ElementAttribute attribute : attributes) {
			s += " " + attribute.getHtml();
		}
		return s;
	}
	
	/**
	 * Appends without checking for an existing attribute of the same name.
	 */
	public final HtmlElement setAttribute(String name, String value) {
		attributes.add(new ElementAttribute(name, value));
		return this;
	}
	
	/**
	 * With empty set to true, the tag closes itself: a p element with no attributes gives <p />
	 * instead of <p>.
	 */
	protected final String getStartTag(boolean empty) {
		return '<' + tag_name + getAttributeList() + (empty ? " /" : "") + '>';
	}
	
	/**
	 * The indented variants prefix the tag with getIndent(indent) from HtmlObject.
	 */
	protected final String getStartTag(int indent, boolean empty) {
		return getIndent(indent) + getStartTag(empty);
	}
	
	protected final String getCloseTag() {
		return "</" + tag_name + '>';
	}
	
	protected final String getCloseTag(int indent) {
		return getIndent(indent) + getCloseTag();
	}
	
	/**
	 * The attribute list starts empty; subclasses add attributes in their constructors after this
	 * runs.
	 */
	public HtmlElement(String tag_name) {
		this.tag_name = tag_name;
		attributes = new ArrayList<ElementAttribute>();
	}
	
	public final HtmlElement setName(String name) {
		setAttribute("name", name);
		return this;
	}
	
	public final HtmlElement setId(String id) {
		setAttribute("id", id);
		return this;
	}
	
	public final HtmlElement setClass(String cssClass) {
		setAttribute("class", cssClass);
		return this;
	}
}

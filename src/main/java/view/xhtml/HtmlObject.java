package view.xhtml;

/**
 * Anything that can be written into an XHTML document.
 */
public abstract class HtmlObject {
	/**
	 * The object on one line, with no indentation.
	 */
	public abstract String getHtml();

	/**
	 * The object indented by indent spaces, its children step spaces deeper, ending in a newline.
	 */
	public abstract String getHtml(int indent, int step);

	/**
	 * Gives indent spaces, three spaces for 3; zero or a negative number gives an empty string.
	 */
	protected static String getIndent(int indent) {
		String s = "";
		for (int i = 0; i < indent; i++) {
			s += ' ';
		}
		return s;
	}

	public String toString() {
		return getHtml();
	}
}

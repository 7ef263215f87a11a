package view.xhtml;

/**
 * Text escaped for XHTML, unlike RawText.
 */
public class HtmlText extends HtmlObject {
	private transient final String text;
	public HtmlText(String text) {
		this.text = text;
	}
	/**
	 * The ampersand is replaced first, so that the entities added after it stay as they are.
	 */
	public String getHtml() {
		// For example a<b&c becomes a&lt;b&amp;c.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
	public String getHtml(int indent, int step) {
		return getIndent(indent) + getHtml() + "\n";
	}
}

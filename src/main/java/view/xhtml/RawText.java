/*
 * Emits its text unchanged, with no escaping, for markup or script that must appear exactly as
 * written.
 */
package view.xhtml;

public class RawText extends HtmlObject {
	private transient final String text;
	public RawText(String text) {
		this.text = text;
	}
	public String getHtml() {
		return text;
	}
	/**
	 * step is ignored: the text gets one indent prefix and a newline, even when it spans several
	 * lines.
	 */
	public String getHtml(int indent, int step) {
		return getIndent(indent) + getHtml() + "\n";
	}
}

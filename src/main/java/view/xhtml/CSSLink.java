/*
 * Renders a link element pointing at a stylesheet, with rel and type set for CSS.
 */
package view.xhtml;

public class CSSLink extends Link {
	public CSSLink(String href) {
		setAttribute("href", href);
		setAttribute("rel", "stylesheet");
		setAttribute("type", "text/css");
	}
}

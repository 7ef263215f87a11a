/*
 * Renders an empty meta element whose attributes are set by callers.
 */
package view.xhtml;

public class Meta extends EmptyElement {
	public Meta() {
		super("meta");
	}
}

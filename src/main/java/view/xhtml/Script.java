/*
 * Renders a script element of type text/javascript that either points at an external src or embeds
 * inline code. The element is non-indentable, so inline code is written flat.
 */
package view.xhtml;

public class Script extends ContainerElement {
	/**
	 * Private, so every script gets its type attribute through one of the public constructors.
	 */
	private Script() {
		super("script", false);
		setAttribute("type", "text/javascript");
	}
	
	public Script(String src) {
		this();
		setAttribute("src", src);
	}
	
	public Script(RawText text) {
		this();
		// The CDATA markers sit inside JavaScript comments, so XML parsers treat the code as
		// character data while the script engine skips the markers.
		add(new RawText("/* <![CDATA[ */\n"));
		add(text);
		add(new RawText("/* ]]> */\n"));
	}
}

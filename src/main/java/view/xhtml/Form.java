/*
 * Renders a form element with the given action and a method attribute of get or post.
 */
package view.xhtml;

public class Form extends ContainerElement {
	public static enum SendMethod {GET, POST};
	
	public Form(String action, SendMethod method) {
		super("form");
		setAttribute("action", action);
		// Any method other than GET, null included, yields post.
		setAttribute("method", (method == SendMethod.GET ? "get" : "post"));
	}
}

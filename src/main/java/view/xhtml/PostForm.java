/*
 * Renders a form that always submits by POST to the given action.
 */
package view.xhtml;

public class PostForm extends Form {
	public PostForm(String action) {
		super(action, SendMethod.POST);
	}
}

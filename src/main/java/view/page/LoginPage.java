package view.page;

import view.element.FormTable;
import view.element.GoForm;
import view.xhtml.H3;
import view.xhtml.P;
import view.xhtml.PasswordInput;
import view.xhtml.SubmitInput;

/**
 * The login form, shown in place of any admin page asked for without a login.
 */
public class LoginPage extends GoPage {
	public LoginPage() {
		super(false);
		setTitleText("Go Tournaments - Log in");
		// The form posts the password field to a_login, and a page is recognised as the login form
		// by that field name.
		getContent().add(new H3("Administrator login")).add(
				new GoForm("a_login").add(
						new FormTable().addField("Password", new PasswordInput(20, "password")))
						.add(new P(new SubmitInput("Log in"))));
	}
}

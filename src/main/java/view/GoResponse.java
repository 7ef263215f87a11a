package view;

import java.util.ArrayList;

import javax.servlet.http.Cookie;

/**
 * A response to a request: a page or a redirection, with the cookies to set along with it.
 */
public abstract class GoResponse {

	private final transient ArrayList<Cookie> cookies = new ArrayList<Cookie>();

	public void addCookie(Cookie cookie) {
		cookies.add(cookie);
	}

	/**
	 * The list itself is returned, not a copy, so a cookie added through it is sent too.
	 */
	public ArrayList<Cookie> getCookies() {
		return cookies;
	}
}

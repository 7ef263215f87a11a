package view;

import view.url.GoURL;

/**
 * A redirection response.
 */
public class Redirection extends GoResponse {

	private final transient String url;

	/**
	 * @param url
	 *            the target URL
	 */
	public Redirection(GoURL url) {
		this.url = url.toString();
	}

	/**
	 * @param url
	 *            the target URL
	 */
	public Redirection(String url) {
		this.url = url;
	}

	/**
	 * @return the URL
	 */
	public String getUrl() {
		return url;
	}
}

package view.xhtml;

/**
 * An XHTML 1.0 document: a head with the content type and the title, and a body.
 */
public class XHTMLDocument {
	/**
	 * The declaration names UTF-8, the same charset as the content-type meta in the head.
	 */
	private static final String DOCTYPE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" "
			+ "\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">\n";

	private transient String title_text = "";
	private transient final Body body = new Body();

	public void setTitleText(String title) {
		title_text = title;
	}

	public Body getBody() {
		return body;
	}

	/**
	 * The head is built here, so that it holds the title last set.
	 */
	private ContainerElement getHtmlElement() {
		Meta contentType = new Meta();
		contentType.setAttribute("http-equiv", "Content-Type");
		contentType.setAttribute("content", "text/html; charset=utf-8");
		ContainerElement html = new ContainerElement("html") {};
		html.setAttribute("xmlns", "http://www.w3.org/1999/xhtml");
		// The body is the same object on every call, so content added through getBody before or
		// after is written.
		return html.add(new Head().add(contentType).add(new Title(title_text))).add(body);
	}

	public String getSource() {
		return DOCTYPE + getHtmlElement().getHtml();
	}

	/**
	 * @param step
	 *            how many spaces deeper each level of elements is indented
	 */
	public String getSource(int step) {
		// The html element starts at indent 0, and each nested level is step spaces deeper.
		return DOCTYPE + getHtmlElement().getHtml(0, step);
	}
}

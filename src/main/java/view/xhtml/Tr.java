/*
 * Renders a tr row and offers helpers that create td or th cells inside it. The no-argument
 * helpers return the new cell so it can be configured, while the helpers that take content return
 * the row, so calls chain across cells.
 */
package view.xhtml;

public class Tr extends ContainerElement {
	public Tr() {
		super("tr");
	}
	
	public Td addTd() {
		Td td = new Td();
		add(td);
		return td;
	}
	
	public Tr addTd(HtmlObject object) {
		addTd().add(object);
		return this;
	}
	
	public Tr addTd(String text) {
		addTd().add(text);
		return this;
	}
	
	public Th addTh() {
		Th th = new Th();
		add(th);
		return th;
	}
	
	public Tr addTh(HtmlObject object) {
		addTh().add(object);
		return this;
	}
	
	public Tr addTh(String text) {
		addTh().add(text);
		return this;
	}
}

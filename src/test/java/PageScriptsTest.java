/*
 * Tests the JavaScript the pages run inside HtmlUnit: typing, checking boxes and clicking change
 * the live page object without a new request, and the results are checked there and, where needed,
 * submitted and read back. The shown helper tells whether a table row is visible from the text of
 * one of its cells, which is how the list filter is observed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * The page scripts, run by the browser: new discount rows, the fee, the list filter, the focus
 * and the pre-entry suggestions.
 */
public class PageScriptsTest extends WebAppTest {

    /**
     * Takes the first row with a cell of exactly this text; if there is none, the null result
     * makes isDisplayed() throw.
     */
    private static boolean shown(HtmlPage page, String cell) {
        return ((HtmlElement) page.getFirstByXPath("//tr[td='" + cell + "']")).isDisplayed();
    }

    @Test
    public void addDiscountAddsRowsThatAreSaved() throws Exception {
        WebClient admin = loggedIn();
        HtmlPage form = open(admin, "GoTournaments?req=p_edit_tournament&tid=null");
        click(form, "Add discount");
        click(form, "Add discount");
        // Two clicks give three rows in the discount table, so each click adds one row.
        assertEquals(3, form.getHtmlElementById("discount_table").getElementsByTagName("tr").size());
        fill(form, "name", "Discount Rows Cup", "base_fee", "30", "date", "1.6.2027",
                "new_discount_name0", "Junior", "new_discount_amount0", "10",
                "new_discount_name1", "Pro", "new_discount_amount1", "20", "new_discount_dominant1", "checked");
        // New discounts keep the order they were added in, numbered from 0, and the dominant flag
        // stays with its own row.
        String tid = tid(click(form, "Create"), "Discount Rows Cup");
        HtmlPage edit = open(admin, "GoTournaments?req=p_edit_tournament&tid=" + tid);
        assertEquals("Junior", edit.getElementByName("discount_name0").getAttribute("value"));
        assertEquals("", edit.getElementByName("discount_dominant0").getAttribute("checked"));
        assertEquals("Pro", edit.getElementByName("discount_name1").getAttribute("value"));
        assertEquals("checked", edit.getElementByName("discount_dominant1").getAttribute("checked"));
    }

    @Test
    public void feeFollowsTheDiscountCheckboxes() throws Exception {
        WebClient admin = loggedIn();
        String tid = createTournament(admin, "Fee Cup", "new_discount_name0", "Junior", "new_discount_amount0", "5",
                "new_discount_name1", "Student", "new_discount_amount1", "10",
                "new_discount_name2", "Pro", "new_discount_amount2", "20", "new_discount_dominant2", "checked");
        HtmlPage pre = open(browser(), "GoTournaments?req=p_registration&pre=true&tid=" + tid);
        // With the fee of 30 a new tournament shows, the two plain discounts give 30 - 5 - 10 =
        // 15; checking the dominant one gives 30 - 20 = 10, so a dominant discount replaces the
        // others instead of adding to them.
        fill(pre, "discount0", "checked", "discount1", "checked");
        assertEquals("15", pre.getElementById("fee_label").asNormalizedText());
        fill(pre, "discount2", "checked");
        assertEquals("10", pre.getElementById("fee_label").asNormalizedText());

        // At the desk the script writes the fee into both total_fee and paid: 30 - 10 = 20.
        HtmlPage desk = fill(open(admin, "GoTournaments?req=p_registration&tid=" + tid), "discount1", "checked");
        assertEquals("20", ((HtmlInput) desk.getElementByName("total_fee")).getValue());
        assertEquals("20", ((HtmlInput) desk.getElementByName("paid")).getValue());
    }

    @Test
    public void typingANameFiltersTheListsAndTheCursorStartsInTheRightField() throws Exception {
        WebClient admin = loggedIn();
        String tid = createTournament(admin, "Filter Cup");
        preRegister(admin, tid, "Virtanen", "Pre", "01", "01");
        preRegister(admin, tid, "Aalto", "Pre", "01", "01");
        register(admin, tid, "last_name", "Virta", "first_name", "Entry");
        HtmlPage desk = register(admin, tid, "last_name", "Korhonen", "first_name", "Entry");
        // After a registration the cursor is back in the last name field.
        assertEquals("last_name", desk.getFocusedElement().getAttribute("name"));
        // The filter matches the start of the last name regardless of case, in both lists at once;
        // typing into the first name then narrows it to rows whose first name also starts with
        // that letter.
        desk.getHtmlElementById("last_name").type("vIRt");
        assertTrue(shown(desk, "Virtanen") && shown(desk, "Virta"));
        assertFalse(shown(desk, "Aalto") || shown(desk, "Korhonen"));
        desk.getHtmlElementById("first_name").type("e");
        assertTrue(shown(desk, "Virta"));
        assertFalse(shown(desk, "Virtanen"));

        HtmlPage publicForm = open(browser(), "GoTournaments?req=p_registration&pre=true&tid=" + tid);
        publicForm.getHtmlElementById("last_name").type("vir");
        assertTrue(shown(publicForm, "Virtanen"));
        assertFalse(shown(publicForm, "Aalto"));

        // Fill opens the desk form with the name already given, so the cursor starts at the rank.
        HtmlPage confirm = clickInRow(open(admin, "GoTournaments?req=p_registration&tid=" + tid), "Aalto", "Fill");
        assertEquals("rank", confirm.getFocusedElement().getAttribute("name"));
    }

    @Test
    public void choosingASuggestedPreEntryOpensItsConfirmation() throws Exception {
        WebClient admin = loggedIn();
        String tid = createTournament(admin, "Suggest Cup");
        preRegister(admin, tid, "Lahtinen", "Suggested", "01", "01");
        preRegister(admin, tid, "Laine", "Other", "01", "01");
        HtmlPage desk = open(admin, "GoTournaments?req=p_registration&tid=" + tid);
        desk.getHtmlElementById("last_name").type("Laht");
        // Suggestions appear in the background, so the test waits before reading them; only the
        // pre-entry whose last name starts with the typed text is offered, shown as name, rank and
        // club.
        admin.waitForBackgroundJavaScript(1000);
        DomElement suggestion = desk.getFirstByXPath("//div[@class='autocomplete-suggestion']");
        assertEquals("Lahtinen Suggested, 5 kyu, HGK", suggestion.asNormalizedText());
        assertEquals(1, desk.getByXPath("//div[@class='autocomplete-suggestion']").size());
        suggestion.click();
        admin.waitForBackgroundJavaScript(1000);
        // Clicking the suggestion loads a new page into the window, so it is read from the window
        // rather than from the click, and it is the confirmation form.
        HtmlPage confirm = (HtmlPage) admin.getCurrentWindow().getEnclosedPage();
        assertEquals("Lahtinen", confirm.getElementByName("last_name").getAttribute("value"));
        assertEquals("Confirm", ((DomElement) confirm.getFirstByXPath("(//input[@type='submit'])[last()]")).getAttribute("value"));
        assertEquals("rank", confirm.getFocusedElement().getAttribute("name"));
    }
}

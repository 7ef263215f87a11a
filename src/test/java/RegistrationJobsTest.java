/*
 * Tests the jobs on entries through the pages, both as a visitor pre-registering and as the admin
 * at the registration desk. A pre-registration takes a day and month of birth, which later guard
 * the visitor's own edits and deletions; the desk adds entries directly, fills them from
 * pre-entries and edits either kind. Page text is read in normalized form, where the cells of a
 * row are split by tabs, and the row assertions rely on that.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * The jobs on entries: public pre-registration, the registration desk, confirming pre-entries,
 * editing, deleting and sorting.
 */
public class RegistrationJobsTest extends WebAppTest {

    private static String text(WebClient client, String path) throws Exception {
        return open(client, path).asNormalizedText();
    }

    @Test
    public void publicPreRegistration() throws Exception {
        WebClient admin = loggedIn();
        String tid = createTournament(admin, "Pre Cup", "html", "<p>Play in <i>Pre Cup</i></p>");
        WebClient player = browser();
        HtmlPage form = open(player, "GoTournaments?req=p_registration&pre=true&tid=" + tid);
        // The tournament's html shows as markup on the public form, and with no discount checked
        // the predicted fee is 30.
        assertEquals("Pre Cup", form.getFirstByXPath("//i/text()").toString());
        assertTrue(form.asNormalizedText().contains("Your predicted fee: 30"));
        HtmlPage list = preRegister(player, tid, "Virtanen", "Matti", "05", "03");
        assertTrue(list.asNormalizedText().contains("Virtanen\tMatti\t5 kyu\tHGK"));
    }

    @Test
    public void preRegistrationRefusals() throws Exception {
        WebClient admin = loggedIn();
        String tid = createTournament(admin, "Refusing Cup");
        WebClient player = browser();
        // An empty last name and a '--' day and month are each refused with their own message.
        assertTrue(preRegister(player, tid, "", "Matti", "05", "03").asNormalizedText().contains("Last name must be entered!"));
        assertTrue(preRegister(player, tid, "Virtanen", "Matti", "--", "--").asNormalizedText()
                .contains("Invalid day and/or month given when trying to create a new entry!"));
        // Unchecking pre_open closes pre-registration, after which even a valid pre-entry is
        // refused and none reaches the desk.
        click(fill(open(admin, "GoTournaments?req=p_edit_tournament&tid=" + tid), "pre_open", ""), "Save");
        assertTrue(preRegister(player, tid, "Virtanen", "Matti", "05", "03").asNormalizedText()
                .contains("Cannot add enrollment, tournament pre-registration is closed!"));
        assertFalse(text(admin, "GoTournaments?req=p_registration&tid=" + tid).contains("Virtanen"));
    }

    @Test
    public void preRegistrantEditsAndDeletesWithTheBirthDate() throws Exception {
        WebClient admin = loggedIn();
        String tid = createTournament(admin, "Own Entry Cup");
        WebClient player = browser();
        HtmlPage edit = clickInRow(preRegister(player, tid, "Own", "Entry", "31", "12"), "Own", "Edit");
        HtmlPage wrong = click(fill(edit, "club", "Other", "day", "30", "month", "12"), "Save changes");
        assertTrue(wrong.asNormalizedText().contains("The date of birth does not match the one given previously."));
        // The eid is taken from the edit page's URL so that a delete can be sent straight from a
        // fresh browser with no date, which must be refused as well.
        String eid = edit.getUrl().getQuery().replaceAll(".*eid=(\\d+).*", "$1");
        HtmlPage notDeleted = open(browser(), "GoTournaments?req=a_edit_entry&pre=true&tid=" + tid + "&eid=" + eid + "&delete=checked");
        assertTrue(notDeleted.asNormalizedText().contains("The date of birth does not match the one given previously."));
        // The same form, still holding the club change, is saved once the day is right.
        HtmlPage saved = click(fill(edit, "day", "31"), "Save changes");
        assertTrue(saved.asNormalizedText().contains("Own\tEntry\t5 kyu\tOther"));

        edit = clickInRow(saved, "Own", "Edit");
        // Deleting needs the matching date too.
        HtmlPage deleted = click(fill(edit, "day", "31", "month", "12", "delete", "checked"), "Save changes");
        assertFalse(deleted.asNormalizedText().contains("Own\tEntry"));
    }

    @Test
    public void registrationDeskAddsEntriesAndRefusesTheSameName() throws Exception {
        WebClient admin = loggedIn();
        String tid = createTournament(admin, "Desk Cup");
        preRegister(admin, tid, "Waiting", "Pre", "01", "01");
        register(admin, tid, "last_name", "Korhonen", "first_name", "Pekka", "rank", "d1", "club", "HGK",
                "country", "SE", "total_fee", "25", "paid", "10", "info", "late");
        // Names are compared regardless of case, and the error shows the stored spelling.
        HtmlPage same = register(admin, tid, "last_name", "KORHONEN", "first_name", "pekka");
        assertTrue(same.asNormalizedText().contains("Player with the same name 'Pekka Korhonen' already exists!"));
        String desk = text(admin, "GoTournaments?req=p_registration&tid=" + tid);
        // Total income is paid over total fee, 10 / 25 from the one entry, so the pre-entry adds
        // nothing to either sum.
        assertTrue(desk.contains("Total income: 10 / 25"));
        assertTrue(desk.contains("Pre-entries (1)"));
        // A pre-entry row ends with Fill and an entry row with Edit; in the entry row the empty
        // cell lies between the paid sum and the info.
        assertTrue(desk.contains("Waiting\tPre\t5 kyu\tHGK\t\tFill"));
        assertTrue(desk.contains("Entries (1)"));
        assertTrue(desk.contains("Korhonen\tPekka\t1 dan\tHGK\tSweden\t25\t10\t\tlate\tEdit"));
    }

    @Test
    public void confirmPreEntry() throws Exception {
        WebClient admin = loggedIn();
        String tid = createTournament(admin, "Confirm Cup");
        preRegister(browser(), tid, "Confirmed", "Player", "01", "01");
        // Fill copies the pre-entry's fields into the desk form, and confirming it moves the
        // player from the pre-entries to the entries with fee 30 and paid 0.
        HtmlPage form = clickInRow(open(admin, "GoTournaments?req=p_registration&tid=" + tid), "Confirmed", "Fill");
        assertEquals("Confirmed", form.getElementByName("last_name").getAttribute("value"));
        assertEquals("HGK", form.getElementByName("club").getAttribute("value"));
        HtmlPage desk = click(fill(form, "paid", "0"), "Confirm");
        assertTrue(desk.asNormalizedText().contains("Pre-entries (0)"));
        assertTrue(desk.asNormalizedText().contains("Confirmed\tPlayer\t5 kyu\tHGK\tFinland\t30\t0"));
    }

    @Test
    public void adminEditsAndDeletesEntriesAndPreEntries() throws Exception {
        WebClient admin = loggedIn();
        String tid = createTournament(admin, "Editing Cup");
        HtmlPage desk = register(admin, tid, "last_name", "Edited", "first_name", "Entry", "rank", "k9");
        // Ranks are typed as k or d with a number and shown as kyu or dan.
        desk = click(fill(clickInRow(desk, "Edited", "Edit"), "rank", "k2", "paid", "12"), "Save changes");
        assertTrue(desk.asNormalizedText().contains("Edited\tEntry\t2 kyu"));
        assertTrue(desk.asNormalizedText().contains("\t12\t"));
        desk = click(fill(clickInRow(desk, "Edited", "Edit"), "delete", "checked"), "Save changes");
        assertTrue(desk.asNormalizedText().contains("Entries (0)"));

        preRegister(browser(), tid, "Prior", "Entry", "02", "02");
        HtmlPage edit = clickInRow(open(admin, "GoTournaments?req=p_registration&pre=true&tid=" + tid), "Prior", "Edit");
        // The admin's form for a pre-entry has no day field, so the admin is not held to the date
        // of birth.
        assertTrue(edit.getElementsByName("day").isEmpty());
        HtmlPage pre = click(fill(edit, "club", "Changed"), "Save changes");
        assertTrue(pre.asNormalizedText().contains("Prior\tEntry\t5 kyu\tChanged"));
        pre = click(fill(clickInRow(pre, "Prior", "Edit"), "delete", "checked"), "Save changes");
        assertFalse(pre.asNormalizedText().contains("Prior"));
    }

    @Test
    public void sortByRankOrNameAndPrintableList() throws Exception {
        WebClient admin = loggedIn();
        String tid = createTournament(admin, "Sorted Cup");
        register(admin, tid, "last_name", "Aalto", "first_name", "Weak", "rank", "k10");
        register(admin, tid, "last_name", "Berg", "first_name", "Strong", "rank", "d2");
        HtmlPage byRank = click(open(admin, "GoTournaments?req=p_registration&tid=" + tid), "Rank");
        // Sorting by rank puts 2 dan before 10 kyu and is kept in the sort_by cookie, which the
        // printable version follows.
        assertEquals("rank", admin.getCookieManager().getCookie("sort_by").getValue());
        String entries = byRank.getElementById("entries").asNormalizedText();
        assertTrue(entries.indexOf("Berg") < entries.indexOf("Aalto"));
        // The printable page asks for lastname_focus() on load without loading focus.js.
        admin.getOptions().setThrowExceptionOnScriptError(false);
        HtmlPage printable = click(byRank, "Printable version");
        String printed = printable.asNormalizedText();
        assertTrue(printed.indexOf("Berg\tStrong\t2 dan") < printed.indexOf("Aalto\tWeak\t10 kyu"));
        assertFalse(printed.contains("Log out"));
        // Sorting by last name from the printable page gives alphabetical order.
        entries = click(printable, "Last name").asNormalizedText();
        assertTrue(entries.indexOf("Aalto") < entries.indexOf("Berg"));
    }
}

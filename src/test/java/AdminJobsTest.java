/*
 * End-to-end tests that drive the web application through an HtmlUnit browser and cover the
 * admin's side of tournaments. Each test gets a client, mostly through loggedIn() from WebAppTest,
 * makes its own tournament under a name no other test uses, and then checks the pages, form
 * values, cookies or files the servlet returns. Rows are looked up by that name, so a test does
 * not depend on where its tournament sits among others on the admin page.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.htmlunit.Page;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * The admin's jobs on tournaments: login, the main page, creating and editing, import, export,
 * the log, statistics, closing, reopening and deleting.
 */
public class AdminJobsTest extends WebAppTest {

    @Test
    public void loginAndLogout() throws Exception {
        WebClient admin = browser();
        // A wrong password must bring back the login form with its error, not the admin page.
        HtmlPage wrong = click(fill(open(admin, "GoTournaments?req=p_admin"), "password", "wrong"), "Log in");
        assertTrue(wrong.asNormalizedText().contains("Incorrect password"));
        HtmlPage adminPage = login(admin);
        assertTrue(adminPage.asNormalizedText().contains("Open tournaments"));
        // The session id is kept so that a second login, sent as a plain GET request, can be shown
        // to get a new session instead of keeping the old one.
        String session = admin.getCookieManager().getCookie("JSESSIONID").getValue();
        open(admin, "GoTournaments?req=a_login&password=admin");
        assertNotEquals("a login replaces the session", session, admin.getCookieManager().getCookie("JSESSIONID").getValue());
        // After logging out, the password field shows that the login form is back.
        HtmlPage out = click(adminPage, "Log out");
        assertNotNull(out.getElementByName("password"));
    }

    @Test
    public void adminPagesAskForLoginAndNoRequestRedirects() throws Exception {
        WebClient visitor = browser();
        // Every admin page, even one given a tournament id, must answer a visitor with the login
        // form instead of its content; a request with no req parameter is redirected to the admin
        // page.
        for (String req : new String[] { "p_admin", "p_edit_tournament", "p_statistics&tid=0", "p_registration&tid=0" })
            assertNotNull(req, open(visitor, "GoTournaments?req=" + req).getElementByName("password"));
        assertTrue(open(visitor, "GoTournaments").getUrl().toString().endsWith("req=p_admin"));

        WebClient admin = loggedIn();
        String tid = createTournament(admin, "Redirect Cup");
        // A tid without req takes a visitor to that tournament's public pre-registration page.
        assertTrue(open(visitor, "GoTournaments?tid=" + tid).asNormalizedText().contains("Redirect Cup - pre-registration"));
    }

    @Test
    public void adminPageListsOpenAndClosedTournamentsWithTheirLinks() throws Exception {
        WebClient admin = loggedIn();
        createTournament(admin, "Listed Open Cup");
        createTournament(admin, "Listed Closed Cup");
        // Closing one of the two tournaments moves it into the closed list, which sits inside a
        // form and offers only an Open link, while the open tournament keeps all nine links
        // checked below.
        HtmlPage adminPage = clickInRow(open(admin, "GoTournaments?req=p_admin"), "Listed Closed Cup", "Close");
        for (String link : new String[] { "Registration", "Pre-Registration", "Edit", "Import", "Export", "Pre-export", "Log", "Statistics", "Close" })
            assertNotNull(link, adminPage.getFirstByXPath("//tr[td='Listed Open Cup']//a[text()='" + link + "']"));
        assertNotNull(adminPage.getFirstByXPath("//form//tr[td='Listed Closed Cup']//a[text()='Open']"));
        assertNull(adminPage.getFirstByXPath("//tr[td='Listed Closed Cup']//a[text()='Registration']"));
    }

    @Test
    public void createTournament() throws Exception {
        WebClient admin = loggedIn();
        // The html field must reach the pre-registration page as real markup, which the //b XPath
        // proves, and a checked dominant box must read back as checked on the edit page.
        String tid = createTournament(admin, "Created Cup", "html", "<p>Welcome to <b>Created Cup</b></p>",
                "new_discount_name0", "Junior", "new_discount_amount0", "10", "new_discount_dominant0", "checked");
        HtmlPage edit = open(admin, "GoTournaments?req=p_edit_tournament&tid=" + tid);
        assertEquals("30", edit.getElementByName("base_fee").getAttribute("value"));
        assertEquals("01.06.2027", edit.getElementByName("date").getAttribute("value"));
        assertEquals("Junior", edit.getElementByName("discount_name0").getAttribute("value"));
        assertEquals("checked", edit.getElementByName("discount_dominant0").getAttribute("checked"));
        HtmlPage pre = open(browser(), "GoTournaments?req=p_registration&pre=true&tid=" + tid);
        assertEquals("Created Cup", pre.getFirstByXPath("//b/text()").toString());
    }

    @Test
    public void badTournamentInputShowsItsError() throws Exception {
        WebClient admin = loggedIn();
        // Each case sets one field to a bad value on an otherwise valid form, and the expected
        // error text also serves as the assertion message.
        String[][] cases = {
            { "name", "", "Tournament name must be entered!" },
            { "base_fee", "thirty", "String 'thirty' cannot be parsed as a number!" },
            { "date", "tomorrow", "String 'tomorrow' cannot be parsed as a date." },
        };
        for (String[] c : cases) {
            HtmlPage form = fill(open(admin, "GoTournaments?req=p_edit_tournament&tid=null"),
                    "name", "Bad Cup", "base_fee", "30", "date", "1.6.2027", c[0], c[1]);
            assertTrue(c[2], click(form, "Create").asNormalizedText().contains(c[2]));
        }
        // None of the refused creations may have added a tournament.
        assertFalse(open(admin, "GoTournaments?req=p_admin").asNormalizedText().contains("Bad Cup"));
    }

    @Test
    public void editTournamentFieldsAndDiscounts() throws Exception {
        WebClient admin = loggedIn();
        String tid = createTournament(admin, "Edited Cup", "new_discount_name0", "Junior", "new_discount_amount0", "10",
                "new_discount_name1", "Senior", "new_discount_amount1", "5");
        // Unchecking pre_open, renaming discount 0 and marking discount 1 for removal all go into
        // the same save as the new discount.
        HtmlPage form = fill(open(admin, "GoTournaments?req=p_edit_tournament&tid=" + tid), "name", "Edited Cup 2",
                "base_fee", "40", "pre_open", "", "discount_name0", "Youth", "discount_amount0", "15", "discount_remove1", "checked");
        // The new discount row is made by the page script, so its fields can only be filled after
        // this click.
        click(form, "Add discount");
        HtmlPage saved = click(fill(form, "new_discount_name0", "Student", "new_discount_amount0", "7"), "Save");
        assertEquals("Edited Cup 2", saved.getElementByName("name").getAttribute("value"));
        assertEquals("40", saved.getElementByName("base_fee").getAttribute("value"));
        assertEquals("", saved.getElementByName("pre_open").getAttribute("checked"));
        assertEquals("Youth", saved.getElementByName("discount_name0").getAttribute("value"));
        assertEquals("15", saved.getElementByName("discount_amount0").getAttribute("value"));
        // The removed discount leaves no discount_name1 field, and the added one gets number 2
        // rather than the freed slot.
        assertNull(saved.getElementsByName("discount_name1").stream().findAny().orElse(null));
        assertEquals("Student", saved.getElementByName("discount_name2").getAttribute("value"));
    }

    @Test
    public void importPreEntriesFromWikiRows() throws Exception {
        WebClient admin = loggedIn();
        String tid = createTournament(admin, "Import Cup");
        // The second row lacks the counter, rank and club cells, so the import is refused with the
        // line number and text, and the valid first row is not added either, as the last assertion
        // checks.
        HtmlPage bad = click(fill(open(admin, "GoTournaments?req=p_import&tid=" + tid), "wiki_markup",
                "| [{Counter}] | Olli Hyvä | 3 kyu | HGK |\n| Olli | bad |"), "Import");
        assertTrue(bad.asNormalizedText().contains("Error on line: 2, \"| Olli | bad |\""));
        click(fill(open(admin, "GoTournaments?req=p_import&tid=" + tid), "wiki_markup",
                "| [{Counter}] | Jussi Mäki | 3 kyu | HGK |\n| [{Counter}] | Anna Lahti | 2 dan | Tampere Go |"), "Import");
        // Imported players appear as pre-entries with first and last name put in their own columns
        // and the rank written out in kyu or dan.
        String pre = open(admin, "GoTournaments?req=p_registration&pre=true&tid=" + tid).asNormalizedText();
        assertTrue(pre.contains("Lahti\tAnna\t2 dan\tTampere Go"));
        assertTrue(pre.contains("Mäki\tJussi\t3 kyu\tHGK"));
        assertFalse(pre.contains("Hyvä"));
    }

    @Test
    public void exportAndLogAreServedFromPub() throws Exception {
        WebClient admin = loggedIn();
        String tid = createTournament(admin, "Export Cup");
        preRegister(admin, tid, "Pre", "Exported", "01", "01");
        register(admin, tid, "last_name", "Doe", "first_name", "John", "rank", "d3", "club", "Club", "country", "FI");
        // Export answers with a redirection to a file under pub/, one line per player with fields
        // split by '|'; the desk rank d3 comes out as 3d, and pre=true exports the pre-entries the
        // same way.
        Page export = admin.getPage(base + "GoTournaments?req=p_export&pre=false&tid=" + tid);
        assertTrue(export.getUrl().getPath().startsWith("/pub/"));
        assertEquals("Doe|John|3d|Club|FI||f\n", export.getWebResponse().getContentAsString());
        assertEquals("Pre|Exported|5|HGK|FI||f\n",
                admin.getPage(base + "GoTournaments?req=p_export&pre=true&tid=" + tid).getWebResponse().getContentAsString());
        // The log holds one line per change, starting with the creation line that carries the
        // tournament's id in brackets.
        String log = admin.getPage(base + "GoTournaments?req=p_log&tid=" + tid).getWebResponse().getContentAsString();
        assertTrue(log.contains("Tournament created [id:" + tid + "]Export Cup"));
        assertTrue(log.contains("New entry added ([id:"));
    }

    @Test
    public void statisticsOfOpenAndClosedTournament() throws Exception {
        WebClient admin = loggedIn();
        String tid = createTournament(admin, "Statistics Cup", "new_discount_name0", "Junior", "new_discount_amount0", "10");
        preRegister(admin, tid, "Pre", "Counted", "01", "01");
        // Worked totals: fees 20 + 30 = 50 and paid 20 + 10 = 30, the pre-entry counting only as a
        // pre-entry; only the entry paying 10 of 30 is listed as unpaid.
        register(admin, tid, "discount0", "checked", "last_name", "Paid", "first_name", "Full", "total_fee", "20", "paid", "20");
        register(admin, tid, "last_name", "Owes", "first_name", "Some", "total_fee", "30", "paid", "10");
        // The figures are read after closing, so the statistics page must work for a closed
        // tournament.
        clickInRow(open(admin, "GoTournaments?req=p_admin"), "Statistics Cup", "Close");
        String text = open(admin, "GoTournaments?req=p_statistics&tid=" + tid).asNormalizedText();
        assertTrue(text.contains("Entries: 2"));
        assertTrue(text.contains("Pre-entries: 1"));
        assertTrue(text.contains("Total fees: 50"));
        assertTrue(text.contains("Total paid: 30"));
        assertTrue(text.contains("Junior\t1"));
        assertTrue(text.contains("Owes\tSome\t30\t10"));
        assertFalse(text.contains("Paid\tFull"));
    }

    @Test
    public void closeReopenAndDeleteTournaments() throws Exception {
        WebClient admin = loggedIn();
        String tid = createTournament(admin, "Closing Cup");
        HtmlPage adminPage = clickInRow(open(admin, "GoTournaments?req=p_admin"), "Closing Cup", "Close");
        // A closed tournament's registration page shows the not-found message, and reopening
        // brings its Registration link back.
        assertTrue(open(admin, "GoTournaments?req=p_registration&tid=" + tid).asNormalizedText().contains("It might have been closed."));
        adminPage = clickInRow(adminPage, "Closing Cup", "Open");
        assertNotNull(adminPage.getFirstByXPath("//tr[td='Closing Cup']//a[text()='Registration']"));

        adminPage = clickInRow(adminPage, "Closing Cup", "Close");
        // The delete checkbox, named delete plus the tournament id, is filled after closing the
        // tournament again, in the closed list's form.
        adminPage = click(fill(adminPage, "delete" + tid, "checked"), "Delete selected");
        assertFalse(adminPage.asNormalizedText().contains("Closing Cup"));
        // After deletion the tournament's log file under pub/ must answer 404, so failing status
        // codes are told not to throw for this check.
        admin.getOptions().setThrowExceptionOnFailingStatusCode(false);
        assertEquals(404, admin.getPage(base + "pub/tournament_" + tid + ".log").getWebResponse().getStatusCode());
    }
}

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.htmlunit.html.HtmlTextArea;
import org.junit.BeforeClass;

/**
 * Serves a copy of the laid-out webapp (target/GoTournaments) in embedded Jetty, once for the
 * whole test run, and drives it with HtmlUnit as a browser.
 */
public abstract class WebAppTest {
    protected static String base;
    private static WebAppContext context;

    @BeforeClass
    public static void startServer() throws Exception {
        // Static fields are shared by every subclass, so a later test class finds the server
        // already running and reuses it.
        if (context != null) return;
        System.setProperty("org.apache.commons.logging.Log", "org.apache.commons.logging.impl.NoOpLog");
        System.setProperty("org.eclipse.jetty.LEVEL", "WARN");
        Path laidOut = Paths.get("target", "GoTournaments");
        // Tests run against a fresh temporary copy, so data they write never reaches
        // target/GoTournaments.
        Path webapp = Files.createTempDirectory("gotournaments");
        // Files.walk lists a directory before its contents, so each directory exists before files
        // are copied into it.
        try (Stream<Path> files = Files.walk(laidOut)) {
            for (Path from : (Iterable<Path>) files::iterator) {
                Path to = webapp.resolve(laidOut.relativize(from).toString());
                if (Files.isDirectory(from)) Files.createDirectories(to);
                else Files.copy(from, to);
            }
        }
        // Port 0 lets the system pick a free port; the real port is read back once the server has
        // started.
        Server server = new Server(0);
        context = new WebAppContext(webapp.toString(), "/");
        server.setHandler(context);
        server.start();
        base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
    }

    /** Stops the webapp and starts it again in a new class loader, which reads the data files anew. */
    protected static void restart() throws Exception {
        // Only the webapp context restarts; the server and its port stay, so base remains valid.
        context.stop();
        context.start();
    }

    protected static WebClient browser() {
        return new WebClient();
    }

    protected static HtmlPage open(WebClient client, String path) throws Exception {
        return client.getPage(base + path);
    }

    protected static HtmlPage login(WebClient client) throws Exception {
        return click(fill(open(client, "GoTournaments?req=p_admin"), "password", "admin"), "Log in");
    }

    /** A browser with the admin logged in. */
    protected static WebClient loggedIn() throws Exception {
        WebClient client = browser();
        login(client);
        return client;
    }

    /** Clicks the button with that label, or else the link with that text. */
    protected static HtmlPage click(HtmlPage page, String label) throws Exception {
        // Labels and cell texts go into the XPath inside single quotes, so they must not contain
        // one. If nothing matches, the click throws NullPointerException.
        DomElement element = page.getFirstByXPath("//input[@value='" + label + "']");
        if (element == null) element = page.getFirstByXPath("//a[text()='" + label + "']");
        return element.click();
    }

    /** Clicks the link with that text in the row that has a cell holding the given text. */
    protected static HtmlPage clickInRow(HtmlPage page, String cell, String label) throws Exception {
        DomElement link = page.getFirstByXPath("//tr[td='" + cell + "']//a[text()='" + label + "']");
        return link.click();
    }

    /** Sets the fields of that name: a checkbox is clicked to be checked by "checked", a select takes the option value. */
    protected static HtmlPage fill(HtmlPage page, String... namesAndValues) throws Exception {
        // Arguments come in name/value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            DomElement field = page.getElementByName(namesAndValues[i]);
            String value = namesAndValues[i + 1];
            if (field instanceof HtmlCheckBoxInput) {
                // A click happens only when the state differs, so any value other than "checked"
                // leaves the box unchecked.
                if (((HtmlCheckBoxInput) field).isChecked() != value.equals("checked")) field.click();
            }
            else if (field instanceof HtmlSelect) ((HtmlSelect) field).setSelectedAttribute(value, true);
            else if (field instanceof HtmlTextArea) ((HtmlTextArea) field).setText(value);
            else ((HtmlInput) field).setValue(value);
        }
        return page;
    }

    /** Creates a tournament, open to pre-registration, with "Add discount" pressed for each new discount, and returns its id. */
    protected static String createTournament(WebClient admin, String name, String... fields) throws Exception {
        // Required defaults are filled first, so the caller's fields can override them.
        HtmlPage form = fill(open(admin, "GoTournaments?req=p_edit_tournament&tid=null"),
                "name", name, "base_fee", "30", "default_country", "FI", "date", "1.6.2027");
        // Each field name starting with new_discount_name gets one press before any caller field
        // is filled.
        for (int i = 0; i < fields.length; i += 2)
            if (fields[i].startsWith("new_discount_name")) click(form, "Add discount");
        return tid(click(fill(form, fields), "Create"), name);
    }

    /** The id of the tournament of that name on the admin page. */
    protected static String tid(HtmlPage adminPage, String name) {
        String href = ((DomElement) adminPage.getFirstByXPath("//tr[td='" + name + "']//a[text()='Statistics']"))
                .getAttribute("href");
        // Takes the first digits after "tid=". If there are none, group throws
        // IllegalStateException.
        Matcher m = Pattern.compile("tid=(\\d+)").matcher(href);
        m.find();
        return m.group(1);
    }

    protected static HtmlPage preRegister(WebClient client, String tid, String lastName, String firstName,
            String day, String month) throws Exception {
        HtmlPage form = open(client, "GoTournaments?req=p_registration&pre=true&tid=" + tid);
        return click(fill(form, "last_name", lastName, "first_name", firstName, "rank", "k5", "club", "HGK",
                "day", day, "month", month), "Register");
    }

    protected static HtmlPage register(WebClient admin, String tid, String... fields) throws Exception {
        HtmlPage form = open(admin, "GoTournaments?req=p_registration&pre=false&tid=" + tid);
        return click(fill(form, fields), "Register");
    }
}

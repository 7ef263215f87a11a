/*
 * Routes each HTTP request by its "req" parameter either to a rendered page or to a redirect, with
 * tournament data kept in the static TournamentManager. service wraps the raw request in
 * GoHttpRequest and asks produceResponse for an answer. produceResponse turns exceptions into the
 * login page or an error page. serveRequest, synchronized on the servlet, first handles the public
 * actions (login, sorting, viewing registration, editing pre-entries); after them a non-admin
 * request throws AdminException. init must run before any request; it loads settings and data, and
 * a stored failure turns every later request into an error page.
 */
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import model.Discount;
import model.Entry;
import model.EntryInitializer;
import model.GoDate;
import model.ID;
import model.Tournament;
import model.Tournament.EntryComparator.SortBy;
import model.TournamentManager;
import model.TournamentUpdater;
import model.entry.EntryDataModelEditor;
import model.exceptions.GoException;
import model.tournament.TournamentDataModelEditor;

import settings.Settings;

import view.GoResponse;
import view.Redirection;
import view.page.AdminPage;
import view.page.EditTournamentPage;
import view.page.ErrorPage;
import view.page.GoPage;
import view.page.ImportPage;
import view.page.LoginPage;
import view.page.RegistrationPage;
import view.page.StatisticsPage;
import view.url.PAdminURL;
import view.url.PEditTournamentURL;
import view.url.PRegistrationURL;

public class GoTournaments extends HttpServlet {
    
    private static final long serialVersionUID = 3198751315130946025L;

    /**
     * Thrown when an action needs an administrator session; produceResponse answers it with
     * LoginPage rather than an error page, and it carries no message.
     */
    private class AdminException extends Exception {
        
        private static final long serialVersionUID = -6427670035107249770L;
    }

    /**
     * Reported through ErrorPage when the day and month sent with a pre-entry change differ from
     * those stored on that entry, so the birth date acts as the entry's password.
     */
    private class IncorrectPasswordException extends GoException {
        
        private static final long serialVersionUID = 3860121038612425540L;
        public IncorrectPasswordException() {
            super("The date of birth does not match the one given previously.");
        }
    }
    
    /**
     * Wraps the servlet request so callers get empty strings instead of null, parsed flags and
     * IDs, and read or change the admin flag on the HTTP session.
     */
    private class GoHttpRequest {
        
        private final transient HttpServletRequest req;
        
        
        public GoHttpRequest(HttpServletRequest req) {
            this.req = req;
            // The encoding has to be set before any parameter is read, or the body may already be
            // decoded with another charset; a failure is only logged and the request goes on.
            try {
                this.req.setCharacterEncoding("utf-8");
            }
            catch (Exception e) {
                System.out.println("Warning: The character encoding of the HTTP request could not be interpreted as UTF-8.");
            }
        }
        
        public String getParameter(String name) {
            return req.getParameter(name);
        }
        
        /**
         * An absent parameter becomes "", so the string comparisons in serveRequest never meet
         * null.
         */
        public String get(String name) {
            String value = getParameter(name);
            return value == null ? "" : value;
        }
        
        /**
         * Only the exact text "true" counts; "TRUE", "1" or a missing parameter all give false.
         */
        public boolean getBool(String name) {
            return get(name).equals("true");
        }
        
        /**
         * HTML checkboxes here submit "checked"; an unchecked box sends nothing and so reads as
         * false.
         */
        public boolean getCheckbox(String name) {
            return get(name).equals("checked");
        }

        /**
         * Any exception from the ID constructor yields null, so callers test for null instead of
         * catching.
         */
        public ID getID(String name) {
            try {
                return new ID(get(name));
            } catch (Exception e) {
                return null;
            }
        }
        
        public ID getTID() {
            return getID("tid");
        }

        public ID getEID() {
            return getID("eid");
        }
        
        public boolean login(String password) {
            // Compares with the password read in init; on a mismatch the session is left
            // untouched.
            if (!password.equals(GoTournaments.this.password)) return false;
            final HttpSession session = req.getSession(true);
            // The session gets a new ID before it is marked admin, so an ID known before login
            // does not gain admin rights.
            req.changeSessionId();
            session.setMaxInactiveInterval(SESSION_TIME);
            session.setAttribute(ADMIN_ATTRIBUTE, Boolean.TRUE);
            return true;
        }
        
        /**
         * getSession(true) creates a session when none exists, only so that it can be invalidated.
         */
        public void logout() {
            final HttpSession session = req.getSession(true);
            session.invalidate();
        }
        
        public boolean isAdmin() {
            // getSession(false) means a plain admin check never creates a session; only an
            // attribute equal to Boolean.TRUE grants admin.
            final HttpSession session = req.getSession(false);
            if (session == null) return false;
            return Boolean.TRUE.equals(session.getAttribute(ADMIN_ATTRIBUTE));
        }
        
        /**
         * Returns the value of the first cookie with a matching name, or "" when none matches or
         * the request carries no cookies.
         */
        public String getCookie(String name) {
            Cookie[] cookies = req.getCookies();
            if (cookies == null) return "";
            for (Cookie cookie : cookies) {
                if (name.equals(cookie.getName()))
                    return cookie.getValue(); 
            }
            return "";
        }
    }
    
    /**
     * Synchronized, so one request at a time per servlet instance reads or changes
     * TournamentManager; pages are also built inside the lock. The common parameters are read once
     * up front.
     */
    private synchronized GoResponse serveRequest(GoHttpRequest request) throws Exception {
        final String r = request.getParameter("req");
        final boolean admin = request.isAdmin();
        final ID tid = request.getTID();
        final ID eid = request.getEID();
        final boolean pre = request.getBool("pre");
        final boolean edit = request.getBool("edit");
        
        // A request with no "req" goes to the admin page, or to the tournament's registration page
        // with true in the position where other calls pass pre.
        if (r == null)
            return new Redirection(tid == null ? new PAdminURL() : new PRegistrationURL(tid, true));

        //-----------------------------------------------------------------------------------------
        // Public pages, can be rendered for non-admin users
        if ("a_login".equals(r)) {
            // A wrong password yields an error page rather than the login page.
            return request.login(request.get("password")) ? new Redirection(new PAdminURL()) : new ErrorPage("Incorrect password");
        }
        if ("a_sort_entry_list".equals(r)) {
            // Sorting stores the chosen key in a "sort_by" cookie and redirects back;
            // p_registration reads it, where "rank" gives SortBy.RANK and any other value, or
            // none, gives LASTNAME.
            final Redirection r2 = new Redirection(new PRegistrationURL(tid, pre, request.getBool("print")));
            r2.addCookie(new Cookie("sort_by", request.get("by")));
            return r2;
        }
        if ("p_registration".equals(r)) {
            final boolean print = request.getBool("print");
            // Non-admins may only view pre-registration without print: pre=true with print=false
            // is served, while pre=false or print=true leads to the login page.
            if (!admin && (!pre || print)) throw new AdminException();
            final Tournament t = TournamentManager.getOpenTournament(request.getTID());
            final SortBy by = "rank".equals(request.getCookie("sort_by")) ? SortBy.RANK : SortBy.LASTNAME;
            if (eid == null) return new RegistrationPage(admin, t, pre, by, print);
            // The regular entry list is searched only when pre is false and edit is true; every
            // other case searches pre-entries.
            final Entry e = pre || !edit ? t.getPreEntry(eid) : t.getEntry(eid);
            return new RegistrationPage(admin, t, pre, e, edit, by, print);
        }
        if ("a_edit_entry".equals(r)) {
            // Non-admins may change pre-entries only.
            if (!pre && !admin) throw new AdminException();
            final String day = request.get("day");
            final String month = request.get("month");
            final boolean delete = request.getCheckbox("delete");
            // A non-admin editing or deleting an existing pre-entry must send the stored day and
            // month of birth; adding a new pre-entry needs no check, and admins skip it.
            if (pre && (edit || delete) && !admin) {
                final Entry preE = TournamentManager.getOpenTournament(tid).getPreEntry(eid);
                final String birthDay = preE.getBirthDayOfMonth();
                final String birthMonth = preE.getBirthMonthOfYear();
                if (!birthDay.equals(day) || !birthMonth.equals(month))
                    throw new IncorrectPasswordException();
            }

            // Special case: entry is to be removed
            if (delete) {
                // Deletion happens before any entry field is read, so the other form fields are
                // ignored.
                TournamentManager.deleteEntry(tid, eid);
                return new Redirection(new PRegistrationURL(tid, pre));
            }
          
            // Create an updater or an initializer, depending on whether a new entry is being added.
            final EntryDataModelEditor i = edit ? (pre        ? TournamentManager.getPreEntryUpdater (tid, eid)
                                                              : TournamentManager.getEntryUpdater    (tid, eid))
                                           :  (pre ? TournamentManager.getPreEntryInitializer(tid)
                                                   : TournamentManager.getEntryInitializer   (tid));
            // With edit set an updater for the existing entry was chosen above, otherwise an
            // initializer for a new one; pre picks the pre-entry or the regular list.
            i.setLastName (request.get("last_name" ));
            i.setFirstName(request.get("first_name"));
            i.setRank     (request.get("rank"      ));
            i.setClub     (request.get("club"      ));
            i.setCountry  (request.get("country"   ));
            i.setInfo     (request.get("info"      ));
            if (pre) {
                // The date of birth is set only when a pre-entry is created, so an edit cannot
                // change the value the check above compares against.
                if (!edit) i.setDateOfBirth(day, month);
            }
            else {
                // Fee and paid sum exist only on regular entries.
                i.setTotalFee(request.get("total_fee"));
                i.setPaidSum (request.get("paid"     ));
            }
            // Each discount of the tournament takes its state from checkbox "discount" plus its
            // ID; a missing box sets it to false.
            for (Discount d : TournamentManager.getOpenTournament(tid).getDiscounts()) {
                final ID did = d.getId();
                i.setDiscountState(did, request.getCheckbox("discount" + did));
            }
            // When a new regular entry comes with an eid, that eid is passed to run; the cast
            // holds because pre and edit both false select getEntryInitializer.
            if (!pre && !edit && (eid != null))
                 ((EntryInitializer)i).run(eid);
            else i.run();
            // Redirects after the change so reloading the page does not resubmit the form.
            return new Redirection(new PRegistrationURL(tid, pre));
        }
        
        //-----------------------------------------------------------------------------------------
        // Admin-only pages
        if (!admin) throw new AdminException();
        //
        if ("a_logout".equals(r)) {
            // Every branch from here on is reached only by admins, because the check above throws
            // AdminException for everyone else.
            request.logout();
            return new Redirection(new PAdminURL());
        }
        if ("p_admin".equals(r)) {
            return new AdminPage(TournamentManager.getOpenTournaments(), TournamentManager.getClosedTournaments());
        }
        if ("p_edit_tournament".equals(r)) {
            // Without a tid the page gets null, which is the form for a new tournament.
            return new EditTournamentPage(tid != null ? TournamentManager.getOpenTournament(tid) : null);
        }
        //
        //-----------------------------------------------------------------------------------------
        // Entry editing requests are handled above
        //-----------------------------------------------------------------------------------------
        //
        if ("a_edit_tournament".equals(r)) {
            // A null tid creates a new tournament through an initializer; otherwise the existing
            // one is updated.
            TournamentDataModelEditor i = (tid == null) ? TournamentManager.getTournamentInitializer() 
                                                         : TournamentManager.getTournamentUpdater(tid);
            // General tournament data
            i.setName(request.get("name"));
            i.setBaseFee(request.get("base_fee"));
            i.setDefaultCountry(request.get("default_country"));
            i.setHtml(request.get("html"));
            i.setDate(request.get("date"));
            i.setPreregistrationOpen(request.getCheckbox("pre_open"));
            // Additional discounts
            for (int n = 0; n < 20; n++) {
                // Up to 20 new-discount rows are read, named new_discount_name0 through
                // new_discount_name19; rows with a blank name are skipped.
                final String name = request.get("new_discount_name" + n);
                if (!"".equals(name))
                    i.addDiscount(name, request.get("new_discount_amount" + n), request.getCheckbox("new_discount_dominant" + n));
            }
            if (tid != null) {
                // The cast holds because a non-null tid selected getTournamentUpdater above; each
                // existing discount is then either removed or overwritten from its form fields.
                final TournamentUpdater u = (TournamentUpdater) i;
                for (Discount d : TournamentManager.getOpenTournament(tid).getDiscounts()) {
                    final ID did = d.getId();
                    if (request.getCheckbox("discount_remove" + did)) u.removeDiscount(did);
                    else u.editDiscount(did, request.get("discount_name" + did), request.get("discount_amount" + did),
                                             request.getCheckbox("discount_dominant" + did));
                }
            }
            // The collected changes are applied only here, after all setters have run.
            i.run();
            return tid == null ? new Redirection(new PAdminURL()) : new Redirection(new PEditTournamentURL(tid));
        }
        if ("a_delete_tournaments".equals(r)) {
            // Only closed tournaments are offered for deletion; each is deleted when its "delete"
            // plus ID box is checked.
            for (Tournament t : TournamentManager.getClosedTournaments()) {
                final ID tid2 = t.getId();
                if (request.getCheckbox("delete" + tid2))
                    TournamentManager.deleteTournament(tid2);
            }
            return new Redirection(new PAdminURL());
        }
        if ("a_delete_entry".equals(r)) {
            TournamentManager.deleteEntry(tid, request.getEID());
            return new Redirection(new PRegistrationURL(tid));
        }
        if ("p_import".equals(r)) {
            return new ImportPage(TournamentManager.getOpenTournament(tid));
        }
        if ("a_import".equals(r)) {
            final String markup = request.get("wiki_markup");
            // A result of -1 means success; any other value is the 1-based line that failed, so
            // error 3 shows markup.split("\n")[2].
            final int error = TournamentManager.getOpenTournament(tid).importPreEntriesFromWiki(markup);
            if (error != -1) return new ErrorPage("Error on line: " + error + ", \"" + markup.split("\n")[error-1] + '"');
            return new Redirection(new PAdminURL());
        }
        if ("p_export".equals(r)) {
            final String file = TournamentManager.getOpenTournament(tid).writeExportFile(pre);
            // The export file name is relative to the pub/ folder.
            return new Redirection("pub/" + file);
        }
        if ("p_log".equals(r)) {
            final String log = TournamentManager.getOpenTournament(tid).getLogFileName();
            return new Redirection("pub/" + log);
        }
        if ("a_set_tournament_state".equals(r)) {
            // open=true reopens the tournament; any other value closes it.
            if (request.getBool("open")) TournamentManager.reopenTournament(tid);
            else TournamentManager.closeTournament(tid);
            return new Redirection(new PAdminURL());
        }
        if ("p_statistics".equals(r)) {
            // Uses getTournament rather than getOpenTournament, unlike the branches above.
            return new StatisticsPage(TournamentManager.getTournament(tid));
        }
        
        // Reached for any "req" value not matched above.
        return new ErrorPage("Invalid request parameter \"" + r + "\". Make sure that you followed a valid link.");
    }
    
    private GoResponse produceResponse(GoHttpRequest request) {
    	try {
            // A failed init is reported on every request before any dispatch.
            if (init_exception != null) return new ErrorPage("System initialization failed:", init_exception);
            return serveRequest(request);
        }
        catch (AdminException e) {return new LoginPage();}
        catch (GoException e)    {return new ErrorPage(e.getErrorMessage());}
    	catch (Exception e)      {return new ErrorPage("An unexpected exception occured. This indicates an internal error within the system.", e);}
    }
    
    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        // The content type is set before the output stream is fetched or written.
        resp.setContentType("text/html; charset=utf-8");
        final ServletOutputStream os = resp.getOutputStream();
        try {
            final GoResponse response = produceResponse(new GoHttpRequest(req));
            // Cookies are added before the body or redirect, since headers must be set before the
            // response is committed.
            for (Cookie cookie : response.getCookies()) resp.addCookie(cookie);
            if (response instanceof GoPage)
                os.write(((GoPage)response).getSource(4).getBytes("UTF-8"));
            else
                resp.sendRedirect(((Redirection)response).getUrl());
        }
        catch (Exception e) {
            // Fallback for failures while writing the response itself, such as a page failing to
            // render.
            os.print(new ErrorPage("An unexpected exception occured. This might indicate an internal error within the system.", e).getSource(4));
        }
    }
    
    /**
     * Admin password, set in init and compared in GoHttpRequest.login.
     */
    private transient String password;
    /**
     * Holds the exception from init, if any; produceResponse checks it before serving.
     */
    private transient Exception init_exception;
    
    /** Session timeout in seconds. */
    private static final int SESSION_TIME = 31622400;
    
    /** Session attribute marking a logged-in administrator. */
    private static final String ADMIN_ATTRIBUTE = "admin";
    
    @Override
    public void init() throws ServletException {
        try {
            // The application root is set first, before the other Settings calls below.
            Settings.setAppRoot(getServletContext().getRealPath(""));
            password = Settings.getPassword();
            TournamentManager.readTournamentDataFromDisk();
            // System.out is redirected to the system log file in append mode, so later println
            // calls, such as the encoding warning, go there; this step runs only if loading
            // succeeded.
            System.setOut(new PrintStream(new FileOutputStream(Settings.getSysLogFile(), true)));
            System.out.println(GoDate.getDateAndTimeString() + " GoTournaments.java:  System initialized");
        }
        catch (Exception e) {
            // The exception is stored rather than thrown, so the servlet stays deployed and every
            // request shows the failure.
            this.init_exception = e;
        }
    }
}

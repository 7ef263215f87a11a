/*
 * Holds one tournament's entries in three maps keyed by ID: regular entries, pending pre-entries
 * and confirmed pre-entries. Both public-facing constructors chain to the private ID constructor,
 * which sets up the export files; one then restores header data, ID counters and all three maps
 * from a loaded XMLFile, and the other creates a fresh XMLFile from a TournamentInitializer. Most
 * changing methods update the in-memory map first, then call the matching XMLFile method, then
 * write a timestamped log line. Read methods return freshly sorted arrays through EntryComparator,
 * by last name unless told otherwise.
 */
package model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.exceptions.DuplicatePlayerException;
import model.exceptions.EntryNotFoundException;
import model.exceptions.GoException;
import model.exceptions.GoIOException;
import model.exceptions.PreEntryNotFoundException;
import model.exceptions.TournamentClosedException;
import model.exceptions.TournamentOpenException;
import model.tournament.TournamentDataModel;

import settings.Settings;

/**
 * This is the main class that will handle all tournament functions.
 * It uses XMLFile and ExportFile
 * to save and export tournament data to files.
 * A log is also written in parallel to XMLFile.
 * The class extends TournamentDataModel from which
 * it inherits the nonstatic methods needed to know about tournament information.
 *
 * Most Tournament methods are protected so that they can only be used
 * by classes in the 'model' package.
 *
 */
public class Tournament extends TournamentDataModel
{
    /**
     * Regular entries; only these feed the fee totals, the unpaid list, the discount count, the
     * duplicate-name check and the regular export.
     */
    private transient HashMap<ID, Entry> entries = new HashMap<ID, Entry>();
    /**
     * Pre-entries awaiting confirmation; confirmPreEntry moves them out, and deleteEntry and
     * editEntry look here when an ID is not a regular entry.
     */
    private transient HashMap<ID, Entry> pre_entries = new HashMap<ID, Entry>();
    /**
     * Filled only when loading from the file and by confirmPreEntry; no method in this class
     * removes from it, and deleteEntry and editEntry never search it.
     */
    private transient HashMap<ID, Entry> confirmed_pre_entries = new HashMap<ID, Entry>();

    private transient XMLFile xml_file;
    private transient ExportFile registration_export_file;
    private transient ExportFile pre_registration_export_file;
    /**
     * Field initializers run right after super(id) in the private constructor, so the file name is
     * built once the parent has received the ID.
     */
    private transient LogFile log_file = new LogFile("tournament_" + getId() + ".log");

    /**
     * Holds the next entry ID to hand out; getNextEntryId returns it and replaces it with the
     * value the XML file reports.
     */
    private transient ID entry_id_counter;
    private transient ID discount_id_counter;

    public static final String[] TOURNAMENT_HEADER_FIELDS =
    {
        "id", "name", "html", "defaultCountry", "baseFee", "date",
        "preregistrationOpen", "tournamentOpen", "entryIdCounter", "discountIdCounter",
        "discounts"
    };

    /** Used to create a Tournament object from an XMLFile object */
    protected Tournament(XMLFile xml_file)
    throws GoException
    {
        // Chaining first creates both export files, so they exist before the XML data is read.
        this(xml_file.getTournamentId());

        this.xml_file = xml_file;
                
        // Prepare the TournamentInitializer so that parent class can process it
        setHeaderData(this.xml_file.getTournamentInitializer());

        // The counters come from the file so new IDs continue after the saved ones instead of
        // restarting at zero and colliding with loaded entries.
        entry_id_counter = this.xml_file.getEntryIdCounter();
        discount_id_counter = this.xml_file.getDiscountIdCounter();
        entries = createEntryMap(this.xml_file.getEntries(this));
        pre_entries = createEntryMap(this.xml_file.getPreEntries(this));
        confirmed_pre_entries = createEntryMap(this.xml_file.getConfirmedPreEntries(this));
    }

    /** Used to create a new Tournament when the server is running TournamentManager.java */
    protected Tournament(TournamentInitializer tournamentInitializer)
    throws GoException
    {
        // The private constructor runs first, so the export files exist before the new XML file is
        // written.
        this(tournamentInitializer.getId());

        // Discount IDs continue after the initial ones: TournamentInitializer numbers its
        // discounts by the list length, so two initial discounts get IDs 0 and 1 and the counter
        // starts at 2.
        entry_id_counter = new ID(0);
        discount_id_counter = new ID(tournamentInitializer.getDiscounts().length);
        String xml_file_name = "tournament_" + this.getId() + ".xml";
        this.xml_file = new XMLFile(Settings.getDataFolder(), xml_file_name, tournamentInitializer);
        setHeaderData(tournamentInitializer);
        writeLogMessage("Tournament created " + this);
    }

    private Tournament(ID id)
    {
        super(id);
        registration_export_file = new ExportFile("tournament_" + getId() + "_export.txt");
        pre_registration_export_file = new ExportFile("tournament_" + getId() + "_export_pre.txt");
    }

    /**
     * Copies every header field, including the tournament-open flag, through the parent setters;
     * editTournament copies the same fields except that flag.
     */
    private void setHeaderData(TournamentInitializer tournamentInitializer)
    throws GoException
    {
        super.setName(tournamentInitializer.getName());
        super.setHtml(tournamentInitializer.getHtml());
        super.setDefaultCountry(tournamentInitializer.getDefaultCountry());
        super.setDate(tournamentInitializer.getDate());
        super.setBaseFee(tournamentInitializer.getBaseFee());
        super.setDiscounts(tournamentInitializer.getDiscounts());
        super.setPreregistrationOpen(tournamentInitializer.isPreRegistrationOpen());
        super.setTournamentOpen(tournamentInitializer.isTournamentOpen());
    }

    /**
     * Sums only regular entries, so pre-entries are excluded; with no entries the result is
     * BigDecimal.ZERO.
     */
    public BigDecimal getTotalFees()
    {
        BigDecimal sum = BigDecimal.ZERO;
        for (Entry e : getEntries())
        {
            sum = sum.add(e.getTotalFee());
        }
        return sum;
    }

    public BigDecimal getTotalPaid()
    {
        BigDecimal sum = BigDecimal.ZERO;
        for (Entry e : getEntries())
        {
            sum = sum.add(e.getPaidSum());
        }
        return sum;
    }

    /**
     * Counts regular entries that carry the given discount ID; pre-entries are not counted.
     */
    public int getNumberOfDiscounts(ID discount_id)
    {
        int discounts = 0;
        for (Entry e : entries.values())
        {
            if (e.hasDiscountId(discount_id))
            {
                discounts++;
            }
        }
        return discounts;
    }

    public int getNumberOfEntries()
    {
        return entries.size();
    }

    public int getNumberOfPreEntries()
    {
        return pre_entries.size();
    }

    public String getLogFileName()
    {
        return log_file.getName();
    }

    /**
     * The presence check comes first, so an unknown ID throws before either map is touched. After
     * the move, getPreEntry, editEntry and deleteEntry no longer find this ID.
     */
    protected final void confirmPreEntry(ID entry_id)
    throws PreEntryNotFoundException, GoIOException
    {
        if (!pre_entries.containsKey(entry_id))
        {
            throw new PreEntryNotFoundException(entry_id);
        }
        Entry confirmedEntry = pre_entries.remove(entry_id);
        confirmed_pre_entries.put(entry_id, confirmedEntry);
        xml_file.confirmPreEntry(entry_id);
        writeLogMessage("Pre-entry confirmed (" + confirmedEntry + ')');
    }

    /**
     * Replaces the header fields and discount list with the updater's values but leaves the
     * tournament-open flag alone; that flag changes only through closeTournament and
     * reopenTournament. The parent setter is called directly, so the logging override of
     * setPreregistrationOpen is bypassed.
     */
    protected void editTournament(TournamentUpdater tournamentUpdater)
    throws GoException
    {
        super.setName(tournamentUpdater.getName());
        super.setHtml(tournamentUpdater.getHtml());
        super.setDefaultCountry(tournamentUpdater.getDefaultCountry());
        super.setDate(tournamentUpdater.getDate());
        super.setBaseFee(tournamentUpdater.getBaseFee());
        super.setDiscounts(tournamentUpdater.getDiscounts());
        super.setPreregistrationOpen(tournamentUpdater.isPreRegistrationOpen());
        xml_file.updateHeader(tournamentUpdater);
        writeLogMessage("Tournament information edited (" + this + ')');
    }

    /** This method writes an export file,
     * or overwrites the previous one. The parameter is used to indicate,
     * whether the pre-entries or normal entries shall be exported.
     */
    public final String writeExportFile(boolean pre_entries)
    throws GoException
    {
        // The flag picks the pending pre-entries or the regular entries; confirmed pre-entries are
        // written by neither branch. The returned value is the name of the file just written.
        if (pre_entries)
        {
            pre_registration_export_file.write(getPreEntries());
            return pre_registration_export_file.getName();
        }
        else
        {
            registration_export_file.write(getEntries());
            return registration_export_file.getName();
        }
    }

    public final String getDataFilename()
    {
        return xml_file.getName();
    }

    public Entry getEntry(ID entry_id)
    throws EntryNotFoundException
    {
        if (!entries.containsKey(entry_id))
        {
            throw new EntryNotFoundException(entry_id);
        }
        return entries.get(entry_id);
    }

    public Entry getPreEntry(ID pre_entry_id)
    throws PreEntryNotFoundException
    {
        if (!pre_entries.containsKey(pre_entry_id))
        {
            throw new PreEntryNotFoundException(pre_entry_id);
        }
        return pre_entries.get(pre_entry_id);
    }

    /**
     * Regular entries are searched before pending pre-entries, and each map has its own XML delete
     * call; an ID found in neither map, including a confirmed pre-entry, throws
     * EntryNotFoundException.
     */
    protected void deleteEntry(ID entry_id)
    throws EntryNotFoundException, GoIOException
    {
        if (entries.containsKey(entry_id))
        {
            Entry removedEntry = entries.remove(entry_id);
            xml_file.deleteEntry(entry_id);
            writeLogMessage("Entry deleted (" + removedEntry + ')');
        }
        else if (pre_entries.containsKey(entry_id))
        {
            Entry removedEntry = pre_entries.remove(entry_id);
            xml_file.deletePreEntry(entry_id);
            writeLogMessage("Pre-entry deleted (" + removedEntry + ')');
        }
        else
        {
            throw new EntryNotFoundException(entry_id);
        }
    }

    protected ID getNextEntryId()
    throws GoIOException
    {
        return getNextEntryId(1);
    }

    /**
     * Reserves a block of IDs and returns the first one. For example, with the counter at 5 and
     * entries_to_add 3, the method returns 5, the caller numbers its entries 5, 6 and 7 itself,
     * and the counter becomes whatever incrementEntryIdCounter(3) returns.
     */
    protected ID getNextEntryId(int entries_to_add)
    throws GoIOException
    {
        ID tempId = entry_id_counter;
        entry_id_counter = xml_file.incrementEntryIdCounter(entries_to_add);
        return tempId;
    }

    /**
     * Each call consumes one discount ID, as TournamentUpdater.addDiscount does for every added
     * discount.
     */
    protected ID getNextDiscountId()
    throws GoIOException
    {
        ID tempId = discount_id_counter;
        discount_id_counter = xml_file.incrementDiscountIdCounter(1);
        return tempId;
    }

    /**
     * Looks in regular entries first, then pending pre-entries. The entry is edited in memory
     * before the XML file is updated with the same updater.
     */
    protected void editEntry(ID entry_id, EntryUpdater entryUpdater)
    throws GoException
    {
        Entry e;
        if (entries.containsKey(entry_id))
        {
            e = entries.get(entry_id);
        }
        else if (pre_entries.containsKey(entry_id))
        {
            e = pre_entries.get(entry_id);
        }
        else {
            throw new EntryNotFoundException(entry_id);
        }
        e.editEntry(entryUpdater);
        xml_file.updateEntry(entry_id, entryUpdater);
        writeLogMessage("Entry edited (" + e + ')');
    }

    /**
     * Each call consumes an entry ID at once, even if the returned initializer is never run.
     */
    protected EntryInitializer getEntryInitializer()
    throws GoException
    {
        return new EntryInitializer(this, getNextEntryId(), false);
    }

    protected EntryInitializer getPreEntryInitializer()
    throws GoException
    {
        return new EntryInitializer(this, getNextEntryId(), true);
    }

    /**
     * Reserves all IDs in a single counter update and numbers the initializers consecutively from
     * the first one returned.
     */
    protected EntryInitializer[] getPreEntryInitializer(int entries)
    throws GoException
    {
        EntryInitializer[] entryInitializers = new EntryInitializer[entries];
        ID nextId = getNextEntryId(entries);
        for (int i = 0; i < entryInitializers.length; i++)
        {
            entryInitializers[i] = new EntryInitializer(this, nextId, true);
            nextId = new ID(nextId.getIdNumber() + 1);
        }
        return entryInitializers;
    }

    protected EntryUpdater getEntryUpdater(ID entry_id)
    throws GoException
    {
        if (entries.containsKey(entry_id))
        {
            Entry e = entries.get(entry_id);
            return new EntryUpdater(this, e);
        }
        else
        {
            throw new EntryNotFoundException(entry_id);
        }
    }

    /**
     * Searches only pending pre-entries, so a regular or confirmed entry ID throws here.
     */
    protected EntryUpdater getPreEntryUpdater(ID pre_entry_id)
    throws GoException
    {
        if (pre_entries.containsKey(pre_entry_id))
        {
            Entry e = pre_entries.get(pre_entry_id);
            return new EntryUpdater(this, e);
        }
        else
        {
            throw new EntryNotFoundException(pre_entry_id);
        }
    }

    protected TournamentUpdater getTournamentUpdater()
    throws GoException
    {
        return new TournamentUpdater(this);
    }

    /**
     * Keys each entry by its own ID; if two entries share an ID, the later one in the list
     * replaces the earlier.
     */
    private HashMap<ID, Entry> createEntryMap(ArrayList<Entry> list)
    {
        HashMap<ID, Entry> map = new HashMap<ID, Entry>(list.size());
        for (Entry e : list)
        {
            map.put(e.getId(), e);
        }
        return map;
    }

    public Entry[] getUnpaidEntries()
    {
        return getUnpaidEntries(EntryComparator.SortBy.LASTNAME);
    }

    /**
     * Uses compareTo rather than equals, so 10.0 paid against a 10.00 fee counts as paid. Any
     * difference, including overpayment, puts the entry on the list.
     */
    public Entry[] getUnpaidEntries(EntryComparator.SortBy sortBy)
    {
        ArrayList<Entry> tempEntryList = new ArrayList<Entry>();
        for (Entry e : getEntries())
        {
            if (e.getPaidSum().compareTo(e.getTotalFee()) != 0)
            {
                tempEntryList.add(e);
            }
        }
        Entry[] unpaidEntryArray = tempEntryList.toArray(new Entry[0]);
        Arrays.sort(unpaidEntryArray, new EntryComparator(sortBy));
        return unpaidEntryArray;
    }

    public Entry[] getEntries()
    {
        return getEntries(EntryComparator.SortBy.LASTNAME);
    }

    public Entry[] getEntries(EntryComparator.SortBy sortBy)
    {
        // A fresh array is built and sorted on every call, so callers never depend on HashMap
        // ordering and cannot alter the map through the array.
        Entry[] entryArray = entries.values().toArray(new Entry[0]);
        Arrays.sort(entryArray, new EntryComparator(sortBy));
        return entryArray;
    }

    public Entry[] getPreEntries()
    {
        return getPreEntries(EntryComparator.SortBy.LASTNAME);
    }

    public Entry[] getPreEntries(EntryComparator.SortBy sortBy)
    {
        Entry[] entryArray = pre_entries.values().toArray(new Entry[0]);
        Arrays.sort(entryArray, new EntryComparator(sortBy));
        return entryArray;
    }

    public Entry[] getConfirmedPreEntries()
    {
        return getConfirmedPreEntries(EntryComparator.SortBy.LASTNAME);
    }

    public Entry[] getConfirmedPreEntries(EntryComparator.SortBy sortBy)
    {
        Entry[] entryArray = confirmed_pre_entries.values().toArray(new Entry[0]);
        Arrays.sort(entryArray, new EntryComparator(sortBy));
        return entryArray;
    }

    /**
     * Requires an open tournament. The duplicate check compares first and last names
     * case-insensitively against regular entries only, so a matching pre-entry does not block the
     * add.
     */
    protected void addEntry(Entry entry)
    throws GoIOException, TournamentClosedException, DuplicatePlayerException
    {
        if (!this.isTournamentOpen())
        {
            throw new TournamentClosedException();
        }
        String lastname = entry.getLastName();
        String firstname = entry.getFirstName();
        Entry[] currentEntryArray = entries.values().toArray(new Entry[0]);
        for (Entry e : currentEntryArray)
        {
            if (lastname.equalsIgnoreCase(e.getLastName()) && firstname.equalsIgnoreCase(e.getFirstName()))
            {
                throw new DuplicatePlayerException(e);
            }
        }
        entries.put(entry.getId(), entry);
        xml_file.addEntry(entry);
        writeLogMessage("New entry added (" + entry + ')');
    }

    /**
     * Requires both an open tournament and open pre-registration. Every entry is put into the map
     * and logged one by one, then all are written to the XML file in one call.
     */
    protected void addPreEntry(Entry... entries)
    throws GoException
    {
        if (!this.isTournamentOpen())
        {
            throw new TournamentClosedException();
        }
        if (!this.isPreRegistrationOpen())
        {
            throw new GoException("Cannot add enrollment, tournament pre-registration is closed!");
        }
        for (Entry e : entries)
        {
            pre_entries.put(e.getId(), e);
            writeLogMessage("New pre-entry added (" + e + ')');
        }
        xml_file.addPreEntry(entries);
    }

    /**
     * Parses one player per line and returns the 1-based number of the first line that does not
     * match, or -1 once every row has been added. IDs for all lines are reserved before parsing,
     * so a failed import still uses them up. Nothing is added unless every line matches.
     */
    public int importPreEntriesFromWiki(String preEntries)
    throws GoException
    {
        if (!this.isTournamentOpen())
        {
            throw new TournamentClosedException();
        }
        String[] playerRows = preEntries.split("\r\n|\r|\n");
        // Group 1 is the first name word and group 2 the last name word; any middle words are
        // matched but dropped. Group 3 is the rank digits, group 4 is d, k, dan or kyu, and group
        // 5 is the club, which may be empty. Group 6 sits inside group 5, which is why the pattern
        // has six groups.
        Pattern playerRowRegEx = Pattern.compile(
            "\\A\\|\\s*\\[\\{Counter\\}\\]\\s*\\|\\s*([\\p{L}-&&[^\\|]]+)\\s+[\\s\\p{L}-&&[^\\|]]*?([\\p{L}-&&[^\\|]]+)\\s*\\|\\s*(\\d+)\\s*(d|k|dan|kyu)\\s*\\|\\s*(([\\s\\p{L}-?&&[^\\|]]*?))\\s*\\|.*?\\Z");
        EntryInitializer[] entryInitializerArray = getPreEntryInitializer(playerRows.length);
        for (int i = 0; i < playerRows.length; i++)
        {
            Matcher matcher = playerRowRegEx.matcher(playerRows[i]);
            // The group count is fixed by the pattern at 6, so in practice only a failed match
            // ends the import.
            if (!matcher.matches() || matcher.groupCount() != 6)
            {
                return i + 1;
            }
            String firstname = matcher.group(1);
            String lastname = matcher.group(2);
            String rank_number = matcher.group(3);
            String rank_kind = matcher.group(4);
            String club = matcher.group(5);
            entryInitializerArray[i].setLastName(lastname);
            entryInitializerArray[i].setFirstName(firstname);
            // The rank string is the first letter of the kind followed by the number: "5 dan"
            // becomes "d5" and "12 k" becomes "k12".
            entryInitializerArray[i].setRank(rank_kind.substring(0, 1) + rank_number);
            entryInitializerArray[i].setClub(club);
            // The row format carries no country, so every imported player gets the tournament's
            // default.
            entryInitializerArray[i].setCountry(getDefaultCountry());
        }
        Entry[] entryArray = new Entry[entryInitializerArray.length];
        for (int i = 0; i < entryInitializerArray.length; i++)
        {
            entryArray[i] = new Entry(entryInitializerArray[i]);
        }
        // addPreEntry checks again that pre-registration is open, so a closed pre-registration
        // throws here, after all rows have been parsed.
        addPreEntry(entryArray);
        return -1;
    }

    public Rank[] getRankList()
    {
        return Rank.getRankList();
    }

    public Country[] getCountryList()
    {
        return Country.getCountryList();
    }

    /**
     * Each log line is prefixed with the current date and time and a space.
     */
    private void writeLogMessage(String message)
    {
        if (log_file != null)
        {
            log_file.writeMessage(GoDate.getDateAndTimeString() + ' ' + message);
        }
    }

    /**
     * Only adds a log line; this override writes nothing to the XML file, and setHeaderData and
     * editTournament call the parent setter directly, so they do not log through it.
     */
    @Override
    public void setPreregistrationOpen(boolean open)
    {
        super.setPreregistrationOpen(open);
        if (open)
        {
            writeLogMessage("Tournament.java: Pre-registration opened.");
        }
        else
        {
            writeLogMessage("Tournament.java: Pre-registration closed.");
        }
    }

    /**
     * Only flips the flag and records it in the file and log; moving the tournament between
     * TournamentManager's maps is done by the caller.
     */
    protected void closeTournament()
    throws GoIOException
    {
        setTournamentOpen(false);
        xml_file.closeTournament();
        writeLogMessage("Tournament closed.");
    }

    protected void reopenTournament()
    throws GoIOException
    {
        setTournamentOpen(true);
        xml_file.openTournament();
        writeLogMessage("Tournament reopened.");
    }

    /** Deletes all data files from server's disk */
    protected void delete()
    throws TournamentOpenException
    {
        // Refuses while the tournament is open, so only a closed tournament's backups, XML file,
        // log and both export files are removed.
        if (isTournamentOpen())
        {
            throw new TournamentOpenException("Delete");
        }
        xml_file.deleteBackupFiles();
        xml_file.delete();
        log_file.delete();
        registration_export_file.delete();
        pre_registration_export_file.delete();
    }

    /**
     * Used in log messages; the format is the ID in brackets, then name, date, base fee with a
     * euro sign, and the pre-registration and tournament states, separated by '|'.
     */
    @Override
    public String toString()
    {
        String result = "[id:" + getId() + ']';
        result += getName() + '|';
        result += getDate().toString() + '|';
        result += getBaseFee().toString() + '\u20AC' + '|';
        result += "pre-registration " + (isPreRegistrationOpen() ? "open" : "closed") + '|';
        result += "tournament " + (isTournamentOpen() ? "open" : "closed");
        return result;
    }

    /**
     * Hands each comparison to the chosen SortBy constant, whose sort adds a second key to break
     * ties.
     */
    public static class EntryComparator implements Comparator<Entry>
    {
        private final SortBy sort_by_field;

        public static enum SortBy
        {
            LASTNAME
            {
                protected int simpleSort(Entry o1, Entry o2)
                {
                    return o1.getLastName().compareToIgnoreCase(o2.getLastName());
                }

                // Equal last names (ignoring case) fall back to rank order, higher ranks first.
                public int sort(Entry o1, Entry o2)
                {
                    int sortToReturn = simpleSort(o1, o2);

                    // If lastnames were identical, then sort by rank
                    if (sortToReturn == 0)
                    {
                        sortToReturn = RANK.simpleSort(o1, o2);
                    }
                    return sortToReturn;
                }
            },

            RANK
            {
                protected int simpleSort(Entry o1, Entry o2)
                {
                    // The operands are reversed so that a higher rank sorts first, as Rank
                    // orders lower ranks before higher ones.
                    return o2.getRank().compareTo(o1.getRank());
                }

                // Equal ranks fall back to last-name order, ignoring case.
                public int sort(Entry o1, Entry o2)
                {
                    int sortToReturn = simpleSort(o1, o2);

                    // If ranks were identical, then sort by lastname
                    if (sortToReturn == 0)
                    {
                        sortToReturn = LASTNAME.simpleSort(o1, o2);
                    }
                    return sortToReturn;
                }
            };

            /**
             * simpleSort compares a single field; sort adds the other constant's simpleSort as a
             * tie-breaker.
             */
            abstract int simpleSort(Entry o1, Entry o2);
            abstract int sort(Entry o1, Entry o2);
        }
        public EntryComparator(SortBy sortBy)
        {
            this.sort_by_field = sortBy;
        }
        public int compare(Entry o1, Entry o2)
        {
            return sort_by_field.sort(o1, o2);
        }
    }
}

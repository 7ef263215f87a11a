/*
 * Keeps each loaded tournament in one of two static maps, open or closed, and routes requests to
 * the right Tournament. Until readTournamentDataFromDisk runs, the maps hold only tournaments
 * added through addTournament. closeTournament and reopenTournament first let the Tournament
 * record the change, then move it between maps, and deleteTournament accepts only a closed
 * tournament. Editing paths all look tournaments up through getOpenTournament, so a closed
 * tournament cannot be edited through this class.
 */
package model;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;

import model.exceptions.DataFileException;
import model.exceptions.EntryNotFoundException;
import model.exceptions.GoException;
import model.exceptions.GoIOException;
import model.exceptions.TournamentNotFoundException;

import settings.Settings;

/**
 * It reads and creates all Tournament objects, and can be used
 * to handle all Tournament functions. TournamentManager is a static class.
 *
 */
public class TournamentManager
{
    /**
     * New tournaments from addTournament land here, and every initializer, updater and
     * entry-delete request looks only in this map.
     */
    private static HashMap<ID, Tournament> open_tournaments = new HashMap<ID, Tournament>();
    private static HashMap<ID, Tournament> closed_tournaments = new HashMap<ID, Tournament>();

    /**
     * Loads every matching file in the data folder. Files that throw DataFileException are
     * collected while the rest still load, then one DataFileException lists all failing paths
     * separated by spaces. Any other GoException stops the loop at once.
     */
    public static void readTournamentDataFromDisk()
    throws GoException
    {
        ArrayList<File> corruptedFiles = new ArrayList<File>();
        for (File f : Settings.getDataFolder().listFiles(new DataFileFilter()))
        {
            try
            {
                Tournament tempTournament = new Tournament(new XMLFile(f.getAbsolutePath()));
                if (tempTournament.isTournamentOpen())
                {
                    open_tournaments.put(tempTournament.getId(), tempTournament);
                }
                else
                {
                    closed_tournaments.put(tempTournament.getId(), tempTournament);
                }
            }
            catch (DataFileException e)
            {
                corruptedFiles.add(f);
            }
        }

        if (!corruptedFiles.isEmpty())
        {
            String message = "";
            for (File f : corruptedFiles)
            {
                message += f.getAbsolutePath() + ' ';
            }
            throw new DataFileException(message);
        }
    }

    /**
     * The ID comes from Settings; no Tournament exists until the returned initializer is run,
     * which then calls addTournament.
     */
    public static TournamentInitializer getTournamentInitializer()
    throws GoException
    {
        return new TournamentInitializer(Settings.getNextTournamentId());
    }

    public static TournamentUpdater getTournamentUpdater(ID tournament_id)
    throws GoException
    {
        return getOpenTournament(tournament_id).getTournamentUpdater();
    }

    public static EntryInitializer getEntryInitializer(ID tournament_id)
    throws GoException
    {
        return getOpenTournament(tournament_id).getEntryInitializer();
    }

    public static EntryInitializer getPreEntryInitializer(ID tournament_id)
    throws GoException
    {
        return getOpenTournament(tournament_id).getPreEntryInitializer();
    }

    public static EntryUpdater getEntryUpdater(ID tournament_id, ID entry_id)
    throws GoException
    {
        return getOpenTournament(tournament_id).getEntryUpdater(entry_id);
    }

    public static EntryUpdater getPreEntryUpdater(ID tournament_id, ID pre_entry_id)
    throws GoException
    {
        return getOpenTournament(tournament_id).getPreEntryUpdater(pre_entry_id);
    }

    public synchronized static void deleteEntry(ID tournament_id, ID entry_id)
    throws TournamentNotFoundException, EntryNotFoundException, GoIOException
    {
        getOpenTournament(tournament_id).deleteEntry(entry_id);
    }

    /**
     * The Tournament updates its flag and file first; if that throws GoIOException, the map move
     * is skipped and the tournament stays in the open map.
     */
    public synchronized static void closeTournament(ID tournament_id)
    throws TournamentNotFoundException, GoIOException
    {
        Tournament closing_tournament = getOpenTournament(tournament_id);
        closing_tournament.closeTournament();
        open_tournaments.remove(tournament_id);
        closed_tournaments.put(tournament_id, closing_tournament);
    }

    public synchronized static void reopenTournament(ID tournament_id)
    throws TournamentNotFoundException, GoIOException
    {
        Tournament reopening_tournament = getClosedTournament(tournament_id);
        reopening_tournament.reopenTournament();
        closed_tournaments.remove(tournament_id);
        open_tournaments.put(tournament_id, reopening_tournament);
    }

    /**
     * The tournament leaves the closed map before its files are deleted. The printed figure is the
     * drop in used heap across the requested collection, for example 50,000,000 bytes before and
     * 42,000,000 after prints 8000000; since collection is only requested, it can be zero or
     * negative.
     */
    public synchronized static void deleteTournament(ID tournament_id)
    throws GoException
    {
        Tournament deleting_tournament = getClosedTournament(tournament_id);
        closed_tournaments.remove(tournament_id);
        deleting_tournament.delete();
        long memoryInUseBefore = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        System.runFinalization();
        System.gc();
        long memoryInUseAfter = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        long memoryFreed = memoryInUseBefore - memoryInUseAfter;
        System.out.println("TournamentManager.java: GC: " + memoryFreed + " bytes RAM freed.");
    }

    /**
     * Only the open map is checked for a clashing ID. Because the key is known to be absent,
     * HashMap.put always returns null here.
     */
    public synchronized static Tournament addTournament(Tournament new_tournament)
    throws GoException
    {
        if (open_tournaments.containsKey(new_tournament.getId()))
        {
            throw new GoException("Error adding new tournament, tournament with the same id " + new_tournament.getId() + " already exist!");
        }
        return open_tournaments.put(new_tournament.getId(), new_tournament);
    }

    /**
     * Open tournaments are searched before closed ones.
     */
    public synchronized static Tournament getTournament(ID tournament_id)
    throws TournamentNotFoundException
    {
        if (open_tournaments.containsKey(tournament_id))
        {
            return open_tournaments.get(tournament_id);
        }
        else if (closed_tournaments.containsKey(tournament_id))
        {
            return closed_tournaments.get(tournament_id);
        }
        else
        {
            throw new TournamentNotFoundException(tournament_id);
        }
    }

    public synchronized static Tournament getOpenTournament(ID tournamentID)
    throws TournamentNotFoundException
    {
        if (open_tournaments.containsKey(tournamentID))
        {
            return open_tournaments.get(tournamentID);
        }
        else
        {
            throw new TournamentNotFoundException(tournamentID, "It might have been closed.");
        }
    }

    public synchronized static Tournament getClosedTournament(ID tournamentID)
    throws TournamentNotFoundException
    {
        if (closed_tournaments.containsKey(tournamentID))
        {
            return closed_tournaments.get(tournamentID);
        }
        else
        {
            throw new TournamentNotFoundException(tournamentID, "It might have been deleted or reopened.");
        }
    }

    public synchronized static Tournament[] getOpenTournaments()
    {
        return open_tournaments.values().toArray(new Tournament[0]);
    }

    public synchronized static Tournament[] getClosedTournaments()
    {
        return closed_tournaments.values().toArray(new Tournament[0]);
    }
    
    /**
     * Matches the names Tournament gives its XML data files, so the ".log" and "_export*.txt"
     * files beside them are skipped.
     */
    private static class DataFileFilter implements FilenameFilter
    {
        public boolean accept(File dir, String name)
        {
            if (name.startsWith("tournament_") && name.endsWith(".xml"))
            {
                return true;
            }
            return false;
        }
    }
}

package model;

import java.math.BigDecimal;

import model.entry.EntryDataModelEditor;
import model.exceptions.GoException;

public class EntryInitializer extends EntryDataModelEditor {
	
	final private transient Tournament TOURNAMENT;
	final private transient boolean IS_PRE_ENTRY;
	
	/**
	 * Constructor.
	 */
	protected EntryInitializer(Tournament tournament, ID ID_of_entry_to_be_added, boolean is_pre_entry) throws GoException {
		super(ID_of_entry_to_be_added);
		
		this.TOURNAMENT = tournament;
		this.IS_PRE_ENTRY = is_pre_entry;
		
		// initialize lastName as "unknown"
		setLastName("unknown");
		// initialize firstName as "unknown"
		setFirstName("unknown");
		// initialize club as "unknown"
		setClub("unknown");
		// initialize rank as the lowest grade
		setRank(Rank.getLowestRank());
		// set to the default country, in case user is too lazy to choose or forgets to do so
		setCountry(Country.getUnknownCountry());
		// initialize the entry fee as 0
		setTotalFee(BigDecimal.ZERO);
		// initialize the paid amount as 0
		setPaidSum(BigDecimal.ZERO);
		// initialize the extra info as an empty String
		setInfo("");
		// initialize the dateOfBirth as an empty String
		setDateOfBirth("");
	}
	
	/**
	 * Sets the date of birth.
	 */
	@Override
	protected void setDateOfBirth(String date) {
		super.setDateOfBirth(date);
	}

	/**
	 * Adds the entry to the tournament, as a Pre-Entry or as a regular Entry.
	 * @throws GoException if the entry cannot be added.
	 */
	public void run() throws GoException {
		// Each call builds a new Entry from this editor's current state, so calling run twice adds
		// two entries.
		if (IS_PRE_ENTRY)
			TOURNAMENT.addPreEntry(new Entry(this));
		else
			TOURNAMENT.addEntry(new Entry(this));
		
	}
	
	/**
	 * Processes a regular Entry converted from a Pre-Entry by conveying the ID of the original Pre-Entry.
	 * @param ID_of_original_pre_entry The ID of the original Pre-Entry. 
	 * @throws GoException if this is a pre-entry initializer or the entry cannot be added or confirmed.
	 */
	public void run(ID ID_of_original_pre_entry) throws GoException {
		if (IS_PRE_ENTRY)
			throw new GoException("EntryInitializer.java: Can't use an pre-entry EntryInitializer to confirm an entry");
		// The entry is added before the pre-entry is confirmed, so if confirming fails the regular
		// entry stays in the tournament.
		TOURNAMENT.addEntry(new Entry(this));
		TOURNAMENT.confirmPreEntry(ID_of_original_pre_entry);
	}

}

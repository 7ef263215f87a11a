package model;

import model.entry.EntryDataModelEditor;
import model.exceptions.GoException;

public class EntryUpdater extends EntryDataModelEditor {
	
	final private transient Tournament TOURNAMENT;
	
	/**
	 * Constructor
	 * @param tournament The Tournament just used for initializing 'TOURNAMENT' and is later reserved for actually editing the Entry.
	 * @param edit The Entry that is to be edited.
	 */
	protected EntryUpdater(Tournament tournament, Entry edit) throws GoException {
		super(edit.getId());
		this.TOURNAMENT = tournament;
		
		setLastName(edit.getLastName());
		setFirstName(edit.getFirstName());
		setRank(edit.getRank());
		setClub(edit.getClub());
		setCountry(edit.getCountry());
		setTotalFee(edit.getTotalFee());
		setPaidSum(edit.getPaidSum());
		setInfo(edit.getInfo());
		setDateOfBirth(edit.getDateOfBirth());
		
		// activate the active discounts of the old entry for this new entry
		for (ID ID_of_active_discount: edit.getDiscountIds())
			setDiscountState(ID_of_active_discount, true);
	}
	
	/**
	 * Edits the Entry with the ID given at construction.
	 */
	public void run() throws GoException {
		// Uses the ID of the edited Entry, taken at construction, so the edit replaces that Entry
		// rather than adding a new one.
		TOURNAMENT.editEntry(getId(), this);
	}
}

package model;

import java.util.Arrays;

import model.entry.EntryDataModel;
import model.exceptions.GoException;

/**
 * A participant of a tournament, as an entry or a pre-entry. Only the editors of the 'model'
 * package create and change entries.
 */
public class Entry extends EntryDataModel {

	/** The children of an entry element in the data file, one for each field. */
	public static final String[] ENTRY_FIELDS = { "id", "lastName", "firstName", "rank", "club",
			"country", "totalFee", "paid", "info", "dateOfBirth" };

	/**
	 * The id is passed to the super constructor only here; editEntry goes through setFields, which
	 * never sets the id, so it stays fixed for the life of the entry.
	 */
	protected Entry(EntryInitializer initializer) throws GoException {
		super(initializer.getId());
		setFields(initializer);
	}

	protected void editEntry(EntryUpdater updater) throws GoException {
		setFields(updater);
	}

	/** Takes over every field of the editor but the id, discounts included. */
	private void setFields(EntryDataModel editor) throws GoException {
		setLastName(editor.getLastName());
		setFirstName(editor.getFirstName());
		setRank(editor.getRank());
		setClub(editor.getClub());
		setCountry(editor.getCountry());
		setTotalFee(editor.getTotalFee());
		setPaidSum(editor.getPaidSum());
		setInfo(editor.getInfo());
		setDateOfBirth(editor.getDateOfBirth());
		// The discounts are cleared before the editor's are set, so a discount the editor no
		// longer has is dropped rather than kept.
		clearDiscounts();
		for (ID discount_id : editor.getDiscountIds())
			setDiscountState(discount_id, true);
	}

	/**
	 * The check goes through equals on each id in the array the getter returns.
	 */
	public boolean hasDiscountId(ID discount_id) {
		return Arrays.asList(getDiscountIds()).contains(discount_id);
	}

	/**
	 * Returns the entry as "[id:id]last name|first name|rank|club|country|total fee|paid".
	 */
	@Override
	public String toString() {
		String result = "[id:" + getId() + ']';
		result += getLastName() + '|';
		result += getFirstName() + '|';
		result += getRank() + "|";
		result += getClub() + '|';
		result += getCountry() + "|";
		result += getTotalFee().toString() + '\u20AC' + '|';
		result += getPaidSum().toString() + '\u20AC';
		return result;
	}
}

package model;

import java.util.ArrayList;

import model.exceptions.GoException;

/**
 * The Rank class represents player ranks. Each Rank object represents one of the following ranks:
 * <ul>
 * <li>Kyu ranks from 1 to 30
 * <li>Dan ranks from 1 to 7
 * </ul>
 */
public class Rank implements Comparable<Object> {

	final private transient String id;
	final private transient int value;
	final private transient boolean is_dan;
	
	// all possible ranks
	private static Rank[] rank_list;
	
	// initialize 'rank_list'
	static {
		ArrayList<Rank> rank_list_holder = new ArrayList<Rank>();
		// add all dan ranks, starting from 7
		for (int i = 7; i >= 1; i--)
			rank_list_holder.add(new Rank(i, true));
		// add all kyu ranks, starting from 1
		for (int i = 1; i <= 30; i++)
			rank_list_holder.add(new Rank(i, false));
		
		// transfer all ranks to rank_list
		rank_list = new Rank[rank_list_holder.size()];
		for (int i = 0; i < rank_list.length; i++)
			rank_list[i] = rank_list_holder.get(i);
	}
	
	/**
	 * Creates a Rank which has the given values.
	 * @param rank The numerical value of the rank, in the range 1-30 if is_dan == false or 1-7 if is_dan == true.
	 * @param is_dan A boolean value, true for dan ranks and false for kyu ranks.
	 */
	protected Rank(int rank, boolean is_dan) {
		// IDs take the form "d" or "k" plus the number, e.g. 3 dan gives "d3"; parseRank matches
		// against exactly this form.
		this.id = (is_dan? "d": "k") + rank;
		this.value = rank;
		this.is_dan = is_dan;
	}

	/**
	 * Returns the inherent Rank ID as a String.
	 */
	final public String getId() {
		return id;
	}
	
	/**
	 * Returns the numerical value of the rank, 1-30 for kyus and 1-7 for dans.
	 */
	final public int getValue() {
		return value;
	}
	
	/**
	 * Returns a boolean value indicating whether or not the rank is a dan rank.
	 */
	final public boolean isDan() {
		return is_dan;
	}

	/**
	 * Returns the inherent rank ID as a String.
	 */
	final public String toString() {
		return id;
	}
	
	/**
	 * Returns the rank, representing its value as a String.
	 */
	final public String getRepresentation() {
		return value + " " + (is_dan? "dan": "kyu");
	}
	
	/**
	 * Returns the rank in Mac Mahon format: the numerical value of the rank, followed by a lower latin letter "d" for a dan, without "k" or blank space.
	 */
	final protected String getMacMahonRank() {
		// Example: 3 dan gives "3d", 5 kyu gives "5".
		String rank = Integer.toString(value);
		if (is_dan)
			rank += 'd';
		return rank;
	}
	
	/**
	 * Interprets the given String as a Rank, matching the ID's.
	 * @param rank The String from which the new Rank will be created, the String being the ID of the rank.
	 * @throws GoException if String "rank" cannot be parsed as a valid Rank.
	 */
	public static Rank parseRank(String rank) throws GoException {
		// test if String 'rank' matches the ID of any rank in rank_list
		for (Rank r: rank_list)
			if (rank.equals(r.getId()))
				return r;
		// if not, throw GoException
		throw new GoException("String '" + rank + "' cannot be parsed as a Rank!");
	}
	
	/**
	 * Returns a Rank that is the weakest possible in the go system.
	 */
	public static Rank getLowestRank() {
		// The last element is 30 kyu because of the build order above.
		return rank_list[rank_list.length-1];
	}
	
	/**
	 * Returns an array containing all possible ranks in the system. The ranks are sorted from strongest to weakest.
	 */
	protected static Rank[] getRankList() {
		return rank_list.clone();
	}
	
	public boolean equals(Object obj) {
		if (!(obj instanceof Rank))
			return false;
		Rank rank = (Rank) obj;
		return (id.equals(rank.id));
	}
	
	/**
	 * @param rank_to_be_compared The rank to which this rank is compared.
	 * @return 1 if this rank is greater than the other
	 * @return 0 if the ranks are equal
	 * @return -1 if this rank is smaller than the other
	 */
	public int compareTo(Object rank_to_be_compared) {
		// Anything other than a Rank throws ClassCastException.
		Rank rank = (Rank) rank_to_be_compared;
		// dan ranks are always greater in rank than any kyu rank
		if (is_dan && !rank.is_dan)
			return 1;
		if (!is_dan && rank.is_dan)
			return -1;
		
		// a dan rank is bigger than another dan rank if its value is bigger,
		// kyu rank is bigger than another kyu rank if its value is smaller. Therefore:
		// -> if both ranks are kyu ranks, factor = -1
		// -> if both ranks are dan ranks, factor = 1
		int factor = -1;
		if (is_dan)
			factor = 1;
		
		// Example: 2 kyu against 5 kyu gives -1 * (2 compared to 5) = -1 * -1 = 1, so 2 kyu ranks
		// higher.
		return factor * Integer.valueOf(this.value).compareTo(Integer.valueOf(rank.value));
	}
}

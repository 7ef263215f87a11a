package model;

/**
 * ID is used for unique identifying numbers that are deviced in an absolute manner immediately upon the object's creation.
 */
public class ID implements Comparable<Object>{
	
	final transient private long id_number;
	
	/**
	 * Creates an ID based on the given String.
	 * @throws NumberFormatException if the given String cannot be parsed as a long.
	 */
	public ID(String id) {
		this.id_number = Long.parseLong(id);
	}
	
	/**
	 * Creates an ID based on the given long.
	 */
	public ID(long id) {
		this.id_number = id;
	}
	
	/**
	 * Returns the inherent ID number as a long.
	 */
	public long getIdNumber() {
		return id_number;
	}
	
	/**
	 * Compares this identifier to the given one.
	 * @param id The ID to be compared.
	 */
	public boolean equals(Object id) {
		if (this == id)
			return true;		
		// A String equal to the decimal form counts as equal, e.g. new ID(42).equals("42") is
		// true, but "42".equals(id) is false, so the relation is not symmetric.
		if (id instanceof String)
			return this.toString().equals(id);
		if (!(id instanceof ID))
			return false;
		if (id instanceof ID && getIdNumber() == ((ID) id).getIdNumber())
			return true;
		return false;
	}
	
	public int hashCode() {
		// The long is truncated to its low 32 bits, so IDs differing only above bit 31 share a
		// hash.
		return (int) id_number;
	}
	
	/**
	 * Returns the inherent ID as a String.
	 */
	public String toString() {
		return Long.toString(id_number);
	}
	
	public int compareTo(Object obj) {
		// Any argument that is not an ID throws ClassCastException.
		if (this.id_number > ((ID) obj).getIdNumber())
			return 1;
		else if (this.id_number < ((ID) obj).getIdNumber())
			return -1;
		return 0;
	}
}

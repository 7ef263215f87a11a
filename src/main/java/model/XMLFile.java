/*
 * Keeps one tournament's data both as an XML file on disk and as its parsed DOM in memory, and
 * offers reads and edits of the header, discounts, entries and pre-entries. A constructor either
 * parses an existing file or builds a fresh skeleton through XMLFactory, and setElementReferences
 * then caches the header fields and the three entry lists that later calls mostly work through.
 * Each editing method changes the DOM first and then calls write. write copies the current file
 * into numbered backups in the settings' backup folder before overwriting the file with the whole
 * document. On confirmation an entry moves from preEntries to confirmedPreEntries.
 */
package model;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import model.exceptions.DataFileException;
import model.exceptions.GoException;
import model.exceptions.GoIOException;
import model.exceptions.XMLParsingException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import settings.Settings;

@SuppressWarnings("javadoc")

public class XMLFile extends File {
	
	private static final long serialVersionUID = -4226809799635493673L;

	// Main XML document
	private transient Document doc;
	
	// References to header tree elements
	private transient Element header;
	/**
	 * These cached elements and doc are transient, so serializing keeps only the File path and a
	 * deserialized instance holds no document; they are filled by setElementReferences.
	 */
	private transient Element element_id;
	private transient Element name;
	private transient Element html;
	private transient Element default_country;
	private transient Element date;
	private transient Element base_fee;
	private transient Element preregistration_open;
	private transient Element tournament_open;
	/**
	 * updateHeader swaps this element for a new one and repoints the field, so the reference stays
	 * attached to the live tree.
	 */
	private transient Element discounts;
	private transient Element entry_id_counter;
	private transient Element discount_id_counter;
	
	// References to entry list elements
	private transient Element entries;
	private transient Element pre_entries;
	private transient Element confirmed_pre_entries;
	
	
	



	
	
	/**
	 * A path that does not exist raises DataFileException before any parsing; a file that fails to
	 * parse raises XMLParsingException.
	 */
	protected XMLFile(String absolute_pathname) throws DataFileException, XMLParsingException {
		super(absolute_pathname);
		
		// Existing tournament data file
		if (exists()) {
			// Parse the content into a Document object
			doc = XMLFactory.createXMLDataDocument(this);
			// Get references to topmost data subtrees
			setElementReferences();
		}
		
		else throw new DataFileException(absolute_pathname);
	}
	
	
	
	
	/**
	 * The file is written before the constructor returns; if a file already exists at the path,
	 * write first copies it into the backups and then overwrites it.
	 */
	protected XMLFile(String absolute_pathname, TournamentInitializer tournament_initializer) throws GoException {
		super(absolute_pathname);
		
		// New tournament data file
		
		// Create basic document structure
		doc = XMLFactory.createXMLDataDocument();
		// Get references to topmost data subtrees
		setElementReferences();
		// Initialize header
		element_id.setTextContent(tournament_initializer.getId().toString());
		name.setTextContent(tournament_initializer.getName());
		html.setTextContent(tournament_initializer.getHtml());
		default_country.setTextContent(tournament_initializer.getDefaultCountry().toString());
		base_fee.setTextContent(tournament_initializer.getBaseFee().toString());
		date.setTextContent(tournament_initializer.getDate().toString());
		preregistration_open.setTextContent(Boolean.toString(tournament_initializer.isPreRegistrationOpen()));
		tournament_open.setTextContent(Boolean.toString(tournament_initializer.isTournamentOpen()));
		// The discount counter starts at the number of initial discounts: three discounts store 3,
		// and a later incrementDiscountIdCounter(1) returns 4.
		discount_id_counter.setTextContent(Integer.toString(tournament_initializer.getDiscounts().length));
		// entry_id_counter is already initialized to "0" by the XMLFactory
		for (Discount d : tournament_initializer.getDiscounts()) {
			discounts.appendChild(XMLFactory.createDiscountElement(doc, d));
		}		
		// Write data file
		write();
	}

	
	
	
	protected XMLFile(File directory, String filename) throws DataFileException, XMLParsingException {
		this(directory.getAbsolutePath() + File.separator + filename);
	}
	
	
	
	
	protected XMLFile(File directory, String filename, TournamentInitializer tournament_initializer) throws GoException {
		this(directory.getAbsolutePath() + File.separator + filename, tournament_initializer);
	}
	
	

	
	
	/**
	 * Lookups search all descendants and keep the first match in document order, so a header tag
	 * that is also used inside discount elements, such as name, resolves to the header's own field
	 * only while that field comes before discounts.
	 */
	private void setElementReferences() {
		
		
		
		header = (Element) doc.getElementsByTagName("header").item(0);
		element_id = (Element) header.getElementsByTagName("id").item(0);
		name = (Element) header.getElementsByTagName("name").item(0);
		html = (Element) header.getElementsByTagName("html").item(0);
		default_country = (Element) header.getElementsByTagName("defaultCountry").item(0);
		date = (Element) header.getElementsByTagName("date").item(0);
		base_fee = (Element) header.getElementsByTagName("baseFee").item(0);
		preregistration_open = (Element) header.getElementsByTagName("preregistrationOpen").item(0);
		tournament_open = (Element) header.getElementsByTagName("tournamentOpen").item(0);
		discounts = (Element) header.getElementsByTagName("discounts").item(0);
		entry_id_counter = (Element)  header.getElementsByTagName("entryIdCounter").item(0);
		discount_id_counter = (Element) header.getElementsByTagName("discountIdCounter").item(0);
		
		entries = (Element) doc.getDocumentElement().getElementsByTagName("entries").item(0);
		pre_entries = (Element) doc.getDocumentElement().getElementsByTagName("preEntries").item(0);
		confirmed_pre_entries = (Element) doc.getDocumentElement().getElementsByTagName("confirmedPreEntries").item(0);
		
		// normalize leaves the elements in place, so the references taken above stay valid.
		doc.getDocumentElement().normalize();
	}
	
	


	private Element getEntryElement(ID entry_id) {
		
		
		
		return getEntryElement(entry_id, doc.getDocumentElement());
	}
	
	
	
	/**
	 * Compares each entry's id text with entry_id.toString() and returns the first match in
	 * document order, or null when no entry under parent has that id.
	 */
	private Element getEntryElement(ID entry_id, Element parent) {
		
		
		
		for (Element entryElement : XMLFactory.getSubElements(parent, "entry")) {			
			if (XMLFactory.getSubElementText(entryElement, "id").equals(entry_id.toString())) {
				return entryElement;
			}
		}
		return null;
	}
	
	
	


	
	
	protected ID getTournamentId() {
		
		
		
		return new ID(element_id.getTextContent());
	}
	
	
	
	/**
	 * The two open flags go through Boolean.parseBoolean, so any text other than true, in any
	 * letter case, reads as false; converting country, date and base fee is left to the
	 * initializer's setters.
	 */
	protected TournamentInitializer getTournamentInitializer() throws GoException {
		
		
		
		TournamentInitializer initializer = new TournamentInitializer(getTournamentId());
		// Init header		
		initializer.setName(name.getTextContent());
		initializer.setHtml(html.getTextContent());
		initializer.setDefaultCountry(default_country.getTextContent());
		initializer.setDate(date.getTextContent());
		initializer.setBaseFee(base_fee.getTextContent());
		initializer.setPreregistrationOpen(Boolean.parseBoolean(preregistration_open.getTextContent()));
		initializer.setTournamentOpen(Boolean.parseBoolean(tournament_open.getTextContent()));
		// Init discounts
		NodeList discountsNodeList = discounts.getElementsByTagName("discount");
		for (int i = 0; i < discountsNodeList.getLength(); i++) {
			Element discountElement = (Element) discountsNodeList.item(i);
			// The tag names read here are the ones createDiscountElement writes; amount must be a
			// decimal string, or the BigDecimal constructor throws NumberFormatException.
			ID discountId = new ID(XMLFactory.getSubElementText(discountElement, "discountId"));
			String discountName = XMLFactory.getSubElementText(discountElement, "name");
			BigDecimal amount = new BigDecimal(XMLFactory.getSubElementText(discountElement, "amount"));
			String dominantText = XMLFactory.getSubElementText(discountElement, "dominant");
			// Unlike the open flags, dominant is true only for the exact lowercase text true.
			initializer.addDiscount(new Discount(discountId, discountName, amount, "true".equals(dominantText)));
		}
		return initializer;
	}
	
	

	
	
	protected void closeTournament() throws GoIOException {
		
		
		
		tournament_open.setTextContent(Boolean.toString(false));
		write();
	}
	
	
	
	protected void openTournament() throws GoIOException {
		
		
		
		tournament_open.setTextContent(Boolean.toString(true));
		write();
	}
	
	
	
	protected ID getEntryIdCounter() {
		
		
		
		return new ID(entry_id_counter.getTextContent());
	}
	
	
	
	protected ID getDiscountIdCounter() {
		
		
		
		return new ID(discount_id_counter.getTextContent());
	}
	
	
	
	/**
	 * Adds increment to the stored counter, saves the file and returns the new value: a stored 5
	 * with increment 1 becomes 6, and ID 6 is returned. Non-numeric counter text makes
	 * Long.parseLong throw NumberFormatException.
	 */
	protected ID incrementEntryIdCounter(int increment) throws GoIOException {
		
		
		
		long id = Long.parseLong(entry_id_counter.getTextContent()) + increment;
		entry_id_counter.setTextContent(Long.toString(id));
		write();
		return new ID(id);
	}
	
	
	
	/**
	 * Same steps as incrementEntryIdCounter, applied to discountIdCounter.
	 */
	protected ID incrementDiscountIdCounter(int increment) throws GoIOException {
		
		
		
		long id = Long.parseLong(discount_id_counter.getTextContent()) + increment;
		discount_id_counter.setTextContent(Long.toString(id));
		write();
		return new ID(id);
	}
	
	
	
	/**
	 * Appends one element per entry in argument order and writes once after all of them; ids are
	 * not checked, so adding the same id twice leaves two elements, and lookups return the first.
	 */
	protected void addPreEntry(Entry ... entries) throws GoIOException {
		
		
		
		for (Entry entry : entries) {
			pre_entries.appendChild(XMLFactory.createEntryElement(doc, entry));
		}
		write();	
	}
	
	
	
	protected void addEntry(Entry ... entries) throws GoIOException {
		
		
		
		for (Entry entry : entries) {
			this.entries.appendChild(XMLFactory.createEntryElement(doc, entry));
		}
		write();
	}
	
	
	
	/**
	 * The id is read first because EntryInitializer takes it in its constructor; parseEntry then
	 * fills the other fields from the same element.
	 */
	protected ArrayList<Entry> getEntries(Tournament tournament) throws GoException {
		
		
		
		ArrayList<Entry> entriesList = new ArrayList<Entry>();
		for (Element e : XMLFactory.getSubElements(entries, "entry")) {
			ID entryId = new ID(XMLFactory.getSubElementText(e, "id"));
			entriesList.add(XMLFactory.parseEntry(e, new EntryInitializer(tournament, entryId, false)));
		}
		return entriesList;
	}
	
	

	
	
	/**
	 * Same parsing as getEntries, applied to the preEntries list.
	 */
	protected ArrayList<Entry> getPreEntries(Tournament tournament) throws GoException {
		
		
		
		ArrayList<Entry> preEntriesList = new ArrayList<Entry>();
		for (Element e : XMLFactory.getSubElements(pre_entries, "entry")) {
			ID entryId = new ID(XMLFactory.getSubElementText(e, "id"));
			preEntriesList.add(XMLFactory.parseEntry(e, new EntryInitializer(tournament, entryId, false)));
			
		}
		return preEntriesList;
	}
	
	
	
	
	
	/**
	 * Same parsing as getEntries, applied to the confirmedPreEntries list.
	 */
	protected ArrayList<Entry> getConfirmedPreEntries(Tournament tournament) throws GoException {
		
		
		
		ArrayList<Entry> confirmedPreEntriesList = new ArrayList<Entry>();
		for (Element e : XMLFactory.getSubElements(confirmed_pre_entries, "entry")) {
			ID entryId = new ID(XMLFactory.getSubElementText(e, "id"));
			confirmedPreEntriesList.add(XMLFactory.parseEntry(e, new EntryInitializer(tournament, entryId, false)));
			
		}
		return confirmedPreEntriesList;
	}
	
	
	
	
	
	/**
	 * Moves the element rather than copying it: deleteEntry detaches it from preEntries and
	 * returns it, and appending it to confirmedPreEntries keeps all of its fields unchanged.
	 */
	protected void confirmPreEntry(ID entryId) throws GoIOException {
		
		
		
		Element confirmedPreEntry = deleteEntry(entryId, pre_entries);
		confirmed_pre_entries.appendChild(confirmedPreEntry);
		write();	
	}
	
	
	
	
	
	protected void updateHeader(TournamentUpdater updater) throws GoIOException {
		
		
		
		// The tournament id is filled only when it is empty; the tournament-open flag and both
		// counters are not touched by this method.
		if(element_id.getTextContent().equals("")) element_id.setTextContent(updater.getTournament().getId().toString());
		name.setTextContent(updater.getName());
		html.setTextContent(updater.getHtml());
		default_country.setTextContent(updater.getDefaultCountry().toString());
		base_fee.setTextContent(updater.getBaseFee().toString());
		date.setTextContent(updater.getDate().toString());
		preregistration_open.setTextContent(Boolean.toString(updater.isPreRegistrationOpen()));
		// discounts
		Element new_discounts = doc.createElement("discounts");
		header.replaceChild(new_discounts, discounts);
		discounts = new_discounts;
		for (Discount d : updater.getDiscounts()) {
			discounts.appendChild(XMLFactory.createDiscountElement(doc, d));
		}
		write();		
	}
	
	
	
	
	
	/**
	 * Removes the entry from the entries list only; an id that is not there changes nothing, yet
	 * the file is still rewritten.
	 */
	protected void deleteEntry(ID entryId) throws GoIOException {
		
		
		
		deleteEntry(entryId, entries);
		write();	
	}
	
	
	
	
	
	protected void deletePreEntry(ID entryId) throws GoIOException {
		
		
		
		deleteEntry(entryId, pre_entries);
		write();
	}
	
	
	
	
	
	/**
	 * Searches only within parent, so the same id in another list is left alone.
	 */
	private Element deleteEntry(ID entryId, Element parent) {
		
		
		
		Element entryElement = getEntryElement(entryId, parent);
		if (entryElement == null) return null;
		// Delete the entry from the xml document
		XMLFactory.removeElement(entryElement);
		// Return the element so that it may be added elsewhere if needed
		return entryElement;		
	}
	
	
	
	
	
	protected void updateEntry(ID entryId, EntryUpdater updater) throws GoIOException {
		
		
		
		// Searches all three lists. The date of birth is not touched here.
		Element entryElement = getEntryElement(entryId);
		XMLFactory.setSubElementText(entryElement, updater.getLastName(), "lastName");
		XMLFactory.setSubElementText(entryElement, updater.getFirstName(), "firstName");
		XMLFactory.setSubElementText(entryElement, updater.getRank().toString(), "rank");
		XMLFactory.setSubElementText(entryElement, updater.getClub(), "club");
		XMLFactory.setSubElementText(entryElement, updater.getCountry().getCode(), "country");
		XMLFactory.setSubElementText(entryElement, updater.getTotalFee().toString(), "totalFee");
		XMLFactory.setSubElementText(entryElement, updater.getPaidSum().toString(), "paid");
		XMLFactory.setSubElementText(entryElement, updater.getInfo(), "info");
		
		// The old ids are removed first, so the updater's set replaces them rather than adding to
		// them; an empty set leaves the entry with none.
		for (Element d : XMLFactory.getSubElements(entryElement, "discount_id")) {
			XMLFactory.removeElement(d);
		}
		for (ID d_id : updater.getDiscountIds()) {
			Element discountIDElement = doc.createElement("discount_id");
			discountIDElement.setTextContent(d_id.toString());
			entryElement.appendChild(discountIDElement);
		}
		write();
	}
	
	
	
	
	
	/**
	 * Backs up the file on disk first, then serializes the whole document and overwrites the file.
	 */
	protected void write() throws GoIOException {
	
		// START BACKUP
		
		// Rotate 10 backup files
		for (int i = 8; i >= 0; i--) {
			// Shifts from the highest slot down, so each slot is copied on before it is
			// overwritten: _8 goes to _9 first, then _7 to _8, down to _0 to _1, and the old _9 is
			// lost. Missing slots are skipped.
			File backup = new File(Settings.getBackupFolder(), getName() + "_" + i);
			if (backup.exists())  copyFile(backup, new File(Settings.getBackupFolder(), getName() + "_" + (i+1)));
		}
		// Create new backup file
		if (exists()) {
			// The file as it was before this write becomes _0; on the first write of a new file
			// there is nothing to copy.
			copyFile(this, new File(Settings.getBackupFolder(), getName() + "_" + 0));
		}
		
		// END 	
		
		// WRITE
    	OutputStream xml_os = null;
    	String xml_string = null;
    	try {
    		// The XML is built in memory first, so a transform failure throws before the file is
    		// opened and the old content is kept.
    		Transformer t = TransformerFactory.newInstance().newTransformer();
    		// set encoding scheme to Unicode
    		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
    		// set doc structure
    		t.setOutputProperty(OutputKeys.INDENT, "yes");
    		// Generate XML string
    		StringWriter writer = new StringWriter();
    		StreamResult result = new StreamResult(writer);
    		t.transform(new DOMSource(doc), result);
    		xml_string = writer.toString();
    		// Encoded as the same UTF-8 that the transformer declares in the XML declaration.
    		byte[] xml_bytes = xml_string.getBytes("UTF-8");
    		xml_os = new FileOutputStream(this);
    		// overwrite content
    		for (int i = 0; i < xml_bytes.length; i++) {
    			xml_os.write(xml_bytes[i]);
    		}
    		xml_os.close();
    		// Clearing the reference after a successful close tells the finally block that nothing
    		// is left to close.
    		xml_os = null;
    		System.runFinalization();
    		System.gc();
    	}
    	catch (TransformerException tee) {
    		throw new GoIOException(this.getAbsolutePath());
    	}
    	catch (UnsupportedEncodingException uue) {
    		throw new GoIOException(this.getAbsolutePath());
    	}
    	catch (FileNotFoundException fnfe) {
    		throw new GoIOException(this.getAbsolutePath());
    	}
    	catch (IOException ioe) {
    		// Every failure, whatever its kind, is reported as a GoIOException carrying only the
    		// file's absolute path.
    		throw new GoIOException(this.getAbsolutePath());
		}
    	finally {
    		// Still open only if writing failed.
    		if (xml_os != null) try { xml_os.close(); } catch (IOException e) {}
    	}

	}
	
	
	
	/**
	 * Copies the file in 64 KiB chunks. Errors are printed, not thrown, so a failed backup does
	 * not stop the write. Each stream that was opened is closed.
	 */
	private static void copyFile(File from, File to) {
        
		
		
    	FileInputStream from_stream = null;
    	FileOutputStream to_stream = null;
    	
    	try {
    		from_stream = new FileInputStream(from);
    		to_stream = new FileOutputStream(to);
    		// Create a byte buffer
    		byte[] buffer = new byte[1<<16];
    		// temp vars
    		int bytes_read;
    		// start copying
    		while ((bytes_read = from_stream.read(buffer)) != -1)
    		    to_stream.write(buffer, 0, bytes_read); // write
    	}
    	catch (Exception e) {
    	    System.out.println("XMLFile.java: error copying files " + e + " " + from.getAbsolutePath() + ", " + to.getAbsolutePath());
    	}
    	finally {
    		// close files
    		for (Closeable stream : new Closeable[] {from_stream, to_stream}) {
    			try {
    				if (stream != null) stream.close();
    			} catch (Exception ex) {
    				System.out.println("XMLFile.java: error closing file streams " + ex);
    			}
    		}
    		if (from_stream == null || to_stream == null) {
    			System.out.println("XMLFile.java: from_stream and/or to_stream is NULL: can't handle the file stream(s)");
    		}
    	}
    }
	
	
	
	

	
	
	/**
	 * Deletes every file in the backup folder whose name starts with this file's name, which
	 * includes the numbered copies made by write.
	 */
	protected void deleteBackupFiles() {
		
		
		
		File dir = Settings.getBackupFolder();
		FilenameFilter bakFilter = new BackupDataFileFilter(this.getName());
		File[] f = dir.listFiles(bakFilter);
		for (File bak_file : f) {
			bak_file.delete();
		}
	}
	
	
	
	
	
	/**
	 * Accepts names by prefix only; the directory argument is not used.
	 */
	private static class BackupDataFileFilter implements FilenameFilter {
		
		private final transient String data_file_name;
		
		protected BackupDataFileFilter(String data_file_name) {
			this.data_file_name = data_file_name;
		}
		
		@Override
		public boolean accept(File dir, String name) {
			if (name.startsWith(data_file_name)) {
				return true;
			}
			return false;
		}
	}



}

/*
 * Converts tournament data between model objects and a W3C DOM tree. It builds entry and discount
 * elements, reads entry elements back through an EntryInitializer, and either parses a data file
 * or builds an empty tournament skeleton. Its label-path helpers find, read, write and detach
 * elements by searching descendants by tag name and taking the first match, so every builder and
 * parser depends on each tag name being present where a helper looks for it. All methods are
 * static and keep no state.
 */
package model;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import model.exceptions.GoException;
import model.exceptions.XMLParsingException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@SuppressWarnings("javadoc")

public class XMLFactory {

	
	



	


	


	

	/**
	 * One empty child is created for each name in Entry.ENTRY_FIELDS before any is filled, because
	 * setSubElementText only finds elements that already exist; a filled tag missing from that
	 * list would make its [0] lookup fail.
	 */
	protected static Element createEntryElement(Document doc, Entry entry) {
		
		
		
		Element entryElement = doc.createElement("entry");
		
		for (String entryField : Entry.ENTRY_FIELDS) {
			entryElement.appendChild(doc.createElement(entryField));
		}
		
		setSubElementText(entryElement, entry.getId().toString(), "id");
		setSubElementText(entryElement, entry.getLastName(), "lastName");
		setSubElementText(entryElement, entry.getFirstName(), "firstName");
		setSubElementText(entryElement, entry.getRank().toString(), "rank");
		setSubElementText(entryElement, entry.getClub(), "club");
		setSubElementText(entryElement, entry.getCountry().toString(), "country");
		setSubElementText(entryElement, entry.getTotalFee().toString(), "totalFee");
		setSubElementText(entryElement, entry.getPaidSum().toString(), "paid");
		setSubElementText(entryElement, entry.getInfo(), "info");
		setSubElementText(entryElement, entry.getDateOfBirth(), "dateOfBirth");
		
		// Each discount id becomes its own discount_id child after the fixed fields; an entry with
		// no discounts gets none.
		for (ID discountID : entry.getDiscountIds()) {
			Element discountIDElement = doc.createElement("discount_id");
			discountIDElement.setTextContent(discountID.toString());
			entryElement.appendChild(discountIDElement);
		}

		return entryElement;
	}

	protected static Element createDiscountElement(Document doc, Discount discount) {
		
		
		
		Element discountElement = doc.createElement("discount");

		Element id = doc.createElement("discountId");
		Element name = doc.createElement("name");
		Element amount = doc.createElement("amount");
		Element dominant = doc.createElement("dominant");

		id.setTextContent(discount.getId().toString());
		name.setTextContent(discount.getName());
		amount.setTextContent(discount.getAmount().toString());
		// Written as true or false, which XMLFile turns back into a flag by comparing with the
		// text true.
		dominant.setTextContent(Boolean.toString(discount.isDominant()));

		discountElement.appendChild(id);
		discountElement.appendChild(name);
		discountElement.appendChild(amount);
		discountElement.appendChild(dominant);

		return discountElement;
	}
	
	/**
	 * Reverses createEntryElement except for the id, which the caller has already put into the
	 * initializer; every value is passed on as raw text, and converting it is left to the
	 * initializer's setters.
	 */
	protected static Entry parseEntry(Element entryElement, EntryInitializer initializer) throws GoException {
		
		
		
		initializer.setLastName(getSubElementText(entryElement, "lastName"));
		initializer.setFirstName(getSubElementText(entryElement, "firstName"));
		initializer.setRank(getSubElementText(entryElement, "rank"));
		initializer.setClub(getSubElementText(entryElement, "club"));
		initializer.setCountry(getSubElementText(entryElement, "country"));
		initializer.setTotalFee(getSubElementText(entryElement, "totalFee"));
		initializer.setPaidSum(getSubElementText(entryElement, "paid"));
		initializer.setInfo(getSubElementText(entryElement, "info"));
		initializer.setDateOfBirth(getSubElementText(entryElement, "dateOfBirth"));
		// Each discount_id child switches that discount on in the initializer.
		for (Element discountElement : getSubElements(entryElement, "discount_id")) {
			initializer.setDiscountState(new ID(discountElement.getTextContent()), true);
		}

		return new Entry(initializer);
	}


	





	


	
	protected static Document createXMLDataDocument(File xml_file) throws XMLParsingException {
		
		
		// Create Document from xml file
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		try {
			// Reject DOCTYPE declarations so no external entities get resolved
			dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			return dBuilder.parse(xml_file);
		}
		catch(Exception e) {
			// Any failure, from a missing file to a rejected DOCTYPE or malformed XML, is reported
			// only by the file's absolute path.
			throw new XMLParsingException(xml_file.getAbsolutePath());
		}
	}
	
	
	
	protected static Document createXMLDataDocument() throws GoException {
		
		
		
		Document doc;
		// Create an empty document
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			doc = dBuilder.newDocument();
		}
		catch(Exception e) {
			throw new GoException("A new XML data document object could not be created.");
		}
		// Create document's structure
		Element header = doc.createElement("header");
		for (String field : Tournament.TOURNAMENT_HEADER_FIELDS) {
			header.appendChild(doc.createElement(field));
		}
		// Both counters start at 0; this needs entryIdCounter and discountIdCounter among the
		// header fields, or the lookup inside setSubElementText finds nothing.
		setSubElementText(header, "0", "entryIdCounter");
		setSubElementText(header, "0", "discountIdCounter");
		
		
		
		Element root = doc.createElement("tournament");
		root.appendChild(header);
		root.appendChild(doc.createElement("entries"));
		root.appendChild(doc.createElement("preEntries"));
		root.appendChild(doc.createElement("confirmedPreEntries"));
		
		
		
		doc.appendChild(root);
		return doc;
	}
	
	


	
	
	protected static String getSubElementText(Element parent, String ... element_labels) {
		
		
		
		// Returns the text of the first match of the label path; if nothing matches, indexing the
		// empty array throws ArrayIndexOutOfBoundsException.
		return getSubElements(parent, element_labels)[0].getTextContent();
	}
	
	
	
	protected static String setSubElementText(Element parent, String new_text, String ... element_labels) {
		
		
		
		Element subElement = getSubElements(parent, element_labels)[0];
		String old_text = subElement.getTextContent();
		subElement.setTextContent(new_text);
		return old_text;
	}
	
	
	
	/**
	 * Each label is searched among all descendants, not only direct children; for example (root,
	 * "header", "entryIdCounter") takes the first header under root and returns all entryIdCounter
	 * elements inside it.
	 */
	protected static Element[] getSubElements(Element parent, String ... element_labels) {
		
		
		
		// Get nested subelements
		NodeList nodes = parent.getElementsByTagName(element_labels[0]);
		for (int i = 1; i < element_labels.length; i++) {
			// Only the first match of each intermediate label is followed; if there is none,
			// item(0) is null and the call throws a NullPointerException.
			nodes = ((Element) nodes.item(0)).getElementsByTagName(element_labels[i]);
		}
		// Return as array
		Element[] subElements = new Element[nodes.getLength()];
		for (int i = 0; i < nodes.getLength(); i++) {
			subElements[i] = (Element) nodes.item(i);
		}
		return subElements;
	}
	

	protected static Element removeElement(Element element) {
		// The detached element is returned so it can be appended elsewhere, as XMLFile does when
		// it moves a confirmed pre-entry.
		return (Element) element.getParentNode().removeChild(element);
	}


}

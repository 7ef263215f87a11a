/*
 * GoException for an XML data file that cannot be parsed. Building the message calls
 * Settings.getBackupFolder(), so that the user is pointed to the backup folder's absolute path.
 */
package model.exceptions;

import settings.Settings;

@SuppressWarnings("serial")
public class XMLParsingException extends GoException 
{

	public XMLParsingException(String fileName) 
	{
		super(	
			"XML data file " + fileName
			+ " cannot be parsed, there is probably a problem with the XML document structure. \n"
			+ "Please try to use a backup from the backup folder " + Settings.getBackupFolder().getAbsolutePath()
			);
	}

}

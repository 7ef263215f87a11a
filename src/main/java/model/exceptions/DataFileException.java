/*
 * Checked GoException whose message names the XML data file or files that could not be read.
 */
package model.exceptions;

public class DataFileException extends GoException
{
	private static final long serialVersionUID = -6525000299767883317L;

	public DataFileException(String fileNames)
	{
		super("Problem reading XML data file(s) " + fileNames);
	}
}

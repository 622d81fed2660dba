package norrezo.resources;

import java.io.File;

import org.w3c.dom.Document;

import norrezo.MainFrame;
import norrezo.Parser;

/**
 * A pane whose data ConfigData.readData and ConfigData.saveData load from and save to a file.
 */
public interface ImportExportPane {

	/**
	 * @return file extension, e.g. ".saz"
	 */
	String getExtension();

	/**
	 * @return file name proposed when saving, without extension
	 */
	String getFileName();

	MainFrame getMainFrame();

	/**
	 * ResourcePane keeps this directory in its ResourceSummaryPane rather than in itself.
	 */
	File getCurrentDir();

	void setCurrentDir(File currentDir);

	/**
	 * Fills the document of the parser with the data to save.
	 * 
	 * @return the document, or null if there is nothing to save
	 */
	Document getData(Parser xmlParser);
}

/*
 * Wraps one DOM document builder, which the constructor creates once, to parse XML files and make
 * empty documents. A document goes back to a file through a new transformer on each call, with
 * indentation switched on.
 */
package norrezo;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Reads and writes the XML files of NorreZo (configuration, accounts, build lists, resources).
 */
public class Parser
{
	private final DocumentBuilder builder;

	public Parser()
	{
		try
		{
			builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		} catch (ParserConfigurationException e)
		{
			// A factory with default settings is expected to supply a builder, so the checked
			// configuration error is rethrown unchecked and no Parser exists without one.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return a new, empty document
	 */
	public Document getDocument()
	{
		return builder.newDocument();
	}

	/**
	 * Parses a file.
	 */
	public Document read(File file) throws IOException, SAXException
	{
		return builder.parse(file);
	}

	public void write(Document doc, File file) throws TransformerException
	{
		// A transformer made without a stylesheet copies the DOM tree to the output unchanged.
		Transformer t = TransformerFactory.newInstance().newTransformer();
		// Asks the transformer to put elements on separate, indented lines instead of writing them
		// all on one line.
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		t.transform(new DOMSource(doc), new StreamResult(file));
	}
}

package com.zenmeren.commons.xml;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Minimal streaming XML writer. Nodes are opened with startNode, given attributes with
 * addAttribute right after, filled with text or child nodes, and closed with closeNode; a node
 * with no content is written as an empty element (&lt;name/&gt;).
 *
 * Text and attribute values are escaped, and characters that XML 1.0 does not allow (control
 * characters other than tab, line feed and carriage return, unpaired surrogates, U+FFFE and
 * U+FFFF) are dropped. Write errors are rethrown as IllegalStateException, so callers need no
 * checked exceptions.
 */
public class SimpleXMLSerializer {

	private final Writer writer;
	private final ArrayList<String> openNodes = new ArrayList<String>();
	private boolean startTagOpen = false;

	public SimpleXMLSerializer(Writer writer) {
		this.writer = writer;
	}

	/**
	 * Writes to the stream in the given encoding, e.g. "UTF-8". Output is buffered and flushed by
	 * endDocument; the stream itself is left open for the caller to close.
	 */
	public SimpleXMLSerializer(OutputStream outputStream, String encoding) {
		this.writer = new BufferedWriter(new OutputStreamWriter(outputStream, Charset.forName(encoding)));
	}

	/**
	 * Writes the XML declaration. The encoding is only declared: the actual bytes are decided by
	 * the Writer or by the encoding given to the constructor.
	 */
	public void startDocument(String encoding) {
		if (encoding != null) {
			write("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>");
		} else {
			write("<?xml version=\"1.0\"?>");
		}
	}

	/**
	 * Closes every node still open and flushes the output.
	 */
	public void endDocument() {
		while (!openNodes.isEmpty()) {
			closeNode();
		}
		try {
			writer.flush();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void startNode(String name) {
		closeStartTag();
		write("<" + name);
		openNodes.add(name);
		startTagOpen = true;
	}

	/**
	 * Adds an attribute to the node just started, writing String.valueOf(value). It must come
	 * before any content of that node. A null value writes no attribute.
	 */
	public void addAttribute(String name, Object value) {
		if (!startTagOpen) {
			throw new IllegalStateException("Attribute " + name + " must follow startNode");
		}
		if (value != null) {
			write(" " + name + "=\"" + escape(String.valueOf(value), true) + "\"");
		}
	}

	public void closeNode() {
		if (openNodes.isEmpty()) {
			throw new IllegalStateException("No node to close");
		}
		String name = openNodes.remove(openNodes.size() - 1);
		if (startTagOpen) {
			write("/>");
			startTagOpen = false;
		} else {
			write("</" + name + ">");
		}
	}

	/**
	 * Writes escaped text as content of the current node. Null writes nothing.
	 */
	public void createTextNode(String text) {
		closeStartTag();
		if (text != null) {
			write(escape(text, false));
		}
	}

	/**
	 * Writes &lt;name&gt;value&lt;/name&gt;. A null value gives an empty element.
	 */
	public void createNode(String name, String value) {
		startNode(name);
		createTextNode(value);
		closeNode();
	}

	public void createNode(String name, boolean value) {
		createNode(name, String.valueOf(value));
	}

	public void createNode(String name, int value) {
		createNode(name, String.valueOf(value));
	}

	public void createNode(String name, long value) {
		createNode(name, String.valueOf(value));
	}

	public void createNode(String name, float value) {
		createNode(name, String.valueOf(value));
	}

	public void createNode(String name, double value) {
		createNode(name, String.valueOf(value));
	}

	/**
	 * Writes &lt;name&gt;&lt;![CDATA[value]]&gt;&lt;/name&gt;. A "]]&gt;" inside the value is split
	 * over two CDATA sections so that the text survives unchanged. A null value gives an empty
	 * element.
	 */
	public void createCDATANode(String name, String value) {
		startNode(name);
		closeStartTag();
		if (value != null) {
			String cdata = removeInvalidCharacters(value).replace("]]>", "]]]]><![CDATA[>");
			write("<![CDATA[" + cdata + "]]>");
		}
		closeNode();
	}

	private void closeStartTag() {
		if (startTagOpen) {
			write(">");
			startTagOpen = false;
		}
	}

	private void write(String text) {
		try {
			writer.write(text);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String escape(String text, boolean attribute) {
		String clean = removeInvalidCharacters(text);
		StringBuilder builder = new StringBuilder(clean.length() + 16);
		for (int i = 0; i < clean.length(); i++) {
			char c = clean.charAt(i);
			switch (c) {
				case '&':
					builder.append("&amp;");
					break;
				case '<':
					builder.append("&lt;");
					break;
				case '>':
					builder.append("&gt;");
					break;
				case '"':
					builder.append(attribute ? "&quot;" : "\"");
					break;
				case '\n':
					builder.append(attribute ? "&#10;" : "\n");
					break;
				case '\r':
					builder.append("&#13;");
					break;
				case '\t':
					builder.append(attribute ? "&#9;" : "\t");
					break;
				default:
					builder.append(c);
					break;
			}
		}
		return builder.toString();
	}

	private static String removeInvalidCharacters(String text) {
		StringBuilder builder = null;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			boolean valid;
			int width = 1;
			if (Character.isHighSurrogate(c) && i + 1 < text.length() && Character.isLowSurrogate(text.charAt(i + 1))) {
				valid = true;
				width = 2;
			} else if (Character.isSurrogate(c)) {
				valid = false;
			} else {
				valid = c == '\t' || c == '\n' || c == '\r' || (c >= 0x20 && c <= 0xFFFD);
			}

			if (!valid && builder == null) {
				builder = new StringBuilder(text.length());
				builder.append(text, 0, i);
			}
			if (valid && builder != null) {
				builder.append(text, i, i + width);
			}
			i += width - 1;
		}
		return builder == null ? text : builder.toString();
	}
}

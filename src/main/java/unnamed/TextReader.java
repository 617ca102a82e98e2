package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * The text reader: enumerates the display lines of a text, each holding as many whole words
 * as fit in width pixels of font. A newline always ends a line, and a word wider than width
 * is split. Past the last line nextElement returns "".
 */
public class TextReader implements Enumeration {

	private Vector lines = new Vector();
	private int index = 0;

	public TextReader(Font font, String text, int width) {
		int start = 0;
		while (start < text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			wrap(font, text.substring(start, end), width);
			start = end + 1;
		}
	}

	// Splits one paragraph into lines that fit in width.
	private void wrap(Font font, String paragraph, int width) {
		String line = "";
		int pos = 0;
		while (pos < paragraph.length()) {
			int space = paragraph.indexOf(' ', pos);
			if (space < 0) {
				space = paragraph.length();
			}
			String word = paragraph.substring(pos, space);
			pos = space + 1;
			if (word.length() == 0) {
				continue;
			}
			String joined = line.length() == 0 ? word : line + " " + word;
			if (font.stringWidth(joined) <= width) {
				line = joined;
				continue;
			}
			if (line.length() > 0) {
				lines.addElement(line);
			}
			// A word wider than the line is cut into pieces that fit, at least one character each.
			while (font.stringWidth(word) > width && word.length() > 1) {
				int cut = 1;
				while (cut < word.length() && font.substringWidth(word, 0, cut + 1) <= width) {
					cut++;
				}
				lines.addElement(word.substring(0, cut));
				word = word.substring(cut);
			}
			line = word;
		}
		lines.addElement(line);
	}

	public boolean hasMoreElements() {
		return index < lines.size();
	}

	public Object nextElement() {
		if (index < lines.size()) {
			return lines.elementAt(index++);
		}
		return "";
	}

	/**
	 * Goes back to the first line.
	 */
	public void reset() {
		index = 0;
	}
}

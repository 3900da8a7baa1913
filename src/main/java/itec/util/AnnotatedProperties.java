/*
 * Reads a properties stream line by line, keeping each key's value along with the comment lines
 * written just above it, and records problems instead of failing. Lines starting with # or ! build
 * up an annotation that is attached to the next key read and then cleared. Lines ending in a
 * backslash are joined to the following line. Duplicate keys and lines without a separator are
 * recorded as errors with their line number, and reading goes on.
 */
package itec.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Class to keep track of annotations in the properties file.
 */
public class AnnotatedProperties extends Properties {

	private Map<String, String> annotations = new HashMap<String, String>();
	private Set<String> errors = new HashSet<String>();

	public String getAnnotation(String key) {
		return annotations.get(key);
	}

	/**
	 * @return A list of errors occured when reading in the properties file.
	 */
	public Set<String> getErrors() {
		return errors;
	}

	@Override
	public void load(InputStream in) throws IOException {
		// InputStreamReader here decodes with the platform default charset.
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		String line;
		String comment = null;
		int lineNumber = 0;
		while ((line = br.readLine()) != null) {
			++lineNumber;
			line = line.trim();

			if (!line.matches("^[#!].*")) {

				while (line.endsWith("\\")) {
					String nextLine = br.readLine();
					if (nextLine == null)
						break;
					// "a\" followed by "  b" gives "ab". The line count advances, so errors cite
					// the last joined line.
					line = line.substring(0, line.length() - 1) + nextLine.trim();
					++lineNumber;
				}

				if (line.length() > 0) {

					// Splits at the first run of whitespace, ':' or '='. "k = v" gives "k" and
					// "v", "k=" gives "k" and an empty value, and a lone "k" gives one part and is
					// recorded as an error.
					String[] parts = line.split("[\\s:=]+", 2);
					String key = parts[0];
					if (parts.length == 2) {
						String value = parts[1];
						// The duplicate is recorded, but the later value still replaces the
						// earlier one.
						if (this.containsKey(key))
							errors.add("dupe: " + lineNumber + ": " + key);
						put(key, value);
						// Blank lines and unparsable lines leave a pending comment in place, so it
						// still attaches to the next key read.
						if (comment != null) {
							annotations.put(key, comment);
							comment = null;
						}
					} else
						errors.add("Failed to parse: " + lineNumber + ": " + line);
				}
			} else {
				// Several comment lines are joined with newlines, each keeping its # or ! marker.
				if (comment == null)
					comment = line;
				else
					comment += "\n" + line;
			}

		}
	}
}

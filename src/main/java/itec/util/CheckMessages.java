/*
 * Compares the keys used by msg.msg calls in a source tree with one messages properties file. main
 * turns options into a base directory, a language, an optional output stream and an ignore set.
 * run then loads the language file and the default messages.properties, walks every .java file
 * through checkDirectory and checkFile, and prints unused keys, duplicated values, load errors and
 * a summary. The walk shares instance state: the counters, errorFound, and unusedMessages, which
 * loses each key a call uses. run throws after printing if errorFound was set.
 */
package itec.util;

import gnu.getopt.Getopt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks that messages exist for all the msg.msg("...") calls from the
 * source code.  Complains about calls with no associated message and 
 * messages with no associated source code.
 *
 */
public class CheckMessages {
	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			usage();
		}
		File dir = null;
		String lang = null;
		HashSet<String> ignoreDir = new HashSet<String>();
		PrintStream outputFile = null;
		// -q is a flag, -o, -d and -l need an argument, and -i takes an optional one, so a bare -i
		// is skipped below.
		Getopt g = new Getopt(CheckMessages.class.getName(), args, "qo:d:l:i::");
		int c;
		while ((c = g.getopt()) != -1) {
			switch (c) {
			case 'd': {
				dir = new File(g.getOptarg());
				continue;
			}
			case 'i': {
				if (g.getOptarg() == null) {
					continue;
				}
				// A dotted name becomes a relative path, so parent.gen is stored as parent/gen on
				// Unix; names starting with a dot, like .svn, are kept as given.
				if (!g.getOptarg().startsWith(".")) {
					ignoreDir.add(g.getOptarg().replace('.', File.separatorChar));
				} else {
					ignoreDir.add(g.getOptarg());
				}
				continue;
			}
			case 'l': {
				lang = g.getOptarg().length() == 0 ? null : g.getOptarg();
				continue;
			}
			case 'o': {
				outputFile = new PrintStream(new FileOutputStream(g.getOptarg()));
				continue;
			}
			case 'q': {
				quiet = true;
				continue;
			}
			default: {
				usage();
			}
			}
		}

		ignoreDir.add(".");
		ignoreDir.add("cvs");
		ignoreDir.add(".hg");
		if (dir == null) {
			if (g.getOptind() < 0) {
				System.err.println("Must pass base dir.");
			}
			dir = new File(args[g.getOptind()]);
		}
		if (g.getopt() != -1) {
			System.err.println("Too many parameters:" + Arrays.asList(args));
			System.exit(-2);
		}
		
		if (lang == null) {
			// With no -l, the language comes from this system property and may still be null,
			// which selects the default file.
			lang = System.getProperty("itec.util.Messages.language");
		}
		new CheckMessages().run(dir, lang, outputFile, ignoreDir);
	}
	
	private static void usage() {
		System.err.println("Usage: CheckMessages (-d dir|dir) [-o outputfile] [-l lang] [-i parent.directoryToIgnore]");
		System.exit(-1);
	}
	
	/**
	 * Set by -q; hides the duplicate listing and inconsistent-key reports, but the counts are
	 * still kept.
	 */
	private static boolean quiet;
	private final Set<String> messages = new HashSet<String>();
	
	private final AnnotatedProperties defaultMessages = new AnnotatedProperties();
	/**
	 * Starts as every loaded key; whatever checkFile has not removed by the end of the walk is
	 * reported as unused.
	 */
	private final Set<String> unusedMessages = new HashSet<String>();
	/**
	 * Set only in a default-language run, by unsatisfied keys or load errors.
	 */
	private boolean errorFound = false;
	private String lang;
	
	private int unused, inconsistent, unsatisfied, variable, concatenated;

	private PrintStream outputFile;

	/**
	 * Keys already written to outputFile, so each missing key is appended once however many calls
	 * use it.
	 */
	private Set<String> outputSet = new HashSet<String>();

	public void run(File baseDir, String lang, PrintStream outputFile, HashSet<String> ignoreDir) throws Exception {
		this.outputFile = outputFile;
		if (!baseDir.isDirectory()) {
			throw new Exception("Check should be called with a directory, not a file: " + baseDir.getPath());
		}
		baseDir = baseDir.getCanonicalFile();
		this.lang = lang;
		String fn = lang == null ? "messages.properties"
				: "messages_" + lang + ".properties";
		File messagesFile = findMessagesFile(baseDir,fn,ignoreDir);
		System.out.println("Check messages in: "+baseDir.getPath()+" for file " + messagesFile);
		// Raw file text, used only to turn key positions into line numbers; empty when no file was
		// found.
		final String propertiesStr = messagesFile == null ? "" : readFile(messagesFile); 
		AnnotatedProperties properties = new AnnotatedProperties();
		if (messagesFile==null) {
			System.err.println("Failed to find messages file: "+fn+" in "+baseDir);
		} else {
			properties.load(new FileInputStream(messagesFile));
		}
		for (Object o : properties.keySet()) {
			messages.add((String) o);
		}

		// check for duplicates
		MapK<String, List<String>> dupes = new HashMapK<String,List<String>>();
		// Groups keys by value: if keys A and B both map to OK, the entry is OK -> [A, B].
		for (String key : messages) {
			String value = properties.getProperty(key);
			if (dupes.getK(value) == null) {
				dupes.put(value, new ArrayList<String>());
			}
			dupes.getK(value).add(key);
		}

		// Only care about dupes
		Iterator<List<String>> i = dupes.values().iterator();
		// Singleton groups are dropped, so dupes keeps only values shared by two or more keys.
		while (i.hasNext()) {
			if (i.next().size() == 1) {
				i.remove();
			}
		}
		
		unusedMessages.addAll(messages);
		// Loaded even in a language run, to supply annotations and default values for keys written
		// to outputFile.
		File defaultMessagesFile = findMessagesFile(baseDir,"messages.properties",ignoreDir);
		defaultMessages.load(new FileInputStream(defaultMessagesFile));
		// CheckFiles
		checkDirectory(baseDir);

		// Output results
		if (unusedMessages.size()!=0) {
			List<String> orderedUnusedMessages = new ArrayList<String>(unusedMessages);
			// Orders unused keys by the line where each key's text first appears in the properties
			// file.
			java.util.Collections.sort(orderedUnusedMessages, new Comparator<String>() {
				public int compare(String o1, String o2) {
					return findLineNumber(propertiesStr,propertiesStr.indexOf(o1))-findLineNumber(propertiesStr,propertiesStr.indexOf(o2));
				}
				});
			for (String message : orderedUnusedMessages) {
				report(messagesFile, findLineNumber(propertiesStr, propertiesStr.indexOf(message)), "unused", message);
				unused++;
			}
		} else {
			report(messagesFile, 0, "no unused messages","");
		}
		if (!quiet && dupes.size() > 0) {
			List<Map.Entry<String, List<String>>> list = new ArrayList<Map.Entry<String, List<String>>>(dupes.entrySet());
			java.util.Collections.sort(list,new Comparator<Map.Entry<String, List<String>>>(){
				public int compare(
						Map.Entry<String, List<String>> o1,
						Map.Entry<String, List<String>> o2) {
					return o2.getValue().size()-o1.getValue().size();
				}});
			
			for (Map.Entry<String, List<String>> dupe : list) {
				System.out.println("dupe " + dupe.getValue().size() + " " + dupe.getKey() + " : " + dupe.getValue());
			}
		}	
		if (properties.getErrors().size() > 0) {
			// Load errors fail the run only for the default file; for a language file they are
			// just printed.
			if (lang == null) {
				this.errorFound = true;
			}
			for (String error : properties.getErrors()) {
				System.out.println("error " + error);
			}
		}
		System.out.println("Summary: " + baseDir.getPath()+" for file "+messagesFile);
		System.out.println("  Unsatisfied: " + unsatisfied);
		System.out.println("       Unused: " + unused);
		System.out.println(" Inconsistent: " + inconsistent);
		System.out.println("     Variable: " + variable);
		System.out.println(" Concatenated: " + concatenated);
		System.out.println("        Dupes: " + dupes.size());
		System.out.println("       Errors: " + properties.getErrors().size());
		if (errorFound) {
			throw new Exception("Errors found during message checks.");
		}
	}

	/**
	 * Depth-first search returning the first file found, in listFiles order, or null. A directory
	 * is pruned when its name equals an ignore entry or its parent path plus name contains one, so
	 * parent/gen prunes any path containing that text.
	 */
	private File findMessagesFile(File dir, String messageFileName,HashSet<String> ignoreDir) throws Exception {
		String ignored = "";

		Iterator<String> itr = ignoreDir.iterator();
		while (itr.hasNext()) {
			ignored = itr.next();
			if (ignored.equalsIgnoreCase(".")) {
				if (ignored.equalsIgnoreCase(dir.getName()))
					return null;
			} else {
				if (ignored.equalsIgnoreCase(dir.getName())
						|| (dir.getParent() + File.separatorChar + dir.getName())
								.contains(ignored)) {

					return null;
				}
			}
		}

		File messagesFile = new File(dir, messageFileName);
		if (messagesFile.exists()) {
			return messagesFile;
		}

		File[] files = dir.listFiles();
		File result = null;
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				result = findMessagesFile(files[i], messageFileName, ignoreDir);
				if (result != null) {
					return result;
				}
			}
		}
		return null;
	}

	/**
	 * Skips CVS and any directory whose name starts with a dot, and hands each .java file to
	 * checkFile.
	 */
	private void checkDirectory(File dir) throws Exception {
		if ("CVS".equals(dir.getName()) || dir.getName().startsWith(".")) {
			return;
		}
		for (File file : dir.listFiles()) {
			if (file.isDirectory()) {
				checkDirectory(file);
			} else {
				if (file.getName().endsWith(".java")) {
					checkFile(file);
				}
			}
		}
	}
	
	private static String SPACE = "(?s)(?:\\s|/\\*.*?\\*/|//.*?$)*(?-s)";
	/**
	 * Group 1 is the argument text up to the first closing parenthesis: msg.msg("Foo.a", x) gives
	 * "Foo.a", x.
	 */
	private static Pattern pattern = Pattern.compile("msg"+SPACE+"\\."+SPACE+"msg"+SPACE+"\\("+SPACE+"([^\\)]+)"+"\\)",Pattern.MULTILINE|Pattern.DOTALL);
	private void checkFile(File file) throws Exception {
		// The base name is the text before the first dot, Foo for Foo.java; names starting with a
		// dot are skipped.
		int periodIndex = file.getName().indexOf('.');
		if (periodIndex < 1) {
			return;
		}
		String fileBase = file.getName().substring(0, periodIndex);
		String fileContents = readFile(file);
		Matcher matcher = pattern.matcher(fileContents);
		// Group 1 is either a quoted run, greedy up to the last quote, or the first token up to
		// whitespace or a comma.
		Pattern paramPattern = Pattern.compile("(\".*\"|[^\\s,]+).*",Pattern.MULTILINE|Pattern.DOTALL);
		int start = 0;
		while (matcher.find(start)) {
			// Advance by one to catch nested calls
			start = matcher.start()+1;
			String line = matcher.group(1);
			Matcher pmatcher = paramPattern.matcher(line);
			if (!pmatcher.matches()) {
				report(file, findLineNumber(fileContents, matcher.start()),"unable to parse",line);
				// After its location is reported, an argument that cannot be parsed stops the
				// whole run.
				throw new IllegalStateException("Unable to parse: '" + line + "'");
			}
			String parameter = pmatcher.group(1);
			if (!parameter.startsWith("\"")) {
				report(file, findLineNumber(fileContents, matcher.start()),"variable",parameter);
				variable++;
				continue;
			}
			
			Matcher m = Pattern.compile("(.*)\\s*/\\*\\s*CheckMessages\\[\\s*(-?\\d+)\\s*\\.\\.\\s*(-?\\d+)\\s*\\]\\s*\\*/\\s*").matcher(line);			
			if (m.matches()) {
				String keyPrefix = parameter.replaceAll("\"", "");
				int min = Integer.parseInt(m.group(2));
				int max = Integer.parseInt(m.group(3));
				for (int i = min; i <=max;i++) {
					unusedMessages.remove(keyPrefix+i);
				}
				continue;
			}
			// The second quote must end the literal: in "A" + "B" it sits at 2 while the literal
			// ends at 8, so the call counts as concatenated.
			if (line.indexOf("\"",  1) != parameter.length()-1) {
				report(file, findLineNumber(fileContents, matcher.start()),"concatenated",parameter);
				concatenated++;
				continue;
			}
			parameter = parameter.replaceFirst("\"","");
			parameter = parameter.replaceFirst("\"","");
			if (!messages.contains(parameter)) {
				report(file, findLineNumber(fileContents, matcher.start()),"unsatisfied",parameter);
				this.unsatisfied++;
				// A missing key fails a default-language run; for another language it goes to
				// outputFile with the default annotation and value, ready for translation.
				if (lang == null) {
					this.errorFound = true;
				} else {
					if (outputFile != null && !outputSet.contains(parameter)) {
						String comment = defaultMessages.getAnnotation(parameter);
						if (comment != null) {
							outputFile.println(comment);
						}
						outputFile.println(parameter+"="+defaultMessages.get(parameter));
						outputSet.add(parameter);
					}
				}
			} else {
				// Key should start with the file's base name or "Global"
				if (!parameter.startsWith(fileBase) && !parameter.startsWith("Global")) {
					if (!quiet) {
						report(file, findLineNumber(fileContents, matcher.start()),"inconsistent",parameter);
					}
					this.inconsistent++;
				}
				// Removed even when inconsistent, so the key is not also reported as unused.
				unusedMessages.remove(parameter);
			}
		}
	}
	private String readFile(File file) throws FileNotFoundException, IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Files.copy(file, baos);
		// Bytes are decoded with the platform default charset.
		return baos.toString();
	}
	private static int findLineNumber(String str, int point) {
		int lineNumber = 1;
		int index = 0;
		while ((index = 1+str.indexOf("\n",index))<point && index > 0) {
			lineNumber++;
		}
		return lineNumber;
	}

	private void report(File f,int line,String prefix, String s) {
		System.out.println(prefix+" "+f+":"+line+" "+s);
	}
}

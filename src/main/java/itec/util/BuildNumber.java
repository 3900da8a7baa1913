package itec.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Collectors;

/** <p>
 * Reads the build number from a {@code build.properties} resource, whose {@code build.number} property ends in a numeric build after the last dot.</p>
 * <br>
 * <p>It can also collect the {@code build.properties} found in the jars on the classpath, encode them as a string of dependencies and check that the dependencies recorded in each are satisfied.</p>
 */
public class BuildNumber {
	/** If true, log messages are printed to standard error. */
	private static boolean verbose;

	/**
	 * If true, depended-upon build number is expected to be EXACTLY equal to the value found.
	 * If false, the depended-upon value is what we want, but if a bigger one is found, that is okay too.
	 */
	private boolean exact;
	/** The {@code build.number} property as read. */
	public final String buildNumber;
	/** The numeric part of the {@link #buildNumber} after its last dot, or -1 if it could not be read. */
	public final long build;
	/** Where the {@code build.properties} was read from. */
	public final String name;
	/** The build numbers this one depends on, or null if none are recorded. */
	private Collection<BuildNumber> depends;

	/**
	 * Turn this BuildNumber into a string.
	 * 
	 * The encoding format is {@code buildNumber##build##name}.
	 * 
	 * @return A representation of this BuildNumber that we can get back into an Object later.
	 */
	public String encode() {
		// No field may contain "##", because the String constructor splits on it.
		return buildNumber + "##" + build + "##" + name;
	}
	/** The encoded dependencies, joined with {@code @@}. */
	public String getDependsString() {
		// depends must be non-null here. Entries are joined with "@@", so no encoded entry may
		// contain "@@".
		return depends.stream().map(d -> d.encode()).collect(Collectors.joining("@@"));
	}
	/** Sets the dependencies from a string made by {@link #getDependsString()}; null clears them. */
	public void setDependsString(String text) {
		depends = text == null ? null : Arrays.stream(text.split("@@")).map(part -> new BuildNumber(part)).collect(Collectors.toList());
	}

	/**
	 * Expects the three fields of encode(). Fewer fields throw ArrayIndexOutOfBoundsException, and
	 * a non-numeric second field throws NumberFormatException.
	 */
	private BuildNumber(String encoded) {
		String[] p = encoded.split("##");
		buildNumber = p[0];
		build = Long.parseLong(p[1]);
		name = p[2];
		depends = null;
}

	/** Create this BuildNumber object from the {@code build.properties} next to the given class. */
	private BuildNumber(Class<?> clazz) {
		// build.properties must sit beside the class, because getResource returns null when it is
		// absent.
		this(clazz.getResource("build.properties").getPath(), clazz.getResourceAsStream("build.properties"));
	}

	/** Create this BuildNumber object from the given {@code build.properties} stream. */
	private BuildNumber(String name, InputStream stream) {
		// "error" remains only when loading the stream fails with an IOException.
		String buildNumber = "error";
		long build = -1L;
		// The stream is not closed here; the caller owns it.
		if (stream != null) {
			Properties p = new Properties();
			try {
				p.load(stream);
				buildNumber = p.getProperty("build.number", "unreleased");
				int i = buildNumber.lastIndexOf('.');
				// The text after the last dot is parsed, so "1.2.345" gives 345; with no dot the
				// whole string is parsed. On NumberFormatException, build stays -1 and depends is
				// not read.
				build = Long.parseLong(buildNumber.substring(i+1));
				setDependsString(p.getProperty("depends"));
				exact = Boolean.parseBoolean(p.getProperty("exact"));
			} catch (NumberFormatException | IOException e) {
			}
		} else {
			buildNumber = "unreleased";
		}
		this.name = name;
		this.build = build;
		this.buildNumber = buildNumber;
	}


	/** Verifies that the dependencies recorded in every {@code build.properties} on the classpath are satisfied.
	 * 
	 * <p>If the found build is {@code exact} it has to be exactly the same, otherwise a bigger number is enough.</p>
	 */
	public static boolean verify() throws Exception {
		//Makes a Map of [<name>: <the build number object>, ...] from the ones found in 'findOthers'
		Map<String,BuildNumber> actual = findOthers().stream().collect(Collectors.toMap(o -> o.name, o -> o));
		// Collectors.toMap above throws IllegalStateException if two entries share a name.
		log("Actual:" + actual);

		boolean good = true;

		for (BuildNumber bn : actual.values()) {
			// &= does not short-circuit, so every build is checked and logged even after a
			// failure.
			good &= bn.verifyEach(actual);
		}
		return good;
	}
	/** Checks each dependency of this build against the builds found; all are checked, not only up to the first failure. */
	private boolean verifyEach(Map<String,BuildNumber> actual) {
		log("verifying " + this.name);
		boolean rtn = true;
		if (this.depends != null) {
			for (BuildNumber bn : this.depends) {
				BuildNumber actualBn = actual.get(bn.name);
				// A missing dependency only warns. Otherwise an expected build of 120 passes with
				// 125 found unless the found build is exact, and always passes with exactly 120.
				if (actualBn == null) {
					//a missing dependency only warns
					log("  WARN: " + bn.name + " not found.");
				} else if (
					//okay if not exact and the found build is at least the expected one
					( !actualBn.exact && actualBn.build >= bn.build ) ||
					//okay if the found build is exactly the expected one
					( actualBn.build == bn.build )
				) {
					log("        depends on " + (actualBn.exact ? "exactly " : "at least ") + bn.name + " " + bn.build + " and found " + actualBn);
				} else {
					log("  FAIL: depends on " + (actualBn.exact ? "exactly " : "at least ") + bn.name + " " + bn.build + " actual " + actualBn.build);
					rtn = false;
				}
			}
		}
		return rtn;
	}


	/** Prints to standard error when {@link #verbose} is set. */
	private static void log(String message) {
		if (verbose) System.err.println(message);
	}

	/** Finds all {@code build.properties} entries in the jars of the system class path. */
	public static Collection<BuildNumber> findOthers() throws Exception {
		Collection<BuildNumber> result = new ArrayList<>();
		ClassLoader cl = ClassLoader.getSystemClassLoader();
		// The entries of the class path; the system class loader is no URLClassLoader since Java 9.
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			File file = new File(entry);
			if (file.isFile()) {//jars only
				JarFile jarFile = new JarFile(file);
				try {
					for (Enumeration<JarEntry> em = jarFile.entries(); em.hasMoreElements();) {
						// The backslash makes the separator a literal in the regex, so on systems
						// whose separator is '/' this replaces '/' with '/' and changes nothing.
						String name = em.nextElement().getName().replaceAll("\\" + File.separator, "/");
						if (name.endsWith("build.properties")) {
							// The stream is looked up by entry name through the class loader, so
							// when several jars hold the same name, the first one on the class
							// path is read each time.
							result.add(new BuildNumber(name, cl.getResourceAsStream(name)));
						}
					}
				} finally {
					jarFile.close();
				}
			}
		}
		return result;
	}

	@Override
	public String toString() {
		return buildNumber;
	}
//	==================================================================================
	private static final MapK<Class<?>,BuildNumber> buildNumbers = new HashMapK<>();

/** Returns the build number for the given class, reading it on first use and caching it. */
	public static BuildNumber currentBuildNumber(Class<?> clazz) {
		// Each class is read once; later calls return the cached object, so later edits to the
		// file are not seen.
		BuildNumber bn = buildNumbers.getK(clazz);
		if (bn == null) {
			bn = new BuildNumber(clazz);
			buildNumbers.put(clazz, bn);
		}
		return bn;
	}

/** Command-line entry point; see the usage message. */
	public static void main(String[] args) throws Exception {
		try {
			if (args.length == 0) {
				System.err.println("Usage: BuildNumber (update {src dir} {file}|dump [class]|build [class]|verify {exact} {verbose})");
			} else if (args[0].equals("update")) {
				update(args.length > 2 ? new File(args[1], args[2]) : new File(args[1]));
			} else if (args[0].equals("verify")) {
				List<String> aList = Arrays.asList(args); 
				// "verbose" or "true" anywhere in the arguments turns logging on. The exit status
				// is 0 when every dependency passes and 1 otherwise.
				verbose = aList.contains("verbose") || aList.contains("true");
				System.exit(verify() ? 0 : 1);
			} else if (args[0].equals("build")) {
				System.out.println(currentBuildNumber(args.length == 1 ? BuildNumber.class : Class.forName(args[1])));
			} else if (args[0].equals("dump")) {
				BuildNumber bn = currentBuildNumber(args.length == 1 ? BuildNumber.class : Class.forName(args[1]));
				// The recorded depends are replaced by the builds found on the class path.
				bn.depends = findOthers();
				bn.dump(System.out);
			}
		} catch (Throwable t) {
			// An exception from any command ends the program with status -1.
			t.printStackTrace();
			System.exit(-1);
		}
	}

	private void dump(OutputStream out) throws IOException {
		Properties p = new Properties();
		p.put("build.number", buildNumber);
		p.put("build", String.valueOf(build));
		if (depends != null) {
			p.put("depends", getDependsString());
		}
		if (exact) {
			p.put("exact", "true");
		}
		// Properties.store writes the date as a comment line, so the output differs between runs
		// even when the values are equal.
		p.store(out, "Updated:" + new Date());
	}

	//Reads the file and writes it back in the dump format.
	private static void update(File f) throws Exception {
		BuildNumber bn;
		try (
			FileInputStream input = new FileInputStream(f);
		) {
			// The input is closed before save reopens the same file. FileOutputStream truncates
			// it, so reading must finish first.
			bn = new BuildNumber(f.toString(), input);
		}
		bn.save(f);
	}
	/** Save this {@code BuildNumber}'s values back to the {@code build.properties}. */
	public void save(File f) throws IOException {
		try (OutputStream out = new FileOutputStream(f);) {
			this.dump(out);
		}
	}
}

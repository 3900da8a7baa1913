package com.torriza.vei.quebec.ant;

import com.torriza.vei.quebec.jaxb.PropertyMap;

import itec.util.servlet.EnvProperties;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.bind.JAXB;

import org.apache.tools.ant.Task;

/**
 * An ANT task which collects properties from the environment that start with
 * a prefix and writes them, with the prefix removed, to a JAXB XML file.
 */
public class GenerateProperties extends Task {
	/**
	 * The prefix that allows us to filter the properties collected from the
	 * environment
	 */
	public String propertyPrefix = null;

	/**
	 * The file to which we will output properties as JAXB XML.
	 */
	public String outputFile = null;

	/**
	 * Set propertyPrefix.
	 * 
	 * @param propertyPrefix
	 *            the propertyPrefix to set
	 */
	public void setPropertyPrefix(String propertyPrefix) {
		this.propertyPrefix = propertyPrefix;
	}

	/**
	 * Set outputFile.
	 * 
	 * @param outputFile
	 *            the outputFile to set
	 */
	public void setOutputFile(String outputFile) {
		this.outputFile = outputFile;
	}

	/*
	 * {inheritDoc}
	 * 
	 * @see org.apache.tools.ant.Task#execute()
	 */
	@Override
	public void execute() {
		// System.exit ends the whole JVM, including the Ant run, not just this task. Exit codes 1
		// to 5 tell the failing step apart.
		if (this.propertyPrefix == null || this.propertyPrefix.length() == 0) {
			System.err.println("Attribute 'propertyPrefix' must be present");
			System.exit(1);
		}
		if (this.outputFile == null || this.outputFile.length() == 0) {
			System.err.println("Attribute 'outputFile' must be present");
			System.exit(2);
		}

		// An existing file is left for the stream below to overwrite. A missing file is created
		// first, so a creation error exits with code 3.
		File properties = new File(this.outputFile);
		if (properties.exists()) {
			log("Requested property file '" + this.outputFile + "' will be overwritten");
		} else {
			try {
				properties.createNewFile();
			} catch (IOException e) {
				System.err.println(e.getMessage());
				System.exit(3);
			}
		}

		PropertyMap map = new PropertyMap();
		for (String key : EnvProperties.getMap().keySet()) {
			// Prefix matching is case-sensitive, and the prefix is cut off the key. For example,
			// prefix "app." turns "app.url" into "url", and a key equal to the prefix becomes "".
			if (!key.startsWith(this.propertyPrefix)) {
				continue;
			}

			String propKey = key.substring(this.propertyPrefix.length());
			map.getProperties().put(propKey, EnvProperties.get(key));
		}

		// FileNotFoundException must be caught before its superclass IOException.
		// Try-with-resources closes the stream even if marshalling throws.
		try (FileOutputStream fos = new FileOutputStream(properties);) {
			JAXB.marshal(map, fos);
		} catch (FileNotFoundException e) {
			System.err.println(e.getMessage());
			System.exit(4);
		} catch (IOException e) {
			System.err.println(e.getMessage());
			System.exit(5);
		}

		log("Property file '" + this.outputFile + "' creation complete.");
	}
}

package itec.util.win32;

import com.torriza.vei.windowsWindowHelper.WindowsRegistryReader;

import java.util.Map;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

/**
 * Ant task that reads one value from a Windows registry key into an Ant property. property and key
 * are required, value names the registry value, and default is used when the data is absent.
 */
public class RegQueryAntTask extends Task {
	private String property, key, value, defaultValue;

	public String getDefault() {
		return defaultValue;
	}

	public void setDefault(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String newProperty) {
		property = newProperty;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String newKey) {
		key = newKey;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String newValue) {
		value = newValue;
	}

	public void execute() throws BuildException {
		if (getProperty() == null) {
			throw new BuildException("property missing");
		}
		if (getKey() == null) {
			throw new BuildException("key missing");
		}

		// query the registry

		Map<String, Object> keys = WindowsRegistryReader.getKeys(key);
		String valueName = getValue();
		// Without a value name, the key's unnamed value is read: "(Default)" is tried first, and
		// "<NO NAME>" is used when no entry has that name.
		if (valueName == null) {
			valueName = "(Default)";
			if (!keys.containsKey(valueName)) {
				valueName = "<NO NAME>";
			}
		}
		// setNewProperty below leaves an already-defined Ant property unchanged.
		String data = (String) keys.get(valueName);

		// set the ANT property

		getProject().setNewProperty(getProperty(),
				data == null ? defaultValue : data);
	}

	/**
	 * Command-line check: args[0] is the key and args[1] the value name; it prints the property
	 * that was set.
	 */
	public static void main(String[] args) {
		final RegQueryAntTask task = new RegQueryAntTask();
		final String prop = "blah";

		task.setProperty(prop);
		task.setKey(args[0]);
		task.setValue(args[1]);
		task.setProject(new Project());
		task.execute();

		System.out.println(task.getProject().getProperties().get(prop));
	}
}

/*
 * Holds string settings as a JAXB-bindable tree: a top-level object with one Information block of
 * thirteen string settings and one AdditionalSettings block holding a title. XML element names
 * come from the @XmlElement annotations on the getters, not from the field names. The constructor
 * fills both blocks with empty instances. All three types define value equality over every field,
 * and hashCode combines the same fields so that equal objects hash alike.
 */
package com.torriza.vei.quebec.quebecsettings;

import javax.xml.bind.annotation.XmlElement;

public class QNLP {

	/**
	 * Start null, but the constructor replaces both. A setter may put null back, and equals and
	 * hashCode handle that.
	 */
	private INFO Information = null;
	private ADDL AdditionalSettings = null;

	/**
	 * Creating the blocks here means getInformation().setTitle(...) works on a new object without
	 * a null check.
	 */
	public QNLP() {
		this.Information = new INFO();
		this.AdditionalSettings = new ADDL();
	}

	/**
	 * Mapped to the Information element, paired with setInformation for reading it back.
	 */
	@XmlElement(name = "Information")
	public INFO getInformation() {
		return Information;
	}

	/**
	 * The field name is capitalised, so it differs from the parameter only in case and this line
	 * writes the field. A parameter spelled exactly like the field would shadow it and turn this
	 * into a self-assignment.
	 */
	public void setInformation(INFO information) {
		Information = information;
	}

	@XmlElement(name = "AdditionalSettings")
	public ADDL getAdditionalSettings() {
		return AdditionalSettings;
	}

	public void setAdditionalSettings(ADDL additionalSettings) {
		AdditionalSettings = additionalSettings;
	}

	/**
	 * Static nested, so JAXB can create it through its implicit no-argument constructor without an
	 * enclosing QNLP.
	 */
	public static class INFO {

		private String Title = null;
		private String NextQNLP = null;
		private String ExecutableName = null;
		private String ExecutableAddress = null;
		private String ExecutableHash = null;
		private String jreVersion = null;
		private String JreAddress = null;
		private String JreHash = null;
		private String FailAddress = null;
		private String ExecutableVersion = null;
		private String JNLPLocation = null;
		private String ACLLocation = null;
		private String alternateDownloadLocation = null;

		@XmlElement(name = "Title")
		public String getTitle() {
			return Title;
		}

		public void setTitle(String title) {
			Title = title;
		}

		@XmlElement(name = "NextQNLP")
		public String getNextQNLP() {
			return NextQNLP;
		}

		public void setNextQNLP(String nextQNLP) {
			NextQNLP = nextQNLP;
		}

		@XmlElement(name = "ExecutableName")
		public String getExecutableName() {
			return ExecutableName;
		}

		public void setExecutableName(String executableName) {
			ExecutableName = executableName;
		}

		@XmlElement(name = "ExecutableAddress")
		public String getExecutableAddress() {
			return ExecutableAddress;
		}

		public void setExecutableAddress(String executableAddress) {
			ExecutableAddress = executableAddress;
		}

		@XmlElement(name = "ExecutableHash")
		public String getExecutableHash() {
			return ExecutableHash;
		}

		public void setExecutableHash(String executableHash) {
			ExecutableHash = executableHash;
		}

		/**
		 * The field is lower-case, yet the element is still written as JreVersion because this
		 * annotation sets the name.
		 */
		@XmlElement(name = "JreVersion")
		public String getJreVersion() {
			return jreVersion;
		}

		public void setJreVersion(String jreVersion) {
			this.jreVersion = jreVersion;
		}

		@XmlElement(name = "JreAddress")
		public String getJreAddress() {
			return JreAddress;
		}

		public void setJreAddress(String jreAddress) {
			JreAddress = jreAddress;
		}

		@XmlElement(name = "JreHash")
		public String getJreHash() {
			return JreHash;
		}

		public void setJreHash(String jreHash) {
			JreHash = jreHash;
		}

		@XmlElement(name = "FailAddress")
		public String getFailAddress() {
			return FailAddress;
		}

		public void setFailAddress(String failAddress) {
			FailAddress = failAddress;
		}

		@XmlElement(name = "ExecutableVersion")
		public String getExecutableVersion() {
			return ExecutableVersion;
		}

		public void setExecutableVersion(String executableVersion) {
			ExecutableVersion = executableVersion;
		}

		@XmlElement(name = "JNLPLocation")
		public String getJNLPLocation() {
			return JNLPLocation;
		}

		public void setJNLPLocation(String jNLPLocation) {
			JNLPLocation = jNLPLocation;
		}

		@XmlElement(name = "ACLLocation")
		public String getACLLocation() {
			return ACLLocation;
		}

		public void setACLLocation(String aCLLocation) {
			ACLLocation = aCLLocation;
		}

		/**
		 * The element name starts upper-case while the field does not. The annotation decides the
		 * name, not the field.
		 */
		@XmlElement(name = "AlternateDownloadLocation")
		public String getAlternateDownloadLocation() {
			return alternateDownloadLocation;
		}

		public void setAlternateDownloadLocation(String alternateDownloadLocation) {
			this.alternateDownloadLocation = alternateDownloadLocation;
		}

		/**
		 * Combines all thirteen fields in a fixed order with multiplier 31, counting a null field
		 * as 0. A new field must be added here and in equals, or equal objects could hash
		 * differently. Every field is mutable, so a setter changes the hash. An instance must not
		 * change while it is a key in a hash-based collection.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((ACLLocation == null) ? 0 : ACLLocation.hashCode());
			result = prime * result + ((ExecutableAddress == null) ? 0 : ExecutableAddress.hashCode());
			result = prime * result + ((ExecutableHash == null) ? 0 : ExecutableHash.hashCode());
			result = prime * result + ((ExecutableName == null) ? 0 : ExecutableName.hashCode());
			result = prime * result + ((ExecutableVersion == null) ? 0 : ExecutableVersion.hashCode());
			result = prime * result + ((FailAddress == null) ? 0 : FailAddress.hashCode());
			result = prime * result + ((JNLPLocation == null) ? 0 : JNLPLocation.hashCode());
			result = prime * result + ((JreAddress == null) ? 0 : JreAddress.hashCode());
			result = prime * result + ((JreHash == null) ? 0 : JreHash.hashCode());
			result = prime * result + ((NextQNLP == null) ? 0 : NextQNLP.hashCode());
			result = prime * result + ((Title == null) ? 0 : Title.hashCode());
			result = prime * result + ((jreVersion == null) ? 0 : jreVersion.hashCode());
			result = prime * result + ((alternateDownloadLocation == null) ? 0 : alternateDownloadLocation.hashCode());
			return result;
		}

		/**
		 * Two INFO objects are equal only when every one of the thirteen fields matches, with two
		 * nulls counting as a match. The getClass test means a subclass instance never equals an
		 * INFO.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			INFO other = (INFO) obj;
			if (ACLLocation == null) {
				if (other.ACLLocation != null)
					return false;
			} else if (!ACLLocation.equals(other.ACLLocation))
				return false;
			if (ExecutableAddress == null) {
				if (other.ExecutableAddress != null)
					return false;
			} else if (!ExecutableAddress.equals(other.ExecutableAddress))
				return false;
			if (ExecutableHash == null) {
				if (other.ExecutableHash != null)
					return false;
			} else if (!ExecutableHash.equals(other.ExecutableHash))
				return false;
			if (ExecutableName == null) {
				if (other.ExecutableName != null)
					return false;
			} else if (!ExecutableName.equals(other.ExecutableName))
				return false;
			if (ExecutableVersion == null) {
				if (other.ExecutableVersion != null)
					return false;
			} else if (!ExecutableVersion.equals(other.ExecutableVersion))
				return false;
			if (FailAddress == null) {
				if (other.FailAddress != null)
					return false;
			} else if (!FailAddress.equals(other.FailAddress))
				return false;
			if (JNLPLocation == null) {
				if (other.JNLPLocation != null)
					return false;
			} else if (!JNLPLocation.equals(other.JNLPLocation))
				return false;
			if (JreAddress == null) {
				if (other.JreAddress != null)
					return false;
			} else if (!JreAddress.equals(other.JreAddress))
				return false;
			if (JreHash == null) {
				if (other.JreHash != null)
					return false;
			} else if (!JreHash.equals(other.JreHash))
				return false;
			if (NextQNLP == null) {
				if (other.NextQNLP != null)
					return false;
			} else if (!NextQNLP.equals(other.NextQNLP))
				return false;
			if (Title == null) {
				if (other.Title != null)
					return false;
			} else if (!Title.equals(other.Title))
				return false;
			if (jreVersion == null) {
				if (other.jreVersion != null)
					return false;
			} else if (!jreVersion.equals(other.jreVersion))
				return false;
			if (alternateDownloadLocation == null) {
				if (other.alternateDownloadLocation != null)
					return false;
			} else if (!alternateDownloadLocation.equals(other.alternateDownloadLocation))
				return false;
			return true;
		}

	}

	/**
	 * Static nested holder for the single AddlTitle element, which JAXB can create without a QNLP.
	 */
	public static class ADDL {

		private String AddlTitle = null;

		@XmlElement(name = "AddlTitle")
		public String getAddlTitle() {
			return AddlTitle;
		}

		public void setAddlTitle(String addlTitle) {
			AddlTitle = addlTitle;
		}

		/**
		 * With AddlTitle null this gives 31*1 + 0 = 31. With "A", whose String hash is 65, it
		 * gives 31 + 65 = 96.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((AddlTitle == null) ? 0 : AddlTitle.hashCode());
			return result;
		}

		/**
		 * Same null-safe pattern as INFO.equals, applied to its one field.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			ADDL other = (ADDL) obj;
			if (AddlTitle == null) {
				if (other.AddlTitle != null)
					return false;
			} else if (!AddlTitle.equals(other.AddlTitle))
				return false;
			return true;
		}
	}

	/**
	 * Example: with both blocks null this gives 31*(31*1 + 0) + 0 = 961. After the constructor
	 * both blocks are non-null, so their own hashes feed in, AdditionalSettings first.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((AdditionalSettings == null) ? 0 : AdditionalSettings.hashCode());
		result = prime * result + ((Information == null) ? 0 : Information.hashCode());
		return result;
	}

	/**
	 * Delegates to the blocks' own equals. Two freshly constructed QNLP objects therefore compare
	 * equal, since their empty blocks match field by field.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		QNLP other = (QNLP) obj;
		if (AdditionalSettings == null) {
			if (other.AdditionalSettings != null)
				return false;
		} else if (!AdditionalSettings.equals(other.AdditionalSettings))
			return false;
		if (Information == null) {
			if (other.Information != null)
				return false;
		} else if (!Information.equals(other.Information))
			return false;
		return true;
	}

}

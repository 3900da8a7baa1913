package itec.util;

/** Packages for the ServiceMaxx Blue product */
public enum BluePackage {
	SMX_PRO(0, 0, "ServiceMaxx Pro", "APP_ID_1", "QUEBEC_KEY_1", true),
	SMX_LITE(0, 1, "ServiceMaxx Lite", "APP_ID_1", "QUEBEC_KEY_2", true),
	SMX_J1708(0, 3, "ServiceMaxx Pro J1708", "APP_ID_2", "QUEBEC_KEY_3", true),
	
	SMX_CAT(1, 0, "CAT Edition", "APP_ID_3", "QUEBEC_KEY_4", true),
	SMX_CAT_CE(1, 1, "Engine Diagnostics \u0096 Customer Edition", "APP_ID_4", "QUEBEC_KEY_5", true),
	/**
	 * SMX_CAT has to stay declared above this constant, because its key is read while this
	 * constant is constructed.
	 */
	SMX_CAT_OLD(1, 2, "CAT Edition Old", "APP_ID_1", SMX_CAT.getQuebecKey(), false),
	SMX_PERKINS(2, 0, "Perkins Edition", "APP_ID_5", "QUEBEC_KEY_6", true),
	SMX_MILI(3, 0, "Military Edition", "APP_ID_6", "QUEBEC_KEY_7", true),
	SMX_JND(4, 0, "JND Edition", "APP_ID_7", "QUEBEC_KEY_8", true),
	SMX_FLASH(0, 2, "NavKal", "APP_ID_8", "QUEBEC_KEY_9", true),
	SMX_MWM(0, 3, "ServiceMaxx Pro MWM", "APP_ID_9", "QUEBEC_KEY_10", true),
	;
	private final int brandNum;
	private final int packageNum;
	private final String name;
	private final String appId;
	private final String quebecKey;
	private final boolean current;

	private BluePackage(final int brand, final int pack, final String name, final String appId, final String quebecKey,
			final boolean current) {
		brandNum = brand;
		packageNum = pack;
		this.name = name;
		this.appId = appId;
		this.quebecKey = quebecKey;
		this.current = current;
	}

	public int getPackageNum() {
		return packageNum;
	}

	public int getBrandNum() {
		return brandNum;
	}

	public String getName() {
		return name;
	}
	public String getAppId() {
		return appId;
	}

	public String getQuebecKey() {
		return quebecKey;
	}
	
	/** Finds the first package of the brand; a package number of -1 matches any package. */
	public static BluePackage findPackage(final int brandNumber, final int packageNumber) {
		// Declaration order decides the result. Brand 0 package 3 matches both SMX_J1708 and
		// SMX_MWM, so SMX_J1708 is returned. If nothing matches, the result is null.
		for(BluePackage pack: BluePackage.values()) {
			if (pack.getBrandNum()==brandNumber) {
				if(packageNumber==-1 || pack.getPackageNum()==packageNumber)
				return pack;
			}
		}
		return null;
	}

	public boolean isCurrent() {
		return current;
	}

	/** The application family under which the licensing server registers a package. */
	public enum Family {
		SERVICEMAXX("ServiceMaxx", "https://support.vendor.example/"),
		NAVKAL("NavKal", "https://support.vendor.example/");

		private final String name;
		private final String supportPage;

		private Family(final String name, final String supportPage) {
			this.name = name;
			this.supportPage = supportPage;
		}

		public String getName() {
			return name;
		}

		public String getSupportPage() {
			return supportPage;
		}
	}

	public Family getFamily() {
		return this == SMX_FLASH ? Family.NAVKAL : Family.SERVICEMAXX;
	}

	public String getSupportPage() {
		return getFamily().getSupportPage();
	}

	/**
	 * Whether the package must be activated with a product key on the licensing server: as
	 * ApplicationPackage.isLicensed of the package says (every edition but the military one).
	 */
	public boolean getRequiresLicense() {
		return new ApplicationPackage(this).isLicensed;
	}
}

package com.torriza.registration.service;

import com.torriza.registration.service.exception.ProductKeyException;
import com.torriza.registration.service.exception.ProductKeyExceptionEnum;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import org.apache.log4j.Logger;

/**
 *
 * A Product Key allows a limited number of instances of an {@link Application}
 * to be activated for the specified amount of time.
 *
 */
@Entity
public class ProductKey implements Comparable<ProductKey> {

	private static Logger logger = Logger.getLogger(ProductKey.class);
	/**
	 * DB Auto generated Identifier
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int uniqueId;

	/**
	 * The Product Key string
	 */
	private String productKey;

	/**
	 * The {@link RootProductKey} bound to this product key
	 */
	@ManyToOne(cascade = CascadeType.ALL)
	private RootProductKey rootProductKey;
	/**
	 * Creator of the product key
	 */
	private String creator;
	/**
	 * Duration Unit for product key (Eg. {@linkplain Calendar.DAY_OF_MONTH})
	 */
	private Integer durationUnit;
	/**
	 * Duration Value for product key (Eg 8 - 8 days)
	 */
	private Integer durationValue;
	/**
	 * Fixed start date of the product key
	 */
	private Calendar fixedStartDate;
	/**
	 * Expiration Date of product key (Not set if duration is based on value and
	 * unit)
	 */
	private Calendar fixedExpirationDate;
	/**
	 * DateTime of product key creation
	 */
	private Calendar creationDate;

	/**
	 * Expiration date of the product key.
	 */
	private Calendar expirationDate;
	/**
	 * ActiveDuration describing the current activation duration
	 */
	@ManyToOne(cascade = CascadeType.ALL)
	private ActiveDuration currentDuration;

	/**
	 * Set of {@link ActiveDuration}s
	 */
	@ElementCollection(targetClass = ActiveDuration.class)
	private Set<ActiveDuration> activeDurations = new HashSet<ActiveDuration>();

	/**
	 * Application this key enables
	 */
	@ManyToOne(cascade = CascadeType.ALL, optional = false)
	private Application application;

	/**
	 * Terminated
	 */
	private boolean terminated;

	/**
	 * Expired
	 */
	private boolean expired;

	/**
	 * Number of Machines the Key entitles
	 */
	private int machineCount;
	/**
	 * Number of users to generate for this key.
	 */
	private int generateUserCount;
	/**
	 * Generated user ids
	 */
	@ElementCollection(targetClass = String.class)
	private Set<String> generatedUserIds = new HashSet<String>();

	/**
	 * If set to true, product key is a renewal key
	 */
	private boolean renewal;

	/**
	 * If set to true, product key is a legacy key
	 */
	private boolean legacy;
	
	/**
	 * When false, the key is registered to a nonprofit account.
	 */
	@Column(nullable = true)
	private Boolean isForProfit;

	/**
	 * The Category that created this product key. A category may be specified
	 * when keys are generated around a common set of rules. This may be
	 * departments, modules, features, etc.
	 */
	@ManyToOne(cascade = CascadeType.ALL, optional = true)
	private ProductKeyCreationCategory category;

	/**
	 * Default constructor
	 */
	public ProductKey() {
	}

	/**
	 * Create a product key from a subscription with <b>a specified start
	 * date</b>. This is used primarily with batches of product keys generated
	 * through Subscriptions that specify that the start date should be
	 * determined when the product key is registered.
	 *
	 * @param subscription
	 * @param startDateOverride
	 * @param category
	 * @throws IOException
	 */
	public ProductKey(ApplicationSubscription subscription,
		Calendar startDateOverride, ProductKeyCreationCategory category) throws IOException {
		// The branches are tried in order, and the first one whose inputs are all present decides
		// how start, expiration and duration are set. Reordering them changes which subscriptions
		// get fixed dates.
		currentDuration = null;
		if (subscription.getUseCreationDateValue() != null
			&& subscription.getUseCreationDateValue() && startDateOverride != null
			&& subscription.getDurationUnit() != null
			&& subscription.getDurationValue() != null) {
			// The start is fixed at registration, and the expiration is that start plus the
			// duration. For example, a start on day 1 with DAY_OF_MONTH and 8 expires on day 9.
			fixedStartDate = startDateOverride;

			durationUnit = subscription.getDurationUnit();
			durationValue = subscription.getDurationValue();

			// A new Calendar is built here so that adding the duration leaves the caller's start
			// date untouched.
			fixedExpirationDate = Calendar.getInstance();
			fixedExpirationDate.setTime(fixedStartDate.getTime());
			fixedExpirationDate.add(getDurationUnit(), getDurationValue());

		} else if (subscription.getFixedStartDate() != null
			&& subscription.getUseCreationDateValue() != null
			&& !subscription.getUseCreationDateValue()
			&& subscription.getDurationUnit() != null
			&& subscription.getDurationValue() != null) {
			// The subscription's own fixed start applies only when the subscription says not to
			// use the creation date.
			fixedStartDate = subscription.getFixedStartDate();

			fixedExpirationDate = Calendar.getInstance();
			fixedExpirationDate.setTime(fixedStartDate.getTime());

			durationUnit = subscription.getDurationUnit();
			durationValue = subscription.getDurationValue();

			fixedExpirationDate.add(getDurationUnit(), getDurationValue());
		} else if (subscription.getFixedEndDate() != null) {

			// With a fixed end date, the start is derived backwards: an end on day 31 with
			// DAY_OF_MONTH and 30 gives a start on day 1. With neither unit nor value, the key has
			// only an end.
			fixedExpirationDate = subscription.getFixedEndDate();
			durationUnit = subscription.getDurationUnit();
			durationValue = subscription.getDurationValue();

			if (durationUnit == null && durationValue == null) {
				fixedStartDate = null;
			} else {

				fixedStartDate = Calendar.getInstance();
				fixedStartDate.setTime(fixedExpirationDate.getTime());
				fixedStartDate.add(getDurationUnit(), -1
					* getDurationValue().intValue());
			}
		} else if (subscription.getDurationUnit() != null
			&& subscription.getDurationValue() != null) {
			// Neither date is fixed, so remaining time is counted from the duration minus the time
			// already spent active.
			fixedExpirationDate = null;
			fixedStartDate = null;
			durationUnit = subscription.getDurationUnit();
			durationValue = subscription.getDurationValue();
		} else {
			// Reached only when no branch found both a duration unit and a duration value, and
			// there is no fixed end date.
			throw new IOException(
				"Unable to create Product key due to missing duration value.");
		}
		
		this.creator = subscription.getCreator();
		this.creationDate = subscription.getCreationDate();

		this.machineCount = subscription.getMachineCount();

		this.application = subscription.getApplication();

		// The key string is the application prefix, a dash, and the encoded random int. Nothing
		// here checks that the string is unique.
		Random r = new SecureRandom();
		int randomInt = r.nextInt();

		productKey = RegistrationServiceUtil.encode(randomInt);
		productKey = application.getProductKeyPrefix() + "-" + productKey;
		this.renewal = false;
		this.legacy = false;
		this.generateUserCount = subscription.getGenerateUserCount();
		// Only keys made from a subscription are marked for profit; the other constructors leave
		// this null.
		this.isForProfit = true;
		this.category = category;

	}

	/**
	 * Create a product key from a subscription with <b>an unknown start
	 * date</b>.
	 *
	 * @param subscription
	 * @param category
	 * @throws IOException
	 */
	public ProductKey(ApplicationSubscription subscription, ProductKeyCreationCategory category)
		throws IOException {
		// The start override is null here, so the registration-time branch of the delegated
		// constructor is never taken.
		this(subscription, null, category);
		this.currentDuration = null;
	}

	/**
	 * Create a product key based on a duration.
	 *
	 * @param durationUnit
	 * @param durationValue
	 * @param application
	 * @param machineCount
	 * @throws IOException
	 */
	public ProductKey(int durationUnit, int durationValue, Application application,
		int machineCount, boolean renewal, boolean legacy, String creator,
		int generateUserCount, ProductKeyCreationCategory category) throws IOException {
		
		this.creator = creator;
		this.creationDate = Calendar.getInstance();
		this.creationDate.setTime(new Date());
		
		// durationUnit is a Calendar field constant and durationValue is the amount later passed
		// to Calendar.add with it.
		this.durationUnit = durationUnit;
		this.durationValue = durationValue;

		this.machineCount = machineCount;

		this.application = application;

		Random r = new SecureRandom();
		int randomInt = r.nextInt();

		productKey = RegistrationServiceUtil.encode(randomInt);

		productKey = application.getProductKeyPrefix() + "-" + productKey;

		this.renewal = renewal;

		this.legacy = legacy;
		this.generateUserCount = generateUserCount;
		
		this.fixedExpirationDate = null;
		this.currentDuration = null;
		this.isForProfit = null;
		this.category = category;
	}

	/**
	 * Create a product key based on a fixed expiration date.
	 *
	 * @param fixedExpirationDate
	 * @param application
	 * @param machineCount
	 * @throws IOException
	 */
	public ProductKey(Calendar fixedExpirationDate, Application application,
		int machineCount, boolean renewal, boolean legacy, String creator, int generateUserCount,
		ProductKeyCreationCategory category)
		throws IOException {
		this.creator = creator;
		this.creationDate = Calendar.getInstance();
		this.creationDate.setTime(new Date());
		
		// A zero unit and value mark a fixed-date key, whose remaining time comes only from
		// fixedExpirationDate.
		durationUnit = 0;
		durationValue = 0;

		this.machineCount = machineCount;

		this.application = application;

		Random r = new SecureRandom();
		int randomInt = r.nextInt();

		productKey = RegistrationServiceUtil.encode(randomInt);

		productKey = application.getProductKeyPrefix() + "-" + productKey;
		this.renewal = renewal;
		this.legacy = legacy;
		this.generateUserCount = generateUserCount;
		
		this.fixedExpirationDate = fixedExpirationDate;
		this.currentDuration = null;
		this.isForProfit = null;
		this.category = category;

	}

	/**
	 * Retrieve the total time this key has been active for. Which is the sum of
	 * all the registrations of this key over time.
	 *
	 * @return
	 */
	private long totalActiveTimeInMillis() {
		// Sums every activation period. An open period, with no end date, counts up to now.
		long totalActiveTimeInMillis = 0;
		for (ActiveDuration ad : activeDurations) {
			Calendar startDate = ad.getStartDate();
			Calendar endDate = ad.getEndDate();
			if (endDate == null) {
				endDate = Calendar.getInstance();
			}
			long end = endDate.getTimeInMillis();
			long start = startDate.getTimeInMillis();
			totalActiveTimeInMillis += end - start;
		}
		return totalActiveTimeInMillis;
	}

	/**
	 * Get time remaining on key. When no time is left the key is marked
	 * expired and deactivated.
	 *
	 * @return
	 */
	private long getRemainingTimeInMillis() {
		// Once expired, the key stays at zero even if its dates are changed later.
		if (expired) {
			return 0;
		}
		long remainingInMillis = 0;
		if (fixedExpirationDate == null) {
			Calendar endDate = Calendar.getInstance();
			// For a duration key this window spans exactly the full duration, so the result is the
			// duration minus the time used. For example, 8 days with 3 days active leaves 5 days.
			endDate.add(durationUnit, durationValue);

			remainingInMillis = endDate.getTimeInMillis()
				- Calendar.getInstance().getTimeInMillis()
				- totalActiveTimeInMillis();
		} else {
			remainingInMillis = fixedExpirationDate.getTimeInMillis()
				- Calendar.getInstance().getTimeInMillis();
		}
		// Negative results are clamped to zero. Reaching zero marks the key expired, sets its
		// expiration to now and closes any open activation, so every getter that calls this has
		// side effects.
		remainingInMillis = Math.max(remainingInMillis, 0);
		if (remainingInMillis == 0) {
			expirationDate = Calendar.getInstance();
			expired = true;
			deactivate();
		}

		return remainingInMillis;
	}

	/**
	 * Retrieve remaining hours of usage for the product key
	 *
	 * @return
	 */
	public long getRemainingHours() {
		long remainingInMillis = getRemainingTimeInMillis();
		return TimeUnit.MILLISECONDS.toHours(remainingInMillis);
	}

	/**
	 * Retrieve remaining days of usage for the product key
	 *
	 * @return
	 */
	public long getRemainingDays() {
		long remainingInMillis = getRemainingTimeInMillis();
		return TimeUnit.MILLISECONDS.toDays(remainingInMillis);
	}

	/**
	 * Retrieve a calendar representing when this product key will expire without
	 * registration.
	 *
	 * @return
	 */
	public Calendar getExpiration() {

		long remainingInMillis = getRemainingTimeInMillis();

		// Calendar.add takes an int, so the time is split into whole hours plus leftover millis.
		// 30 days is 2,592,000,000 ms, which is past Integer.MAX_VALUE, but 720 hours fits, and
		// the leftover stays under 3,600,000.
		int hoursRemaining = (int) TimeUnit.MILLISECONDS.toHours(remainingInMillis);
		remainingInMillis -= TimeUnit.HOURS.toMillis(hoursRemaining);
		Calendar date = Calendar.getInstance();
		date.add(Calendar.HOUR, hoursRemaining);
		date.add(Calendar.MILLISECOND, (int) remainingInMillis);

		// expirationDate is refreshed on every call, even for fixed-date keys, whose returned
		// value is fixedExpirationDate instead.
		expirationDate = date;

		Calendar exp = fixedExpirationDate == null ? expirationDate
			: fixedExpirationDate;

		if (Calendar.getInstance().after(exp) && !expired) {
			expired = true;
		}
		return exp;
	}

	/**
	 * Check whether or not this product key is active
	 *
	 * @return
	 */
	private boolean isActive() {
		// A key counts as active only when its root points at it by uniqueId, it has not expired,
		// it has an open duration, and it is not terminated.
		boolean appearsActive = false;
		RootProductKey rpk = getRootProductKey();
		if (rpk != null) {
			ProductKey activePk = rpk.getActiveProductKey();
			if (activePk != null && activePk.uniqueId == uniqueId) {
				appearsActive = true;
			}
		}
		// getExpiration runs only after the root check passes, so its side effects happen only for
		// the root's active key.
		return appearsActive && getExpiration().after(Calendar.getInstance())
			&& currentDuration != null && !isTerminated();
	}

	/**
	 * Retrieve the status of this key. (Not Started, Active, Paused, Expired,
	 * Terminated, Root Terminated)
	 *
	 * @return
	 */
	public String getStatus() {
		// A key that was never activated stays "Not Started". This key's own termination overrides
		// every other status, and root termination comes next.
		String status = "Not Started";
		if (getActiveDurations().size() > 0) {
			if (isActive()) {
				status = "Active";
			} else {
				if (expired || expirationDate.before(Calendar.getInstance())) {
					status = "Expired";
				} else {
					status = "Paused";
				}
			}
		}

		if (isTerminated()) {
			status = "Terminated";
		} else if (getRootProductKey() != null
			&& getRootProductKey().isTerminated()) {
			status = "Root Terminated";
		}
		return status;
	}

	/**
	 * Activate the product key.
	 *
	 * @throws ProductKeyException
	 */
	protected Calendar activate() throws ProductKeyException {

		// getExpiration may itself mark the key expired and deactivate it. Expiry is checked
		// before termination, so a key that is both expired and terminated reports EXPIRED.
		Calendar expiration = getExpiration();

		if (expiration.before(Calendar.getInstance())) {
			logger.debug("Product Key Expired: " + productKey);
			throw new ProductKeyException(ProductKeyExceptionEnum.EXPIRED);
		} else if (terminated
			|| (getRootProductKey() != null && getRootProductKey()
				.isTerminated())) {
			throw new ProductKeyException(
				ProductKeyExceptionEnum.PRODUCTKEY_TERMINATED);
		} else {
			// An already open duration is reused, so repeated activation adds no new period.
			if (currentDuration == null) {
				currentDuration = new ActiveDuration();

				activeDurations.add(currentDuration);
			}
		}
		return expiration;
	}

	/**
	 * Deactivate the product key.
	 *
	 */
	public void deactivate() {
		// Without an open duration this does nothing. The root's active key is cleared only if it
		// still points at this key, so deactivating one key never clears another.
		if (currentDuration != null) {
			currentDuration.setEndDate(Calendar.getInstance());
			currentDuration = null;
			RootProductKey rpk = getRootProductKey();
			if (rpk != null) {
				ProductKey pk = rpk.getActiveProductKey();
				if (pk != null && pk.uniqueId == uniqueId) {
					getRootProductKey().setActiveProductKey(null);
				}
			}
		}
	}

	/**
	 * Check if product key is registered
	 *
	 * @param machineId
	 *
	 * @return boolean
	 * @throws ProductKeyException
	 */
	public boolean isActivelyRegistered(Machine machineId) throws ProductKeyException {
		// Termination is checked before the root, so a terminated key throws even when it has no
		// root.
		if (isTerminated()) {
			throw new ProductKeyException(
				ProductKeyExceptionEnum.PRODUCTKEY_TERMINATED);
		}
		if (rootProductKey == null) {
			return false;
		}
		return rootProductKey.isActivelyRegistered(machineId);
	}

	/**
	 * Determine which product key is higher priority
	 */
	@Override
	public int compareTo(ProductKey o) {
		// A negative result puts this key first. Compared with null, this key sorts after it.
		if (o == null) {
			return 1;
		}
		// A higher family priority value sorts first.
		if (o.getApplication().getFamilyPriority().intValue() > this
			.getApplication().getFamilyPriority().intValue()) {
			return 1;
		}
		if (o.getApplication().getFamilyPriority().intValue() < this
			.getApplication().getFamilyPriority().intValue()) {
			return -1;
		}
		// This block relies on fixedExpirationDate being set whenever fixedStartDate is, as the
		// subscription constructor does.
		if (o.getFixedStartDate() != null) {
			if (this.getFixedStartDate() != null) {
				// With two fixed-start keys, the other key sorts first if its expiration is
				// earlier than this one's and already past. Otherwise this key sorts first once
				// its start has passed.
				if (o.getFixedExpirationDate().before(this.getFixedExpirationDate())
					&& o.getFixedExpirationDate().before(Calendar.getInstance())) {
					return 1;
				} else if (this.getFixedStartDate().before(Calendar.getInstance())) {
					return -1;
				}

			} else {
				// When only the other key has a fixed start, the other key sorts first once its
				// expiration has passed.
				if (o.getFixedExpirationDate().before(Calendar.getInstance())) {
					return 1;
				}
			}
		} else if (this.getFixedStartDate() != null
			&& this.getFixedStartDate().before(Calendar.getInstance())) {
			return -1;
		}

		// A key with a fixed expiration sorts before one without. Between two such keys, the
		// earlier expiration sorts first, and a tie puts the other key first.
		if (o.getFixedExpirationDate() != null) {
			if (this.getFixedExpirationDate() != null
				&& o.getFixedExpirationDate().after(this.getFixedExpirationDate())) {
				return -1;
			}
			return 1;
		}
		if (this.getFixedExpirationDate() != null) {
			return -1;
		}

		// Among keys without fixed dates, one that has been activated before sorts first.
		if (o.getActiveDurations().size() > 0) {
			return 1;
		} else if (this.getActiveDurations().size() > 0) {
			return -1;
		}

		// Returns 0 only when no earlier rule separates the keys.
		return 0;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @return
	 */
	public int getUniqueId() {
		return uniqueId;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @param uniqueId
	 */
	public void setUniqueId(int uniqueId) {
		this.uniqueId = uniqueId;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @return
	 */
	public String getProductKey() {
		return productKey;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @param productKey
	 */
	public void setProductKey(String productKey) {
		this.productKey = productKey;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @return
	 */
	public RootProductKey getRootProductKey() {
		return rootProductKey;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @param activationKey
	 */
	public void setRootProductKey(RootProductKey activationKey) {
		this.rootProductKey = activationKey;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @return
	 */
	public String getCreator() {
		return creator;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @param creator
	 */
	public void setCreator(String creator) {
		this.creator = creator;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @return
	 */
	public Integer getDurationUnit() {
		return durationUnit;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @param durationUnit
	 */
	public void setDurationUnit(int durationUnit) {
		this.durationUnit = durationUnit;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @return
	 */
	public Integer getDurationValue() {
		return durationValue;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @param durationValue
	 */
	public void setDurationValue(int durationValue) {
		this.durationValue = durationValue;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @return
	 */
	public Calendar getFixedExpirationDate() {
		return fixedExpirationDate;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @param fixedExpirationDate
	 */
	public void setFixedExpirationDate(Calendar fixedExpirationDate) {
		this.fixedExpirationDate = fixedExpirationDate;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @return
	 */
	public Calendar getFixedStartDate() {
		return fixedStartDate;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @param creationDate
	 */
	public void setFixedStartDate(Calendar creationDate) {
		this.fixedStartDate = creationDate;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @return
	 */
	public Calendar getCreationDate() {
		return creationDate;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @param creationDate
	 */
	public void setCreationDate(Calendar creationDate) {
		this.creationDate = creationDate;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @return
	 */
	public Calendar getExpirationDate() {
		// This recomputes the expiration instead of returning the stored field, with all the side
		// effects of getExpiration.
		return getExpiration();
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @param expirationDate
	 */
	public void setExpirationDate(Calendar expirationDate) {
		this.expirationDate = expirationDate;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @return
	 */
	public Set<ActiveDuration> getActiveDurations() {
		return activeDurations;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @param activeDurations
	 */
	public void setActiveDurations(Set<ActiveDuration> activeDurations) {
		this.activeDurations = activeDurations;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @return
	 */
	public Application getApplication() {
		return application;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @param application
	 */
	public void setApplication(Application application) {
		this.application = application;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @return
	 */
	public boolean isTerminated() {
		return terminated;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @param terminated
	 */
	public void setTerminated(boolean terminated) {
		this.terminated = terminated;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @return
	 */
	public boolean isExpired() {
		return expired;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @param expired
	 */
	public void setExpired(boolean expired) {
		this.expired = expired;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @return
	 */
	public int getMachineCount() {
		return machineCount;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @param machineCount
	 */
	public void setMachineCount(int machineCount) {
		this.machineCount = machineCount;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @return
	 */
	public int getGenerateUserCount() {
		return generateUserCount;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @param generateUserCount
	 */
	public void setGenerateUserCount(int generateUserCount) {
		this.generateUserCount = generateUserCount;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @return
	 */
	public Set<String> getGeneratedUserIds() {
		return generatedUserIds;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @param generatedUserIds
	 */
	public void setGeneratedUserIds(Set<String> generatedUserIds) {
		this.generatedUserIds = generatedUserIds;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @return
	 */
	public boolean isRenewal() {
		return renewal;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @param renewal
	 */
	public void setRenewal(boolean renewal) {
		this.renewal = renewal;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @return
	 */
	public boolean isLegacy() {
		return legacy;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @param legacy
	 */
	public void setLegacy(boolean legacy) {
		this.legacy = legacy;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @return
	 */
	public ActiveDuration getCurrentDuration() {
		return currentDuration;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @param registeredMachine
	 */
	public void setCurrentDuration(ActiveDuration registeredMachine) {
		this.currentDuration = registeredMachine;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @param durationUnit
	 */
	public void setDurationUnit(Integer durationUnit) {
		this.durationUnit = durationUnit;
	}

	/**
	 * [AUTOGEN] GET/SET
	 *
	 * @param durationValue
	 */
	public void setDurationValue(Integer durationValue) {
		this.durationValue = durationValue;
	}

	/**
	 * Boolean rather than boolean, so the null left by the duration and fixed-expiration
	 * constructors stays distinct from false.
	 */
	public Boolean isForProfit() {
		return isForProfit;
	}

	public void setForProfit(Boolean isForProfit) {
		this.isForProfit = isForProfit;
	}

	/**
	 * The Category that created this product key. A category may be specified when 
	 * keys are generated around a common set of rules. This may be departments, modules, features, etc.
	 * 
	 * @return
	 */
	public ProductKeyCreationCategory getCategory() {
		return category;
	}

	/**
	 * The Category that created this product key. A category may be specified when 
	 * keys are generated around a common set of rules. This may be departments, modules, features, etc.
	 * 
	 * @param category
	 */
	public void setCategory(ProductKeyCreationCategory category) {
		this.category = category;
	}
	
	
}

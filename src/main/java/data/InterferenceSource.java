package data;

/**
 * Frequencies are stored exactly as the server sends them, as 16-bit values in their own units.
 * timestamp records the creation time and drives the one-minute expiry in SAData.checkTimer.
 */
public class InterferenceSource {
	// Data members of the interference source
	private InterferenceType type;
	private int minfreq;
	private int maxfreq;
	private boolean active;
	private long timestamp;

	/**
	 * Constructor will set data
	 * @param type the instance type
	 * @param minfreq lowest frequency in instance
	 * @param maxfreq highest frequency in instance
	 * @param active flag says if instance should display as active
	 */
	public InterferenceSource(InterferenceType type, int minfreq, int maxfreq, boolean active) {
		this.type = type;
		this.minfreq = minfreq;
		this.maxfreq = maxfreq;
		this.active = active;
		// Only the public constructor sets a new timestamp. The copy constructor keeps the
		// original timestamp, so a copied source expires at the same moment as its original.
		this.timestamp=System.currentTimeMillis();
	}
	
	/**
	 * The copy constructor
	 * @param copy source for copy
	 */
	public InterferenceSource(InterferenceSource copy) {
		this.type = copy.getType();
		this.minfreq = copy.getMinFreq();
		this.maxfreq = copy.getMaxFreq();
		this.active = copy.isActive();
		// The type enum is shared between the copy and the original, not duplicated.
		this.timestamp = copy.gettimestamp();
	}
	
	/**
	 * Gets the type of interference
	 * @return the interference type
	 */
	public InterferenceType getType() {
		return type;
	}

	/**
	 * Gets the instance low frequency
	 * @return low frequency
	 */
	public int getMinFreq() {
		return minfreq;
	}
	
	/**
	 * Gets the instance high frequency
	 * @return high frequency
	 */
	public int getMaxFreq() {
		return maxfreq;
	}
	
	/**
	 * Gets the active flag - true means instance should display as active
	 * @return active flag
	 */
	public boolean isActive() {
		return active;
	}
	
	/**
	 * Sets the low frequency
	 * @param freq low frequency
	 */
	public void setMinFreq(int freq) {
		minfreq = freq;
	}
	
	/**
	 * Sets the high frequency
	 * @param freq high frequency
	 */
	public void setMaxFreq(int freq) {
		maxfreq = freq;
	}
	
	/**
	 * Sets whether instance should display as active
	 * @param activeFlag where true means active
	 */
	public void setActive(boolean activeFlag) {
		this.active = activeFlag;
	}
	
	/**
	 * Gets the timestamp
	 * @return long integer timestamp in milliseconds
	 */
	public long gettimestamp() {
		return timestamp;
	}
}

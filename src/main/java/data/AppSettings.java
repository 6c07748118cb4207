package data;

import java.util.prefs.Preferences;

public class AppSettings {
    
	/**
	 * This is set only by initSettings. Until a getter or setter runs, threshold and bufferSize keep their
	 * Java defaults of 0.
	 */
	private boolean inited=false; // See if settings are inited
	private int threshold; // The spectrum analyzer threshold
    private int bufferSize; // The number of minutes to display
    private static AppSettings instance=null; // The instance of the settings
    /**
     * This value drives both the row count of SAData and the pacing sleep in ServerIO.getData.
     */
    public static final int DELTA = 200; // The interval between scans in ms
    
    /**
     * Creates the singleton of appSettings
     * @return the app settings singleton
     */
    public static AppSettings instance() {
    	// Create the object if it does not exist
    	if (instance==null)
			instance = new AppSettings();
		return instance;
    }
    
    /**
     * Private constructor; settings are initialized on first access
     */
    private AppSettings() {
    }
    
    /**
     * Gets the threshold
     * @return the threshold
     */
    public int getThreshold() {
    	// Init if needed
    	if(!inited) initSettings();
    	return threshold;
    	}
    
    /**
     * Sets the threshold
     * @param threshold new value
     */
    public void setThreshold(int threshold) {
		// Init if needed
		if(!inited) initSettings();
		this.threshold = threshold;
	}
    
    /**
     * Gets the buffer size
     * @return the buffer size
     */
    public int getBufferSize() {
    	// Init if needed
    	if(!inited) initSettings();
    	return bufferSize;
    	}
    
    /**
     * Gets the buffer size in scans
     * @return number of scans in the buffer
     */
    public int getBufferSizeScans() {
    	// Integer arithmetic runs before the double conversion, so the ceil never rounds anything.
    	// With the default of 1 minute: 1*60*1000/200 = 300 scans.
    	double scanCount = getBufferSize() * 60 * 1000 / DELTA;
		return (int)(Math.ceil(scanCount));
	}
    
    /**
     * Saves the threshold and buffer size
     * @param threshold spectrum analyzer power in dBm
     * @param bufferSize buffer size displayed in minutes
     */
    public void saveSettings(int threshold, int bufferSize) {
		// The in-memory values change at once; the stored preferences are never read back, because
		// initSettings always applies defaults.
		if(!inited) initSettings();
		this.threshold = threshold;
    	this.bufferSize = bufferSize;
    	// The preferences node is keyed by this class's package, so every class in the data
    	// package shares it.
    	Preferences prefs = Preferences.userNodeForPackage(getClass());
    	prefs.put("threshold", Integer.toString(threshold));
    	prefs.put("bufferSize", Integer.toString(bufferSize));
    	}
    
    /**
     * Initializes the settings - for now just use default values
     */
    private void initSettings() {
    	// The threshold is negative dBm. SAData.getDuty compares power against its absolute value,
    	// 50.
    	threshold = -50;
    	bufferSize = 1;
    	inited=true;
    	}
}

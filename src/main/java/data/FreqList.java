package data;

/**
 * This is a lazily created singleton with no synchronization. The response table is fixed once it
 * has been built.
 */
public class FreqList {
	private static FreqList instance=null; // The instance of the freq list
    
    /**
     * Creates the singleton of FreqList
     * @return the FreqList singleton
     */
    public static FreqList instance() {
    	// Create the object if it does not exist
    	if (instance==null)
			instance = new FreqList();
		return instance;
    }
  	
    // Variables to hold request frequencies and bandwidths
  	private int [] requestFreqs={2422,2462};
  	private int [] requestBWs={40,40};
  	
  	// Variable to hold response frequencies as longs
  	private long [] responseFreqs=new long[256];
  	
  	/**
  	 * Constructor - calculate and save response frequencies based on request frequencies
  	 */
  	private FreqList() {
  		// The index of the next point in the response frequencies
  		int idx=0;
  		
  		// Loop through all request frequencies
  		for(int rqstIdx=0; rqstIdx<requestFreqs.length; rqstIdx++) {
  			// Get the bandwidth and center frequency
  			int bw=requestBWs[rqstIdx];
  			int centerFreq=requestFreqs[rqstIdx];
  			
  			// Calculate the low frequency
  			int lowFreq=centerFreq-bw/2;
  			
  			// Calculate the number of freqs in this band
  			int fCount=Math.round((float)3.2*bw);
  			
  			// Loop through all response frequency in this band
  			for(int fIdx=0; fIdx<fCount; fIdx++)
  				
  				// Add it to the list
  				responseFreqs[idx++]=lowFreq*1000000L+fIdx*312500L;
  		}
  	}
  	
  	/**
  	 * Returns the bandwidth of each response frequency
  	 * @return response bandwidth in Hz
  	 */
  	public int getResponseBW() {
  		// 312500 Hz is the point spacing used in the constructor, 1 MHz / 3.2.
  		return 312500;
  	}
  	
  	/**
  	 * Gets the minimum frequency in the background spectrum
  	 * @return minimum frequency in MHz
  	 */
  	public int getMinBGFreq() {
  		// This uses only the first request, so requestFreqs must be kept in ascending order. With
  		// the defaults, 2422-20 = 2402.
  		return requestFreqs[0]-requestBWs[0]/2;
  	}
  	
  	/**
  	 * Gets the maximum frequency in the background spectrum
  	 * @return maximum frequency in MHz
  	 */
  	public int getMaxBGFreq() {
  		// This uses only the last request. With the defaults, 2462+20 = 2482.
  		return requestFreqs[requestFreqs.length-1]+requestBWs[requestBWs.length-1]/2;
  	}
  	
  	/**
  	 * Gets the request count
  	 * @return the request count
  	 */
  	public int getRequestCt() {
  		return requestFreqs.length;
  	}
  	
  	/**
  	 * Gets a request frequency
  	 * @param idx
  	 * @return the frequency in MHz
  	 */
  	public int getRequestFreq(int idx) {
  		return requestFreqs[idx];
  	}
  	
  	/**
  	 * Gets a request bandwidth
  	 * @param idx
  	 * @return the bandwidth in MHz
  	 */
  	public int getRequestBW(int idx) {
  		return requestBWs[idx];
  	}
  	
  	/**
  	 * Gets the response count
  	 * @return the response count
  	 */
  	public int getResponseCt() {
  		// This returns the array capacity, not the number of points filled. SAData uses it as its
  		// column count.
  		return responseFreqs.length;
  	}
  	
  	/**
  	 * Gets a response frequency
  	 * @param idx
  	 * @return the frequency in Hz
  	 */
  	public long getResponseFreq(int idx) {
  		return responseFreqs[idx];
  	}
}

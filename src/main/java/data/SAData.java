package data;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class SAData {
	/**
	 * Real power values are at most 100, so 101 marks an empty cell. getDuty skips these when it
	 * counts samples.
	 */
	private static final int NO_DATA=101; // All values above max power so see
													  // no data
	
	private int colCt; // The number of columns in the array
	private int rowCt; // The number of rows in the array
	/**
	 * The array is stored row-major: cell (row, col) is at row*colCt+col, and row 0 holds the
	 * newest scan.
	 */
	private int[] powerData; // 2-Dimensional array for the power data
	private List<InterferenceSource> mwInterference = new LinkedList<InterferenceSource>();  
	private List<InterferenceSource> blueInterference = new LinkedList<InterferenceSource>(); 
	private List<InterferenceSource> phoneInterference = new LinkedList<InterferenceSource>(); 
	private List<InterferenceSource> toneInterference = new LinkedList<InterferenceSource>();
	private List<InterferenceSource> otherInterference = new LinkedList<InterferenceSource>();
	
	public int getRowCt(){
		return rowCt;
	}

	/**
	 * Constructor will set up data arrays
	 */
	public SAData(){
		// Initialize the frequency list
		colCt=FreqList.instance().getResponseCt();
		
		// Initialize the buffer size
		rowCt=AppSettings.instance().getBufferSizeScans();
		
		// Build the power data array  and set it to no data
		powerData=new int[rowCt*colCt];
		for(int i=0; i<powerData.length; i++)
			powerData[i]=NO_DATA;
	}
	
	/**
	 * Copy constructor
	 * @param copy the SA data to copy
	 */
	public SAData(SAData copy) {
		this();
		// Copy the data
		this.powerData = Arrays.copyOf(copy.powerData, copy.powerData.length);
		// Only the list contents are new; the InterferenceSource objects themselves are shared
		// with the source.
		this.mwInterference.addAll(copy.getInterference(InterferenceType.MICROWAVE));
		this.blueInterference.addAll(copy.getInterference(InterferenceType.BLUETOOTH));
		this.phoneInterference.addAll(copy.getInterference(InterferenceType.PHONE));
		this.toneInterference.addAll(copy.getInterference(InterferenceType.TONE));
		this.otherInterference.addAll(copy.getInterference(InterferenceType.OTHER));
	}
	
	/**
	 * Clear data to noData (NO_DATA) value
	 */
	public void clearData() {
		// Set all power data to NO_DATA value
		for(int i=0; i<powerData.length; i++)
			powerData[i]=NO_DATA;

		// Clear interference data
		clearInterference();
	}
	
	/**
	 * Clear interference data only
	 */
	public void clearInterference() {
		mwInterference.clear();
		blueInterference.clear();
		phoneInterference.clear();
		toneInterference.clear();
		otherInterference.clear();
	}
	
	/**
	 * Gets the interference of a specific type to the caller
	 * @param type microwave, bluetooth, phone...
	 * @return the list of interference sources of that type
	 */
	public List<InterferenceSource> getInterference(InterferenceType type){
		if(type==InterferenceType.MICROWAVE)
			return mwInterference;
		else if (type==InterferenceType.BLUETOOTH)
			return blueInterference;
		else if (type==InterferenceType.PHONE)
			return phoneInterference;
		else if (type==InterferenceType.TONE)
			return toneInterference;
		else if (type==InterferenceType.OTHER)
			return otherInterference;
		// This is reached only for a null type. Callers that add to or remove from the returned
		// list would then fail.
		return null;
	}
	
	/**
	 * Sets an interference type to a new list
	 * @param type the interference type
	 * @param list the new list
	 */
	public void setInterferenceList(InterferenceType type,  List<InterferenceSource> list) {
		if(type==InterferenceType.MICROWAVE) {
			mwInterference.clear();
			mwInterference.addAll(list);
		}
		if (type==InterferenceType.BLUETOOTH) {
			blueInterference.clear();
			blueInterference.addAll(list);
		}
		if (type==InterferenceType.PHONE) {
			phoneInterference.clear();
			phoneInterference.addAll(list);
		}
		if (type==InterferenceType.TONE) {
			toneInterference.clear();
			toneInterference.addAll(list);
		}
		if (type==InterferenceType.OTHER) {
			otherInterference.clear();
			otherInterference.addAll(list);
		}
	}
	
	public void setInterference(InterferenceType type, int minfreq, int maxfreq, boolean active) {
		List<InterferenceSource> list = getInterference(type);
		InterferenceSource interference = new InterferenceSource(type, minfreq, maxfreq, active);
		list.add(interference);
	}
	
	// Removes interference entries older than one minute
	public void checkTimer(List<InterferenceSource> list) {
		for(int i=0; i<list.size(); i++) {
			// The index is stepped back after a removal so the element that shifts into slot i is
			// still checked.
			if(System.currentTimeMillis()-list.get(i).gettimestamp()>60000)
				list.remove(i--);
		}
	}
	
	public void checkAllTimer() {
		checkTimer(blueInterference);
		checkTimer(mwInterference);
		checkTimer(phoneInterference);
		checkTimer(toneInterference);
		checkTimer(otherInterference);
	}
	/**
	 * Removes an element from the list of certain interference type
	 * @param type type of interference to remove
	 * @param index index of interference to remove
	 */
	public void removeInterference(InterferenceType type, int index) {
		List<InterferenceSource> list = getInterference(type);
		
		list.remove(index);

	}
	
	/**
	 * Gets the power data
	 * @return the power value for all rows and columns in a one-dimensional array
	 */
	public int[] getPowerData() {
		return powerData;
	}

	/**
	 * Add the power values to the 2-dimensional array
	 * @param powerValues the power values from top to bottom end to end
	 * @param numDeltas the number of rows to fill with the new scan
	 */
	public void addScanData(List <byte[]> powerValues, int numDeltas) {
		
		int listIdx = powerValues.size() -1;
		
		// The value is clamped to 0..rowCt, so a gap longer than the whole buffer just rewrites
		// every row.
		int rows = Math.max(0, Math.min(numDeltas, rowCt));
		
		// Shift the existing rows down by numDeltas
		for(int row = rowCt-1; row>=rows; row--) for(int col=0; col<colCt; col++)
			powerData[row*colCt+col]=powerData[(row-rows)*colCt+col];
		
		// Add the current scan row to the array
		for(int row = 0; row < rows; row++) {
			int col = 0;
			for (byte[] valueArray : powerValues) {
				for (int valueIdx = 0; valueIdx < valueArray.length && col < colCt; valueIdx++) {
					// The byte is sign-extended, so raw values of 128 and above become negative
					// here.
					powerData[row*colCt+col] = valueArray[valueIdx];
					col++;
				}
			}
			while (col<colCt) {
				powerData[row*colCt+col] = NO_DATA;
				col++;
			}
		}
	}	

	/**
	 * Gets the duty cycles for all frequencies
	 * @return the duty cycle in percent for each column
	 */
	public int[] getDuty() {
		// Initialize the return array
		int[] duty=new int[colCt];
		
		// Get the threshold
		int absThreshold=Math.abs(AppSettings.instance().getThreshold());
	
		int sampleCt=0;

		// Loop on all columns in the array
		for(int row=0; row<rowCt; row++) for(int col=0; col<colCt; col++) {
			// Get the power value
			int powerValue=powerData[row*colCt+col];

			// If the value is below the threshold add to the duty cycle count
			if(powerValue<=absThreshold) duty[col]++;
			
			// If not the no power value (101) add to the count
			if(powerValue < NO_DATA && col==0) sampleCt++;
		}
		
		// If data has been found change duty into a %
		if(sampleCt>0) for(int i=0; i<duty.length; i++)
			duty[i]=Math.round((float)(100*duty[i])/sampleCt);
		
		// Return the results
		return duty;
	}
}

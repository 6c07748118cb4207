package data;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class ServerIO {
	private static final int PORT = 8001;
	private byte[] interferenceRqst; // A byte array containing the msg to send for finding all interference
	private byte[] normalRqst; // A byte array containing the msg to send for normal operation
    private Socket socket;
    private BufferedInputStream in;
    private BufferedOutputStream out;
    private int current_chan; //which channel we are currently scaning
    private long change_chan_time; // the time we had the probe set to the current chan
    
    /**
     * Constructor will initialize the request messages
     * to be used later
     */

    public ServerIO() {
       	// Save the request
       	buildRequestMsg();
       	// These two fields are set here but not read anywhere in this class.
       	current_chan = 3;
       	change_chan_time = 0;
    }
    
    /**
     * The method used to connect the server to the client
     * @param address the IP address it will be connecting to
     * @throws Exception
     */
    
    public void connect(String address) throws Exception {
        socket = new Socket(address, PORT);
      
        in = new BufferedInputStream(socket.getInputStream());
        out = new BufferedOutputStream(socket.getOutputStream());
    }
    
    /**
     * The method used to connect to a certain port
     * @param address the IP address it will be connecting to
     * @param port the port number it will be connected to
     * @throws Exception
     */
    public void connect(String address, int port) throws Exception {
    	socket = new Socket(address, port);
    	in = new BufferedInputStream(socket.getInputStream());
        out = new BufferedOutputStream(socket.getOutputStream());
    }

    /**
     * Disconnects the server from the client
     * @throws Exception
     */
    public void disconnect() throws Exception {
    	in.close();
    	out.close();
        socket.close();
    }
    
    /**
     * Checks if the server is still connected
     * @return boolean on whether the connection is true or not
     */
    public boolean isconnected() {
    	// Socket.isConnected stays true after the peer closes the connection, and it throws here
    	// if connect was never called.
    	return socket.isConnected();
    }
    
    /**
     * Gets scan record (set of freqs) from the server and saves it to the data object
     * @param saData the data object to put data into
     * @param detectInterference flag to say if server should scan for possible interference
     * @throws Exception 
     */    
	public void getData(SAData saData, boolean detectInterference) throws Exception{
		long startTime = System.currentTimeMillis();
		// Send the request
		if(detectInterference) out.write(interferenceRqst);
		else out.write(normalRqst);
		out.flush();
        
        // Initialize the input information
        List <byte[]> powerData = new ArrayList<byte[]>();
        
        // Loop on all request frequencies
        for(int idx=0; idx<FreqList.instance().getRequestCt(); idx++) {
        	    	
	    	// Variable to skip unused bytes
	    	int curNum;
	    	
	    	// Skip the record indicator
	    	curNum=read();
	    	
	    	// Read the length
	    	int lenValue1=read();
	    	int lenValue2=read();
	    	int length = ((lenValue1 & 0xFF) << 8) + lenValue2;
	    	
	    	// Read the packet frequency
	    	int freq;
	    	curNum=read();
	    	freq=((curNum & 0xFF) << 8);
	    	curNum=read();
	    	freq+=curNum;
	 
	    	// Concatenate the sample count bytes and read the value
	    	int sampleCt1, sampleCt2, sampleCt;
	    	sampleCt1=read();
	    	sampleCt2=read();
	    	// A record is laid out as: type byte, 2-byte length, 2-byte frequency, 2-byte sample
	    	// count, samples, 2-byte interference count, then 5-byte interference entries.
	    	sampleCt=(((sampleCt1 & 0xFF) << 8) + (sampleCt2&0xFF));
	    	
	    	byte[] power = new byte[sampleCt];
	    	
	    		for(int i=0; i<sampleCt; i++) {
	    			power[i]=(byte)read();
	    		}
	    		
	    		// The two bands are leveled to each other: whichever band has the higher edge
	    		// value is shifted down so the last point of band 0 matches the first point of
	    		// band 1.
	    		if (idx==1 && sampleCt>0 && !powerData.isEmpty() && powerData.get(0).length>0) { // Align scans
	    			int diff;
	    			byte[] p1=powerData.get(0);
	    			int last=p1.length-1;
	    			if(p1[last]<power[0]) {
	    				diff = power[0] - p1[last];
	    				for(int i=0; i<sampleCt; i++) power[i]-=diff;
	    			}
	    			else if (p1[last]>power[0]) {
	    				diff = p1[last] - power[0];
	    				for(int i=0; i<p1.length; i++) p1[i]-=diff;
	    				// The earlier band is moved to the end of the list, so in that branch the
	    				// concatenated order becomes band 1, band 0.
	    				powerData.remove(0);
	    				powerData.add(p1);
	    			}
	    		}
	    		
	    		// Save the power data
	    		powerData.add(power);
	    	
	    	// Read the interference records
	    	int intCt1, intCt2, intCt;
	    	intCt1=read();
    		intCt2=read();
	    	intCt=(((intCt1 & 0xFF) << 8) + (intCt2&0xFF));
	    	int intType;
	    	int min1;
	    	int min2;
	    	int max1; int max2;
	    	int minfreq; int maxfreq;
	    	for(int i=0; i<intCt; i++) {
	    		intType=read();
	    		min1=read();
	    		min2=read();
	    		max1=read();
	    		max2=read();
	    		// Save the interference value and frequencies
	    		minfreq=(min1&0xFF) << 8;
	    		minfreq+=min2;
	    		maxfreq=(max1&0xFF) << 8;
	    		maxfreq+=max2;
	    		if(intType==1)
	    			saData.setInterference(InterferenceType.MICROWAVE, minfreq, maxfreq, true);
	    		else if(intType==2)
	    			saData.setInterference(InterferenceType.BLUETOOTH, minfreq, maxfreq, true);
	    		else if(intType==3)
	    			saData.setInterference(InterferenceType.PHONE, minfreq, maxfreq, true);
	    		else if(intType==4)
	    			saData.setInterference(InterferenceType.TONE, minfreq, maxfreq, true);
	    		else if (intType==5)
	    			saData.setInterference(InterferenceType.OTHER, minfreq, maxfreq, true);
	    	}
	    	
	    	//Read bytes until done
	    	// This counts the bytes after the length field: frequency (2), sample count (2),
	    	// samples, interference count (2), and 5 bytes per interference entry. Any remainder
	    	// up to length is skipped.
	    	int j = sampleCt + 2 + 2 + 5*intCt + 2;
	    	for(int h=j; h<length; h++) {
	    		read();
	    	}
	    	
        } // End idx for all request frequencies
        
        long endTime = System.currentTimeMillis();
    	long modulus = (endTime-startTime)%AppSettings.DELTA;
		// This sleeps up to the next multiple of DELTA since the request was sent. For example, a
		// 250 ms exchange sleeps 150 ms, making a total of 400 ms, which is 2 rows.
		Thread.sleep(AppSettings.DELTA-modulus);
		endTime+=AppSettings.DELTA-modulus;
        
        // Get number of rows of new data
        int numDeltas=(int)Math.round((endTime-startTime)/(double)AppSettings.DELTA);
        
        	// Save the scan record
        	saData.addScanData(powerData, numDeltas);
        
        // Remove any old interference
        saData.checkAllTimer();
    } // Ends getData
 
	/**
	 * Reads one byte of a record from the probe
	 * @return the byte's value, 0 to 255
	 * @throws EOFException if the probe has closed the connection
	 */
	private int read() throws IOException {
		int value=in.read();
		if(value<0) throw new EOFException("The probe closed the connection");
		return value;
	}

	/**
	 * Converts a byte to string
	 * @param oneByte byte value to convert
	 * @return the string value
	 */
	private String byteToString(byte oneByte) {
		// Get the hex string
		String s=Integer.toHexString(oneByte);
		if(s.length()>2)
			s=s.substring(s.length()-2);
		if(s.length()==1)
			s="0"+s;
		return s;
	}
	
	/**
	 * Utility routine to build request messages for normal and interference scanning. Saves messages to this object.
	 */
	private void buildRequestMsg() {
		FreqList freqs=FreqList.instance();
		
		// Build the interference list request
		int valueSize=2+freqs.getRequestCt()*3;
		// The layout is: type byte, 2-byte value size, 2-byte request count, then 3 bytes per
		// request. With two requests that comes to 11 bytes, with a value size of 8.
		interferenceRqst=new byte[5+freqs.getRequestCt()*3];
		
		// Add the record type and value size
		interferenceRqst[0]=3;
		interferenceRqst[1]=(byte)((valueSize>>>8)&0xFF);
		interferenceRqst[2]=(byte)(valueSize&0xFF);
		
		// Add the request count
		interferenceRqst[3]=(byte)((freqs.getRequestCt()>>>8)&0xFF);
		interferenceRqst[4]=(byte)(freqs.getRequestCt()&0xFF);
		
		// Loop to build the values
		int offset=5;
		for(int i=0; i<freqs.getRequestCt(); i++) {
			// Add the values
			addEntry(interferenceRqst, offset, freqs.getRequestFreq(i), freqs.getRequestBW(i));
			offset+=3;
		}

		// Build the normal list request
		normalRqst=new byte[5+freqs.getRequestCt()*3];
		
		// Add the record type and value size
		normalRqst[0]=1;
		normalRqst[1]=(byte)((valueSize>>>8)&0xFF);
		normalRqst[2]=(byte)(valueSize&0xFF);
		
		// Add the request count
		normalRqst[3]=(byte)((freqs.getRequestCt()>>>8)&0xFF);
		normalRqst[4]=(byte)(freqs.getRequestCt()&0xFF);
		
		// Loop to build the values
		offset=5;
		for(int i=0; i<freqs.getRequestCt(); i++) {
			// Add the values
			addEntry(normalRqst, offset, freqs.getRequestFreq(i), freqs.getRequestBW(i));
			offset+=3;
		}
	}

	/**
	 * Utility routine to add a frequency (two bytes) and a bandwidth (one byte) to a byte array
	 * @param rqst the array to add them to
	 * @param offset the offset to add them at
	 * @param freq the frequency in MHz
	 * @param bw the bandwidth in MHz
	 */
	private void addEntry(byte [] rqst, int offset, int freq, int bw) {
		rqst[offset]=(byte)((freq>>>8)&0xFF);
		rqst[offset+1]=(byte)(freq&0xFF);
		// The bandwidth must fit in one byte, so it is limited to 0..255 MHz.
		rqst[offset+2]=(byte)bw;
	}
}

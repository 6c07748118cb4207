/*
 * Counts, for each channel 1 to 13, how many interference sources of each of five types overlap
 * it. Each source adds one to every channel its clipped frequency range covers. updateData also
 * finds the largest count over all types and channels and sets rowCt from it, which fixes the
 * vertical scale. Painting draws a light grid, then a small raised marker per type and channel at
 * the height of its count; when several types share a count, later types are drawn over earlier
 * ones. InterferencePanel reads getRowCt and getColCt to label its axes, so they follow the latest
 * updateData.
 */
import data.InterferenceSource;
import data.InterferenceType;
import data.SAData;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.MemoryImageSource;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.border.LineBorder;

	public class ChartInterferencePanel extends JPanel{
		
		// data and information about the data
		private int colCt;
		/**
		 * Starts at 11 and is recomputed by updateData.
		 */
		private int rowCt;
		private int[] pixels;
		private MemoryImageSource imgSrc;
		private Image img;
		/**
		 * Indexed by channel; calculateCount only writes indices 1 to 13, so index 0 stays 0.
		 */
		private int[] bluecount;
		private int[] mwcount;
		private int[] phonecount;
		private int[] tonecount;
		private int[] othercount;
		private int maxCount=0;
		private int NO_DATA = 5;
		private int FREQ_CHANNEL1= 2412;
		
		public ChartInterferencePanel() {
			this.setBorder(new LineBorder(Color.LIGHT_GRAY));
			this.setBackground(Color.WHITE);
			
			// 14 columns give index 0 as a left margin plus channels 1 to 13.
			colCt=14;
			rowCt=11;
			bluecount=new int[colCt];
			mwcount = new int[colCt];
			phonecount = new int[colCt];
			tonecount=new int[colCt];
			othercount = new int[colCt];

			Arrays.fill(bluecount, 0);
			Arrays.fill(mwcount, 0);
			Arrays.fill(phonecount, 0);
			Arrays.fill(tonecount, 0);
			Arrays.fill(othercount,0);
		
		}
		
		public void updateData(SAData data) {

			Arrays.fill(bluecount, 0);
			Arrays.fill(mwcount, 0);
			Arrays.fill(phonecount, 0);
			Arrays.fill(tonecount, 0);
			Arrays.fill(othercount, 0);	
			maxCount=0;
			
			List<InterferenceSource> blueInt=data.getInterference(InterferenceType.BLUETOOTH);
			
			for(int i=0;i<blueInt.size();i++){	
				InterferenceSource blueIS=blueInt.get(i);
				calculateCount(bluecount,blueIS);
			}
			// maxCount is carried across all five type loops, so it ends as the maximum over every
			// type and channel.
			for(int i=0;i<bluecount.length;i++){
				if(bluecount[i]>maxCount){
					maxCount=bluecount[i];
				}
			}

			List<InterferenceSource> mwInt=data.getInterference(InterferenceType.MICROWAVE);
			for(int i=0;i<mwInt.size();i++){
				InterferenceSource mwIS=mwInt.get(i);
				calculateCount(mwcount,mwIS);
			}
			for(int i=0;i<mwcount.length;i++){
				if(mwcount[i]>maxCount){
					maxCount=mwcount[i];
				}
			}

			List<InterferenceSource> phoneInt=data.getInterference(InterferenceType.PHONE);
			for(int i=0;i<phoneInt.size();i++){
				InterferenceSource phoneIS=phoneInt.get(i);
				calculateCount(phonecount,phoneIS);
			}
			for(int i=0;i<phonecount.length;i++){
				if(phonecount[i]>maxCount){
					maxCount=phonecount[i];
				}
			}
			
			List<InterferenceSource> toneInt=data.getInterference(InterferenceType.TONE);
			for(int i=0;i<toneInt.size();i++){
				InterferenceSource toneIS=toneInt.get(i);
				calculateCount(tonecount,toneIS);
			}
			for(int i=0;i<tonecount.length;i++){
				if(tonecount[i]>maxCount){
					maxCount=tonecount[i];
				}
			}
			
			List<InterferenceSource> otherInt=data.getInterference(InterferenceType.OTHER);
			for(int i=0;i<otherInt.size();i++){
				InterferenceSource otherIS=otherInt.get(i);
				calculateCount(othercount,otherIS);
			}
			for(int i=0;i<othercount.length;i++){
				if(othercount[i]>maxCount){
					maxCount=othercount[i];
				}
			}
			// round the row count up to the next multiple of ten, plus one
			if(maxCount>0){
				// A maxCount of 23 gives 20 + 10 + 1 = 31, and 20 gives 20 + 0 + 1 = 21; rowCt - 1
				// is always a multiple of ten, which InterferencePanel uses for its label step.
				rowCt=maxCount/10*10+ (maxCount%10>0? 1:0)*10+1;
				}	
			else{
				rowCt=11;
			}
		 }
		
		/**
		 * Example: a source from 2400 to 2450 MHz converts to start -1 and end 9, which becomes
		 * channels 1 to 9, each incremented once. An end of 14 is clipped to 13.
		 */
		public void calculateCount(int[] count, InterferenceSource source){
			 int start=convertToGrid(source.getMinFreq());
			 int end=convertToGrid(source.getMaxFreq());
			 
			 // clip the source's range to channels 1..13
			 if(start<0 && end>13){
				start=1;
				end=13;
			}
			else if(start<0 && end<=13){
				start=1;}
			else if(start>0 && end>13){
				end=13;
				}
			else if(start<=0 || end>13){
				return;
			}
			// The range is inclusive, so a source inside a single channel adds 1 to that channel
			// only.
			for(int j=start;j<=end;j++){
				count[j]++;
			}
		}
		
		@Override
		public void paintComponent(Graphics g){   // Draw and color sections for the overall layout of the graph 
			Graphics2D g2= (Graphics2D)g;
			Rectangle bounds = getBounds();
					
			g2.setColor(getBackground());
			g2.fillRect(0, 0, bounds.width, bounds.height);

			// The grid is drawn before the markers so the markers cover it.
			paintGrid(g2);
		
       // layer the colors
				for(int col=1;col<colCt;col++){
					if(bluecount[col]>0){
						g2.setColor(new Color(153,67,255));
						// Heights count up from the bottom: with rowCt 11 and a count of 3, the
						// marker sits on grid row 8. scaleX and scaleY subtract half a marker, so
						// the half-cell marker is centred on the grid crossing.
						g2.fill3DRect(scaleX(col), scaleY(rowCt-bluecount[col]), recWidth(), recHeight(), true);
					}
					if(mwcount[col]>0){
						g2.setColor(new Color(255,67,80));
						g2.fill3DRect(scaleX(col), scaleY(rowCt-mwcount[col]), recWidth(), recHeight(), true);
					}
					if(phonecount[col]>0){
						g2.setColor(new Color(255,149,67));
						g2.fill3DRect(scaleX(col), scaleY(rowCt-phonecount[col]), recWidth(), recHeight(), true);
					}
					if(tonecount[col]>0){
						g2.setColor(new Color(67,255,149));
						g2.fill3DRect(scaleX(col), scaleY(rowCt-tonecount[col]), recWidth(), recHeight(), true);
					}
					if(othercount[col]>0){
						g2.setColor(new Color(67,174,255));
						g2.fill3DRect(scaleX(col), scaleY(rowCt-othercount[col]), recWidth(), recHeight(), true);
					}
				}
						
			} 
		
		public void paintGrid(Graphics2D g2){
			
			// Draw grid
			g2.setColor(Color.LIGHT_GRAY);
			
		    for(int i=1;i<rowCt;i++) {
		    	// Adding recHeight()/2 cancels the half-marker offset in scaleY, so line i lies at
		    	// about i * height / rowCt, through the marker centres.
		    	g2.drawLine(0, scaleY(i)+recHeight()/2, this.getBounds().width, scaleY(i)+recHeight()/2);
		    }   	    
		    for(int i=1;i<colCt;i++){
		    	// Vertical lines at columns 1 to 13 fall at width * i / colCt, the same positions
		    	// InterferencePanel uses for its x ticks.
		    	g2.drawLine(scaleX(i)+recWidth()/2, this.getBounds().height, scaleX(i)+recWidth()/2, 0);
		    }
	
		}
		
		
		public int convertToGrid(int freq){
			// Any frequency below half a step under channel 1 gives -1, which calculateCount
			// treats as starting below the band.
			if(freq<(FREQ_CHANNEL1-2.5)){
				return -1;
			}
			// This returns the channel number, 2412 MHz being channel 1 and each channel 5 MHz
			// above the last; a channel above 13 becomes 14 for beyond the band.
			int channel=Math.abs(freq-FREQ_CHANNEL1)/5+1;
			// For example, 2480 gives 68 / 5 + 1 = 14 and returns 14; 2475 gives 13 with a
			// remainder of 3 and also rounds to 14 below.
			if(channel>13)
				return 14;
			int sub=Math.abs(freq-FREQ_CHANNEL1)%5;
			// Because sub is an int from 0 to 4, the test rounds up when the remainder is 3 or 4;
			// for example, 2440 gives 6 and a remainder of 3, so 7.
			return (channel+ (sub>2.5?1:0));
		}
		
		public int recWidth(){
			// Half a column, using integer division twice: a width of 420 with 14 columns gives 30
			// / 2 = 15.
			return this.getBounds().width/colCt/2;
		}
		
		public int recHeight(){
			return this.getBounds().height/rowCt/2;
		}
		
	    private int scaleX(int x) {
	        // With a width of 420, x = 2 gives 60 - 7 = 53, so a 15-pixel marker is centred near
	        // 60.
	        return x * this.getBounds().width/colCt-recWidth()/2;
	    }
	    
	    private int scaleY(int y) {
	        return y * this.getBounds().height/rowCt-recHeight()/2;
	    }	

		public void reset() {
			// Only the row count goes back to its default of 11; the count arrays keep their
			// values until the next updateData.
			rowCt=11;
		}
		public int getRowCt() {
			return rowCt;
		}
		public int getColCt() {
			return colCt;
		}
	}

/*
 * Checks ChartInterferencePanel, which maps each source's frequency range onto channels 1 to 13
 * and counts sources per channel. It also sizes its rows to the largest count. It further checks
 * that InterferencePanel paints a source's bar and its legend swatch in the type's colour.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import data.InterferenceSource;
import data.InterferenceType;
import data.SAData;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ChartInterferencePanelTest {
	/**
	 * The same colour LabelPanel gives BLUETOOTH bars.
	 */
	private static final Color BLUETOOTH = new Color(153, 67, 255);

	private static int[] counted(int minFreq, int maxFreq) {
		// Fourteen slots so channels 1 to 13 index directly; slot 0 stays zero in every case
		// below.
		int[] count = new int[14];
		new ChartInterferencePanel().calculateCount(count, new InterferenceSource(InterferenceType.PHONE, minFreq, maxFreq, true));
		return count;
	}

	private static int[] channels(int first, int last) {
		int[] count = new int[14];
		for (int channel = first; channel <= last; channel++) count[channel] = 1;
		return count;
	}

	private static boolean contains(BufferedImage image, Rectangle area, Color color) {
		for (int x = area.x; x < area.x + area.width; x++)
			for (int y = area.y; y < area.y + area.height; y++)
				if (image.getRGB(x, y) == color.getRGB()) return true;
		return false;
	}

	@Test
	public void interferenceChartPaintsBarsOverTheirChannelAndTheLegend() {
		InterferencePanel panel = new InterferencePanel();
		panel.setSize(900, 300);
		panel.doLayout();
		// doLayout lays out only the panel's direct children, so the nested legend needs its own
		// call before its swatches get bounds.
		panel.getLabel_panel().doLayout();
		SAData data = new SAData();
		// 2437 MHz is channel 6.
		data.setInterference(InterferenceType.BLUETOOTH, 2437, 2437, true);
		panel.updateData(data);
		BufferedImage image = new BufferedImage(900, 300, BufferedImage.TYPE_INT_RGB);
		panel.paint(image.getGraphics());

		Rectangle chart = panel.getInterferencePanel().getBounds();
		// The chart is 14 slots wide, so channel 6 starts at 6/14 of its width; the column at 5/14
		// is channel 5, which has no source.
		assertTrue(contains(image, new Rectangle(chart.x + chart.width * 6 / 14, chart.y, 1, chart.height), BLUETOOTH));
		assertFalse(contains(image, new Rectangle(chart.x + chart.width * 5 / 14, chart.y, 1, chart.height), BLUETOOTH));
		assertTrue(contains(image, panel.getLabel_panel().getBounds(), BLUETOOTH));
	}

	@Test
	public void convertToGridGivesTheChannelNumber() {
		ChartInterferencePanel chart = new ChartInterferencePanel();
		assertEquals(1, chart.convertToGrid(2412));
		// Channel n is centred at 2407 + 5n MHz, so 2437 gives 6 and 2472 gives 13; 2409 and 2480
		// show the values returned outside 1 to 13.
		assertEquals(6, chart.convertToGrid(2437));
		assertEquals(7, chart.convertToGrid(2440));
		assertEquals(13, chart.convertToGrid(2472));
		assertEquals(-1, chart.convertToGrid(2409));
		assertEquals(14, chart.convertToGrid(2480));
	}

	@Test
	public void calculateCountClipsToChannels1To13() {
		assertArrayEquals(channels(6, 6), counted(2437, 2437));
		assertArrayEquals(channels(1, 6), counted(2412, 2437));
		// Ranges are clipped to channels 1 to 13: 2400–2422 counts only 1 to 3, and 2462–2490
		// counts only 11 to 13.
		assertArrayEquals(channels(1, 3), counted(2400, 2422));
		assertArrayEquals(channels(11, 13), counted(2462, 2490));
		assertArrayEquals(channels(1, 13), counted(2400, 2500));
		// Ranges lying wholly below channel 1 or at 2480 and above count nothing.
		assertArrayEquals(new int[14], counted(2380, 2400));
		assertArrayEquals(new int[14], counted(2480, 2490));
	}

	@Test
	public void updateDataScalesRowsToTheLargestCount() {
		ChartInterferencePanel chart = new ChartInterferencePanel();
		SAData data = new SAData();
		chart.updateData(data);
		assertEquals(11, chart.getRowCt());
		// setInterference adds a source each call, so the list grows to 20 here and to 23 after
		// the next loop.
		for (int i = 0; i < 20; i++) data.setInterference(InterferenceType.TONE, 2437, 2437, true);
		chart.updateData(data);
		// The row count never falls below 11 and grows in steps of ten: a largest count of 20
		// gives 21, and 23 gives 31.
		assertEquals(21, chart.getRowCt());
		for (int i = 0; i < 3; i++) data.setInterference(InterferenceType.TONE, 2437, 2437, true);
		chart.updateData(data);
		assertEquals(31, chart.getRowCt());
		chart.reset();
		assertEquals(11, chart.getRowCt());
	}
}

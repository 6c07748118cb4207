/*
 * Checks the density chart. ChartAmplitudePanel turns SAData scans into per-column counts of each
 * power and per-column averages, then paints each seen power in its ColorMap colour with a white
 * average line. Every column holds the same samples, so any column gives the same numbers.
 */
import static org.junit.Assert.assertEquals;

import control.ColorMap;

import data.SAData;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ChartAmplitudePanelTest {
	/**
	 * ColorMap puts the strongest power last, so power 10 (-10 dBm) takes index 99 - 10 = 89.
	 */
	private static final List<Color> COLORS = new ColorMap().getColors();

	private static byte[] scan(int power) {
		byte[] scan = new byte[256];
		// Cast to byte, 200 becomes -56; this is the negative sample the scans() javadoc mentions.
		Arrays.fill(scan, (byte) power);
		return scan;
	}

	/**
	 * Every column sees -10 dBm three times and -32 dBm once; a negative sample and the 101 of the
	 * empty rows lie outside 0..99
	 */
	private static SAData scans() {
		SAData data = new SAData();
		data.addScanData(Arrays.asList(scan(200)), 1);
		data.addScanData(Arrays.asList(scan(10)), 3);
		data.addScanData(Arrays.asList(scan(32)), 1);
		return data;
	}

	@Test
	public void densityChartPaintsTheScansInHeatColours() {
		AmplitudePanel panel = new AmplitudePanel();
		panel.setSize(800, 300);
		// Without layout the inner chart keeps zero-size bounds and nothing lands at the pixels
		// checked below.
		panel.doLayout();
		panel.updateData(scans());
		BufferedImage image = new BufferedImage(800, 300, BufferedImage.TYPE_INT_RGB);
		panel.paint(image.getGraphics());

		ChartAmplitudePanel chart = panel.getChartAmplitudePanel();
		Rectangle bounds = chart.getBounds();
		// scaleX and scaleY map column 100 and power 10 to offsets inside the chart, and the
		// bounds shift them to panel pixels.
		assertEquals(COLORS.get(89).getRGB(), image.getRGB(bounds.x + chart.scaleX(100), bounds.y + chart.scaleY(10)));
	}

	@Test
	public void updateDataCountsEachPowerAndAveragesEachColumn() {
		ChartAmplitudePanel chart = new ChartAmplitudePanel();
		chart.setSize(256, 100); // one pixel a cell
		chart.updateData(scans());
		// The negative sample is left out, so four samples count: 3 × 10 + 32 = 62, and 62 / 4 =
		// 15.5.
		assertEquals(16, chart.getColAverage()[7][0]); // 62 / 4 rounded
		assertEquals(4, chart.getColAverage()[7][1]);

		BufferedImage image = new BufferedImage(256, 100, BufferedImage.TYPE_INT_RGB);
		chart.paintComponent(image.getGraphics());
		assertEquals(COLORS.get(89).getRGB(), image.getRGB(7, 10)); // the fullest cell, opaque
		assertEquals(Color.WHITE.getRGB(), image.getRGB(7, 16)); // the average line
		// Row 20 stands for -20 dBm, which no scan holds, so the background shows.
		assertEquals(Color.BLACK.getRGB(), image.getRGB(7, 20)); // a power never seen

		// After reset no counts remain, so even the fullest cell paints black.
		chart.reset();
		chart.paintComponent(image.getGraphics());
		assertEquals(Color.BLACK.getRGB(), image.getRGB(7, 10));
	}
}

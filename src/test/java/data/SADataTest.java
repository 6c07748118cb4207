/*
 * Checks SAData's scan buffer and its per-column duty. The buffer is a flat int array of rows COLS
 * wide, with the newest scan in row 0. The test also checks that the copy constructor gives its
 * own buffer and interference lists.
 */
package data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SADataTest {
	/**
	 * One row of the buffer holds one response per frequency, so its width is the response count
	 * (256 in SettingsTest).
	 */
	private static final int COLS = FreqList.instance().getResponseCt();

	@Test
	public void addScanDataShiftsRowsDownAndPadsAShortScan() {
		SAData data = new SAData();
		data.addScanData(Arrays.asList(new byte[]{10, 11}), 2);
		// The list's arrays are joined into one row, {20, 21}. The count says how many rows get
		// the scan, so the earlier scan fills rows 1 and 2.
		data.addScanData(Arrays.asList(new byte[]{20}, new byte[]{21}), 1);

		int[] power = data.getPowerData();
		assertArrayEquals(new int[]{20, 21, 101}, Arrays.copyOfRange(power, 0, 3));
		assertArrayEquals(new int[]{10, 11, 101}, Arrays.copyOfRange(power, COLS, COLS + 3));
		assertArrayEquals(new int[]{10, 11, 101}, Arrays.copyOfRange(power, 2 * COLS, 2 * COLS + 3));
		// Unfilled cells and rows hold 101.
		assertEquals(101, power[3 * COLS]);
	}

	@Test
	public void getDutyCountsScansAtOrAboveTheThreshold() {
		// Sample 40 means -40 dBm, which meets the -50 threshold; 60 (-60 dBm) doesn't, and 50
		// exactly counts.
		SAData data = new SAData(); // threshold -50 dBm
		data.addScanData(Arrays.asList(new byte[]{40, 60}), 3);
		data.addScanData(Arrays.asList(new byte[]{60, 50}), 1);

		int[] duty = data.getDuty();
		// Column 0 reads 40 three times and 60 once, so 3 of 4 scans count: 75. Column 2 holds
		// only the 101 padding: 0.
		assertEquals(75, duty[0]);
		assertEquals(25, duty[1]);
		assertEquals(0, duty[2]);
	}

	@Test
	public void copyKeepsItsOwnBufferAndInterferenceLists() {
		SAData data = new SAData();
		data.addScanData(Arrays.asList(new byte[]{10}), 1);
		data.setInterference(InterferenceType.PHONE, 2437, 2437, true);
		data.setInterference(InterferenceType.PHONE, 2462, 2462, true);

		SAData copy = new SAData(data);
		data.addScanData(Arrays.asList(new byte[]{20}), 1);
		data.clearInterference();
		assertEquals(10, copy.getPowerData()[0]);
		assertTrue(data.getInterference(InterferenceType.PHONE).isEmpty());

		// Index 0 is the 2437 entry, the first one added, so only 2462 remains.
		copy.removeInterference(InterferenceType.PHONE, 0);
		List<InterferenceSource> phones = copy.getInterference(InterferenceType.PHONE);
		assertEquals(1, phones.size());
		assertEquals(2462, phones.get(0).getMinFreq());
	}
}

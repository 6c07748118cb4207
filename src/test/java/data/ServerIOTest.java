/*
 * Runs ServerIO against a TestProbe. It checks the request bytes and that an answer's two band
 * records are joined into row 0. It checks how interference entries are sorted by type code and
 * that the weaker band is levelled. It also checks that a cut-off answer leaves SAData untouched.
 */
package data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.EOFException;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ServerIOTest {
	/**
	 * After the type byte come the value size 8, the band count 2, then the centre and width of
	 * each band; 2 + 2 × 3 = 8 bytes.
	 */
	private static final byte[] BANDS = {0, 8, 0, 2, 0x09, 0x76, 40, 0x09, (byte) 0x9E, 40}; // 2422 and 2462 MHz, 40 MHz wide

	private static byte[] request(int type) {
		byte[] request = new byte[11];
		request[0] = (byte) type;
		System.arraycopy(BANDS, 0, request, 1, BANDS.length);
		return request;
	}

	private static int[] flat(int band0, int band1) {
		int[] scan = new int[256];
		Arrays.fill(scan, 0, 128, band0);
		Arrays.fill(scan, 128, 256, band1);
		return scan;
	}

	@Test
	public void getDataReadsBothRecordsIntoRowZeroAndInterferenceByTypeCode() throws Exception {
		// a V-shaped scan whose two bands meet at the same value, so levelling leaves it as it is
		int[] scan = new int[256];
		// Column 0 gives 30 + 255 / 8 = 61, and columns 127 and 128 both give 30, so the bands
		// meet at equal values.
		for (int col = 0; col < 256; col++) scan[col] = 30 + Math.abs(2 * col - 255) / 8;
		int[][] interference = {{1, 2412, 2417}, {2, 2420, 2430}, {3, 2437, 2437}, {4, 2450, 2451}, {5, 2460, 2480}, {6, 2412, 2412}};
		// The 3 extra bytes are counted in the first record's length but carry no field, and the
		// results below show that parsing still lines up.
		TestProbe probe = new TestProbe(TestProbe.answer(scan, interference, 3));
		ServerIO serverIO = new ServerIO();
		serverIO.connect("127.0.0.1", probe.getPort());
		SAData data = new SAData();

		long start = System.currentTimeMillis();
		serverIO.getData(data, true);
		assertTrue(System.currentTimeMillis() - start >= AppSettings.DELTA);
		serverIO.disconnect();

		assertArrayEquals(request(3), probe.requests.get(0));
		assertArrayEquals(scan, Arrays.copyOf(data.getPowerData(), 256));
		// Type code n maps to byCode[n - 1]: 1 MICROWAVE, 2 BLUETOOTH, 3 PHONE, 4 TONE, 5 OTHER.
		InterferenceType[] byCode = {InterferenceType.MICROWAVE, InterferenceType.BLUETOOTH, InterferenceType.PHONE, InterferenceType.TONE, InterferenceType.OTHER};
		for (int code = 1; code <= 5; code++) {
			List<InterferenceSource> list = data.getInterference(byCode[code - 1]);
			assertEquals(1, list.size());
			assertEquals(interference[code - 1][1], list.get(0).getMinFreq());
			assertEquals(interference[code - 1][2], list.get(0).getMaxFreq());
		}
	}

	@Test
	public void getDataLevelsTheWeakerBandToTheOtherAtTheirJoint() throws Exception {
		TestProbe probe = new TestProbe(TestProbe.answer(flat(50, 60), new int[0][], 0), TestProbe.answer(flat(70, 60), new int[0][], 0));
		ServerIO serverIO = new ServerIO();
		serverIO.connect("127.0.0.1", probe.getPort());
		SAData data = new SAData();

		serverIO.getData(data, false);
		// A higher value is a weaker signal, so 60 is brought to 50 here and 70 to 60 next.
		assertArrayEquals(flat(50, 50), Arrays.copyOf(data.getPowerData(), 256));
		serverIO.getData(data, false);
		assertArrayEquals(flat(60, 60), Arrays.copyOf(data.getPowerData(), 256));
		serverIO.disconnect();
		// A call with false sends a type 1 request instead of type 3.
		assertArrayEquals(request(1), probe.requests.get(1));
	}

	@Test
	public void getDataStoresNoScanWhenTheProbeClosesMidRecord() throws Exception {
		// The first record alone is 3 header bytes plus a 134-byte body, so 100 bytes cut it short
		// and readFully hits the end.
		TestProbe probe = new TestProbe(Arrays.copyOf(TestProbe.answer(flat(50, 60), new int[0][], 0), 100));
		ServerIO serverIO = new ServerIO();
		serverIO.connect("127.0.0.1", probe.getPort());
		SAData data = new SAData();
		try {
			serverIO.getData(data, false);
			fail("getData returned after the probe closed the connection");
		} catch (EOFException expected) {
		}
		// A cut-off answer leaves the buffer equal to a fresh one; nothing of the partial scan is
		// stored.
		assertArrayEquals(new SAData().getPowerData(), data.getPowerData());
	}
}

/*
 * Checks AppSettings defaults and that saveSettings changes both the values and the stored
 * Preferences entry. It also checks where FreqList's response frequencies start and how far apart
 * they lie.
 */
package data;

import static org.junit.Assert.assertEquals;

import java.util.prefs.Preferences;

import org.junit.Test;

public class SettingsTest {

	@Test
	public void defaultsAndSaveSettings() {
		AppSettings settings = AppSettings.instance();
		assertEquals(-50, settings.getThreshold());
		assertEquals(1, settings.getBufferSize());
		// The scan count is 300 per buffer-size unit: 1 gives 300, and 2 gives 600 below.
		assertEquals(300, settings.getBufferSizeScans());

		settings.saveSettings(-70, 2);
		try {
			assertEquals(-70, settings.getThreshold());
			assertEquals(600, settings.getBufferSizeScans());
			assertEquals("-70", Preferences.userNodeForPackage(AppSettings.class).get("threshold", null));
		} finally {
			// Preferences persist in the user node between runs, so the defaults are written back
			// even if an assertion fails.
			settings.saveSettings(-50, 1);
		}
	}

	@Test
	public void responseFrequenciesSpanTheBandInSteps() {
		FreqList freqs = FreqList.instance();
		assertEquals(256, freqs.getResponseCt());
		assertEquals(2402000000L, freqs.getResponseFreq(0));
		assertEquals(2402312500L, freqs.getResponseFreq(1));
		// The step is 312500 Hz, and 128 × 0.3125 MHz = 40 MHz, which puts index 128 at 2442 MHz.
		assertEquals(2442000000L, freqs.getResponseFreq(128)); // the second band starts 40 MHz up
		assertEquals(2402, freqs.getMinBGFreq());
		assertEquals(2482, freqs.getMaxBGFreq());
	}
}

/*
 * Runs SpectrumAnalyzer.run on the test thread against a TestProbe on loopback. It checks that
 * both charts got the scan, and that a refused connection is reported on stderr.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import data.TestProbe;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class SpectrumAnalyzerTest {

	@Test(timeout = 20000)
	public void runFeedsBothChartsUntilTheProbeGoes() throws Exception {
		int[] scan = new int[256];
		Arrays.fill(scan, 40);
		int[][] phones = new int[11][];
		// Type code 3 is PHONE, so 11 phone sources land on channel 6 and lift the rows above the
		// minimum of 11 to 21.
		Arrays.fill(phones, new int[]{3, 2437, 2437});
		// With a single answer the probe closes after the first request, so the second getData
		// throws and run returns.
		TestProbe probe = new TestProbe(TestProbe.answer(scan, phones, 0));

		SpectrumAnalyzer analyzer = new SpectrumAnalyzer();
		analyzer.run("127.0.0.1", probe.getPort());
		// The event queue runs tasks in order, so waiting on an empty task means the queued chart
		// updates have already run.
		SwingUtilities.invokeAndWait(() -> {});

		assertEquals(40, analyzer.amplitudePanel.getChartAmplitudePanel().getColAverage()[200][0]);
		assertEquals(21, analyzer.interferencePanel.getInterferencePanel().getRowCt());
	}

	@Test(timeout = 20000)
	public void runSaysSoOnStderrWhenNoProbeListens() throws Exception {
		int port;
		// The port is bound and then released at once, so nothing listens on it and connect is
		// refused.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = closed.getLocalPort();
		}
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream stderr = System.err;
		System.setErr(new PrintStream(err, true));
		try {
			new SpectrumAnalyzer().run("127.0.0.1", port);
		} finally {
			System.setErr(stderr);
		}
		assertTrue(err.toString().contains("failed"));
	}
}

/*
 * Shows two charts stacked in one column and feeds them live scans from the probe. A background
 * thread runs a loop that pulls each scan from ServerIO into one reused SAData. It then queues a
 * copy of that scan onto the Swing event thread, where both charts take it and the panel repaints.
 * main reads the address (default localhost) and an optional port, and builds the frame on the
 * event thread. Then main starts the "probe" thread. The loop ends only when connect or getData
 * throws; run then prints to stderr and returns.
 */
import data.SAData;
import data.ServerIO;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The program's start: the density chart above the interference chart, fed live from the probe.
 */
public class SpectrumAnalyzer extends JPanel {

	/**
	 * SpectrumAnalyzerTest reads both fields directly after run returns.
	 */
	AmplitudePanel amplitudePanel;
	InterferencePanel interferencePanel;

	public SpectrumAnalyzer() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// One column and two rows, each with weight 1.0, so extra space is split evenly and each
		// chart gets about half the height.
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.rowWeights = new double[]{1.0, 1.0};
		setLayout(gridBagLayout);

		amplitudePanel = new AmplitudePanel();
		GridBagConstraints gbc_amplitudePanel = new GridBagConstraints();
		// The bottom inset of 5 here and the top inset of 5 below add up to the 10 used at the
		// outer edges.
		gbc_amplitudePanel.insets = new Insets(10, 10, 5, 10);
		gbc_amplitudePanel.fill = GridBagConstraints.BOTH;
		gbc_amplitudePanel.gridx = 0;
		gbc_amplitudePanel.gridy = 0;
		add(amplitudePanel, gbc_amplitudePanel);

		interferencePanel = new InterferencePanel();
		GridBagConstraints gbc_interferencePanel = new GridBagConstraints();
		gbc_interferencePanel.insets = new Insets(5, 10, 10, 10);
		gbc_interferencePanel.fill = GridBagConstraints.BOTH;
		gbc_interferencePanel.gridx = 0;
		gbc_interferencePanel.gridy = 1;
		add(interferencePanel, gbc_interferencePanel);
	}

	/**
	 * Connects to the probe and hands each new scan to both charts until the connection ends
	 * @param address the probe's address
	 * @param port the probe's port, or null for ServerIO's own
	 */
	public void run(String address, Integer port) {
		ServerIO serverIO = new ServerIO();
		// getData adds each scan to this same object, so its buffer keeps growing across the loop.
		SAData saData = new SAData();
		try {
			// A null port uses ServerIO's own default connect.
			if (port == null) serverIO.connect(address);
			else serverIO.connect(address, port);
			while (true) {
				// With true, each call takes at least AppSettings.DELTA ms, as ServerIOTest
				// checks, and that paces this loop; when the probe closes, the call throws
				// (EOFException in ServerIOTest).
				serverIO.getData(saData, true);
				// The lambda runs later on the event thread, while the next getData is already
				// changing saData. The copy has its own buffer and interference lists, as
				// SADataTest checks, so the charts never see a scan change under them.
				SAData copy = new SAData(saData);
				SwingUtilities.invokeLater(() -> {
					amplitudePanel.updateData(copy);
					interferencePanel.updateData(copy);
					// One repaint after both charts are updated covers both.
					repaint();
				});
			}
		} catch (Exception e) {
			// One catch covers a refused connection and the end of the stream;
			// SpectrumAnalyzerTest looks for "failed" in this text.
			System.err.println("Connection to the probe at " + address + " failed or ended: " + e);
		}
	}

	public static void main(String[] args) {
		String address = args.length > 0 ? args[0] : "localhost";
		// A port that isn't a number makes Integer.valueOf throw here, before any window is built.
		Integer port = args.length > 1 ? Integer.valueOf(args[1]) : null;
		SwingUtilities.invokeLater(() -> {
			SpectrumAnalyzer analyzer = new SpectrumAnalyzer();
			JFrame frame = new JFrame("2.4 GHz Spectrum Analyzer");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setContentPane(analyzer);
			frame.setSize(1000, 700);
			frame.setVisible(true);
			// run blocks until the connection ends, so it gets its own thread and the event thread
			// stays free to paint.
			new Thread(() -> analyzer.run(address, port), "probe").start();
		});
	}
}

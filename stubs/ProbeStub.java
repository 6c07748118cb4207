/*
 * STAND-IN for the 2.4 GHz spectrum-analyser probe (a device, not rebuilt here).
 * It speaks the probe protocol as data.ServerIO reads it, and makes up its scans from a scenario file.
 *
 * Run: java stubs/ProbeStub.java [port] [scenario file]   (port default 8001)
 * Scenario lines: "signal FROM_MHZ TO_MHZ DBM" and "interference CODE MIN_MHZ MAX_MHZ PER_MINUTE";
 * '#' starts a comment.
 */
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ProbeStub {
	private static final double NOISE_FLOOR = -95; // dBm where no signal covers a point
	private static final int JITTER = 3; // random jitter of each sample, +/- dB

	private final List<double[]> signals = new ArrayList<double[]>(); // from MHz, to MHz, dBm
	private final List<int[]> interferences = new ArrayList<int[]>(); // code, min MHz, max MHz, per minute
	private final List<Long> nextReport = new ArrayList<Long>(); // when each interference is due next
	private final Random random = new Random();

	public ProbeStub(String scenarioFile) throws IOException {
		if (scenarioFile == null) return;
		for (String line : Files.readAllLines(Paths.get(scenarioFile))) {
			String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
			if (words[0].equals("signal")) {
				signals.add(new double[]{Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3])});
			} else if (words[0].equals("interference")) {
				interferences.add(new int[]{Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4])});
				nextReport.add(System.currentTimeMillis());
			}
		}
	}

	/**
	 * Serves one client: answers each request until the client goes
	 */
	private void serve(Socket client) throws IOException {
		DataInputStream in = new DataInputStream(new BufferedInputStream(client.getInputStream()));
		DataOutputStream out = new DataOutputStream(new BufferedOutputStream(client.getOutputStream()));
		while (true) {
			int type = in.readUnsignedByte();
			in.readUnsignedShort(); // value size
			int count = in.readUnsignedShort();
			for (int band = 0; band < count; band++) {
				int centre = in.readUnsignedShort();
				int bandwidth = in.readUnsignedByte();
				List<int[]> reported = type == 3 && band == 0 ? dueInterference() : new ArrayList<int[]>();
				writeRecord(out, type, centre, bandwidth, reported);
			}
			out.flush();
		}
	}

	private void writeRecord(DataOutputStream out, int type, int centre, int bandwidth, List<int[]> reported) throws IOException {
		int sampleCt = (int) Math.round(3.2 * bandwidth);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream record = new DataOutputStream(body);
		record.writeShort(centre);
		record.writeShort(sampleCt);
		for (int i = 0; i < sampleCt; i++) {
			double dbm = power(centre - bandwidth / 2.0 + i * 0.3125) + random.nextInt(2 * JITTER + 1) - JITTER;
			record.writeByte((int) Math.round(Math.min(255, Math.max(0, -dbm))));
		}
		record.writeShort(reported.size());
		for (int[] interference : reported) {
			record.writeByte(interference[0]);
			record.writeShort(interference[1]);
			record.writeShort(interference[2]);
		}
		out.writeByte(type);
		out.writeShort(body.size());
		body.writeTo(out);
	}

	/**
	 * Gets the power of the strongest signal that covers a frequency
	 * @param mhz the frequency in MHz
	 * @return the power in dBm
	 */
	private double power(double mhz) {
		double dbm = NOISE_FLOOR;
		for (double[] signal : signals) {
			if (mhz >= signal[0] && mhz <= signal[1]) dbm = Math.max(dbm, signal[2]);
		}
		return dbm;
	}

	/**
	 * Gets the interferences due now, each at the rate per minute its scenario line gives
	 * @return the interferences to report
	 */
	private List<int[]> dueInterference() {
		List<int[]> due = new ArrayList<int[]>();
		long now = System.currentTimeMillis();
		for (int i = 0; i < interferences.size(); i++) {
			int[] interference = interferences.get(i);
			if (interference[3] > 0 && now >= nextReport.get(i)) {
				due.add(interference);
				nextReport.set(i, Math.max(now, nextReport.get(i) + 60000L / interference[3]));
			}
		}
		return due;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8001;
		ProbeStub stub = new ProbeStub(args.length > 1 ? args[1] : null);
		try (ServerSocket server = new ServerSocket(port)) {
			System.out.println("Probe stand-in listening on port " + port);
			while (true) {
				try (Socket client = server.accept()) {
					stub.serve(client);
				} catch (EOFException e) {
					System.out.println("Client disconnected");
				} catch (IOException e) {
					System.out.println("Client lost: " + e.getMessage());
				}
			}
		}
	}
}

package data;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A probe on loopback for tests: it takes one client, answers its requests with the given
 * answers in turn, keeps each request, and then closes.
 */
public class TestProbe extends Thread {
	private final ServerSocket server;
	private final byte[][] answers;
	public final List<byte[]> requests = Collections.synchronizedList(new ArrayList<byte[]>());

	public TestProbe(byte[]... answers) throws IOException {
		// Port 0 picks a free port. The socket is bound here, so a client can connect even before
		// accept runs.
		server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		this.answers = answers;
		start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	@Override
	public void run() {
		// Both sockets close after the last answer, so the client's next read hits end of stream.
		try (ServerSocket listening = server; Socket client = listening.accept()) {
			DataInputStream in = new DataInputStream(client.getInputStream());
			for (byte[] answer : answers) {
				// A request is a type byte, two shorts and 3 bytes per band, which is 11 bytes for
				// two bands.
				byte[] request = new byte[5 + 3 * FreqList.instance().getRequestCt()];
				in.readFully(request);
				requests.add(request);
				client.getOutputStream().write(answer);
			}
		} catch (IOException e) {
			// This ends only the probe thread. A test sees it only as a connection that closed.
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Builds the answer to one request: a record for each of the two bands of a 256-point scan,
	 * the first carrying the interference entries (type code, min MHz, max MHz) and extra bytes
	 * that its length counts
	 */
	public static byte[] answer(int[] scan, int[][] interference, int extra) throws IOException {
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		for (int band = 0; band < 2; band++) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			DataOutputStream record = new DataOutputStream(body);
			record.writeShort(FreqList.instance().getRequestFreq(band));
			// Each record carries 128 points, half of the 256-point scan.
			record.writeShort(128);
			for (int i = 0; i < 128; i++) record.writeByte(scan[band * 128 + i]);
			int[][] entries = band == 0 ? interference : new int[0][];
			record.writeShort(entries.length);
			for (int[] entry : entries) {
				record.writeByte(entry[0]);
				record.writeShort(entry[1]);
				record.writeShort(entry[2]);
			}
			// The extra zero bytes go only into the first record and are counted in its length.
			record.write(new byte[band == 0 ? extra : 0]);
			DataOutputStream out = new DataOutputStream(answer);
			// Every record header says type 3, whatever type the request had.
			out.writeByte(3);
			out.writeShort(body.size());
			body.writeTo(out);
		}
		return answer.toByteArray();
	}
}

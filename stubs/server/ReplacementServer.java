package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import jalroNo.Subscription;
import jalroNo.Cameras.CameraDb;

/**
 * Stand-in for the app's servlet server, which cannot be had here: a small working replacement
 * written from the client's own request and reply classes (jalroNo.ServletClient,
 * jalroNo.cameradataservice.*, jalroNo.subscription.*). It listens on 127.0.0.1 only and answers
 * every function on one URL: byte 0 of the POST body is the function code, the rest is what the
 * client's DataOutputStream wrote, and the reply is HTTP 200 with what its DataInputStream reads.
 * Camera data (8, 9) comes from stubs/server/cameras.txt, products (12, 14) from
 * stubs/server/products.txt, both read from the working directory at each request. Reports (4, 5),
 * settings (6) and positions (13) are kept in {@link #received} and printed. It stands in for the
 * licence server too and always refuses (2, 3, 10, 15): it never sends an activation code.
 * Start: mvn -o -q compile exec:java -Dexec.mainClass=server.ReplacementServer (the port is the one
 * of the app's servlet_url setting in src/main/res/values/settings.xml).
 */
public class ReplacementServer {
	static final String CAMERAS = "stubs/server/cameras.txt", PRODUCTS = "stubs/server/products.txt";
	/** Code 9 sends the cameras whose first point lies within this many degrees of the position. */
	static final double RANGE_DEGREES = 1.0;
	/** The settings block of code 6, field by field: b boolean, I int, U UTF. */
	static final String SETTINGS_FIELDS = "bIIb" + "bbbbbbbbbbbb" + "IUI" + "bbbb" + "Ib";

	/** One line for each camera report (4), deletion (5), settings transfer (6) and position (13). */
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer http;

	/** port 0 takes a free port. */
	public ReplacementServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
	}

	public void start() { http.start(); }

	public void stop() { http.stop(0); }

	public int getPort() { return http.getAddress().getPort(); }

	public static void main(String[] args) throws Exception {
		NodeList strings = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File("src/main/res/values/settings.xml")).getElementsByTagName("string");
		for (int i = 0; i < strings.getLength(); i++) {
			Element e = (Element) strings.item(i);
			if (e.getAttribute("name").equals("servlet_url")) {
				String url = e.getTextContent().trim();
				new ReplacementServer(new URL(url).getPort()).start();
				System.out.println("Replacement server answering at " + url);
				return;
			}
		}
		throw new IllegalStateException("no servlet_url in src/main/res/values/settings.xml");
	}

	private void handle(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		int status = 200;
		try {
			DataInputStream in = new DataInputStream(exchange.getRequestBody());
			answer(in.readUnsignedByte(), in, new DataOutputStream(reply));
		} catch (Exception e) {
			System.out.println("bad request: " + e);
			status = 400;
			reply.reset();
		}
		exchange.sendResponseHeaders(status, reply.size() == 0 ? -1 : reply.size());
		exchange.getResponseBody().write(reply.toByteArray());
		exchange.close();
	}

	private void answer(int code, DataInputStream in, DataOutputStream out) throws IOException {
		switch (code) {
		case 2: // check subscription: phone id, vendor
			refuse("check subscription", Subscription.NO_SUBSCRIPTION, out, in.readUTF(), in.readUTF());
			break;
		case 3: // start trial: email, phone id, vendor
			refuse("start trial", Subscription.TRIAL_SUBSCRIPTION_NOT_RENEWABLE, out, in.readUTF(), in.readUTF(), in.readUTF());
			break;
		case 10: { // purchase: phone id, vendor, client version, email, receipt, product, transaction
			String phone = in.readUTF(), vendor = in.readUTF(), cv = in.readUTF(), email = in.readUTF();
			in.readFully(new byte[in.readInt()]);
			refuse("purchase", Subscription.SUBS_TRANSACTION_NOT_EXIST, out, phone, vendor, cv, email, in.readUTF(), in.readUTF());
			break;
		}
		case 15: // activation (transfer) code: phone id, vendor, client version; no code is sent
			System.out.println("activation code refused: " + in.readUTF() + " " + in.readUTF() + " " + in.readUTF());
			out.writeInt(Subscription.NO_SUBSCRIPTION);
			break;
		case 12: // product ids, and 14: product ids with titles (also the price list)
		case 14: {
			System.out.println("products (" + code + "): " + in.readUTF() + " " + in.readUTF() + " " + in.readUTF() + " " + in.readUTF());
			List<String[]> products = new ArrayList<String[]>();
			for (String line : Files.readAllLines(Paths.get(PRODUCTS)))
				if (!line.trim().isEmpty() && !line.startsWith("#"))
					products.add(line.trim().split("\\s+", 2));
			out.writeInt(0);
			out.writeInt(products.size());
			for (String[] p : products) {
				out.writeUTF(p[0]);
				if (code == 14) out.writeUTF(p.length > 1 ? p[1] : p[0]);
			}
			break;
		}
		case 4: // new camera report
			keep("new camera: client " + in.readUTF() + " sid " + in.readUTF() + " vendor " + in.readUTF() + " mobile " + in.readBoolean()
					+ " at " + in.readFloat() + "," + in.readFloat() + " speed " + in.readInt() + " heading " + in.readInt() + " time " + in.readLong());
			out.writeInt(0);
			break;
		case 5: // camera deletion report
			keep("delete camera: client " + in.readUTF() + " sid " + in.readUTF() + " vendor " + in.readUTF() + " id " + in.readLong()
					+ " type " + in.readBoolean() + " speed " + in.readInt() + " heading " + in.readInt() + " time " + in.readLong());
			out.writeInt(0);
			break;
		case 6: { // settings transfer: client version and sid (either order), vendor, settings block
			StringBuilder line = new StringBuilder("settings: " + in.readUTF() + " " + in.readUTF() + " vendor " + in.readUTF() + ":");
			for (char t : SETTINGS_FIELDS.toCharArray())
				line.append(' ').append(t == 'b' ? (Object) in.readBoolean() : t == 'I' ? (Object) in.readInt() : in.readUTF());
			keep(line.toString());
			out.writeInt(0);
			out.writeBoolean(false); // no overwrite: the phone's settings stand
			break;
		}
		case 13: // live position
			keep("position: sid " + in.readUTF() + " at " + in.readFloat() + "," + in.readFloat() + " speed " + in.readShort()
					+ " km/h bearing " + in.readShort() + " time " + in.readLong());
			out.writeInt(0);
			break;
		case 8: // camera updates, and 9: near a position
		case 9:
			cameraUpdates(code, in, out);
			break;
		default:
			throw new IOException("unknown function code " + code);
		}
	}

	private static void refuse(String what, int status, DataOutputStream out, String... request) throws IOException {
		System.out.println(what + " refused with " + status + ": " + String.join(" ", request));
		out.writeInt(status);
		out.writeBoolean(false); // onlineCheckRequired; the activation code follows only on status 0
	}

	private void keep(String line) {
		received.add(line);
		System.out.println(line);
	}

	/**
	 * A client whose database version differs from the file's gets every camera (code 9: those near
	 * the position, all when it is not a number) on one page with initialiseDb set; else none.
	 */
	private static void cameraUpdates(int code, DataInputStream in, DataOutputStream out) throws IOException {
		String cv = in.readUTF();
		int clientDb = in.readInt();
		String sid = in.readUTF();
		in.readInt(); // maxRecords: the data file holds far fewer, so one page always does
		in.readInt(); // partial update version and last location id: there are no partial updates
		in.readLong();
		String vendor = in.readUTF();
		float lat = code == 9 ? in.readFloat() : Float.NaN, lon = code == 9 ? in.readFloat() : Float.NaN;
		int version = 0;
		TreeMap<Integer, String[]> cameras = new TreeMap<Integer, String[]>(); // ascending location id
		for (String line : Files.readAllLines(Paths.get(CAMERAS))) {
			String[] f = line.trim().split("\\s+");
			if (f[0].equals("version")) version = Integer.parseInt(f[1]);
			else if (f.length >= 7 && !f[0].startsWith("#")) cameras.put(Integer.valueOf(f[0]), f);
		}
		ByteArrayOutputStream records = new ByteArrayOutputStream();
		int count = 0;
		if (clientDb != version) {
			for (String[] f : cameras.values()) {
				double[] at = point(f[2]);
				if (Float.isNaN(lat) || Float.isNaN(lon) || Math.abs(at[0] - lat) <= RANGE_DEGREES && Math.abs(at[1] - lon) <= RANGE_DEGREES) {
					writeCamera(version, f, new DataOutputStream(records));
					count++;
				}
			}
		}
		System.out.println("camera update (" + code + ") from " + sid + " " + cv + " " + vendor + " at " + lat + "," + lon
				+ ": client db " + clientDb + ", server db " + version + ", " + count + " cameras sent");
		out.writeByte(clientDb != version ? 1 : 0); // initialiseDb
		out.writeByte(0); // partialUpdate: this is the last page
		out.writeByte(0); // partialUpdateVersionComplete
		out.writeInt(version);
		out.writeInt(0); // status; never 1112
		out.writeInt(count);
		records.writeTo(out);
	}

	/** One update record (add) as GetCameraUpdatesFeed reads it, from one line of the data file. */
	static void writeCamera(int version, String[] f, DataOutputStream out) throws IOException {
		boolean single = f.length == 7;
		int flags = 4 | 8 | (single ? 1 : 0) | (f[4].equals("mph") ? 2 : 0) | (f[5].equals("1") ? 16 : 0);
		out.writeInt(version);
		out.writeInt(Integer.parseInt(f[0]));
		out.writeByte(0);
		out.writeByte(flags);
		out.writeByte(Integer.parseInt(f[1]));
		out.writeByte(Integer.parseInt(f[3]));
		out.writeLong(headings(f[6]));
		double[] start = point(f[2]);
		CameraDb.LatLongScrambled scrambled = new CameraDb.LatLongScrambled();
		CameraDb.Scramble((float) start[0], (float) start[1], scrambled);
		if (!single) out.writeShort(1); // one monitored road
		out.writeInt(scrambled.latitude);
		out.writeInt(scrambled.longitude);
		if (single) return;
		// The further points become offsets, each a step from the one before in 1/32768 degree
		// (-128..127), so a longer step is split; totals are rounded from the start, so none drift.
		ByteArrayOutputStream offsets = new ByteArrayOutputStream();
		long lat = 0, lon = 0;
		for (int k = 7; k < f.length; k++) {
			double[] p = point(f[k]);
			long toLat = Math.round((p[0] - start[0]) * 32768), toLon = Math.round((p[1] - start[1]) * 32768);
			long fromLat = lat, fromLon = lon;
			int steps = (int) Math.ceil(Math.max(Math.abs(toLat - fromLat), Math.abs(toLon - fromLon)) / 127.0);
			for (int i = 1; i <= steps; i++) {
				long nextLat = fromLat + Math.round((toLat - fromLat) * i / (double) steps);
				long nextLon = fromLon + Math.round((toLon - fromLon) * i / (double) steps);
				offsets.write((int) (nextLat - lat));
				offsets.write((int) (nextLon - lon));
				lat = nextLat;
				lon = nextLon;
			}
		}
		out.writeShort(offsets.size() / 2);
		offsets.writeTo(out);
	}

	/**
	 * Six 9-bit fields from the high end: Heading1, Heading2, Min/MaxApproachHeading1,
	 * Min/MaxApproachHeading2 (CameraDb.InternalizeCamera). One heading H stands for both ways, its
	 * limits derived as the app's CameraReportCache derives a report's.
	 */
	static long headings(String field) {
		String[] h = field.split(",");
		int[] v = new int[6];
		if (h.length == 1) {
			int a = Integer.parseInt(h[0]), b = (a + 180) % 360;
			v = new int[] { a, b, (a + 225) % 360, (a + 135) % 360, (b + 225) % 360, (b + 135) % 360 };
		} else {
			for (int i = 0; i < 6; i++) v[i] = Integer.parseInt(h[i]);
		}
		long packed = 0;
		for (int x : v) packed = (packed << 9) | x;
		return packed;
	}

	private static double[] point(String latLon) {
		String[] p = latLon.split(",");
		return new double[] { Double.parseDouble(p[0]), Double.parseDouble(p[1]) };
	}
}

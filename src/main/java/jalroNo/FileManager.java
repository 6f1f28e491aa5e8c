package jalroNo;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The app's private file store. Each file is an ordered list of byte[] records, kept in
 * Context.getFilesDir() under the name it was opened with, each record as an int length and its
 * bytes.
 */
public class FileManager {

	private final java.io.File dir;

	public FileManager(DataManager dataManager, Context context) {
		dir = context.getFilesDir();
	}

	/**
	 * Modes 0 and 3 open for reading and throw an IOException when the file is missing; modes
	 * 12 and 15 create it. Each call gives its own handle with its own copy of the records.
	 */
	public synchronized File OpenFile(String name, int mode) throws IOException {
		java.io.File f = new java.io.File(dir, name);
		if (!f.exists()) {
			if ((mode & 8) == 0)
				throw new IOException("No such file: " + name);
			f.createNewFile();
		}
		File file = new File(f);
		DataInputStream in = new DataInputStream(new FileInputStream(f));
		try {
			for (;;) {
				int length;
				try {
					length = in.readInt();
				} catch (EOFException e) {
					break;
				}
				byte[] record = new byte[length];
				in.readFully(record);
				file.records.add(record);
			}
		} finally {
			in.close();
		}
		return file;
	}

	/**
	 * A missing file is not an error.
	 */
	public synchronized void DeleteFile(String name, int mode) {
		new java.io.File(dir, name).delete();
	}

	public String[] ListFiles(boolean unused) {
		String[] names = dir.list();
		return names == null ? new String[0] : names;
	}

	synchronized void write(java.io.File f, ArrayList<byte[]> records) throws IOException {
		DataOutputStream out = new DataOutputStream(new FileOutputStream(f));
		try {
			for (byte[] record : records) {
				out.writeInt(record.length);
				out.write(record);
			}
		} finally {
			out.close();
		}
	}

	/**
	 * A cursor over one file's records. Changes are kept in memory until Close(true).
	 */
	public class File {
		private final java.io.File file;
		final ArrayList<byte[]> records = new ArrayList<byte[]>();
		/** Index of the next record Get returns. */
		private int next = 0;
		/** Index of the record last returned, or -1 when there is none (or it was deleted). */
		private int current = -1;
		/** Where Add inserts: before the record last returned, or -1 to append. */
		private int insertAt = -1;
		/** Records appended at the end, which Get does not return. */
		private int appended = 0;
		private boolean changed = false;

		File(java.io.File file) {
			this.file = file;
		}

		/**
		 * The next record, or null at the end.
		 */
		public byte[] Get(boolean unused) {
			if (next < records.size() - appended) {
				current = insertAt = next++;
				return records.get(current);
			}
			current = insertAt = -1;
			return null;
		}

		/**
		 * Replaces the record last returned, or appends when there is none.
		 */
		public void Update(byte[] record, boolean unused) {
			if (current >= 0)
				records.set(current, record);
			else
				append(record);
			changed = true;
		}

		/**
		 * Inserts before the record last returned, after records added there earlier, or appends at
		 * the end. Either way later Gets do not return it.
		 */
		public void Add(byte[] record, boolean unused) {
			if (insertAt >= 0) {
				records.add(insertAt++, record);
				next++;
				if (current >= 0)
					current++;
			} else
				append(record);
			changed = true;
		}

		/**
		 * Removes the record last returned. Records added afterwards take its place.
		 */
		public void Delete() {
			if (current < 0)
				return;
			records.remove(current);
			next--;
			current = -1;
			changed = true;
		}

		private void append(byte[] record) {
			records.add(record);
			appended++;
		}

		/**
		 * commit true writes the changes, if any; false drops them.
		 */
		public void Close(boolean commit) throws IOException {
			if (commit && changed)
				write(file, records);
			changed = false;
		}
	}
}

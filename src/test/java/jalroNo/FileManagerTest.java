/*
 * Exercises FileManager's record files through a real application context. Opening a missing name
 * fails in some modes and creates the file in another, and records are edited around a read cursor
 * in an open handle. A helper reopens a file on a separate handle and reads every record's first
 * byte, so each test can compare what is stored with what an open handle has changed. Edits reach
 * storage only when the handle is closed with true; closing with false leaves the file as it was.
 */
package jalroNo;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The record rules CameraDb's merge and the report cache rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileManagerTest {
	/**
	 * One instance serves every call in a test, and each test works on its own file name (CAM001
	 * or F).
	 */
	private final FileManager fm = new FileManager(null, RuntimeEnvironment.getApplication());

	private static byte[] record(int value) {
		return new byte[] {(byte) value};
	}

	/**
	 * Reads from the start until Get returns null, keeping byte 0 of each record as a signed
	 * value, then closes with false so reading changes nothing.
	 */
	private List<Integer> read(String name) throws IOException {
		FileManager.File file = fm.OpenFile(name, 0);
		List<Integer> values = new ArrayList<>();
		for (byte[] record; (record = file.Get(true)) != null;)
			values.add((int) record[0]);
		file.Close(false);
		return values;
	}

	@Test
	public void missingFilesThrowOnReadAndAreCreatedOnWrite() throws IOException {
		assertThrows(IOException.class, () -> fm.OpenFile("CAM001", 0));
		assertThrows(IOException.class, () -> fm.OpenFile("CAM001", 3));
		// Deleting a file that does not exist must not throw; it removes any leftover before mode
		// 12 creates the file.
		fm.DeleteFile("CAM001", 16);
		fm.OpenFile("CAM001", 12).Close(true);
		assertEquals(Arrays.asList(), read("CAM001"));
		assertTrue(Arrays.asList(fm.ListFiles(false)).contains("CAM001"));
		fm.DeleteFile("CAM001", 16);
		assertThrows(IOException.class, () -> fm.OpenFile("CAM001", 0));
	}

	@Test
	public void addUpdateAndDeleteWorkAroundTheCursor() throws IOException {
		FileManager.File file = fm.OpenFile("F", 12);
		assertNull(file.Get(true));
		file.Add(record(10), true);
		file.Add(record(30), true);
		file.Add(record(50), true);
		assertNull(file.Get(true));
		file.Close(true);

		file = fm.OpenFile("F", 12);
		assertEquals(10, file.Get(true)[0]);
		file.Delete();
		file.Add(record(15), true); // takes the deleted record's place
		assertEquals(30, file.Get(true)[0]);
		file.Add(record(20), true);
		file.Add(record(25), true); // after 20, still before 30
		file.Update(record(31), true); // replaces 30
		assertEquals(50, file.Get(true)[0]);
		assertNull(file.Get(true));
		file.Add(record(60), true);
		assertNull(file.Get(true));
		// Unwritten until Close(true); another handle still sees the old records.
		assertEquals(Arrays.asList(10, 30, 50), read("F"));
		file.Close(true);
		assertEquals(Arrays.asList(15, 20, 25, 31, 50, 60), read("F"));

		// Mode 15 opens the six-record file, deletes the first record and closes with false, so
		// the next read still shows all six.
		file = fm.OpenFile("F", 15);
		file.Get(true);
		file.Delete();
		file.Close(false);
		assertEquals(Arrays.asList(15, 20, 25, 31, 50, 60), read("F"));
	}
}

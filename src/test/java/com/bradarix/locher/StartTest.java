/*
 * Checks that the first start fills an emptied app data folder, and that later starts keep both
 * the database script file and changed settings, even when an older version number is recorded.
 */
package com.bradarix.locher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bradarix.locher.db.DbConnection;
import com.bradarix.locher.db.ReadWriteColors;
import com.bradarix.locher.gui.LottoCheckerGui;
import com.bradarix.locher.utils.ReadVersion;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

@Order(1)
class StartTest {

	@Test
	void firstStartCopiesTheDataAndLaterStartsKeepIt() throws Exception {
		File appData = new File(LottoCheckerGui.APPDATA_PATH);
		if (appData.exists()) {
			try (Stream<Path> files = Files.walk(appData.toPath())) {
				// Reverse order deletes files before the folders that hold them.
				files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}

		DbConnection.createConnection();
		assertTrue(new File(appData, "html/quotenTemplate.html").isFile());
		assertTrue(new File(appData, "scheine").isDirectory());
		ReadWriteColors colors = new ReadWriteColors();
		assertEquals("255,255,255", colors.readStandardColors("font"));

		File script = new File(appData, "db/lottodb.script");
		// A timestamp of 1000 ms marks the script; if a start copied the database again the value
		// would change.
		assertTrue(script.setLastModified(1000));
		colors.writeStandardColors("font", "1,2,3");
		DbConnection.createConnection();
		assertEquals(1000, script.lastModified());
		assertEquals("1,2,3", new ReadWriteColors().readStandardColors("font"));

		Files.writeString(new File(appData, "db/version.txt").toPath(), "1.13.0\n");
		DbConnection.createConnection();
		assertEquals(1000, script.lastModified());
		// With 1.13.0 recorded, the start raises the version to 1.14.0 without replacing the
		// script file.
		assertEquals("1.14.0", new ReadVersion().readVersion());
		// Restores the default font colour for later tests.
		colors.writeStandardColors("font", "255,255,255");
	}
}

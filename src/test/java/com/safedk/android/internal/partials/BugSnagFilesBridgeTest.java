/*
 * Runs Bugsnag's file calls through the bridge in a temporary folder. While files are on they act
 * like plain java.io; when off they report nothing and refuse to create, write or delete.
 */
package com.safedk.android.internal.partials;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.*;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BugSnagFilesBridgeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clearSetting() {
        System.clearProperty("safedk.disabled");
    }

    @Test
    public void filesPass() throws IOException {
        File dir = new File(tmp.getRoot(), "bugsnag/errors");
        assertTrue(BugSnagFilesBridge.fileMkdirs(dir));
        File f = new File(dir, "e.json");
        try (FileWriter w = BugSnagFilesBridge.fileWriterCtor(f.getPath())) {
            w.write("{}");
        }
        assertTrue(BugSnagFilesBridge.fileExists(f));
        assertEquals("e.json", BugSnagFilesBridge.fileGetName(f));
        assertEquals(f.getPath(), BugSnagFilesBridge.fileGetPath(f));
        // The file holds the two bytes of "{}".
        assertEquals(2, BugSnagFilesBridge.fileLength(f));
        assertArrayEquals(new File[]{f}, BugSnagFilesBridge.fileListFiles(dir));
        try (FileReader r = BugSnagFilesBridge.fileReaderCtor(f)) {
            assertEquals('{', r.read());
        }
        assertTrue(BugSnagFilesBridge.fileDelete(f));
        assertFalse(f.exists());
    }

    @Test
    public void filesDeniedWhenOff() throws IOException {
        // The file is made with plain I/O before files are turned off, so it really exists.
        File f = tmp.newFile("e.json");
        Files.write(f.toPath(), "{}".getBytes(UTF_8));
        File dir = new File(tmp.getRoot(), "new");
        File written = new File(tmp.getRoot(), "w.json");
        System.setProperty("safedk.disabled", "com.bugsnag:files");
        // With files off, the file seems absent: false, empty strings, zero length and an empty
        // listing.
        assertFalse(BugSnagFilesBridge.fileExists(f));
        assertEquals("", BugSnagFilesBridge.fileGetName(f));
        assertEquals("", BugSnagFilesBridge.fileGetPath(f));
        assertEquals(0, BugSnagFilesBridge.fileLength(f));
        assertEquals(0, BugSnagFilesBridge.fileListFiles(tmp.getRoot()).length);
        assertFalse(BugSnagFilesBridge.fileMkdirs(dir));
        // The readers and writers throw instead of opening the file, and mkdirs gives false.
        assertThrows(FileNotFoundException.class, () -> BugSnagFilesBridge.fileReaderCtor(f));
        assertThrows(IOException.class, () -> BugSnagFilesBridge.fileWriterCtor(written.getPath()));
        assertFalse(BugSnagFilesBridge.fileDelete(f));
        // The refused delete left the file in place, and nothing new was created.
        assertTrue(f.exists());
        assertFalse(dir.exists() || written.exists());
    }
}

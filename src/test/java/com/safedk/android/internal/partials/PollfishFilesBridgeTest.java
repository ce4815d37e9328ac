/*
 * Runs Pollfish's file and stream calls through the bridge in a temporary folder. While files are
 * on they act like plain java.io; when off, the constructors throw FileNotFoundException, calls on
 * streams already open throw IOException, and queries give false, empty or nothing.
 */
package com.safedk.android.internal.partials;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.*;

@RunWith(RobolectricTestRunner.class)
public class PollfishFilesBridgeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clearSetting() {
        System.clearProperty("safedk.disabled");
    }

    @Test
    public void filesPass() throws IOException {
        File dir = new File(tmp.getRoot(), "pollfish/cache");
        assertTrue(PollfishFilesBridge.fileMkdirs(dir));
        File f = new File(dir, "s.json");
        assertTrue(PollfishFilesBridge.fileCreateNewFile(f));
        // Both the File and the String constructor are tried; the second writes the file "t".
        try (FileOutputStream out = PollfishFilesBridge.fileOutputStreamCtor(f)) {
            PollfishFilesBridge.fileOutputStreamWrite(out, "{}".getBytes(UTF_8));
        }
        try (FileOutputStream out = PollfishFilesBridge.fileOutputStreamCtor(new File(dir, "t").getPath())) {
            PollfishFilesBridge.fileOutputStreamWrite(out, new byte[]{1});
        }
        assertTrue(PollfishFilesBridge.fileExists(f));
        assertEquals("s.json", PollfishFilesBridge.fileGetName(f));
        // Two entries: s.json and t.
        assertEquals(2, PollfishFilesBridge.fileListFiles(dir).length);
        try (FileInputStream in = PollfishFilesBridge.fileInputStreamCtor(f.getPath())) {
            // Two bytes remain before any read.
            assertEquals(2, PollfishFilesBridge.fileInputStreamAvailable(in));
            byte[] b = new byte[4];
            // A four-byte buffer gets only the two bytes there are, so the count is 2.
            assertEquals(2, PollfishFilesBridge.fileInputStreamRead(in, b));
            assertEquals('}', b[1]);
        }
        assertTrue(PollfishFilesBridge.fileDelete(f));
        assertFalse(f.exists());
    }

    @Test
    public void filesDeniedWhenOff() throws IOException {
        File f = tmp.newFile("s.json");
        File fresh = new File(tmp.getRoot(), "fresh");
        // Both streams are opened before files go off, so the bridge calls on streams that are
        // already open can be tried.
        try (FileOutputStream out = new FileOutputStream(f); FileInputStream in = new FileInputStream(f)) {
            System.setProperty("safedk.disabled", "com.pollfish:files");
            assertThrows(IOException.class, () -> PollfishFilesBridge.fileCreateNewFile(fresh));
            assertThrows(IOException.class, () -> PollfishFilesBridge.fileOutputStreamWrite(out, new byte[]{1}));
            assertThrows(IOException.class, () -> PollfishFilesBridge.fileInputStreamRead(in, new byte[1]));
            assertThrows(IOException.class, () -> PollfishFilesBridge.fileInputStreamAvailable(in));
        }
        // The refused write left the file empty.
        assertEquals(0, f.length());
        assertThrows(FileNotFoundException.class, () -> PollfishFilesBridge.fileOutputStreamCtor(fresh));
        assertThrows(FileNotFoundException.class, () -> PollfishFilesBridge.fileOutputStreamCtor(fresh.getPath()));
        assertThrows(FileNotFoundException.class, () -> PollfishFilesBridge.fileInputStreamCtor(f.getPath()));
        // With files off, the file seems absent and the listing is an empty array, not null.
        assertFalse(PollfishFilesBridge.fileExists(f));
        assertEquals("", PollfishFilesBridge.fileGetName(f));
        assertArrayEquals(new File[0], PollfishFilesBridge.fileListFiles(tmp.getRoot()));
        assertFalse(PollfishFilesBridge.fileMkdirs(fresh));
        assertFalse(PollfishFilesBridge.fileDelete(f));
        // The refused delete kept the file, and neither createNewFile nor mkdirs made "fresh".
        assertTrue(f.exists());
        assertFalse(fresh.exists());
    }
}

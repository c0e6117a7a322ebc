/*
 * Each test starts the speaker server with SpeakerStandIn.startAnother and empties the folder on
 * disk behind its /usb share. It then points Webdav at the server through system properties and
 * drives Webdav, Clipboard, FileLogic or FileSearch. Outcomes are checked by reading that folder
 * or a local temp folder directly. Files are placed with onDisk, and listings are compared as
 * "name size" or "name folder" strings built by shown.
 */
package com.android.common.webdav.ndk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.common.Util.file.FileEntry;
import com.android.common.webdav.file.Clipboard;
import com.android.common.webdav.file.FileLogic;
import com.android.common.webdav.search.FileSearch;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.PhoneWithSpeaker;
import standin.SpeakerStandIn;

/** Webdav through the native stand-in, on the WebDAV share of a stand-in speaker's USB disk. */
@RunWith(RobolectricTestRunner.class)
public class WebdavTest {
    /**
     * Root URL of the share; its host and port match webdav.url below.
     */
    private static final String SHARE = "http://127.0.0.10:8088/usb";
    /**
     * The directory the share serves, so files written or read here are what Webdav sees on the
     * share.
     */
    private final File disk = new File("target/speaker-127.0.0.10/usb");
    private Webdav webdav;

    /** Puts a file of the given text on the speaker's disk. */
    private void onDisk(String path, String text) throws Exception {
        File file = new File(disk, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Children are removed first because File.delete only removes an empty directory; a plain file
     * gets an empty array and is deleted directly.
     */
    private static void wipe(File file) {
        for (File child : file.isDirectory() ? file.listFiles() : new File[0]) {
            wipe(child);
        }
        file.delete();
    }

    private static List<String> shown(List<FileEntry> entries) {
        List<String> shown = new ArrayList<String>();
        for (FileEntry entry : entries) {
            // E.g. "Live folder", or "b.mp3 10" for a ten-byte file.
            shown.add(entry.getName() + (entry.isDirectory() ? " folder" : " " + entry.getSize()));
        }
        return shown;
    }

    @Before
    public void openTheShare() throws Exception {
        SpeakerStandIn.startAnother("127.0.0.10");
        // Clears what earlier tests left, so each listing shows only what the current test writes.
        for (File old : disk.listFiles()) {
            wipe(old);
        }
        System.setProperty("webdav.url", "http://127.0.0.10:8088");
        System.setProperty("webdav.user", "admin");
        System.setProperty("webdav.password", "admin");
        webdav = new Webdav(RuntimeEnvironment.getApplication());
        webdav.setCurrentDir(SHARE);
        webdav.runCommand("launcher");
    }

    @Test
    public void listingAFolderGivesItsEntriesWithNamesSizesAndFolderFlags() throws Exception {
        onDisk("Music/Live/one.wav", "live");
        onDisk("Music/b.mp3", "0123456789");
        onDisk("Music/a.wav", "abc");
        // Live comes first as a folder, then the files by name. Sizes are byte counts ("abc" is
        // 3), and the content of Live itself is not listed.
        assertEquals(List.of("Live folder", "a.wav 3", "b.mp3 10"), shown(webdav.listDirectory(SHARE + "/Music")));
        // Entry paths are the folder URL plus the entry name.
        assertEquals(SHARE + "/Music/a.wav", webdav.listDirectory(SHARE + "/Music").get(1).getPath());
    }

    @Test
    public void aFileIsPutCopiedGotAndDeleted() throws Exception {
        onDisk("Backup/keep.txt", "kept");
        File local = File.createTempFile("song", ".txt");
        Files.write(local.toPath(), "la la la".getBytes(StandardCharsets.UTF_8));
        // The upload lands at the share root and is read back straight from the disk.
        webdav.uploadFile(local.getPath(), SHARE + "/song.txt");
        assertEquals("la la la", new String(Files.readAllBytes(new File(disk, "song.txt").toPath()), StandardCharsets.UTF_8));

        webdav.listDirectory(SHARE + "/Backup");
        webdav.pasteFile(SHARE + "/song.txt", SHARE + "/Backup");
        assertTrue(new File(disk, "Backup/song.txt").isFile());

        File back = File.createTempFile("back", ".txt");
        webdav.downloadFile(SHARE + "/Backup/song.txt", back.getPath());
        assertEquals("la la la", new String(Files.readAllBytes(back.toPath()), StandardCharsets.UTF_8));

        webdav.deleteFile(SHARE + "/song.txt");
        webdav.deleteDirectory(SHARE + "/Backup");
        // Backup still held keep.txt, so deleteDirectory removes a folder with content, leaving
        // the disk root empty.
        assertEquals(List.of(), List.of(disk.list()));
    }

    @Test
    public void aCopyOntoATakenNameGetsTheCopyName() throws Exception {
        onDisk("Music/song.wav", "tune");
        webdav.listDirectory(SHARE + "/Music");
        webdav.pasteFile(SHARE + "/Music/song.wav", SHARE + "/Music");
        // Pasting into the file's own folder keeps the original and names the copy with " copy"
        // before the extension, with the same 4 bytes.
        assertEquals(List.of("song copy.wav 4", "song.wav 4"), shown(webdav.listDirectory(SHARE + "/Music")));
    }

    /** Runs the action of a clipboard that holds the one folder, with the operations given. */
    private boolean clip(Clipboard.FileOperationCallback operations, Clipboard.Cb_Action action, String folder, String target) {
        ArrayList<Clipboard.ClipboardItem> items = new ArrayList<Clipboard.ClipboardItem>();
        items.add(new Clipboard.ClipboardItem(folder, true));
        return new Clipboard(RuntimeEnvironment.getApplication(), webdav, operations, null, items, action, target).execute();
    }

    @Test
    public void aFolderIsCopiedOnTheShareAndToThePhoneAndDeletedThere() throws Exception {
        onDisk("Music/Live/one.wav", "live");
        onDisk("Music/two.wav", "two two");
        onDisk("Backup/keep.txt", "kept");
        clip(webdav, Clipboard.Cb_Action.Paste, SHARE + "/Music", SHARE + "/Backup");
        // Copying Music into Backup nests it as Backup/Music, with its subfolder and two.wav ("two
        // two", 7 bytes).
        assertEquals(List.of("Live folder", "two.wav 7"), shown(webdav.listDirectory(SHARE + "/Backup/Music")));

        File phone = Files.createTempDirectory("phone").toFile();
        // The same Paste with a local target copies the whole folder tree onto the phone's file
        // system.
        clip(webdav, Clipboard.Cb_Action.Paste, SHARE + "/Music", phone.getPath());
        assertEquals("live", new String(Files.readAllBytes(new File(phone, "Music/Live/one.wav").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(phone, "Music/two.wav").isFile());

        clip(new FileLogic(RuntimeEnvironment.getApplication(), webdav), Clipboard.Cb_Action.Delete,
                new File(phone, "Music/Live").getPath(), null);
        assertEquals(List.of("two.wav"), List.of(new File(phone, "Music").list()));
        // deleteDirectory is handed a local path here and empties the temp folder.
        webdav.deleteDirectory(new File(phone, "Music").getPath());
        assertEquals(List.of(), List.of(phone.list()));
    }

    @Test
    public void aPhoneFolderCutThatCannotPasteStaysAndCopiesIntoAnAlikeNamedFolder() throws Exception {
        File phone = Files.createTempDirectory("phone").toFile();
        File music = new File(phone, "Music");
        music.mkdirs();
        Files.write(new File(music, "two.wav").toPath(), "two".getBytes(StandardCharsets.UTF_8));
        File music2 = new File(phone, "Music2");
        music2.mkdirs();
        // The cut reports false and leaves the source file where it was.
        assertFalse(clip(webdav, Clipboard.Cb_Action.Cut, music.getPath(), music2.getPath()));
        assertTrue(new File(music, "two.wav").isFile());

        // pasteDirectory copies Music into Music2 as Music2/Music.
        assertTrue(new FileLogic(RuntimeEnvironment.getApplication(), webdav).pasteDirectory(music.getPath(), music2.getPath()));
        assertTrue(new File(music2, "Music/two.wav").isFile());
    }

    @Test
    public void fileSearchSortsTheSharesFilesIntoAudioVideoAndImage() throws Exception {
        onDisk("Music/a.wav", "a");
        onDisk("Films/Trips/b.mp4", "b");
        onDisk("Photos/c.png", "c");
        onDisk("notes.txt", "d");
        FileSearch search = new FileSearch(RuntimeEnvironment.getApplication(), webdav, SHARE);
        search.startScan();
        // The scan runs on the private scanThread, so the test waits for it to end before reading
        // the result lists by reflection.
        PhoneWithSpeaker.await(() -> ReflectionHelpers.<Thread>getField(search, "scanThread").getState() == Thread.State.TERMINATED);
        List<String> found = new ArrayList<String>();
        for (String kind : new String[] {"audioResults", "videoResults", "imageResults"}) {
            found.add(shown(ReflectionHelpers.<List<FileEntry>>getField(search, kind)).toString());
        }
        // notes.txt lands in none of the lists, and b.mp4, two folders down, is found, so the scan
        // goes into subfolders.
        assertEquals(List.of("[a.wav 1]", "[b.mp4 1]", "[c.png 1]"), found);
    }
}

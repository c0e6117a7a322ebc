package start;

import com.android.common.Util.file.FileEntry;
import com.android.common.webdav.ndk.Webdav;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SpeakerStandIn;

/**
 * The caller's part of the WebDAV file library: a Webdav pointed at the WebDAV share of a speaker
 * stand-in (127.0.0.11, its USB disk under /usb) lists a folder, uploads a file, copies it,
 * downloads it and deletes both, printing what it did. Run with mvn -B test -Dtest=WebdavExample
 */
@RunWith(RobolectricTestRunner.class)
public class WebdavExample {

    @Test
    public void run() throws Exception {
        SpeakerStandIn.startAnother("127.0.0.11");
        // Makes sure /usb/Music exists on the share before it is listed or pasted into. The folder
        // is not emptied, so anything left in it by an earlier run stays.
        new File("target/speaker-127.0.0.11/usb/Music").mkdirs();
        // The share's address and its admin login are set as system properties before the Webdav
        // is constructed.
        System.setProperty("webdav.url", "http://127.0.0.11:8088");
        System.setProperty("webdav.user", "admin");
        System.setProperty("webdav.password", "admin");
        String share = "http://127.0.0.11:8088/usb";
        Webdav webdav = new Webdav(RuntimeEnvironment.getApplication());
        webdav.setCurrentDir(share);
        webdav.runCommand("launcher");

        File note = File.createTempFile("note", ".txt");
        Files.write(note.toPath(), "Hello from the phone".getBytes(StandardCharsets.UTF_8));
        webdav.uploadFile(note.getPath(), share + "/note.txt");
        System.out.println("uploaded " + note + " to " + share + "/note.txt");
        webdav.listDirectory(share + "/Music");
        webdav.pasteFile(share + "/note.txt", share + "/Music");
        System.out.println("copied it to " + share + "/Music");
        // The root is listed first, then Music. A folder prints with a trailing slash, and a file
        // prints its size in bytes and its MIME type.
        for (String folder : new String[] {share, share + "/Music"}) {
            System.out.println("listing of " + folder + ":");
            for (FileEntry entry : webdav.listDirectory(folder)) {
                System.out.println("  " + entry.getName() + (entry.isDirectory() ? "/" : "  " + entry.getSize() + " bytes, "
                        + entry.getMimeType()));
            }
        }
        File back = File.createTempFile("back", ".txt");
        webdav.downloadFile(share + "/Music/note.txt", back.getPath());
        System.out.println("downloaded it to " + back + ": " + new String(Files.readAllBytes(back.toPath()), StandardCharsets.UTF_8));
        webdav.deleteFile(share + "/note.txt");
        webdav.deleteFile(share + "/Music/note.txt");
        // On a fresh target folder, Music was created empty and held only the pasted note, so the
        // count printed here is 0.
        System.out.println("deleted both; " + share + "/Music now holds " + webdav.listDirectory(share + "/Music").size() + " entries");
    }
}

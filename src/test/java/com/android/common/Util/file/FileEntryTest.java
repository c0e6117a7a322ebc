/*
 * Checks FileEntry.sort and the PathConverter helpers against fixed inputs and their expected
 * outputs.
 */
package com.android.common.Util.file;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FileEntryTest {

    private static String names(List<FileEntry> entries) {
        StringBuilder text = new StringBuilder();
        for (FileEntry entry : entries) {
            text.append(entry.getName()).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void sortsFoldersFirstThenByTheAskedKey() {
        List<FileEntry> entries = new ArrayList<FileEntry>();
        entries.add(new FileEntry(false, "http://h/usb/b.mp3", "b.mp3", 300, 2000));
        entries.add(new FileEntry(false, "http://h/usb/A.mp3", "A.mp3", 100, 3000));
        entries.add(new FileEntry(true, "http://h/usb/Zeta", "Zeta", 0, 1000));
        entries.add(new FileEntry(false, "http://h/usb/c.mp3", "c.mp3", 200, 1000));
        // Key 0 orders by name. Key 1 orders by the fourth constructor argument (A 100, c 200, b
        // 300), and key 2 by the fifth, descending (3000, 2000, 1000). The folder Zeta leads in
        // every case, also when descending.
        assertEquals("Zeta A.mp3 b.mp3 c.mp3", names(FileEntry.sort(entries, 0, true)));
        assertEquals("Zeta c.mp3 b.mp3 A.mp3", names(FileEntry.sort(entries, 0, false)));
        assertEquals("Zeta A.mp3 c.mp3 b.mp3", names(FileEntry.sort(entries, 1, true)));
        assertEquals("Zeta A.mp3 b.mp3 c.mp3", names(FileEntry.sort(entries, 2, false)));
    }

    @Test
    public void pathConverterDecodesPercentEscapesAsUtf8() throws InterruptedException {
        assertEquals("/usb/Music/a b+c 副本", PathConverter.decodePercent("/usb/Music/a%20b+c%20%E5%89%AF%E6%9C%AC"));
        // A '+' stays as it is, and a '%' without two hex digits after it is kept rather than
        // failing.
        assertEquals("/usb/100%", PathConverter.decodePercent("/usb/100%"));
        // convertPath decodes the path and drops the trailing slash.
        assertEquals("/usb/a b", PathConverter.INSTANCE.convertPath("/usb/a%20b/"));
        assertEquals("/usb/Music", PathConverter.getParentPath("/usb/Music/a.mp3"));
        // The parent of the first path is joined with the last name of the second.
        assertEquals("/usb/Music/a 副本", PathConverter.startDirName("/usb/Music/a", "/x/a 副本"));
    }
}

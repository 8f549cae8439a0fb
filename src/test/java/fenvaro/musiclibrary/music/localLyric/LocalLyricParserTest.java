/*
 * Checks that LocalLyricParser reads the .lrc file beside a song, or one named after the title,
 * into lines sorted by time. Each timestamp gives one line, and tag-only, untagged and malformed
 * lines are dropped.
 */
package fenvaro.musiclibrary.music.localLyric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LocalLyricParserTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsTagsSortedAndSkipsBadLines() throws Exception {
        File song = folder.newFile("song.mp3");
        Files.writeString(new File(folder.getRoot(), "song.lrc").toPath(),
                "[ar:Someone]\n[00:10.50]second\n[00:01.00][01:02.25]first and last\nno tag here\n[xx:yy]bad\n");
        List<LyricLine> lines = new LocalLyricParser(null).parse(song.getPath(), "Song");
        assertEquals(3, lines.size());
        assertEquals(1000, lines.get(0).getTime());
        assertEquals("first and last", lines.get(0).getText());
        assertEquals(10500, lines.get(1).getTime());
        assertEquals("second", lines.get(1).getText());
        // 01:02.25 is 60000 + 2000 + 250 = 62250 ms.
        assertEquals(62250, lines.get(2).getTime());
        assertEquals("01:02.25", lines.get(2).timeLabel);
        assertEquals("first and last", lines.get(2).getText());
    }

    @Test
    public void fallsBackToTheTitleFileAndGivesNothingWithoutOne() throws Exception {
        File song = folder.newFile("track01.mp3");
        // Neither track01.lrc nor Title.lrc exists yet, so the result is empty.
        assertTrue(new LocalLyricParser(null).parse(song.getPath(), "Title").isEmpty());
        Files.writeString(new File(folder.getRoot(), "Title.lrc").toPath(), "[00:02.00]hello\n");
        assertEquals("hello", new LocalLyricParser(null).parse(song.getPath(), "Title").get(0).getText());
    }
}

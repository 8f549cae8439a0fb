package fenvaro.musiclibrary.music.localLyric;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the local LRC file of a song: the song's file with the extension ".lrc", else "title.lrc"
 * in the same folder. Each "[mm:ss.xx]" tag of a line gives one LyricLine with the line's text;
 * lines without a time tag are skipped; the result is sorted by time. No file gives an empty list.
 */
public class LocalLyricParser implements LyricParser {

    /**
     * Matches "[mm:ss]" or "[mm:ss.xx]" with any number of minute digits; tags like "[ar:...]" do
     * not match, so those lines are dropped.
     */
    private static final Pattern TAG = Pattern.compile("\\[(\\d+):(\\d+(?:\\.\\d+)?)\\]");

    public LocalLyricParser(Context context) {
    }

    @Override
    public List<LyricLine> parse(String path, String title) {
        List<LyricLine> lines = new ArrayList<>();
        File file = lyricFile(path, title);
        if (file == null) {
            return lines;
        }
        // Read as UTF-8 whatever the file's own encoding.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher matcher = TAG.matcher(line);
                int end = 0;
                List<LyricLine> tagged = new ArrayList<>();
                // Only tags run together at the start count, so "[00:12.50][01:03]Hi" gives two
                // lines, but a tag after the text is left in the text.
                while (matcher.find() && matcher.start() == end) {
                    // "01:23.45" gives 1 x 60000 + 23450 = 83450 ms.
                    long time = Long.parseLong(matcher.group(1)) * 60000 + Math.round(Double.parseDouble(matcher.group(2)) * 1000);
                    // The text is not known until all the tags are read, so it stays null here.
                    tagged.add(new LyricLine(time, matcher.group(1) + ":" + matcher.group(2), null));
                    end = matcher.end();
                }
                // The text may be empty, for a tag with nothing after it.
                String text = line.substring(end).trim();
                for (LyricLine tag : tagged) {
                    lines.add(new LyricLine(tag.getTime(), tag.timeLabel, text));
                }
            }
        } catch (IOException e) {
            // A read error keeps the lines read so far, which are still sorted and returned.
            e.printStackTrace();
        }
        // A stable sort, so lines with the same time keep their file order.
        lines.sort((a, b) -> Long.compare(a.getTime(), b.getTime()));
        return lines;
    }

    /** The song's related lyric: its own file with the extension .lrc. */
    public static File relatedFile(String path) {
        File song = new File(path);
        String name = song.getName();
        int dot = name.lastIndexOf('.');
        // "song.mp3" gives "song.lrc"; a name starting with its only dot, like ".x", keeps the
        // whole name.
        return new File(song.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + ".lrc");
    }

    private static File lyricFile(String path, String title) {
        File file = relatedFile(path);
        if (!file.isFile()) {
            // Falls back to the title in the song's folder, taken as given.
            file = new File(file.getParentFile(), title + ".lrc");
        }
        return file.isFile() ? file : null;
    }
}

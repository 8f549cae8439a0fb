package fenvaro.musiclibrary.music.localLyric;

import java.util.List;

/**
 * Reads the timed lyric lines of a song, given its file path and title.
 */
public interface LyricParser {

    /**
     * LocalLyricParser gives an empty list, never null, when no file is found.
     */
    List<LyricLine> parse(String path, String title);
}

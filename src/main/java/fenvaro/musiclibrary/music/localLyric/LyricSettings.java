package fenvaro.musiclibrary.music.localLyric;

/**
 * Settings of the lyric search dialog shared by the lyric pages.
 */
public class LyricSettings {

    /** The mode the lyric search dialog opens in. */
    public static int dialogMode;
}

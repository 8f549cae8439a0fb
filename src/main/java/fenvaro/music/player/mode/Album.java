package fenvaro.music.player.mode;

/**
 * An album reached from an artist's row.
 */
public class Album {
}

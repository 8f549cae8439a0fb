package fenvaro.music.player.mode;

/**
 * A saved sound effect (equalizer setting).
 */
public class SoundEffect {
}

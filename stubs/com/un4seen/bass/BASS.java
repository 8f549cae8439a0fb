package com.un4seen.bass;

/**
 * Stand-in for the BASS audio engine (libbass.so), which no registry serves: pure Java, with the
 * members the app calls. Nothing here records, so there is never a device to free.
 */
public class BASS {

    /** Frees the recording device; there is none, so it reports false like BASS without one. */
    public static boolean BASS_RecordFree() {
        return false;
    }
}

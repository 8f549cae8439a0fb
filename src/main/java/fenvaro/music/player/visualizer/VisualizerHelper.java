package fenvaro.music.player.visualizer;

import android.media.audiofx.Visualizer;
import android.os.Handler;

import com.fenvaro.visualizerlibrary.DropVisualizerView;

import app.player.PlayerController;

/**
 * Feeds a DropVisualizerView from android.media.audiofx.Visualizer on the player's audio session:
 * every 50 ms, through the given handler, it reads one FFT capture into the view. The loop ends
 * when the handler's callbacks are removed or a new attach releases this Visualizer.
 */
public class VisualizerHelper {

    private static Visualizer visualizer;

    public static void attach(final Handler handler, final DropVisualizerView view) {
        // Only one Visualizer at a time: the previous one is released before a new one takes the
        // session.
        if (visualizer != null) {
            visualizer.release();
        }
        try {
            visualizer = new Visualizer(PlayerController.getAudioSessionId());
            // The largest capture size the device allows, for the most FFT bins.
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            visualizer.setEnabled(true);
        } catch (RuntimeException e) {
            // No audio session or no RECORD_AUDIO permission: the view keeps its base row.
            visualizer = null;
            return;
        }
        // The loop keeps its own Visualizer; once attach replaces or clears the static one, the
        // old loop stops without reposting.
        final Visualizer current = visualizer;
        // Sized to the capture size, as getFft expects, and reused on every tick.
        final byte[] fft = new byte[current.getCaptureSize()];
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current != visualizer) {
                    return;
                }
                if (current.getFft(fft) == Visualizer.SUCCESS) {
                    view.updateFft(fft);
                }
                // 50 ms gives about 20 reads a second.
                handler.postDelayed(this, 50);
            }
        });
    }
}

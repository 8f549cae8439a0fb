/*
 * Visualizer page fragment built on SpectrumFragment. onCreateView finds the drop visualizer, sets
 * its cylinder height and hands it, with a fresh Handler, to VisualizerHelper before the shared
 * setupViews runs. onDestroyView empties and drops that handler. The other overrides only call
 * super or are empty.
 */
package app.player.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvaro.visualizerlibrary.DropVisualizerView;

import fenvaro.music.player.visualizer.VisualizerHelper;

import app.player.base.SpectrumFragment;

import musicplayer.equalizer.bassboost.R;

public class VisualizerFragment extends SpectrumFragment {

    private Handler handler;
    /**
     * Static, so every instance shares one reference, and each onCreateView replaces it with the
     * newest view.
     */
    public static DropVisualizerView visualizerView;

    private void setupVisualizer(View view) {
        visualizerView = view.findViewById(R.id.dropVisualizerView);
        visualizerView.setCylinderHeight(3);

        // Bound to the looper of the thread that creates the view. onDestroyView removes its pending work and
        // drops the handler, so the helper stops posting through it.
        handler = new Handler();
        VisualizerHelper.attach(handler, visualizerView);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visualizer_1, null);

        setupVisualizer(view);

        setupViews(view, true);

        initData();
        initListeners();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void initData() {

    }

    private void initListeners() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void sendCallArtwork() {

    }
}

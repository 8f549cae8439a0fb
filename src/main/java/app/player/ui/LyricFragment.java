/*
 * Lyric page fragment: it inflates fragment_lyric_1, runs the inherited initViews on it and
 * returns it; the private hooks around that call have empty bodies.
 */
package app.player.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import musicplayer.equalizer.bassboost.R;

/**
 * Lyric page; the layout and shared setup come from app.player.base.LyricFragment.initViews.
 */
public class LyricFragment extends app.player.base.LyricFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root element's layout_ attributes are not applied.
        View view = inflater.inflate(R.layout.fragment_lyric_1, null);

        initViews2(view);

        initViews(view);

        initPresenter();

        initListeners();
        return view;
    }

    private void initViews2(View view) {

    }

    private void initPresenter() {

    }

    private void initListeners() {

    }
}

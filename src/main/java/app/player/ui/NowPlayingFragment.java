/*
 * Now-playing page that shows artwork, title, artist, a favorite heart and a one-line lyric for
 * PlayerController's current song. onCreateView binds the views and builds the lyric view with its
 * LyricPresenter. initPlayer then fills in state and creates FavoriteHelper, and bindListeners
 * sends both clicks through onViewClick. Base-class hooks for track change, visibility, a cleared
 * list, detail and lyric updates refresh the text, heart and lyric. The FavoriteListener and
 * LyricListener callbacks update the heart icon, re-enable the lyric line or open lyric search.
 */
package app.player.ui;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;

import fenvaro.music.player.activity.MainActivity;
import fenvaro.musiclibrary.music.localLyric.LyricSettings;
import fenvaro.musiclibrary.music.localLyric.OneLyricView;

import app.player.base.ArtworkFragment;
import app.lyric.LyricPresenter;

import app.music.player.callback.FavoriteListener;
import app.music.player.callback.LyricListener;
import app.player.PlayerController;
import app.util.AppContext;
import app.music.player.util.FavoriteHelper;
import app.player.core.util.ImageLoader;
import app.music.player.util.ViewIds;
import app.common.view.util.DensityUtils;
import app.library.lyric.dialog.LyricSearchDialog;
import theme.compat.content.res.ResourceCompat;

import musicplayer.equalizer.bassboost.R;

public class NowPlayingFragment extends ArtworkFragment implements FavoriteListener, LyricListener {
    /**
     * Shows both static heart icons through setImageResource and plays the Lottie love animation.
     */
    private LottieAnimationView favoriteView;
    private TextView songTitleView;
    private TextView songArtistView;
    private OneLyricView lyricView;
    private LyricPresenter lyricPresenter;
    private FavoriteHelper favoriteHelper;

    /**
     * Passed to the presenter as true until loadLyric first reaches it, then as false for every
     * later load; it stays true while there is no presenter or current song.
     */
    private boolean lyricPending = true;

    /**
     * favoriteHelper is created in initPlayer, which runs before bindListeners, so a click always
     * finds it set.
     */
    private void toggleFavorite() {
        favoriteHelper.toggle();
    }

    private void openLyricSearch() {
        // Does nothing when no song is current; otherwise the song's fields and the accent, grey
        // and white colors go to the search dialog.
        if (PlayerController.getCurrentSong() != null) {
            LyricSearchDialog.show(
                    getActivity(),
                    PlayerController.getCurrentSong().id,
                    PlayerController.getCurrentSong().title,
                    PlayerController.getCurrentSong().album,
                    PlayerController.getCurrentSong().albumId,
                    PlayerController.getCurrentSong().duration,
                    PlayerController.getCurrentSong().artist,
                    PlayerController.getCurrentSong().path,
                    PlayerController.getCurrentSong().year,
                    PlayerController.getCurrentSong().genre,
                    LyricSettings.dialogMode,
                    ResourceCompat.getColor(getContext(), R.color.colorAccent),
                    AppContext.getColor(R.color.color_bbb),
                    Color.WHITE,
                    false
            );
        }
    }

    private void refreshFavorite() {
        if (favoriteView != null && favoriteHelper != null)
            favoriteHelper.refresh();
    }

    /**
     * Plays the bundled "love.json" animation, then switches to the static "on" icon when it ends.
     * The listener of an earlier call is removed first, so one listener is left.
     */
    private void playFavoriteAnimation(Context context) {
        favoriteView.setAnimation("love.json");
        favoriteView.playAnimation();
        favoriteView.removeAllAnimatorListeners();
        favoriteView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                favoriteView.setImageResource(R.drawable.home_button08_favorite_on);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void loadLyric() {
        // Needs both the presenter from setupLyricView and a current song. Example: if nothing is
        // playing at onCreateView, the call is skipped, so the first onResume after a song starts
        // still passes true.
        if (lyricPresenter != null && PlayerController.getCurrentSong() != null) {
            lyricPresenter.loadLyricsAsync(
                    lyricPending, getActivity(),
                    PlayerController.getCurrentSong().id
            );
            lyricPending = false;
        }
    }

    private void setupLyricView(View view) {
        LinearLayout linearLayout = view.findViewById(R.id.rltwolinelyric);
        linearLayout.setVisibility(View.VISIBLE);

        lyricView = new OneLyricView(getContext(), DensityUtils.dpToPx(getContext(), 10),
                DensityUtils.dpToPx(getContext(), 12),
                DensityUtils.dpToPx(getContext(), 30),
                ResourceCompat.getColor(getContext(), R.color.colorAccent));
        // onViewClick tells the lyric view apart by this id.
        lyricView.setId(ViewIds.lyricViewId);

        // A one-line strip, full width and 20 dp high, placed 10 dp below the previous child.
        LinearLayout.LayoutParams lyricViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(getContext(), 20));
        lyricViewLayoutParams.topMargin = DensityUtils.dpToPx(getActivity(), 10);

        lyricView.setGravity(Gravity.START);
        lyricView.setTextColor(Color.WHITE);
        lyricView.applyTextStyle();
        lyricView.setTextSize(13);
        lyricView.setEllipsize(TextUtils.TruncateAt.START);
        // setEllipsize keeps only the last value, so END is the one in effect.
        lyricView.setEllipsize(TextUtils.TruncateAt.END);
        lyricView.setLayoutParams(lyricViewLayoutParams);
        linearLayout.addView(lyricView);

        lyricPresenter = new LyricPresenter();
        // Only the one-line view is given; the other six view slots are null.
        lyricPresenter.initViews(lyricView, null, null, null, null, null, null);
        lyricPresenter.setListener(this);
    }

    private void bindViews(View view) {
        songTitleView = view.findViewById(R.id.tvsongtitle);
        songTitleView.setSelected(true);

        songArtistView = view.findViewById(R.id.tvsongartist);
        songArtistView.setSelected(true);

        favoriteView = view.findViewById(R.id.iv_favorite);

        setupLyricView(view);
    }

    private void onViewClick(View v) {
        if (v.getId() == ViewIds.lyricViewId) {
            onLyricClick();
        }

        // A favorite click is ignored when no song is current.
        if (v.getId() == R.id.iv_favorite) {
            if (PlayerController.getCurrentSong() != null) {
                toggleFavorite();
            }
        }
    }

    private void onLyricClick() {
        // The prompt is detected by substring, so any text containing click_to_find_lyric opens
        // the search. Otherwise the host must be a MainActivity, or the cast throws.
        if (lyricView.getText().toString().contains(
                AppContext.getString(R.string.click_to_find_lyric))) {
            openLyricSearch();
        } else {
            ((MainActivity) getActivity()).openLyricPage();
        }
    }

    private void sizeAlbumArt() {
        // Makes the artwork a square at 85% of screen width, truncated to int: a 1080 px screen
        // gives 918 x 918, and a 720 px one gives 612 x 612.
        double multiplier = 0.85;
        double screenWidth = AppContext.getScreenWidth() * multiplier;

        ViewGroup.LayoutParams artworkViewLayoutParams = artwork.getLayoutParams();
        artworkViewLayoutParams.width = (int) screenWidth;
        artworkViewLayoutParams.height = (int) screenWidth;
        artwork.setLayoutParams(artworkViewLayoutParams);
    }

    private void showLyricState(boolean showLoading) {
        // Song info, re-enabling and the favorite refresh run on every call; only the loading
        // indicator and the broadcast depend on showLoading.
        updateSongInfo();

        if (showLoading) {
            if (lyricPresenter != null) {
                lyricPresenter.showLoading();
            }
            Context context = getContext();
            if (context != null) {
                // Sent by action string only, with no extras attached.
                context.sendBroadcast(new Intent(
                        "fenvaro.musiclibrary.music.utils.LyricUtils_SHOW_LOADING_LYRIC_TEXT"
                ));
            }
        }

        lyricView.setEnabled(true);

        refreshFavorite();
    }

    private void updateSongInfo() {
        // Each view falls back to its default string when no song is current; views that are not
        // bound are skipped.
        if (songTitleView != null)
            songTitleView.setText(PlayerController.getCurrentSong() == null ?
                    getResources().getString(R.string.defualt_song_title) :
                    PlayerController.getCurrentSong().title);

        if (songArtistView != null)
            songArtistView.setText(PlayerController.getCurrentSong() == null ?
                    getResources().getString(R.string.defualt_song_artist) :
                    PlayerController.getCurrentSong().artist);
    }

    /**
     * Order matters: the views must be bound first. favoriteHelper is created after the first
     * refreshFavorite, so only the second call reaches it.
     */
    private void initPlayer() {
        showLyricState(true);

        loadLyric();

        favoriteHelper = new FavoriteHelper(this);

        sizeAlbumArt();

        refreshFavorite();
    }

    private void bindListeners() {
        // One listener serves both views, and onViewClick dispatches by view id.
        View.OnClickListener listener = v -> NowPlayingFragment.this.onViewClick(v);
        lyricView.setOnClickListener(listener);
        favoriteView.setOnClickListener(listener);
    }

    @Override
    public void setFavorite(boolean favorite) {
        // Does nothing before favoriteView is bound.
        if (favoriteView != null) {
            if (favorite) {
                favoriteView.setImageResource(R.drawable.home_button08_favorite_on);
            } else {
                favoriteView.setImageResource(R.drawable.home_button08_favorite);
            }
        }
    }

    @Override
    public void onLyricLoaded(boolean loaded) {
        // do nothing
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Becoming visible shows the loading state and sends the broadcast; becoming hidden still
        // refreshes the text and the favorite.
        showLyricState(visible);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image2_1, null);

        // bindViews creates lyricView and favoriteView; setupViews, initPlayer and bindListeners
        // all depend on them.
        bindViews(view);

        setupViews(view);

        initPlayer();

        bindListeners();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ImageLoader.clear(artwork);
    }

    @Override
    public void onLyricShown() {
        // Re-enables the lyric line, which onListCleaned disables.
        lyricView.setEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume; after the first load, lyricPending is false.
        loadLyric();
    }

    @Override
    public void onFindLyric() {
        openLyricSearch();
    }

    @Override
    protected void onFavoriteAdded() {
        super.onFavoriteAdded();
        // Refreshes only when a song is current; refreshFavorite also needs the view and the
        // helper.
        if (PlayerController.getCurrentSong() != null) {
            refreshFavorite();
        }
    }

    /**
     * A new current song: its cover, title, artist, favorite state and lyric are shown.
     */
    @Override
    protected void onTrackChanged() {
        // Calls the base onVisibilityChanged directly, skipping this class's override, so
        // showLyricState runs once with false and shows no loading indicator or broadcast.
        super.onVisibilityChanged(true);
        showLyricState(false);
        loadLyric();
    }

    @Override
    protected void onLyricUpdated() {
        super.onLyricUpdated();
        if (lyricPresenter != null) {
            // Acts only once setupLyricView has created the presenter.
            lyricPresenter.startLoading();
        }
    }

    @Override
    protected void onListCleaned() {
        super.onListCleaned();
        // A disabled view fires no click listener, so the lyric line can't open search or the
        // lyric page until showLyricState or onLyricShown enables it again.
        lyricView.clear();
        lyricView.setEnabled(false);
        updateSongInfo();
        favoriteView.setImageResource(R.drawable.home_button08_favorite);
    }

    @Override
    public void onFavoriteResult(int result) {
        if (favoriteView != null) {
            Context context = getContext();
            if (context != null) {
                if (result == -1) {
                    AppContext.showToast(R.string.error);
                } else if (result == 2) {
                    favoriteView.setImageResource(R.drawable.home_button08_favorite);
                    Toast.makeText(context, context.getResources().getString(
                            R.string.remove_from_favorite),
                            Toast.LENGTH_SHORT).show();
                } else if (result == 0) {
                    playFavoriteAnimation(context);
                    Toast.makeText(context, context.getResources().getString(
                            R.string.add_to_favorite),
                            Toast.LENGTH_SHORT).show();
                }
                context.sendBroadcast(new Intent(
                        "musicplayer.equalizer.bassboost.add_to_favorite_notifiy"
                ));
            }
        }
    }

    @Override
    protected void onDetailUpdated() {
        super.onDetailUpdated();
        // Refreshes only the title and artist text; the favorite and the lyric are left as they
        // are.
        updateSongInfo();
    }
}

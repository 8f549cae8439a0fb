/*
 * Loads timed lyric lines for the current song and keeps a full lyric view and a one-line view in
 * step with playback. An init method stores the views and creates the handler and the settings
 * store. startLoading (pool thread) or loadLyricsAsync (new thread) then parses lines into
 * lyricLines, which the handler thread reads, and asks the handler to redraw the views and start
 * progressUpdater, which polls the position every 300 ms. An empty or skipped result shows a
 * search hint on the UI thread instead. Touch callbacks show the touched line's time, the seek
 * button jumps there, and release stops all of it.
 */
package app.lyric;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fenvaro.music.player.widget.TextImageSpan;
import fenvaro.musiclibrary.music.localLyric.LocalLyricParser;
import fenvaro.musiclibrary.music.localLyric.LyricLine;
import fenvaro.musiclibrary.music.localLyric.LyricParser;
import fenvaro.musiclibrary.music.localLyric.LyricTouchListener;
import fenvaro.musiclibrary.music.localLyric.LyricView;
import fenvaro.musiclibrary.music.localLyric.OneLyricView;
import fenvaro.musiclibrary.music.model.Song;

import app.common.view.util.DensityUtils;
import app.music.player.callback.LyricListener;
import app.player.PlayerController;
import app.util.AppContext;
import app.util.PlayerSettings;
import app.util.ThreadPool;
import musiclib.loader.SongLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import musicplayer.equalizer.bassboost.R;

public class LyricPresenter implements LyricTouchListener, View.OnClickListener {
    

    private LyricView lyricView;
    private OneLyricView oneLineLyricView;
    private RelativeLayout panelLayout;
    private ImageView seekButton;
    private TextView currentLineText;
    /**
     * Id of the track last parsed by loadLyrics; it starts at 0, and an equal id skips the parse
     * unless a reload is forced.
     */
    private long currentTrackId;
    /**
     * Written by a loading thread and read on the handler thread; null before the first load and
     * after release.
     */
    private List<LyricLine> lyricLines;
    /**
     * Set by loadLyricsTask: true when the settings store has the song's title_artist key, in
     * which case nothing is parsed.
     */
    private boolean cached;
    private RelativeLayout lyricContainer;
    /**
     * Null until an init call and again after release, so every post and message checks it first.
     */
    private LyricHandler handler;
    private TextView searchText;
    private LyricListener listener;
    private PlayerSettings lyricCache;

    /**
     * Appends a dash so the 20 dp square search icon span covers exactly that last character: a
     * 10-character hint gives 11 characters with the span over index 10 to 11.
     */
    private SpannableString createSearchHint() {
        String hint = AppContext.getString(R.string.click_to_find_lyric);
        SpannableString s = new SpannableString(hint + "-");
        Drawable image = AppContext.getContext().getResources().getDrawable(R.drawable.home_button08_search_liy);
        image.setBounds(0, 0, DensityUtils.dpToPx(AppContext.getContext(), 20), DensityUtils.dpToPx(AppContext.getContext(), 20));
        TextImageSpan imageSpan = new TextImageSpan(image);
        s.setSpan(imageSpan, s.length() - 1, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * Routes clicks on the search text to onClick, which asks the listener to find lyrics; a
     * layout without that view is skipped.
     */
    private void bindSearchClick() {
        if (searchText != null) {
            searchText.setOnClickListener(this);
        }
    }

    /**
     * Runs on the Looper of the thread that called an init method; it holds the presenter weakly,
     * so a queued message does nothing once the presenter is collected.
     */
    private static class LyricHandler extends Handler {
        private WeakReference<LyricPresenter> presenterRef;

        private LyricHandler(LyricPresenter presenter){
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                LyricPresenter presenter = presenterRef.get();
                if (presenter != null) {
                    // Message 1 redraws both views from lyricLines; message 2 queues message 1
                    // and, when lines exist, starts progressUpdater and reports success.
                    switch (msg.what) {
                        case 1:
                            if (presenter.lyricView != null) {
                                presenter.lyricView.clear();
                            }
                            if (presenter.oneLineLyricView != null) {
                                presenter.oneLineLyricView.clear();
                            }
                            if (presenter.lyricView != null) {
                                presenter.lyricView.setLyricList(presenter.lyricLines);
                            }
                            if (presenter.oneLineLyricView != null) {
                                presenter.oneLineLyricView.setLyricList(presenter.lyricLines);
                            }
                            if (presenter.lyricView != null) {
                                presenter.lyricView.setIndex(0);
                            }
                            if (presenter.oneLineLyricView != null) {
                                presenter.oneLineLyricView.setIndex(0);
                            }
                            if (presenter.lyricView != null) {
                                presenter.lyricView.touching = false;
                            }
                            if (presenter.lyricView != null) {
                                presenter.lyricView.lastIndex = -1;
                                presenter.lyricView.refresh();
                                presenter.lyricView.touchHandler.reset();
                            }
                            // With lines, the search text is hidden and onLyricShown is sent, both
                            // only when a listener is set; an empty or null list resets the views
                            // to the search hint.
                            if (presenter.lyricLines != null && presenter.lyricLines.size() > 0) {
                                if (presenter.listener != null) {
                                    if (presenter.searchText != null) {
                                        presenter.searchText.setVisibility(View.GONE);
                                    }
                                    presenter.listener.onLyricShown();
                                }
                            } else {
                                presenter.postReset();
                            }
                            break;
                        case 2:
                            // The queued message 1 and then the updater post run after this
                            // message in that order, so the redraw comes before the first poll;
                            // onLyricLoaded fires ahead of both.
                            sendEmptyMessage(1);
                            if (presenter.lyricLines != null && presenter.lyricLines.size() > 0) {
                                this.post(presenter.progressUpdater);
                                if (presenter.listener != null) {
                                    presenter.listener.onLyricLoaded(true);
                                }
                            }
                            break;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the handler every 300 ms, moving both views to the line for the playback position
     * and passing its text to the player. It reschedules itself until release() nulls the handler,
     * dropping any other pending run first, so a load that posts it again starts no second loop.
     */
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                int index = currentLineIndex();
                if (lyricView != null)
                    lyricView.setIndex(index);
                // The full view always follows the position, the one-line view only while it is
                // visible.
                if (oneLineLyricView != null
                        && oneLineLyricView.getVisibility() == View.VISIBLE
                ) {
                    if (oneLineLyricView != null)
                        oneLineLyricView.setIndex(index);
                }
                try {
                    // An empty or null list makes this throw; catching it here keeps the
                    // rescheduling below running.
                    PlayerController.playerService().setLyric(lyricLines.get(index).getText());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (handler != null) {
                    handler.removeCallbacks(progressUpdater);
                    handler.postDelayed(progressUpdater, 300);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Seeks to the touched line. Line times are in milliseconds and seekTo gets seconds, so 83500
     * ms becomes 83. When nothing plays, the current song starts again first, then the seek.
     */
    private final View.OnClickListener seekListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (lyricView != null) {
                    int i = lyricView.getTouchIndex();
                    // Only an index below the list size is sought; with no list the click does
                    // nothing.
                    if (lyricLines != null && i < lyricLines.size()) {
                        try {
                            lyricView.touchHandler.reset();
                            if (!PlayerController.isPlaying()) {
                                PlayerController.playAt(PlayerController.getCurrentIndex(), PlayerController.getQueue());
                            }
                            PlayerController.seekTo(lyricLines.get(i).getTime() / 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Stores the views and wires lyricView's touch callbacks and clicks to this presenter and the
     * seek button to seekListener; any view may be null and is then skipped. Until this runs the
     * handler is null, so loadLyricsAsync parses but nothing is shown.
     */
    private void initLyricViews(OneLyricView oneLineLyricView, LyricView lyricView, RelativeLayout lyricContainer, RelativeLayout panelLayout, ImageView seekButton, TextView currentLine, TextView searchText) {
        try {
            this.lyricView = lyricView;
            this.oneLineLyricView = oneLineLyricView;
            this.lyricContainer = lyricContainer;
            if (lyricView != null) {
                lyricView.setOnLyricListener(this);
            }
            if (this.lyricView != null) {
                this.lyricView.setOnClickListener(this);
            }
            this.panelLayout = panelLayout;
            this.seekButton = seekButton;
            this.currentLineText = currentLine;
            if (this.seekButton != null) {
                this.seekButton.setOnClickListener(seekListener);
            }
            this.searchText = searchText;
            lyricCache = new PlayerSettings(AppContext.getContext());
            handler = new LyricHandler(this);
            bindSearchClick();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads lyrics for the player's current song on a pool thread. The skip key is title,
     * underscore, artist, so title A by artist B checks A_B; a hit means no parse and only the
     * search hint. Unlike loadLyrics, it leaves currentTrackId alone and calls the listener from
     * this thread.
     */
    Runnable loadLyricsTask = new Runnable() {
        @Override
        public void run() {
            try {
                cached = lyricCache.contains(PlayerController.getCurrentSong().getTitle() + "_" + PlayerController.getCurrentSong().getArtist());
                if (!cached) {
                    LyricParser parser = new LocalLyricParser(AppContext.getContext());
                    Song songEntity = SongLoader.getSong(AppContext.getContext(), PlayerController.getCurrentSong().getId());

                    lyricLines = parser.parse(songEntity.path, songEntity.title);
                    if (handler != null) {
                        // Message 1 is sent even for an empty result, so the previous song's lines
                        // are cleared from the views.
                        handler.sendEmptyMessage(1);
                    }

                    if (lyricLines != null && lyricLines.size() > 0) {
                        if (handler != null) {
                            handler.post(progressUpdater);
                        }
                        if (listener != null) {
                            listener.onLyricLoaded(true);
                        }
                    } else if (lyricLines == null || lyricLines != null && lyricLines.size() <= 0) {
                        postReset();
                    }

                } else {
                    postReset();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Runs on the UI thread: clears the full view, shows the search text only while the lyric
     * container is visible, puts the search hint into the one-line view and reports
     * onLyricLoaded(false).
     */
    private void resetLyricViews() {
        if (lyricView != null) {
            lyricView.clear();
        }
        if (lyricContainer != null
                && lyricContainer.getVisibility() == View.VISIBLE) {
            if (searchText != null) {
                searchText.setVisibility(View.VISIBLE);
            }
        }
        if (oneLineLyricView != null) {
            oneLineLyricView.clear();
            SpannableString s = createSearchHint();
            oneLineLyricView.setText(s);
        }
        if (listener != null) {
            listener.onLyricLoaded(false);
        }
    }

    /**
     * Reset is requested from pool and handler threads, so it is handed to the UI thread.
     */
    private void postReset() {
        try {
            AppContext.runOnUiThread(() -> resetLyricViews());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the caller's thread, the worker from loadLyricsAsync. A new id or isDetached
     * reparses; the same id keeps the lines and restarts polling at once if music plays and lines
     * exist. Either way message 2 follows 500 ms later to redraw.
     */
    private void loadLyrics(long trackId, boolean isDetached, Activity activity) {
        if (currentTrackId != trackId || isDetached) {
            LyricParser parser = new LocalLyricParser(activity);
            // If songEntity is null or the parse throws, the exception leaves currentTrackId
            // unchanged, so the next call with this id parses again.
            Song songEntity = SongLoader.getSong(activity, trackId);
            lyricLines = parser.parse(songEntity.path, songEntity.title);
            currentTrackId = trackId;
        } else {
            if (PlayerController.isPlaying() && handler != null && lyricLines != null && lyricLines.size() > 0) {
                handler.post(progressUpdater);
            }
        }
        // A null parse result becomes an empty list, so message 2 skips polling and message 1
        // takes the reset path.
        if (lyricLines == null) {
            lyricLines = new ArrayList<>();
        }
        if (handler != null) {
            handler.sendEmptyMessageDelayed(2, 500);
        }
    }

    /**
     * Does the parse on a new thread, so file access stays off the caller's thread. A failure there
     * (no such song) is caught, as in loadLyricsTask.
     */
    public void loadLyricsAsync(final boolean isDetached, Activity activity, final long trackId) {
        try {
            new Thread(() -> {
                try {
                    loadLyrics(trackId, isDetached, activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Puts the loading text in both views and hides the search text; the next redraw or reset
     * replaces it.
     */
    public void showLoading() {
        try {
            if (lyricView != null) {
                lyricView.clear();
                lyricView.setText(AppContext.getString(R.string.loadingLyric));
            }
            if (oneLineLyricView != null) {
                oneLineLyricView.clear();
                oneLineLyricView.setText(AppContext.getString(R.string.loadingLyric));
            }
            if (searchText != null) {
                searchText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The listener may stay null; every call except those in onClick checks it first, and there
     * the catch absorbs the null.
     */
    public void setListener(LyricListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing happens at touch start; the time panel appears with the first onTouchLine.
     */
    @Override
    public void onTouchStart() {

    }

    /**
     * Hides the time panel and clears its text, and only when both views exist.
     */
    @Override
    public void onTouchEnd() {
        try {
            if (panelLayout != null
                    && currentLineText != null) {
                panelLayout.setVisibility(View.GONE);
                currentLineText.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Shows the time panel with the touched line's time label, only when lines exist and pos is
     * below the list size.
     */
    @Override
    public void onTouchLine(int pos) {
        try {
            if (lyricLines != null && lyricLines.size() > 0) {
                if (panelLayout != null
                        && panelLayout.getVisibility() != View.VISIBLE) {
                    panelLayout.setVisibility(View.VISIBLE);
                }
                if (pos < lyricLines.size()) {
                    String label = lyricLines.get(pos).timeLabel;
                    // An eight-character label keeps five; a label shorter than three makes
                    // substring throw, and the catch shows the full label instead.
                    try {
                        // show the label without its last three characters
                        label = label.substring(0, label.length() - 3);
                        if (currentLineText != null)
                            currentLineText.setText(label);
                    } catch (Exception e) {
                        if (currentLineText != null)
                            currentLineText.setText(lyricLines.get(pos).timeLabel);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both ids lead to onFindLyric; a click from a view with any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.clicktofind) {
                listener.onFindLyric();
            } else if (v.getId() == R.id.click_to_find) {
                listener.onFindLyric();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Converts the position from seconds to milliseconds. Before the first line's time it gives 0;
     * from a line's time up to the next one it gives that line; from the last time on, the last
     * index. Position 0 and a null list give 0.
     */
    public int currentLineIndex() {
        try {
            // The cast binds before the multiplication, so any fraction of the position is dropped
            // before scaling to milliseconds.
            int current = (int) PlayerController.getPosition() * 1000;
            if (current > 0 && lyricLines != null) {
                // With lines at 2000, 5000 and 12000 ms, 1000 gives 0 through the first check,
                // 7000 gives 1, and 15000 gives the last index 2.
                for (int i = 0; i < lyricLines.size(); i++) {

                    if (i < lyricLines.size() - 1) {
                        if (current < lyricLines.get(i).getTime() && i == 0) {
                            return i;
                        }
                        if (current >= lyricLines.get(i).getTime() && current < lyricLines.get(i + 1).getTime()) {
                            return i;
                        }
                    }
                    if (i == lyricLines.size() - 1 && current >= lyricLines.get(i).getTime()) {
                        return i;
                    }
                }
                // Reached with an empty list or with a single line still ahead of the position.
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Removes every queued message and poll before nulling the handler, so a running
     * progressUpdater finds no handler and stops. No init recreates loadLyricsTask or
     * progressUpdater, so both stay null after this.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (loadLyricsTask != null) {
            loadLyricsTask = null;
        }
        if (progressUpdater != null) {
            progressUpdater = null;
        }
        if (lyricView != null) {
            lyricView.clear();
            lyricView = null;
        }
        if (oneLineLyricView != null) {
            oneLineLyricView.clear();
            oneLineLyricView = null;
        }
        if (lyricLines != null) {
            lyricLines.clear();
            lyricLines = null;
        }
    }


    /**
     * Wiring for layouts with both the full view and the one-line view.
     */
    public void initViews(OneLyricView oneLineLyricView, LyricView lyricView,
                          RelativeLayout lyricContainer, RelativeLayout panelLayout,
                          ImageView seekButton, TextView currentLine, TextView searchText
    ) {
        initLyricViews(oneLineLyricView, lyricView, lyricContainer, panelLayout, seekButton, currentLine, searchText);

    }

    /**
     * Same wiring as initLyricViews without a one-line view; oneLineLyricView keeps whatever an
     * earlier init set, or null.
     */
    public void initSingleLyricView(LyricView lyricView,
                                    RelativeLayout lyricContainer, RelativeLayout panelLayout,
                                    ImageView seekButton, TextView currentLine, TextView searchText
    ) {
        try {
            this.lyricView = lyricView;
            this.lyricContainer = lyricContainer;
            if (lyricView != null) {
                lyricView.setOnLyricListener(this);
            }
            if (this.lyricView != null) {
                this.lyricView.setOnClickListener(this);
            }
            this.panelLayout = panelLayout;
            this.seekButton = seekButton;
            this.currentLineText = currentLine;
            if (this.seekButton != null) {
                this.seekButton.setOnClickListener(seekListener);
            }
            this.searchText = searchText;
            lyricCache = new PlayerSettings(AppContext.getContext());
            handler = new LyricHandler(this);
            bindSearchClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs an init call first: before it lyricCache is null, and the task ends in its catch
     * without loading.
     */
    public void startLoading() {
        ThreadPool.get().execute(loadLyricsTask);
    }


}

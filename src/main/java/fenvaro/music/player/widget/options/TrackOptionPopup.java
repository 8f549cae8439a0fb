/*
 * Builds a bottom popup that lists per-song actions in a four-column grid for one song chosen from
 * a list. The caller supplies the list and index through setData, which must happen before
 * showAtBottom or any tap, since the title and the actions read songs.get(position). The
 * constructor inflates and configures the window, fills the option list from a string array and
 * then binds listeners. A tapped grid cell is routed by its index to one action, which calls
 * PlayerController, TrackActions or a dialog and reports results to the optional FragmentCallbacks
 * listener; the popup is then dismissed.
 */
package fenvaro.music.player.widget.options;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import fenvaro.music.player.adapter.TrackItemOptionAdapter;
import fenvaro.music.player.base.BaseApplication;
import fenvaro.music.player.mode.OptionItem;
import fenvaro.musiclibrary.music.model.Song;

import app.dialog.TipDialog;
import core.app.main.dialog.PlaylistDialog;

import app.player.PlayerController;
import app.util.AppContext;
import app.callback.FragmentCallbacks;
import core.library.music.callback.SongCallback;
import core.library.music.util.TrackActions;

import theme.compat.content.res.ResourceCompat;

import java.util.ArrayList;
import java.util.List;

import musicplayer.equalizer.bassboost.R;

public class TrackOptionPopup extends BasePopup {
    /**
     * Set from the constructor and passed unchanged to two of the listener's artwork callbacks.
     */
    private int sourceType = -1;
    private Context context;

    private TextView cancelButton;

    private List<OptionItem> options = new ArrayList<>();

    private RecyclerView recyclerView;
    private TrackItemOptionAdapter adapter;

    private View contentView;
    private ImageView popupBack;
    private TextView optionTitle;
    /**
     * Holds the same list object the caller passed to setData, so later changes the caller makes
     * to that list are seen here.
     */
    private List<Song> songs;
    /**
     * Index into songs of the song the actions apply to; this is not the grid position that
     * onItemClick receives.
     */
    private int position;
    private ImageView playBackground;
    /**
     * Optional; the artwork and song-detail callbacks skip it when it is null.
     */
    private FragmentCallbacks listener;

    public TrackOptionPopup(Context context, int sourceType) {
        super(context);
        this.sourceType = sourceType;
        this.context = context;

        // initViews must run first, because it inflates the views and creates the adapter that
        // bindListeners attaches to.
        initViews();
        bindListeners();
    }

    private void configureWindow() {
        this.setWidth(AppContext.getScreenWidth());
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        if(BaseApplication.hasNavigationBar){
            if(BaseApplication.isFullScreen){

            }
        }

        // contentView must already be inflated; initViews calls this method only after inflating
        // it.
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.nowplaylist);
    }

    private void openArtistPage() {
        TrackActions.openArtistPage(context,songs.get(position).getPath());
        dismiss();
    }

    private void showArtworkDialog() {

        try{
            // Returns quietly when no list is set or the entry is null; an out-of-range index
            // throws and is caught below.
            if(songs == null || songs.get(position) == null)return;
            TipDialog tipDialog = new TipDialog(context, context.getResources().getString(R.string.button1),
                    context.getResources().getString(R.string.button2), context.getResources().getString(R.string.button3),
                    context.getResources().getString(R.string.artist_work),
                    context.getResources().getString(R.string.artist_work_tip), ResourceCompat.getColor(context, R.color.colorAccent), AppContext.getColor(R.color.color_bbb), context.getResources().getColor(R.color.white), false, true);
            tipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            tipDialog.show();
            // Each button notifies the listener and then closes the dialog: button 1 calls
            // onArtworkChosen, button 2 calls onArtworkLoaded and button 3 calls onChooseArtwork;
            // the first two also receive sourceType and the title and artist joined by a space.
            tipDialog.setCallback(new TipDialog.TipCallback() {
                @Override
                public void onButton2Click() {
                    if(listener!=null){
                        listener.onArtworkLoaded(position,songs.get(position).id,sourceType,
                                songs.get(position).title+" "+songs.get(position).artist);
                    }
                    tipDialog.dismiss();
                }

                @Override
                public void onButton3Click() {
                    if(listener!=null){
                        listener.onChooseArtwork(songs.get(position).id,position);
                    }
                    tipDialog.dismiss();

                }

                @Override
                public void onButton1Click() {
                    if(listener!=null){
                        listener.onArtworkChosen(position,songs.get(position).id,sourceType,
                                songs.get(position).title+" "+songs.get(position).artist);
                    }
                    tipDialog.dismiss();

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void addSongToLibrary() {
        Song song = songs.get(position);
        // A null entry shows a not-found toast instead; the popup closes either way.
        if (song != null) {
            PlayerController.addToLibrary(context,song);
        } else {
            AppContext.showToast(R.string.not_found);
        }
        dismiss();
    }

    private void addToPlaylist() {

        try{
            PlaylistDialog playlistDialog = PlaylistDialog.newInstance(songs.get(position));
            // The cast needs the context to be a FragmentActivity; otherwise the exception is
            // caught, and onItemClick still dismisses the popup.
            playlistDialog.show(((FragmentActivity)context).getSupportFragmentManager(), "ADD_PLAYLIST");
            dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void duplicateSong() {
        Song song = songs.get(position);
        // Math.random returns a value in [0, 1), so randNum ranges from 1 to 9000001; a song with
        // id 42 and randNum 5 gives a copy with id 47, with all other fields unchanged.
        int randNum = (int) (Math.random() * 9000001 + 1);

        Song newsong = new Song(song.id + randNum, song.albumId, song.artistId, song.title, song.artist, song.album, song.duration, song.path, song.trackNumber);
        PlayerController.insertSong(newsong, true);

        dismiss();
    }

    private void onArtworkClick() {
        MobclickAgent.onEvent(context,"library_popu_artwork_press");
        // The tip dialog is its own window, so dismissing the popup right after showing the dialog
        // leaves the dialog open.
        showArtworkDialog();
        dismiss();
    }

    private void shareSong() {
        try {
            // A one-element id array shares just this song; the popup is dismissed even if sharing
            // throws.
            long ids[] = {songs.get(position).id};
            TrackActions.shareSongs(context, songs.get(position).title, ids, ResourceCompat.getColor(context, R.color.colorAccent), AppContext.getColor(R.color.white), AppContext.getColor(R.color.color_bbb),listener);
        }catch (Exception e){
            e.printStackTrace();
        }
        dismiss();
    }

    private void showSongDetail() {

        try{
            Song song = songs.get(position);

            if (song != null) {
                // The callback hands the song returned by the detail screen to the listener, if
                // one is set.
                TrackActions.showSongDetail(context, song.getPath(), song.getTitle(), song.getArtist(), song.getAlbum(), song.getGenre(),song.getYear(), AppContext.getColor(R.color.white), Color.BLACK, Color.BLACK, false, new SongCallback() {
                    @Override
                    public void onSongResult(Song song) {
                        if(listener!=null){
                            listener.onSongUpdated(song);
                        }
                    }
                });
            }

            dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void loadOptions() {

        // Each string's array index becomes its item id, so the order of R.array.track_item_option
        // decides which action each cell runs in onItemClick.
        String contents[] = AppContext.getStringArray(R.array.track_item_option);
        for (int i = 0; i < contents.length; i++) {
            OptionItem optionItem = new OptionItem();
            optionItem.setId(i);
            optionItem.setName(contents[i]);
            options.add(optionItem);
        }

    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.option_list, null);
        configureWindow();
        // Looked up right after configureWindow so refreshBackground can set its drawable before
        // the other views are found.
        playBackground = contentView.findViewById(R.id.iv_play_backgroud);
        refreshBackground();

        recyclerView = contentView.findViewById(R.id.recyclerview);
        popupBack = contentView.findViewById(R.id.popu_back);
        optionTitle = contentView.findViewById(R.id.option_title);
        cancelButton = contentView.findViewById(R.id.tv_cancel);

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Four columns per row, so for example eight options fill two rows, with indexes 0 to 3 on
        // the first.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Options must be loaded before the adapter is built, because the adapter is created with
        // this list.
        loadOptions();
        adapter = new TrackItemOptionAdapter(R.layout.item_option, options);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The lambda's position is the tapped cell's index, and it shadows the song-index field inside
     * onItemClick.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = (adapter, view, position) -> onItemClick(adapter, view, position);

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // Cases 0 to 7 match the option ids set in loadOptions; any other index runs no action but
        // still dismisses the popup.
        switch (position) {
            case 0:
                addToNext();
                break;
            case 1:
                duplicateSong();
                break;
            case 2:
                addToPlaylist();
                break;
            case 3:
                addSongToLibrary();
                break;
            case 4:
                onArtworkClick();
                break;
            case 5:
                showSongDetail();
                break;
            case 6:
                openArtistPage();
                break;
            case 7:
                shareSong();
                break;
            default:

                break;
        }

        dismiss();
    }

    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = (adapter, view, position) -> {

    };

    private View.OnClickListener onClickListener = view -> onClick(view);

    /**
     * The back view and the cancel text both just dismiss the popup; clicks on any other view are
     * ignored.
     */
    private void onClick(View view) {

        int id = view.getId();

        switch (id) {
            case R.id.popu_back:
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }

    }

    private void addToNext() {
        Song song = songs.get(position);
        // Uses the same random id offset as duplicateSong, so the queued copy gets an id between 1
        // and 9000001 above the original.
        int randNum = (int) (Math.random() * 9000001 + 1);
        Song newSong = new Song(song.id + randNum, song.albumId, song.artistId, song.title, song.artist, song.album, song.duration, song.path, song.trackNumber);
        PlayerController.addToNext(newSong);
        if (context != null) {
            AppContext.showToast(R.string.success_add_to_next);
        }
        dismiss();
    }

    private void bindListeners() {
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemChildClickListener(itemChildClickListener);
        popupBack.setOnClickListener(onClickListener);
        cancelButton.setOnClickListener(onClickListener);

    }


    public void setListener(FragmentCallbacks listener) {
        this.listener = listener;
    }

    @Override
    protected void onRelease() {
        super.onRelease();

    }

    @Override
    public void showAtBottom(View anchor) {
        // The base class runs first; the popup is then placed at the bottom-left of the anchor's
        // window, with the anchor's negated screen y as its y offset.
        super.showAtBottom(anchor);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        if(BaseApplication.hasNavigationBar){
            if(BaseApplication.isFullScreen){
                // In full screen with a navigation bar, the window is not resized or panned when
                // the soft keyboard shows.
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }
        }

        showAtLocation(anchor, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);
        setOnDismissListener(dismissListener);

        // The title is read after showing, so it reflects the most recent setData call.
        updateTitle();
    }

    public void refreshBackground() {
        // Guards against the background view being absent from the layout; the same drawable is
        // set on every call.
        if (playBackground != null) {
            playBackground.setImageDrawable(ResourceCompat.getDrawable(context, R.drawable.splash_skin_1_bg_shape));
        }
    }

    public void updateTitle() {
        // Exceptions, for example from an unset list or an out-of-range index, are printed and
        // leave the title unchanged.
        try{
            optionTitle.setText(songs.get(position).getTitle());
            refreshBackground();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Only stores the values; the title is refreshed later, by showAtBottom or updateTitle.
     */
    public void setData(int position, List<Song> songs) {
        this.position = position;
        this.songs = songs;
    }
}

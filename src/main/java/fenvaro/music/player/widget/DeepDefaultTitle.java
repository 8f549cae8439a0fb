package fenvaro.music.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.music.player.listener.TitleClickListener;
import musicplayer.equalizer.bassboost.R;

/**
 * The title bar of a detail page: back and the title, a row of buttons (multi-select, sort,
 * equalizer, search, add; save, shown while an edited effect is unsaved) and, under Sort, the
 * six sorts. Taps go to the TitleClickListener.
 */
public class DeepDefaultTitle extends LinearLayout {

    private final TextView back, title, multi, sort, eq, search, add, save;
    private final LinearLayout sorts;
    private TitleClickListener listener;

    public DeepDefaultTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Rows stack in the order they are created: title row, buttons, then the sort menu.
        setOrientation(VERTICAL);
        LinearLayout top = row();
        back = button(top, R.string.title_back, v -> listener.onBackClick());
        title = new TextView(context);
        title.setTextSize(18);
        // Weight 1 gives the title all the width that back leaves.
        top.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        LinearLayout actions = row();
        multi = button(actions, R.string.title_select, v -> listener.onMultiSelectClick());
        sort = button(actions, R.string.title_sort,
                v -> toggleSorts());
        eq = button(actions, R.string.title_equalizer, v -> listener.onEqualizerClick());
        search = button(actions, R.string.title_search, v -> listener.onSearchClick());
        add = button(actions, R.string.title_add, v -> listener.onAddClick());
        save = button(actions, R.string.title_save, v -> listener.onSaveClick());
        // save starts hidden; setEqSaveIcon shows it.
        show(save, false);
        sorts = row();
        // The sort menu starts closed; only toggleSorts opens it.
        sorts.setVisibility(GONE);
        button(sorts, R.string.sort_title, v -> listener.onSortByTitle());
        button(sorts, R.string.sort_artist, v -> listener.onSortByArtist());
        button(sorts, R.string.sort_album, v -> listener.onSortByAlbum());
        button(sorts, R.string.sort_duration, v -> listener.onSortByDuration());
        button(sorts, R.string.sort_date, v -> listener.onSortByDate());
        button(sorts, R.string.sort_file_name, v -> listener.onSortByFileName());
    }

    private void toggleSorts() {
        sorts.setVisibility(sorts.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView button(LinearLayout row, int text, OnClickListener onClick) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setPadding(12, 8, 12, 8);
        // This null check lets every lambda above call listener without its own guard.
        button.setOnClickListener(v -> {
            if (listener != null) onClick.onClick(v);
        });
        row.addView(button);
        return button;
    }

    private static void show(View view, boolean show) {
        view.setVisibility(show ? VISIBLE : GONE);
    }

    public void setTitleOnClickListener(TitleClickListener listener) {
        this.listener = listener;
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    /** With the home icon the back button is hidden. */
    public void setHomeIcon(boolean home) {
        show(back, !home);
    }

    public void setMultiIcon(boolean show) {
        show(multi, show);
    }

    public void setEqIcon(boolean show) {
        show(eq, show);
    }

    public void setSearchIcon(boolean show) {
        show(search, show);
    }

    /** The sort button. */
    public void setMenuIcon(boolean show) {
        show(sort, show);
    }

    /** The search and add buttons. */
    public void setActionIcons(boolean showSearch, boolean showAdd) {
        // search is also driven by setSearchIcon; whichever call runs last decides.
        show(search, showSearch);
        show(add, showAdd);
    }

    /** The sort menu of a track list (10); other values hide the sort button. */
    public void setSort(int menu) {
        // This is the same sort button as setMenuIcon; whichever call runs last decides.
        show(sort, menu == 10);
    }

    /** The save button of the custom EQ, shown while its changes are unsaved. */
    public void setEqSaveIcon(boolean show) {
        show(save, show);
    }
}

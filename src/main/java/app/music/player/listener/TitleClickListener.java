package app.music.player.listener;

/**
 * Taps on the buttons of a DeepDefaultTitle bar; a screen overrides the ones it handles.
 */
public class TitleClickListener {

    /**
     * A class with empty bodies rather than an interface, so a screen overrides only the taps it
     * handles.
     */
    public void onBackClick() {
    }

    public void onMultiSelectClick() {
    }

    public void onSortByTitle() {
    }

    public void onSortByArtist() {
    }

    public void onSortByAlbum() {
    }

    public void onSortByDuration() {
    }

    public void onSortByDate() {
    }

    public void onSortByFileName() {
    }

    public void onEqualizerClick() {
    }

    public void onSearchClick() {
    }

    public void onAddClick() {
    }

    public void onSaveClick() {
    }
}

package net.fenvaro.android.xmlparser.update;

/**
 * The update list read by UpdateAsyncTask: a message to show and the package that the app moved to.
 */
public class UpdateResult {

    /**
     * Both fields have only getters; this class never assigns them.
     */
    private String message;

    private String newPackageName;

    public String getMessage() {
        return message;
    }

    public String getNewPackageName() {
        return newPackageName;
    }
}

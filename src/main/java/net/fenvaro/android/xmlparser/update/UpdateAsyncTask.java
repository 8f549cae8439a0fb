/*
 * Fetches a per-app update list as JSON over HTTP on a background thread, keeps a copy in
 * app-private storage, and hands the parsed UpdateResult to a listener on the main thread. The
 * server's last-modified date is compared with the date stored in default shared preferences. When
 * the two match and a saved copy exists, the copy is parsed and the body is not downloaded. After
 * a download, saveJsonToFile writes the text and then records its date, and Gson parses the result
 * with the two nested adapters, which turn JSON nulls into empty strings and 0. A network, I/O or
 * parse failure, or a non-200 reply, yields null, which onPostExecute still delivers.
 */
package net.fenvaro.android.xmlparser.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

@Keep
public final class UpdateAsyncTask extends AsyncTask<String, Integer, UpdateResult> {

    /**
     * Holds the stored date under "update_list_last_modified". doInBackground reads it and
     * saveJsonToFile writes it.
     */
    private SharedPreferences mPreferences;

    /**
     * A weak reference, so the task does not keep the listener alive; if the listener has been
     * collected, the result is dropped.
     */
    private WeakReference<OnUpdateListener> mOnUpdateListenerRef;

    /**
     * Saved copy of the list, at update/updateList under the app's files directory.
     */
    private File mUpdateListFile;

    public UpdateAsyncTask(Context context, OnUpdateListener onUpdateListener) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        mOnUpdateListenerRef = new WeakReference<>(onUpdateListener);

        // The "update" directory is created here if it is missing, so that FileWriter in
        // saveJsonToFile can open a file inside it.
        File file = new File(context.getFilesDir(), "update");
        if (!file.exists()) {
            file.mkdir();
        }
        mUpdateListFile = new File(file, "updateList");
    }

    /**
     * Overwrites the saved copy with the whole text and only then stores lastModify. On an
     * IOException the old date stays and false is returned, which makes doInBackground parse the
     * in-memory text instead.
     */
    private boolean saveJsonToFile(String json, long lastModify) {
        try (FileWriter fw = new FileWriter(mUpdateListFile)) {
            fw.write(json);
            fw.close();
            mPreferences
                    .edit()
                    .putLong("update_list_last_modified", lastModify)
                    .apply();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only appName[0] is used, and it must be present. It forms the path /updatelistV2/<name>.json
     * on the host taken from the update.host system property, or on a built-in default host.
     */
    @Override
    protected UpdateResult doInBackground(String... appName) {
        HttpURLConnection con = null;
        StringBuilder sb = new StringBuilder();
        long lastModify;
        try {
            String urlStr = System.getProperty("update.host", "https://updates.example") + "/updatelistV2/" + appName[0] + ".json";
            URL url = new URL(urlStr);
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            // The connect and read steps each time out after 5000 ms, which surfaces as an
            // IOException that the catch turns into null.
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            con.addRequestProperty("Content-Type", "application/json; utf-8");
            con.addRequestProperty("Cache-Control", "max-stale=0");
            con.addRequestProperty("Accept", "application/json");
            con.setDoInput(true);
            // With no stored date, the current time is the fallback, so a first run normally
            // differs from the server date and downloads.
            long lastModified = mPreferences.getLong("update_list_last_modified", System.currentTimeMillis());
            // Reading a header makes HttpURLConnection send the request. With no usable
            // last-modified header the fallback comes back, so lastModify equals lastModified and
            // any saved copy is used. Example: stored 1000 and header 1000 reads the file, while
            // header 2000 downloads and later stores 2000.
            lastModify = con.getHeaderFieldDate("last-modified", lastModified);
            if (mUpdateListFile.exists() && lastModified == lastModify) {
                FileReader reader = new FileReader(mUpdateListFile);
                UpdateResult updateResult = new GsonBuilder()
                        .serializeNulls()
                        .registerTypeAdapter(String.class, new StringAdapter())
                        .registerTypeAdapter(Integer.class, new IntegerAdapter())
                        .create()
                        .fromJson(reader, new TypeToken<UpdateResult>() {
                        }.getType());
                reader.close();
                // Gson can return null here, and that null is passed on to the listener.
                if (updateResult == null) {
                    con.disconnect();
                    return null;
                }
                con.disconnect();
                return updateResult;
            }
            // Reached only when the date changed or no saved copy exists. Any status other than
            // 200, 304 included, returns null.
            int  responseCode = con.getResponseCode();
            if (responseCode == 200) {
                InputStream inputStream = con.getInputStream();
                if (inputStream != null) {
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String line;
                    // readLine drops line breaks, so the saved text is the body with its lines
                    // joined. The JSON stays valid because JSON strings cannot hold raw newlines.
                    while ((line = bufferedReader.readLine()) != null) {
                        sb.append(line);
                    }
                }
            } else {
                con.disconnect();
                return null;
            }
        } catch (IOException | JsonParseException e) {
            if (con != null) {
                con.disconnect();
            }
            e.printStackTrace();
            return null;
        }

        // An empty body, or a missing input stream, ends here with null, and nothing is saved.
        if (TextUtils.isEmpty(sb.toString())) {
            con.disconnect();
            return null;
        }

        // lastModify is assigned by this point, because every path that skips its assignment has
        // already returned.
        boolean successSave = saveJsonToFile(sb.toString(), lastModify);
        UpdateResult updateResult;
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .registerTypeAdapter(String.class, new StringAdapter())
                .registerTypeAdapter(Integer.class, new IntegerAdapter())
                .create();
        // After a successful save the result is parsed back from the file. If saving failed, the
        // in-memory text is parsed instead. A list that is not valid JSON gives null.
        if (successSave) {
            try (FileReader reader = new FileReader(mUpdateListFile)) {
                updateResult = gson.fromJson(reader, new TypeToken<UpdateResult>() {
                }.getType());
            } catch (IOException | JsonParseException e) {
                con.disconnect();
                e.printStackTrace();
                return null;
            }
        } else {
            try {
                updateResult = gson.fromJson(sb.toString(), new TypeToken<UpdateResult>() {
                }.getType());
            } catch (JsonParseException e) {
                con.disconnect();
                e.printStackTrace();
                return null;
            }
        }


        con.disconnect();
        return updateResult;
    }

    @Override
    protected void onPostExecute(UpdateResult result) {
        super.onPostExecute(result);
        // The result is delivered even when it is null, so a listener must handle a failed check.
        if (mOnUpdateListenerRef != null && mOnUpdateListenerRef.get() != null) {
            mOnUpdateListenerRef.get().onUpdated(result);
        }
    }

    public interface OnUpdateListener {
        void onUpdated(UpdateResult result);
    }

    /**
     * Integers are written as JSON strings. read goes through nextString, so "12" and 12 both give
     * 12, while a non-numeric text such as "v2", or a JSON null, gives 0.
     */
    static class IntegerAdapter extends TypeAdapter<Integer> {

        @Override
        public void write(JsonWriter out, Integer value) throws IOException {
            // A null Integer is written as the string "null", which read turns back into 0 through
            // the NumberFormatException branch.
            out.value(String.valueOf(value));
        }

        @Override
        public Integer read(JsonReader in) throws IOException {
            int version;
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return 0;
            }
            try {
                version = Integer.parseInt(in.nextString());
            } catch (NumberFormatException e) {
                version = 0;
            }
            return version;
        }
    }

    /**
     * A JSON null reads as an empty string, so fields that Gson fills through this adapter get ""
     * and not null.
     */
    static class StringAdapter extends TypeAdapter<String> {

        @Override
        public void write(JsonWriter writer, String value) throws IOException {
            // Exceptions from the writer are printed and swallowed, not thrown to Gson.
            try {
                if (value == null) {
                    writer.nullValue();
                    return;
                }

                writer.value(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public String read(JsonReader reader) throws IOException {
            try {
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    return "";
                }

                // nextString also returns a number as its text, so 12 becomes "12". Any exception
                // gives "" and is not thrown.
                return reader.nextString();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }
}

// Stand-in for the YouTube extractor library: asks the stand-in server (GET <server>/api/streams?v=<id>) for a video's streams.
package at.huber.youtubeExtractor;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;

public abstract class YouTubeExtractor extends AsyncTask<String, Void, SparseArray<YtFile>> {

    /**
     * The context is dropped in this stub, whereas the library keeps a reference to it.
     */
    public YouTubeExtractor(Context context) {
    }

    // The stand-in server address: system property "standin.server", else env STANDIN_SERVER, else http://localhost:8080.
    public static String serverAddress() {
        String s = System.getProperty("standin.server");
        if (s == null || s.isEmpty()) s = System.getenv("STANDIN_SERVER");
        if (s == null || s.isEmpty()) s = "http://localhost:8080";
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }

    /**
     * parseDashManifest and includeWebM are ignored in this stub, unlike the library, which uses
     * them to choose which streams to return. Here every key of the server's answer becomes a
     * stream.
     */
    public void extract(String youtubeLink, boolean parseDashManifest, boolean includeWebM) {
        execute(youtubeLink);
    }

    @Override
    protected SparseArray<YtFile> doInBackground(String... params) {
        HttpURLConnection conn = null;
        try {
            String id = videoId(params[0]);
            if (id == null || id.isEmpty()) return null;
            URL url = new URL(serverAddress() + "/api/streams?v=" + URLEncoder.encode(id, "UTF-8"));
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != 200) return null;
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
            }
            JSONObject json = new JSONObject(buf.toString("UTF-8"));
            SparseArray<YtFile> files = new SparseArray<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                files.put(Integer.parseInt(key), new YtFile(json.getString(key)));
            }
            return files;
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    // The "v" query parameter of a watch address such as http://www.youtube.com/watch?v=dua001.
    private static String videoId(String link) throws Exception {
        String query = new URI(link).getRawQuery();
        if (query == null) return null;
        for (String pair : query.split("&")) {
            if (pair.startsWith("v=")) return URLDecoder.decode(pair.substring(2), "UTF-8");
        }
        return null;
    }

    @Override
    protected void onPostExecute(SparseArray<YtFile> result) {
        onExtractionComplete(result, result == null ? null : new VideoMeta());
    }

    public abstract void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta);
}

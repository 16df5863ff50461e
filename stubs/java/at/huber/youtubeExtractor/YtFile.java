// Stand-in for the YouTube extractor library's YtFile: one stream of a video, with its address.
package at.huber.youtubeExtractor;

public class YtFile {
    private final String url;

    public YtFile(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

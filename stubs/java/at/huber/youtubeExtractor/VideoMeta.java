// Stand-in for the YouTube extractor library's VideoMeta: the app uses none of its members, so it is empty.
package at.huber.youtubeExtractor;

public class VideoMeta {
}

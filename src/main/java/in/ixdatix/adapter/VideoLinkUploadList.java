package in.ixdatix.adapter;

/**
 * The list of video links attached to a notice. The notice screens only declare a field of this
 * type and never create one, so it has no members.
 */
public class VideoLinkUploadList {
}

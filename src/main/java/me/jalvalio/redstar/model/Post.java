/*
 * Data holder for one post read from JSON, which can also travel between components through a
 * Parcel. On the JSON side, @JsonKey maps snake_case keys such as post_date onto fields. On the
 * Parcel side, writeToParcel writes the fields and the protected constructor reads them back;
 * Android reaches that constructor through CREATOR and PostCreator. Both Parcel methods must keep
 * the same field order and the same encoding for nullable boxed values, or every later field is
 * read from the wrong bytes.
 */
package me.jalvalio.redstar.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import unnamed.JsonField;
import unnamed.JsonKey;

public class Post implements Parcelable {
	@JsonField
	private String id;
	@JsonField
	private String category;
	@JsonField
	private String title;
	@JsonField
	private String subtitle;
	@JsonField
	private String chapeau;
	@JsonField
	private String content;
	@JsonField
	@JsonKey(value="match_id")
	private String matchId;
	/**
	 * Boxed so that a missing video can be null; the Parcel code writes it with a presence byte.
	 */
	@JsonField
	@JsonKey(value="video_id")
	private Integer videoId;
	@JsonField
	@JsonKey(value="gallery_id")
	private Integer galleryId;
	@JsonField
	@JsonKey(value="video_dailymotion")
	private String videoDailymotion;
	@JsonField
	private String link;
	@JsonField
	@JsonKey(value="link_text")
	private String linkText;
	@JsonField
	@JsonKey(value="link_extern")
	private Boolean linkExtern;
	@JsonField
	@JsonKey(value="post_date")
	private Date postDate;
	@JsonField
	private String image;
	@JsonField
	private String url;

	/**
	 * Android finds this public static field by name to rebuild Post instances when they are
	 * unparceled, for example from the Intent extra that PostActivity reads.
	 */
	public static final Parcelable.Creator<Post> CREATOR = new PostCreator();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getChapeau() {
		return chapeau;
	}

	public void setChapeau(String chapeau) {
		this.chapeau = chapeau;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMatchId() {
		return matchId;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}

	public Integer getVideoId() {
		return videoId;
	}

	public void setVideoId(Integer videoId) {
		this.videoId = videoId;
	}

	public Integer getGalleryId() {
		return galleryId;
	}

	public void setGalleryId(Integer galleryId) {
		this.galleryId = galleryId;
	}

	public String getVideoDailymotion() {
		return videoDailymotion;
	}

	public void setVideoDailymotion(String videoDailymotion) {
		this.videoDailymotion = videoDailymotion;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLinkText() {
		return linkText;
	}

	public void setLinkText(String linkText) {
		this.linkText = linkText;
	}

	public Boolean getLinkExtern() {
		return linkExtern;
	}

	public void setLinkExtern(Boolean linkExtern) {
		this.linkExtern = linkExtern;
	}

	public Date getPostDate() {
		return postDate;
	}

	public void setPostDate(Date postDate) {
		this.postDate = postDate;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Zero means the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeString(this.category);
        parcel.writeString(this.title);
        parcel.writeString(this.subtitle);
        parcel.writeString(this.chapeau);
        parcel.writeString(this.content);
        parcel.writeString(this.matchId);
        // A nullable Integer is written as a presence byte, followed by the value only when it is
        // present: videoId 42 writes byte 1 and then int 42, while null writes byte 0 alone.
        if (this.videoId == null) {
			parcel.writeByte((byte) 0);
		} else {
			parcel.writeByte((byte) 1);
			parcel.writeInt(this.videoId);
		}

		if (this.galleryId == null) {
			parcel.writeByte((byte) 0);
		} else {
			parcel.writeByte((byte) 1);
			parcel.writeInt(this.galleryId);
		}

        parcel.writeString(this.videoDailymotion);
        parcel.writeString(this.link);
        parcel.writeString(this.linkText);
        // Boolean has three states here: byte 2 for null, 1 for true and 0 for false, so a null
        // link flag survives the round trip.
        if (this.linkExtern == null) {
			parcel.writeByte((byte) 2);
		} else {
			parcel.writeByte((byte) (this.linkExtern ? 1 : 0));
		}

		// The Date goes through Java serialization, and a null date comes back as null.
		parcel.writeSerializable(this.postDate);
        parcel.writeString(this.image);
        parcel.writeString(this.url);
	}

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them; PostCreator calls it to
	 * build each unparceled Post.
	 */
	protected Post(Parcel parcel) {
		this.id = parcel.readString();
		this.category = parcel.readString();
		this.title = parcel.readString();
		this.subtitle = parcel.readString();
		this.chapeau = parcel.readString();
		this.content = parcel.readString();
		this.matchId = parcel.readString();

		// A zero presence byte means no int follows, so nothing more is read for this field.
		if (parcel.readByte() == 0) {
			this.videoId = null;
		} else {
			this.videoId = parcel.readInt();
		}

		if (parcel.readByte() == 0) {
			this.galleryId = null;
		} else {
			this.galleryId = parcel.readInt();
		}

		this.videoDailymotion = parcel.readString();
		this.link = parcel.readString();
		this.linkText = parcel.readString();
		byte linkExternVal = parcel.readByte();
		// Byte 2 restores null; any other non-zero byte gives true, and zero gives false.
		this.linkExtern = (linkExternVal == 2) ? null : linkExternVal != 0;
		this.postDate = (Date) parcel.readSerializable();
		this.image = parcel.readString();
		this.url = parcel.readString();
	}

}

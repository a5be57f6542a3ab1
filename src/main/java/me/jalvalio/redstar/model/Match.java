/*
 * Holds one match as read from JSON and carries it between Android components as a Parcelable. The
 * JSON reader fills the annotated fields, and JsonKey maps the snake_case keys onto camelCase
 * fields. Apart from setId, the methods only read fields. writeToParcel and the Parcel constructor
 * must stay in step, because each field is written and read back at the same position. A new field
 * therefore has to be added to both at the same index. CREATOR passes the rebuilding to
 * MatchCreator, which calls the protected constructor.
 */
package me.jalvalio.redstar.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * Match model filled from JSON and passed between screens as a Parcelable under the
 * "detail:item" and "extra:item" keys. Status "now" is a live match and "over" a finished one.
 */
public class Match implements Parcelable {
	@JsonField
	private String id;
	@JsonField
	private String status;
	@JsonField
	@JsonKey(value="match_date")
	private Date matchDate;
	@JsonField
	private String time;
	@JsonField
	private String place;
	@JsonField
	@JsonKey(value="competition_subtitle")
	private String competitionSubtitle;
	@JsonField
	@JsonKey(value="team1_name")
	private String team1Name;
	@JsonField
	@JsonKey(value="team1_logo")
	private String team1Logo;
	@JsonField
	@JsonKey(value="team2_name")
	private String team2Name;
	@JsonField
	@JsonKey(value="team2_logo")
	private String team2Logo;
	@JsonField
	private String score;
	@JsonField
	private String goals1;
	@JsonField
	private String goals2;
	@JsonField
	private String coach1;
	@JsonField
	private String coach2;
	/**
	 * Kept as a boolean here but parcelled as one byte, 1 for true and 0 for false.
	 */
	@JsonField
	@JsonKey(value="is_live_activated")
	private boolean isLiveActivated;
	/**
	 * Event and Player implement Serializable, which is what lets these lists travel through
	 * writeSerializable when a Match is parcelled.
	 */
	@JsonField
	private List<Event> events;
	@JsonField
	@JsonKey(value="team1_players")
	private List<Player> team1Players;
	@JsonField
	@JsonKey(value="team2_players")
	private List<Player> team2Players;

	/**
	 * Android looks this field up by name when it unparcels a Match, so it must stay public,
	 * static and called CREATOR.
	 */
	public static final Parcelable.Creator<Match> CREATOR = new MatchCreator();

	/**
	 * Leaves every reference field null and isLiveActivated false until they are filled.
	 */
	public Match() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public Date getMatchDate() {
		return matchDate;
	}

	public String getTime() {
		return time;
	}

	public String getPlace() {
		return place;
	}

	public String getCompetitionSubtitle() {
		return competitionSubtitle;
	}

	public String getTeam1Name() {
		return team1Name;
	}

	public String getTeam1Logo() {
		return team1Logo;
	}

	public String getTeam2Name() {
		return team2Name;
	}

	public String getTeam2Logo() {
		return team2Logo;
	}

	public String getScore() {
		return score;
	}

	public String getGoals1() {
		return goals1;
	}

	public String getGoals2() {
		return goals2;
	}

	public String getCoach1() {
		return coach1;
	}

	public String getCoach2() {
		return coach2;
	}

	public boolean getIsLiveActivated() {
		return isLiveActivated;
	}

	public List<Event> getEvents() {
		return events;
	}

	public List<Player> getTeam1Players() {
		return team1Players;
	}

	public List<Player> getTeam2Players() {
		return team2Players;
	}

	@Override
	public int describeContents() {
		// Zero means the parcelled contents carry no special objects such as file descriptors.
		return 0;
	}

	/**
	 * The write order here is the wire format, read back in the same order by the Parcel
	 * constructor. Lists go through Java serialization, so a null list round-trips as null.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(this.id);
		parcel.writeString(this.status);
		// Date is Serializable, so a null date also comes back as null.
		parcel.writeSerializable(this.matchDate);
		parcel.writeString(this.time);
		parcel.writeString(this.place);
		parcel.writeString(this.competitionSubtitle);
		parcel.writeString(this.team1Name);
		parcel.writeString(this.team1Logo);
		parcel.writeString(this.team2Name);
		parcel.writeString(this.team2Logo);
		parcel.writeString(this.score);
		parcel.writeString(this.goals1);
		parcel.writeString(this.goals2);
		parcel.writeString(this.coach1);
		parcel.writeString(this.coach2);
		// Stored as a single byte: 1 when live is activated, 0 otherwise.
		parcel.writeByte((byte) (this.isLiveActivated ? 1 : 0));
		// writeSerializable needs a Serializable object and the List interface is not one, so each
		// list is copied into an ArrayList, which is.
		parcel.writeSerializable(this.events == null ? null : new ArrayList<Event>(this.events));
		parcel.writeSerializable(this.team1Players == null ? null : new ArrayList<Player>(this.team1Players));
		parcel.writeSerializable(this.team2Players == null ? null : new ArrayList<Player>(this.team2Players));
	}

	@SuppressWarnings("unchecked")
	protected Match(Parcel parcel) {
		this.id = parcel.readString();
		this.status = parcel.readString();
		// The cast must match the Date written third; reading in any other order would mix fields
		// up or fail the cast.
		this.matchDate = (Date) parcel.readSerializable();
		this.time = parcel.readString();
		this.place = parcel.readString();
		this.competitionSubtitle = parcel.readString();
		this.team1Name = parcel.readString();
		this.team1Logo = parcel.readString();
		this.team2Name = parcel.readString();
		this.team2Logo = parcel.readString();
		this.score = parcel.readString();
		this.goals1 = parcel.readString();
		this.goals2 = parcel.readString();
		this.coach1 = parcel.readString();
		this.coach2 = parcel.readString();
		// Any nonzero byte reads as true, which inverts the 1 or 0 written.
		this.isLiveActivated = parcel.readByte() != 0;
		// This cast is unchecked, so the element types are not verified at runtime; the lists come
		// back as the ArrayLists that were written.
		this.events = (List<Event>) parcel.readSerializable();
		this.team1Players = (List<Player>) parcel.readSerializable();
		this.team2Players = (List<Player>) parcel.readSerializable();
	}
}

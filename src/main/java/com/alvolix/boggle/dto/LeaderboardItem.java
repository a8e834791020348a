/*
 * One leaderboard row as stored in Firestore. The public no-argument constructor and the fields or
 * getters and setters let Firestore fill it, and @IgnoreExtraProperties drops document fields with
 * no matching member. Identity depends on uid alone.
 */
package com.alvolix.boggle.dto;

import androidx.annotation.Keep;

import com.google.firebase.firestore.IgnoreExtraProperties;

@IgnoreExtraProperties
@Keep
public class LeaderboardItem {

	public String uid;
	public String country;
	public String name;
	public String rank;
	public Long score;
	public Long words;

	public LeaderboardItem() {
	}

	@Override public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		// The cast throws ClassCastException for any other type. Two items with the same uid are
		// equal even if their scores differ. A null uid on either side throws.
		LeaderboardItem other = (LeaderboardItem) obj;
		return other.getUid().equals(this.getUid());
	}

	public String getCountry() {
		return country;
	}

	public String getName() {
		return name;
	}

	public String getRank() {
		return rank;
	}

	public Long getScore() {
		return score;
	}

	public String getUid() {
		return uid;
	}

	public Long getWords() {
		return words;
	}

	@Override public int hashCode() {
		// Hashes uid only, matching equals. It throws if uid is null.
		return getUid().hashCode();
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setScore(Long score) {
		this.score = score;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setWords(Long words) {
		this.words = words;
	}
}

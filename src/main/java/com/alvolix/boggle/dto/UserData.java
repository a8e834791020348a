/*
 * A player's profile record shaped for Firestore, with public fields, getters and setters, and a
 * no-argument constructor. @IgnoreExtraProperties skips document fields that have no member here.
 * The map fields start as empty HashMaps, so a fresh instance has no nulls there. The setters
 * store whatever map reference they are given, including null.
 */
package com.alvolix.boggle.dto;

import androidx.annotation.Keep;

import com.google.firebase.firestore.IgnoreExtraProperties;

import java.util.HashMap;
import java.util.Map;

@IgnoreExtraProperties
@Keep
public class UserData {
	public String name;
	public String playerId;
	/**
	 * A primitive long, so it reads 0 until set rather than null.
	 */
	public long lastOnline;
	/**
	 * Outer keys map to nested maps whose values are untyped Objects. Readers must cast each value
	 * themselves.
	 */
	public Map<String, Map<String, Object>> gridFoundWords = new HashMap<>();
	public Map<String, Map<String, Object>> wordsLengthStats = new HashMap<>();
	public Map<String, Boolean> achievements = new HashMap<>();
	/**
	 * Nested Boolean maps under string keys. Like the other maps, it starts empty rather than
	 * null.
	 */
	public Map<String, Map<String, Boolean>> achievementIncrmntData = new HashMap<>();
	public Map<String, Object> rtBoggleStats = new HashMap<>();

	public UserData() {

	}

	public Map<String, Map<String, Boolean>> getAchievementIncrmntData() {
		return achievementIncrmntData;
	}

	public Map<String, Boolean> getAchievements() {
		return achievements;
	}

	public Map<String, Map<String, Object>> getGridFoundWords() {
		return gridFoundWords;
	}

	public long getLastOnline() {
		return lastOnline;
	}

	public String getName() {
		return name;
	}

	public String getPlayerId() {
		return playerId;
	}

	public Map<String, Object> getRtBoggleStats() {
		return rtBoggleStats;
	}

	public Map<String, Map<String, Object>> getWordsLengthStats() {
		return wordsLengthStats;
	}

	public void setAchievementIncrmntData(Map<String, Map<String, Boolean>> achievementIncrmntData) {
		this.achievementIncrmntData = achievementIncrmntData;
	}

	public void setAchievements(Map<String, Boolean> achievements) {
		this.achievements = achievements;
	}

	public void setGridFoundWords(Map<String, Map<String, Object>> gridFoundWords) {
		this.gridFoundWords = gridFoundWords;
	}

	public void setLastOnline(long lastOnline) {
		this.lastOnline = lastOnline;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}

	public void setRtBoggleStats(Map<String, Object> rtBoggleStats) {
		this.rtBoggleStats = rtBoggleStats;
	}

	public void setWordsLengthStats(Map<String, Map<String, Object>> wordsLengthStats) {
		this.wordsLengthStats = wordsLengthStats;
	}

	/**
	 * Leaves out lastOnline and rtBoggleStats. It prints every map in full, so the result can be
	 * long.
	 */
	@Override public String toString() {
		return "name=" + name + ",\n" + "playerId=" + playerId + ",\n" +
				"gridFoundWords=" + gridFoundWords + ",\n" + "wordsLengthStats=" + wordsLengthStats +
				",\n" + "achievements" + achievements + ",\n" + "achievementIncrmntData" + achievementIncrmntData;
	}

	/**
	 * Leaves lastOnline at 0 and every map empty, because the field initializers still run.
	 */
	public UserData(String name, String playerId) {
		this.name = name;
		this.playerId = playerId;
	}
}

/*
 * Gson model for the next honor-journey tier, holding its profile picture URLs, cup count and user
 * count.
 */
package com.daltedex.smartdialer.retrofit.service;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HonorJourneyNextUserInfo {
	@SerializedName("profile_pictures")
	public List<String>	headUrlList;
	@SerializedName("cups")
	public int cups;
	@SerializedName("user_nums")
	public int userNums;
	public int localProgress;
	public int marginTop;
	
	/**
	 * True only when the list is non-null and has at least one URL.
	 */
	public boolean isValid(){
		return headUrlList != null && headUrlList.size() > 0;
	}
	
}

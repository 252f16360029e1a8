package com.daltedex.smartdialer.retrofit.service;

/** Reply of get_matched_res (no caller reads its fields). */
public class MatchedResResult {
}

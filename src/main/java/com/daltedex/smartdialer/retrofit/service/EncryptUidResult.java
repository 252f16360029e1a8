package com.daltedex.smartdialer.retrofit.service;

/** Reply of get_encrypt_uid (no caller reads its fields). */
public class EncryptUidResult {
}

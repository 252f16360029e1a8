/* Stand-in for the AppLog (DataRangers) SDK's payload encryptor hook. */
package com.bytedance.applog.encryptor;

public interface IEncryptor {

    byte[] encrypt(byte[] data, int length);
}

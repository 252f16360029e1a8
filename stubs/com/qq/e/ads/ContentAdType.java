/* Stand-in for the Tencent GDT ad SDK (com.qq.e): kinds of item in a content feed. */
package com.qq.e.ads;

public enum ContentAdType {
    AD, INFORMATION
}

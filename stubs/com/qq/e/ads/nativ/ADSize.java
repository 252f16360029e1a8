/* Stand-in for the Tencent GDT ad SDK (com.qq.e): the size of an express ad view, used as its layout size (-1 fills the
   width, -2 wraps the content). */
package com.qq.e.ads.nativ;

public class ADSize {

    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

/* Stand-in for the naga ad SDK (com.convergemob.naga): the video of a native ad. Stand-in ads have none. */
package com.convergemob.naga.ads;

public final class Media {

    private Media() {
    }
}

package com.daltedex.module_pixelpaint.puzzle.bean;

/**
 * Posted on the RxBus by the intro guide: 1 drag intro done, 2 arm the idle timer, 3 open the
 * sign-in dialog, 4 show the benefit centre's bottom intro.
 */
public class OnIntroEvent {
    /**
     * One of the values 1 to 4 listed above; nothing here checks the range.
     */
    private final int state;

    public OnIntroEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}

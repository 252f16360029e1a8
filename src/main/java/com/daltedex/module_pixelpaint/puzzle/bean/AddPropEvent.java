package com.daltedex.module_pixelpaint.puzzle.bean;

/** Posted on the RxBus when a prop was granted: a hint prop, or else a perspective glass. */
public class AddPropEvent {
    /**
     * true for a hint prop, false for a perspective glass.
     */
    private final boolean addHintProp;

    public AddPropEvent(boolean addHintProp) {
        this.addHintProp = addHintProp;
    }

    public boolean isAddHintProp() {
        return addHintProp;
    }
}

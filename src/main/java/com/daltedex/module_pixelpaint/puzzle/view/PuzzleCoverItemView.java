/*
 * Image view that carries the PuzzleSlice it is drawn for. PuzzleCover reads the slice's width,
 * height and scale to size it. Equality and hash code depend only on the slice, so two item views
 * with equal slices compare equal whatever their image or position.
 */
package com.daltedex.module_pixelpaint.puzzle.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.daltedex.module_pixelpaint.puzzle.bean.PuzzleSlice;

import java.util.Objects;

public class PuzzleCoverItemView extends AppCompatImageView {

    /**
     * Starts as a fresh default slice, so equals, hashCode and getPuzzleSlice work before
     * setPuzzleSlice is called.
     */
    @NonNull
    PuzzleSlice puzzleSlice = new PuzzleSlice();

    public void setPuzzleSlice(PuzzleSlice puzzleSlice) {
        // The field is assigned before the check, so a slice with a width or height of 0 or less
        // is still stored when the exception is thrown.
        this.puzzleSlice = puzzleSlice;
        if(puzzleSlice.width <= 0 || puzzleSlice.height <= 0){
            throw new RuntimeException("PuzzleSlice must set width and height first.");
        }
    }

    public PuzzleCoverItemView(Context context) {
        super(context);
    }

    public PuzzleCoverItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PuzzleCoverItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PuzzleCoverItemView that = (PuzzleCoverItemView) o;
        return puzzleSlice.equals(that.puzzleSlice);
    }

    @Override
    public int hashCode() {
        return Objects.hash(puzzleSlice);
    }

    public PuzzleSlice getPuzzleSlice() {
        return puzzleSlice;
    }
}

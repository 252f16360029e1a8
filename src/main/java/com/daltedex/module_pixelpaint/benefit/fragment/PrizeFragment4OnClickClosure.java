/*
 * Wraps the fragment, the clicked view and the join point in an around-closure. Its run ignores
 * its own arguments, calls PrizeFragment4.handleDetailClick with the three stored values and
 * returns null.
 */
package com.daltedex.module_pixelpaint.benefit.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PrizeFragment4OnClickClosure extends AroundClosure
{
    public PrizeFragment4OnClickClosure(Object[] state)
    {
        super(state);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = (Object[]) this.state;
        // These indices must match the order of the array built in PrizeFragment4.onClick.
        PrizeFragment4.handleDetailClick((PrizeFragment4) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}

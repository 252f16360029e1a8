package com.daltedex.smartdialer.gamecenter.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Unpacks state as listener, view, join point, the same order InspireHeadFragment$1.onClick packs
 * it. The two must stay in step.
 */
public class InspireHeadFragment$1$AjcClosure1 extends AroundClosure
{
    public InspireHeadFragment$1$AjcClosure1(Object[] array)
    {
        super(array);
    }
    
    @Override
    public Object run(Object[] objects)
    {
        Object[] state = this.state;
        InspireHeadFragment$1.onClick_aroundBody0((InspireHeadFragment$1)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}

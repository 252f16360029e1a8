/*
 * Shows up to four prizes in fixed slots on one page, filling them from a list copied in through
 * newInstance or bindData. The first slot is bound without any change to its visibility. Slots two
 * to four are made visible only when the list has that many items, and any items past the fourth
 * are ignored.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.smartdialer.gamecenter.view.PrizeItemView;
import com.daltedex.smartdialer.model.net.PrizeInfo;
import com.game.matrix_crazygame.R;

import java.util.ArrayList;
import java.util.List;

public class PrizeItemFragment extends Fragment {

    /**
     * Holds a copy of the caller's items; this list object is never replaced, only cleared and
     * refilled.
     */
    private List<PrizeInfo> mList = new ArrayList<>();
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment PrizeItemFragment.
     */
    public static PrizeItemFragment newInstance(List<PrizeInfo> list) {
        PrizeItemFragment fragment = new PrizeItemFragment();
        // A null or empty list leaves mList empty, and then no slot is bound.
        if (list != null && list.size() > 0) {
            fragment.mList.addAll(list);
        }
        return fragment;
    }

    /**
     * 新建实例
     */
    public PrizeItemFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null parent, so the root's layout params are not resolved against a
        // container.
        return inflater.inflate(R.layout.gamecenter_fragment_prize_item, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PrizeItemView itemView1 = view.findViewById(R.id.container_1);
        if (mList.size() > 0) {
            itemView1.bind(mList.get(0));
        }
        // The checks are nested, so slots appear in order; for example, slot three is only
        // revealed when slot two is.
        if (mList.size() > 1) {
            PrizeItemView itemView2 = view.findViewById(R.id.container_2);
            itemView2.setVisibility(View.VISIBLE);
            itemView2.bind(mList.get(1));
            if (mList.size() > 2) {
                PrizeItemView itemView3 = view.findViewById(R.id.container_3);
                itemView3.setVisibility(View.VISIBLE);
                itemView3.bind(mList.get(2));
                if (mList.size() > 3) {
                    PrizeItemView itemView4 = view.findViewById(R.id.container_4);
                    itemView4.setVisibility(View.VISIBLE);
                    itemView4.bind(mList.get(3));
                }
            }
        }
    }

    /**
     * Replaces the items without touching any views; the slots pick them up the next time
     * onViewCreated runs. A null list makes addAll throw.
     */
    public void bindData(List<PrizeInfo> list) {
        mList.clear();
        mList.addAll(list);
    }
}

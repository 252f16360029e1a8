/*
 * Shows up to two prizes in a fixed layout: the first in container_1 and, when there is one, the
 * second in container_2, which is made visible for it. newInstance and bindData copy the list into
 * a private ArrayList, and that list is read only when the view is created.
 */
package com.daltedex.module_pixelpaint.benefit.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.applog.b.a;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.model.BenefitPrizeInfo;
import com.daltedex.module_pixelpaint.benefit.view.BenefitPrizeItemView;

import java.util.ArrayList;
import java.util.List;

public class PrizeItemFragment extends Fragment {

  /**
   * Never null and starts empty, so a null or empty input leaves container_1 unbound and
   * container_2 as the layout defines it.
   */
  private List<BenefitPrizeInfo> mList = new ArrayList<>();

  public static PrizeItemFragment newInstance(List<BenefitPrizeInfo> list) {
    PrizeItemFragment fragment = new PrizeItemFragment();
    if (list != null && list.size() > 0) {
      fragment.mList.addAll(list);
    }
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_prize_item, null);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    BenefitPrizeItemView container1 = view.findViewById(R.id.container_1);
    if (mList.size() > 0) {
      container1.bind(mList.get(0));
    }
    // Entries past index 1 are ignored, so a three-item list shows only its first two.
    if (mList.size() > 1) {
      BenefitPrizeItemView container2 = view.findViewById(R.id.container_2);
      container2.setVisibility(View.VISIBLE);
      container2.bind(mList.get(1));
    }
  }

  /**
   * Only replaces the stored list; views that already exist keep their old data until
   * onViewCreated runs again.
   */
  public void bindData(List<BenefitPrizeInfo> list) {
    mList.clear();
    if (list != null && list.size() > 0) {
      mList.addAll(list);
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    a.a(this, hidden);
    super.onHiddenChanged(hidden);
  }

  @Override
  public void onPause() {
    a.b(this);
    super.onPause();
  }

  @Override
  public void onResume() {
    a.a(this);
    super.onResume();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    a.b(this, isVisibleToUser);
    super.setUserVisibleHint(isVisibleToUser);
  }
}

/*
 * Builds the grid for rounds after the first new-user bubble round. Claimed slot ids are read from
 * "piece_round_position", and claimable pieces are spread over the remaining slots in random
 * order. Claimed slots are blurred, and any slots still left over become prop bubbles. If no round
 * has started and nothing is claimed, the base grid binding is used instead. Each slot is a
 * BenefitNewBeePieceRoundItemView found by an id equal to its index. That is the same id the item
 * stores when it records a claim.
 */
package com.daltedex.module_pixelpaint.benefit.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.daltedex.dialer.base.advertisement.util.SPUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.model.BenefitNewBeeBoomb;
import com.daltedex.module_pixelpaint.benefit.model.BenefitNewBeeBoombResult;
import com.daltedex.module_pixelpaint.util.StringUtils;
import com.daltedex.module_pixelpaint.util.ValueOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public class BenefitNewBeePieceRoundView extends BenefitNewBeeBoombView {

    public BenefitNewBeePieceRoundView(Context context) {
        super(context);
    }

    public BenefitNewBeePieceRoundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BenefitNewBeePieceRoundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected int layoutResId() {
        return R.layout.layout_benefit_newbee_piece_round;
    }

    @Override
    protected BenefitNewBeeBoombItemView createBenefitNewBeeItemView() {
        // Makes every slot the round-aware item, so the cast at each findViewById below holds.
        return new BenefitNewBeePieceRoundItemView(getContext());
    }

    @Override
    public void bind(BenefitNewBeeBoombResult result) {

        String position = SPUtil.getString(getContext(), "piece_round_position", "");
        String[] positionSplit = position.split(",");
        LinkedHashSet<Integer> set = new LinkedHashSet<>();
        if (positionSplit.length > 0) {
            for (String tmp : positionSplit) {
                if (!StringUtils.isEmptyOrNullStr(tmp)) {
                    int id = ValueOf.toInt(tmp);
                    //最多只显示6个,多余的id移除
                    if (id < 6) {
                        set.add(id);
                    }
                }
            }
        }
        //没有开启第一次轮训并且没有已经领取的气泡直接走原来的业务
        if (SPUtil.getInt(getContext(), "piece_round", 0) == 0 && set.isEmpty()) {
            super.bind(result);
            return;
        }

        // Once round mode is active, the base binding is skipped and preBind is called instead.
        preBind(result);

        List<BenefitNewBeeBoomb> listAll = result != null ? result.list : null;
        if (listAll == null || listAll.isEmpty()) {
            // If there are no prizes at all, every slot becomes a prop bubble.
            for (int i = 0; i < MAX_SIZE; i++) {
                BenefitNewBeePieceRoundItemView boombItemView = findViewById(i);
                boombItemView.bindProps(BenefitNewBeePieceRoundView.this);
            }
        } else {
            //过滤掉prizeId为10的奖品
            List<BenefitNewBeeBoomb> list = new ArrayList<>();
            for (BenefitNewBeeBoomb boomb : listAll) {
                if (boomb != null && boomb.prizeId != 10) {
                    list.add(boomb);
                }
            }

            if (SPUtil.getInt(getContext(), "piece_round", 0) != 0) {
                //非首轮时为剩余道具次数预留气泡位置
                int propsLeftCount = SPUtil.getInt(getContext(), "piece_round_props_left_count", 2);
                // Leaves room for the props still owed. For example, with MAX_SIZE at 6, two
                // claimed slots and two props left, subAfter is 2, so a list of five pieces is cut
                // to two. A negative value leaves the list unchanged.
                int subAfter = (MAX_SIZE - set.size()) - propsLeftCount;
                if (list.size() >= subAfter) {
                    if (subAfter > 0) {
                        list = list.subList(0, subAfter);
                    } else if (subAfter == 0) {
                        list.clear();
                    }
                }
            }
            List<Integer> listPosition = new ArrayList<>();
            for (int i = 0; i < MAX_SIZE; i++) {
                listPosition.add(i);
            }
            listPosition.removeAll(set);
            // Shuffling places the pieces at random free slots on each bind.
            Collections.shuffle(listPosition);

            int sizeFinal = listPosition.size();
            int sizeGot = list.size();
            List<Integer> bindPosition = new ArrayList<>();
            //先刷新可领取的碎片
            for (int i = 0; i < sizeFinal && i < sizeGot; i++) {
                BenefitNewBeeBoomb info = list.get(i);
                if (info != null) {
                    Integer tmp = listPosition.get(i);
                    bindPosition.add(tmp);
                    BenefitNewBeePieceRoundItemView boombItemView = findViewById(tmp);
                    boombItemView.bind(BenefitNewBeePieceRoundView.this, info);
                }
            }
            //刷新已经领取过的,不可领取
            for (int i : set) {
                // Index i from a stored view id is used directly into listAll, the unfiltered
                // list; a claimed slot past its end has nothing to show.
                if (i >= listAll.size()) continue;
                BenefitNewBeeBoomb info = listAll.get(i);
                if (info == null) continue;
                BenefitNewBeePieceRoundItemView boombItemView = findViewById(i);
                // Each blurred slot shows how many slots are claimed out of MAX_SIZE.
                boombItemView.bindBlur(BenefitNewBeePieceRoundView.this, info, set.size(), MAX_SIZE);
            }
            //领完再成功领取碎片之后,剩余的气泡按照次数领取对应的道具
            if (set.size() + sizeGot < MAX_SIZE) {
                listPosition.removeAll(bindPosition);
                for (int i : listPosition) {
                    BenefitNewBeePieceRoundItemView boombItemView = findViewById(i);
                    boombItemView.bindProps(BenefitNewBeePieceRoundView.this);
                }
            }
        }
    }
}

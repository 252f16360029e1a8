/*
 * Shows a list of base experiments as rows built in code, each a title over a radio group with one
 * button per experiment. Subclasses decide which buttons start checked, and they receive a copy of
 * the bean when the tester picks an experiment; that copy, from LocalExpsBean.select, gives the
 * chosen experiment all the traffic. Rows are recycled, so each bind rebuilds its group's buttons.
 */
package com.daltedex.business.func.debug;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

/**
 * One row per base experiment: its name and a choice of its experiments.
 */
public abstract class LocalExpTestAdapter extends RecyclerView.Adapter<LocalExpTestAdapter.Holder> {
    private final List<LocalExpsBean> mBeans;

    public LocalExpTestAdapter(List<LocalExpsBean> beans) {
        mBeans = beans;
    }

    /**
     * Asked once for each button at each bind; the answer sets the button's starting check state.
     */
    protected abstract boolean checkRadioButtonChecked(LocalExpsBean.ExpsBean expsBean);

    protected abstract void onRadioButtonCheckedChanged(LocalExpsBean bean);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A full-width vertical row; the Holder adds the title and the radio group to it.
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final LocalExpsBean bean = mBeans.get(position);
        holder.name.setText(bean.getBase_exp_name());
        // A recycled row still holds the buttons of the bean it showed before, so they are cleared
        // before this bean's buttons are added.
        holder.group.removeAllViews();
        for (final LocalExpsBean.ExpsBean exp : bean.getExps()) {
            RadioButton button = new RadioButton(holder.itemView.getContext());
            button.setText(exp.getExp_name());
            holder.group.addView(button);
            // The check state is set before the listener is attached, so the starting state is not
            // reported as a choice.
            button.setChecked(checkRadioButtonChecked(exp));
            button.setOnCheckedChangeListener((view, isChecked) -> {
                // When the tester picks a button, the group unchecks the other button, which also
                // fires its listener with false; only the button turning on reports, so one tap
                // gives one call.
                if (isChecked) {
                    onRadioButtonCheckedChanged(bean.select(exp));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mBeans.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final RadioGroup group;

        Holder(LinearLayout row) {
            super(row);
            name = new TextView(row.getContext());
            group = new RadioGroup(row.getContext());
            row.addView(name);
            row.addView(group);
        }
    }
}

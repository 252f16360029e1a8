package com.daltedex.business.func.debug;

import java.util.ArrayList;
import java.util.List;

/**
 * A base experiment and its experiments, each with its share of the traffic (flow_left to
 * flow_right, out of 100).
 */
public class LocalExpsBean {
    private String base_exp_name;
    private List<ExpsBean> exps;

    public String getBase_exp_name() {
        return base_exp_name;
    }

    public List<ExpsBean> getExps() {
        // A missing list reads as a new empty list, so anything added to it is not kept.
        return exps == null ? new ArrayList<ExpsBean>() : exps;
    }

    /** A copy in which the chosen experiment takes all the traffic and the others none. */
    LocalExpsBean select(ExpsBean chosen) {
        LocalExpsBean copy = new LocalExpsBean();
        copy.base_exp_name = base_exp_name;
        copy.exps = new ArrayList<>();
        for (ExpsBean exp : getExps()) {
            ExpsBean expCopy = new ExpsBean();
            expCopy.exp_name = exp.exp_name;
            // The chosen experiment is matched by identity, so it must come from this bean's list.
            // Its copy covers 0 to 100, since flow_left stays 0 in every copy.
            expCopy.flow_right = exp == chosen ? 100 : 0;
            copy.exps.add(expCopy);
        }
        return copy;
    }

    public static class ExpsBean {
        private String exp_name;
        private int flow_left;
        private int flow_right;

        public String getExp_name() {
            return exp_name;
        }

        public int getFlow_left() {
            return flow_left;
        }

        public int getFlow_right() {
            return flow_right;
        }
    }
}

package com.eldedor.android.mediation.impl.tc;

import com.eldedor.android.mediation.impl.MaterialImpl;

public class SplashMaterial extends MaterialImpl {

    /**
     * 具体物料的销毁
     */
    @Override
    public void destroy() {
        
    }

    /**
     * 物料类型
     */
    @Override
    public int getMaterialType() {
        return 54;
    }

}

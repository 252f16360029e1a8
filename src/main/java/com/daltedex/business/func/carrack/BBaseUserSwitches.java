package com.daltedex.business.func.carrack;

import com.android.utils.carrack.api.UserSwitches;

public abstract class BBaseUserSwitches implements UserSwitches {

    public boolean yytc(){
        return true;
    }

    public boolean xs(){
        return true;
    }

    public boolean gd(){
        return true;
    }

    public boolean hf(){
        return true;
    }

    public boolean qp(){
        return true;
    }

    public boolean wf(){
        return true;
    }

    public boolean tz(){
        return true;
    }

    public boolean ls(){
        return true;
    }

    public boolean jk(){
        return true;
    }

}

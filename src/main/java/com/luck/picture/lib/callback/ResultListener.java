package com.luck.picture.lib.callback;

import java.util.List;

public interface ResultListener<T> {

    void onResult(List<T> t);

    void onCancel();

}

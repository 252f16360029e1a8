package com.daltedex.dialer.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.baseutil.R;

/**
 * The page shown when the server cannot be reached: a retry button and a link to the network settings.
 */
public class ErrorPageFragment extends Fragment {

    public interface ErrorPageListener {
        void onRetryClick();

        /** @return true when the listener handled the tap; otherwise the network settings open. */
        boolean onSettingClick();
    }

    /**
     * May be null: retry then does nothing, and the settings button always opens the system
     * settings.
     */
    private ErrorPageListener mRetryListener;

    public void setRetryListener(ErrorPageListener listener) {
        mRetryListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View root = inflater.inflate(R.layout.base_error_page, container, false);
        root.findViewById(R.id.error_page_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the view exists still takes
                // effect.
                if (mRetryListener != null) {
                    mRetryListener.onRetryClick();
                }
            }
        });
        root.findViewById(R.id.error_page_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to the system wireless settings when there is no listener or it
                // returns false.
                if (mRetryListener == null || !mRetryListener.onSettingClick()) {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
            }
        });
        return root;
    }
}

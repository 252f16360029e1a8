/*
 * Dialog fragment for changing the player's nickname. newInstance stores the current name, the
 * listener and the game id. onCreateView fills the input and wires confirm to submit and close to
 * dismissal. submit checks the trimmed name locally, sends it with the token and a seconds
 * timestamp on an IO thread, and handles the reply on the main thread. onDestroyView cancels the
 * Subscription kept from submit.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.daltedex.smartdialer.retrofit.service.UserInfo;
import com.game.matrix_crazygame.R;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Edits the player's nickname: the new name goes to the server as a profile update
 * (user_profile {type:"update", nick_name}); once the server has taken it the listener is told and
 * the dialog closes.
 */
public class EditNickNameDialogFragment extends BaseDialogFragment {

    /**
     * Upper limit on the name's String.length(), which counts UTF-16 units; it is also the number
     * shown in the invalid-name message.
     */
    static final int MAX_LENGTH = 12;

    private String mNickName;
    private EditListener mListener;
    private int mGameId;
    private Subscription mSubscription;

    public static EditNickNameDialogFragment newInstance(String nickName, EditListener listener, int gameId) {
        EditNickNameDialogFragment fragment = new EditNickNameDialogFragment();
        fragment.mNickName = nickName;
        fragment.mListener = listener;
        fragment.mGameId = gameId;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        hideTitle();
        View root = inflater.inflate(R.layout.dialog_edit_nick_name, container, false);
        final EditText input = root.findViewById(R.id.et_nick_name);
        input.setText(mNickName);
        root.findViewById(R.id.tv_nick_name_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are trimmed, so "  Bob " is sent as "Bob" and an
                // all-blank entry counts as empty.
                submit(input.getText().toString().trim());
            }
        });
        root.findViewById(R.id.iv_nick_name_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return root;
    }

    private void submit(final String name) {
        // Example: an empty name or a 13-character one shows the invalid message with 12 filled in
        // and sends nothing.
        if (TextUtils.isEmpty(name) || name.length() > MAX_LENGTH) {
            ToastUtil.showMessageInCenter(getContext(), getString(R.string.ranking_nick_name_invalid, MAX_LENGTH));
            return;
        }
        // An unchanged name closes the dialog without a request and without calling the listener.
        if (name.equals(mNickName)) {
            dismissAllowingStateLoss();
            return;
        }
        Map<String, Object> postData = new HashMap<>();
        postData.put("type", "update");
        postData.put("nick_name", name);
        // The timestamp is the current time in seconds, cast to int. The call runs on
        // Schedulers.io and is observed on the main thread, so the toasts and dismissal below run
        // on the UI thread.
        mSubscription = NetHandler.createService(GameCenterService.class)
                .modifyUserInfo(NetHandler.getToken(), (int) (System.currentTimeMillis() / 1000), "v2", postData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<UserInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing errors leave the dialog open so the player can try
                        // again.
                        ToastUtil.showMessageInCenter(getContext(), getString(R.string.ranking_nick_name_failed));
                    }

                    @Override
                    public void onNext(BaseResponse<UserInfo> response) {
                        // Success needs result code 2000 and a result whose nickName equals the
                        // name sent; anything else counts as failure, even a 2000 reply carrying a
                        // different name.
                        if (response == null || response.resultCode != 2000 || response.result == null
                                || !name.equals(response.result.nickName)) {
                            ToastUtil.showMessageInCenter(getContext(), getString(R.string.ranking_nick_name_failed));
                            return;
                        }
                        // The change is recorded under path_game_rank with the game id passed to
                        // newInstance.
                        Map<String, Object> recordInfo = new HashMap<>();
                        recordInfo.put("gameId", mGameId);
                        recordInfo.put("event", "nick_name_change");
                        StatRecorder.record("path_game_rank", recordInfo);
                        // The dismissal is requested before onEditSuc runs, so the listener acts
                        // on a closing dialog.
                        dismissAllowingStateLoss();
                        if (mListener != null) {
                            mListener.onEditSuc();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a request still under way, so no callback calls getContext or getString after
        // the view is gone.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    public interface EditListener {
        void onEditSuc();
    }
}

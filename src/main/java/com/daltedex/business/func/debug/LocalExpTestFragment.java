package com.daltedex.business.func.debug;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.business.R;
import com.daltedex.business.utils.JsonTools;
import com.daltedex.business.utils.Utils;
import com.daltedex.ezalter.EzalterClient;
import com.game.matrix_crazygame.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 访问 ezalter 本地测试
 */
public class LocalExpTestFragment extends BottomSheetDialogFragment {

    private View mRootView;
    private RecyclerView mRecyclerView;
    SwitchCompat mEzalterSwitchCompat;
    private List<LocalExpsBean> mLocalDebugModeExpsBeans;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.bbase_fragment_local_exp_test,container, false);
        initWidget();
        initData();
        return mRootView;
    }

    private void initWidget() {
        mRecyclerView = mRootView.findViewById(R.id.recycler_view);
        mEzalterSwitchCompat = mRootView.findViewById(R.id.debug_switch);
        mEzalterSwitchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            EzalterClient.setDebugMode(isChecked);
            switchEzalterDebug(isChecked);
        });
    }

    private void initData() {
        List<LocalExpsBean> expsBeans = new ArrayList<>();
        try {
            // 读取 assets 中的实验配置文件
            String[] debugExpFiles = getContext().getAssets().list(StringDecoder.decode(""));
            if (debugExpFiles == null) {
                return;
            }
            for (String exp : debugExpFiles) {
                String jsonString = Utils.getFromAssets(StringDecoder.decode("") + exp);
                if (jsonString != null) {
                    LocalExpsBean localExpsBean = JsonTools.fromJson(jsonString, LocalExpsBean.class);
                    // with the folder's name hidden, the listing holds every asset, not only experiments
                    if (localExpsBean != null) {
                        expsBeans.add(localExpsBean);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        updateRecyclerView(expsBeans);
        updateLocalDebugModeData();
    }

    final void updateLocalDebugModeData() {
        mLocalDebugModeExpsBeans = new ArrayList<>();
        String[] baseExpNames = getDebugEzalterPath().list();
        if (baseExpNames != null) {
            for (String baseExpName : baseExpNames) {
                if (baseExpName.startsWith(StringDecoder.decode(""))) {
                    LocalExpsBean bean = readFromFile(baseExpName);
                    if (bean != null) {
                        mLocalDebugModeExpsBeans.add(bean);
                    }
                }
            }
        }
    }

    private void updateRecyclerView(List<LocalExpsBean> localExpsBeans) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        final LocalExpTestFragment localExpTestFragment = this;
        mRecyclerView.setAdapter(new LocalExpTestAdapter(localExpsBeans) {
            @Override
            protected boolean checkRadioButtonChecked(LocalExpsBean.ExpsBean expsBean) {
                return localExpTestFragment.checkRadioButtonChecked(expsBean);
            }

            @Override
            protected void onRadioButtonCheckedChanged(LocalExpsBean bean) {
                localExpTestFragment.writeToFile(bean);
            }
        });
    }

    private boolean checkRadioButtonChecked(LocalExpsBean.ExpsBean expsBean) {
        for (LocalExpsBean exps : mLocalDebugModeExpsBeans) {
            for (LocalExpsBean.ExpsBean exp : exps.getExps()) {
                if (exp.getExp_name().equals(expsBean.getExp_name())) {
                    // 查找关联实验
                    return exp.getFlow_left() == 0 && exp.getFlow_right() == 100;
                }
            }
        }
        return false;
    }

    private LocalExpsBean readFromFile(String baseExpName) {
        FileReader fr;
        try {
            fr = new FileReader(new File(getDebugEzalterPath(), baseExpName));
            final BufferedReader br = new BufferedReader(fr);
            String line = null;
            final StringBuilder builder = new StringBuilder();
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
            return JsonTools.fromJson(builder.toString(), LocalExpsBean.class);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    final void writeToFile(LocalExpsBean bean) {
        FileOutputStream outputStream = null;
        try {
            String s = JsonTools.buildJsonStr(bean);
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + s);
            File file = new File(getDebugEzalterPath(),
                    StringDecoder.decode("") + bean.getBase_exp_name() + StringDecoder.decode(""));
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            outputStream = new FileOutputStream(file);
            outputStream.write(s.getBytes());
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    private File getDebugEzalterPath() {
        String dirName = Environment.getExternalStorageDirectory().toString() + StringDecoder.decode("") + getContext().getPackageName();
        File dir = new File(dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private boolean switchEzalterDebug(boolean flag) {
        String dirName = Environment.getExternalStorageDirectory().toString() + StringDecoder.decode("") + getContext().getPackageName();
        String fileName = StringDecoder.decode("");
        File file = new File(dirName, fileName);
        if (file.exists()) {
            if (!flag) {
                return file.delete();
            }
        } else {
            if (flag) {
                try {
                    return file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        return true;
    }

}

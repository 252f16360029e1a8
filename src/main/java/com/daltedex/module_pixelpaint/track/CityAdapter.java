/*
 * Binds city entries to rows one third of the screen wide, each showing the city icon loaded by
 * ImageLoader and a lock or unlock badge. Taps on a row, and taps on the badge of any city other
 * than the current one, go to the listener as item clicks. A badge tap on the current city, set
 * through setCurrentPosition, is reported as a status click instead. Clicks on the first two
 * positions also tell IntroManager, and cities with lock type 0 get the intro tag on their row
 * view.
 */
package com.daltedex.module_pixelpaint.track;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.datacenter.model.CityModel;
import com.daltedex.module_pixelpaint.framework.imageloader.ImageLoader;
import com.daltedex.module_pixelpaint.track.listener.OnItemClickListener;
import com.daltedex.module_pixelpaint.util.DimentionUtil;
import com.daltedex.module_pixelpaint.view.widget.intro.IntroManager;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {

    private Context mContext;

    private List<CityModel> mDataList;

    /**
     * Position whose badge tap counts as a status click; it is 0 until setCurrentPosition is
     * called.
     */
    private int mCurrentPosition;

    private int mScreenWidth;

    /**
     * Loaded once in the constructor and shared by every row instead of being fetched on each
     * bind.
     */
    private Drawable mUnLockDrawable;
    private Drawable mLockDrawable;

    /**
     * 观察者对象
     */
    private OnItemClickListener mOnItemClickListener;

    public CityAdapter(Context context, List<CityModel> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
        mScreenWidth = DimentionUtil.getScreenWidth(context);
        mUnLockDrawable = mContext.getResources().getDrawable(R.drawable.city_track_unlock);
        mLockDrawable = mContext.getResources().getDrawable(R.drawable.city_track_lock);
    }

    @Override
    public CityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_city, parent, false);
        // Fixed to a third of the screen width, for example 360 on a 1080 wide screen.
        view.getLayoutParams().width = mScreenWidth / 3;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setCurrentPosition(int currentPosition) {
        this.mCurrentPosition = currentPosition;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvCity;
        private ImageView mIvCityStatus;

        ViewHolder(View view) {
            super(view);
            mIvCity = view.findViewById(R.id.iv_city);
            mIvCityStatus = view.findViewById(R.id.iv_city_status);
        }

        /**
         * Listeners are set again on every bind and capture the position given here, so a click
         * reports the position the row had when it was last bound.
         */
        private void bindData(int position){
            CityModel cityModel = mDataList.get(position);
            ImageLoader.get().url(cityModel.cityTrackIcon).show(mIvCity);
            if (cityModel.isCityUnlock()) {
                mIvCityStatus.setImageDrawable(mUnLockDrawable);
            } else {
                mIvCityStatus.setImageDrawable(mLockDrawable);
            }
            // A row tap always counts as an item click and, for the first two positions, also
            // tells IntroManager.
            itemView.setOnClickListener(v -> {
                removeIntroIfNeed(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            });
            mIvCityStatus.setOnClickListener(v -> {
                // 非当前城市时，按普通条目点击处理
                if (position != mCurrentPosition) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                    return;
                }

                // Only a badge tap on the current city reaches this point, so only it, and not the
                // item-click path above, informs IntroManager from the badge.
                removeIntroIfNeed(position);

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onCityStatusClick(v, position);
                }
            });

            setIntroTagIfNeed(cityModel);
        }

        private void setIntroTagIfNeed(CityModel cityModel) {
            // Only lock type 0 puts the intro tag string on the row view; other lock types leave
            // the tag unchanged.
            if (cityModel.cityLockType == 0) {
                itemView.setTag(BaseUtil.getAppContext().getString(R.string.intro_tag_city_track_item));
            }
        }

        private void removeIntroIfNeed(int position) {
            // Only positions 0 and 1 tell IntroManager about the click.
            if (position == 0 || position == 1) {
                IntroManager.getInst().onCityTrackItemClick();
            }
        }
    }
}

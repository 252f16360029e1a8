/*
 * Binds RankingData.UserInfo rows into item_ranking views for a RecyclerView. The game id given to
 * the constructor picks one of two colour themes, one for the idiom game and one for all other
 * games. Avatars load through Glide with a round transform, and a default head is used when the
 * user has no picture.
 */
package com.daltedex.smartdialer.gamecenter.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.module_pixelpaint.util.GlideRoundTransform;
import com.daltedex.smartdialer.gamecenter.model.RankingData;
import com.game.matrix_crazygame.R;

import java.util.List;

/** The rows of the ranking: place, avatar, nickname and cups, in the colours of the game's theme. */
public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.Holder> {

    private final Context mContext;
    private final List<RankingData.UserInfo> mList;
    private final boolean mIdiom;

    public RankingAdapter(Context context, List<RankingData.UserInfo> list, int gameId) {
        mContext = context;
        mList = list;
        // Only the idiom game has its own theme; any other id, RankingActivity.ID_PUZZLE included,
        // uses the default colours.
        mIdiom = gameId == RankingActivity.ID_IDIOM;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_ranking, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        RankingData.UserInfo user = mList.get(position);
        holder.rank.setText(String.valueOf(user.rank));
        holder.name.setText(user.nickName);
        // Cups show as "X" followed by the count, so 15 becomes "X15".
        holder.cups.setText("X" + user.cups);
        // Colours are set on every bind, since a recycled holder still carries those of its
        // previous row.
        int text = Color.parseColor(mIdiom ? "#FFFFFF" : "#673D19");
        holder.name.setTextColor(text);
        holder.rank.setTextColor(text);
        holder.cups.setTextColor(Color.parseColor(mIdiom ? "#EDB945" : "#C66B17"));
        // An empty picture URL sets the default image directly; a Glide load shows the same image
        // as a placeholder until the avatar arrives.
        if (TextUtils.isEmpty(user.profilePicture)) {
            holder.head.setImageResource(R.drawable.icon_default_head);
        } else {
            Glide.with(mContext).load(user.profilePicture).placeholder(R.drawable.icon_default_head)
                    .transform(new GlideRoundTransform(mContext)).into(holder.head);
        }
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null; its size is read on every layout.
        return mList.size();
    }

    /**
     * Looks up the four views once per inflated row, so binding does not search the view tree
     * again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView rank;
        final ImageView head;
        final TextView name;
        final TextView cups;

        Holder(View itemView) {
            super(itemView);
            rank = itemView.findViewById(R.id.item_rank);
            head = itemView.findViewById(R.id.item_head);
            name = itemView.findViewById(R.id.item_name);
            cups = itemView.findViewById(R.id.item_cups);
        }
    }
}

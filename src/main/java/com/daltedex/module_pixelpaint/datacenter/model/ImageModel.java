/*
 * A single picture and puzzle record that serves three roles. Gson fills it from JSON, LiteOrm
 * stores it as a table row with an auto-increment id, and it travels between Android components as
 * a Parcelable. Level bookkeeping lives in comma-separated strings of level ids: all levels of the
 * picture, the completed ones and the unlocked ones. Methods split these strings, compare ids as
 * strings and look levels up through GameHolder. The current level id selects the GameLevel that
 * supplies the puzzle dimensions. Save state (slices, their JSON, progress and time) is cleared by
 * resetProgress and complete, and copied by merge and clone.
 */
package com.daltedex.module_pixelpaint.datacenter.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.daltedex.module_pixelpaint.gamecenter.GameHolder;
import com.daltedex.module_pixelpaint.puzzle.bean.GameLevel;
import com.daltedex.module_pixelpaint.puzzle.bean.PuzzleSlice;
import com.daltedex.module_pixelpaint.util.StringUtils;
import com.daltedex.module_pixelpaint.util.ValueOf;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Table("ImageModel")
public class ImageModel implements Parcelable, Cloneable {

    /**
     * LiteOrm assigns this on insert. clone and the Parcel code carry it over.
     */
    @Column("id")
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long _id;

    @SerializedName("r_id")
    @Column("realId")
    public String realId;
    @SerializedName("id")
    @Column("imageId")
    public String imageId;
    @SerializedName("unlock_type")
    @Column("unlockType")
    public int unlockType;
    @SerializedName("image_icon")
    @Column("imageIconUrl")
    public String imageIconUrl;

    @SerializedName("image_origin")
    @Column("imageOrigin")
    public String imageOrigin;

    @SerializedName("name")
    @Column("name")
    public String name;
    @SerializedName("desc")
    @Column("desc")
    public String desc;
    @SerializedName("tag_name")
    @Column("tagName")
    public String tagName;
    @SerializedName("tag_des")
    @Column("tag_des")
    public String tagDesc;
    @SerializedName("star")
    @Column("star")
    public String star;

    @Column("preImageId")
    public String preImageId;
    @Column("afterImageId")
    public String afterImageId;
    @Column("parentCityName")
    public String parentCityName;
    @Column("positionInCity")
    public int positionInCity;
    @SerializedName("getCompletedReward")
    @Column("getCompletedReward")
    public int getCompletedReward;

    /**
     * Marked Ignore, so the table keeps only puzzleSlicesJson. getPuzzleSlices rebuilds this list
     * from the JSON when it is null. setPuzzleSlices changes only the list, not the JSON.
     */
    @Ignore
    private ArrayList<PuzzleSlice> puzzleSlices;

    @Column("puzzleSlicesJson")
    public String puzzleSlicesJson;   //和PuzzleSlices 保持一致
    @Column("progress")
    public float progress;  //进度
    //当前对应的关卡
    @Expose(serialize = false, deserialize = false)
    public int level;

    /**
     * This holds the level ids of the picture as a comma-separated string, for example "0,1,2".
     * nextLevel and isComplete treat their order as positions.
     */
    @SerializedName("game_levels")
    @Column("gameLevels")
    public String gameLevels;
    /**
     * Comma-separated ids of finished levels. complete() appends to it, and the completion checks
     * and nextLevelIndex read it.
     */
    @Expose(serialize = false, deserialize = false)
    @Column("completeGameLevels")
    public String completeGameLevels;

    @Column("userDefined")
    public boolean userDefined;     // 是否是用户自定义的图片

    /**
     * Comma-separated ids of unlocked levels. unlock() appends to it.
     */
    @Column("levelsUnLockStatus")
    public String levelsUnLockStatus;

    @Column("usedTime")
    public long usedTime;

    /**
     * 0 means none, 1 means got and 2 means received, as read by the three checks below.
     */
    @Column("benefitStatus")
    public int benefitStatus;

    /** Coins and cash won on an earlier picture and put into this one ("放入下一关卡"). */
    @Column("benefitCoin")
    public int benefitCoin;
    @Column("benefitCash")
    public int benefitCash;

    /**
     * This is plain int addition onto the running totals, so a negative argument lowers them.
     */
    public void addBenefitCoin(int coin, int cash) {
        benefitCoin += coin;
        benefitCash += cash;
    }

    public boolean isBenefitNone() {
        return benefitStatus == 0;
    }

    public boolean isBenefitGot() {
        return benefitStatus == 1;
    }

    public boolean isBenefitReceived() {
        return benefitStatus == 2;
    }

    /**
     * This caches the last level looked up. It is overwritten on each call to getGameLevel while
     * level is not negative.
     */
    @Ignore
    private GameLevel gameLevel;

    /**
     * A negative level skips the lookup and reuses the cached level. A missing level falls back to
     * id 0. For example, level 5 with no such GameLevel yields level 0. NonNull holds only if
     * GameHolder has a level 0.
     */
    @NonNull
    private GameLevel getGameLevel() {
        if (level >= 0) {
            gameLevel = GameHolder.getInstance().getGameLevel(level);
        }

        // 没有对应的关卡时默认为第一关
        if (gameLevel == null) {
            gameLevel = GameHolder.getInstance().getGameLevel(0);
        }

        return gameLevel;
    }

    //获取游戏里的所有关卡
    @Nullable
    public ArrayList<GameLevel> getAllGameLevel() {
        // Returns null when no levels are set. Otherwise each id is parsed with ValueOf.toInt and
        // ids that GameHolder cannot resolve are skipped, so "0,1,5" with no level 5 gives a list
        // of two.
        if (gameLevels == null) {
            return null;
        }
        String[] levels = gameLevels.split(",");
        ArrayList<GameLevel> gameLevels = new ArrayList<>();
        for (String levelId : levels) {
            GameLevel level = GameHolder.getInstance().getGameLevel(ValueOf.toInt(levelId));
            if (level != null) {
                gameLevels.add(level);
            }
        }
        return gameLevels;
    }

    @Nullable
    public String getLevelsUnLockStatus() {

        // This getter writes to the field. For an unlocked picture it replaces the stored unlock
        // list with the first level id only, so gameLevels "3,4,5" makes it "3". Splitting a
        // non-null string always yields at least one element, so an empty gameLevels makes it "".
        if (unlockType == 0) {
            if (gameLevels != null) {
                String[] levels = gameLevels.split(",");
                if (levels.length > 0) {
                    levelsUnLockStatus = levels[0];
                }
            }
        }
        return levelsUnLockStatus;
    }

    /**
     * Returns the id that follows the highest unlocked id in the sorted level list, or that id
     * itself when it is the last one. It falls back to level + 1 when either list is empty or the
     * id is not found. For example, gameLevels "1,2,3" with unlocked "2,1" gives 3, and unlocked
     * "3" also gives 3. Only the local arrays are sorted, never the fields.
     */
    public int getLevelForLockStatus() {
        if (StringUtils.isEmptyOrNullStr(levelsUnLockStatus)) {
            return level + 1;
        }

        if (TextUtils.isEmpty(gameLevels)) {
            return level + 1;
        }
        String[] levels = gameLevels.split(",");
        String[] statusLeves = levelsUnLockStatus.split(",");
        sort(levels);
        sort(statusLeves);
        String lastUnLockLevel = null;
        for (int i = 0; i < levels.length; i++) {
            if (!levels[i].equals(statusLeves[statusLeves.length - 1])) {
                continue;
            }

            if (i == levels.length - 1) {
                lastUnLockLevel = levels[i];
                break;
            }

            lastUnLockLevel = levels[i + 1];

            break;
        }

        if (TextUtils.isEmpty(lastUnLockLevel)) {
            return level + 1;
        } else {
            // This is reached only with an id taken from gameLevels, which sort has already parsed
            // as an int.
            return Integer.parseInt(lastUnLockLevel);
        }
    }

    // 此行代码及以下均为游戏配置表述相关
    public int pieces() {
        // The dimension getters below all read from the GameLevel chosen by the current level,
        // with the fallback to level 0 in getGameLevel.
        return getGameLevel().pieces;
    }

    public int allWidth() {
        return getGameLevel().allWidth;
    }

    public int allHeight() {
        return getGameLevel().allHeight;
    }

    public int singleWidth() {
        return getGameLevel().singleWidth;
    }

    public int singleHeight() {
        return getGameLevel().singleHeight;
    }

    public int overlap() {
        return getGameLevel().overlap;
    }

    @Nullable
    public GameLevel nextLevel() {
        // nextLevelIndex gives a position within gameLevels, not an id. For example, gameLevels
        // "4,7,9" with one completed level gives position 1, which is level id 7. A position of -1
        // or one past the end yields null.
        int nextIndex = nextLevelIndex();

        if (gameLevels == null || nextIndex < 0) {
            return null;
        }

        String[] levels = gameLevels.split(",");
        if (nextIndex >= levels.length) {
            return null;
        }

        int levelId = ValueOf.toInt(levels[nextIndex]);
        return GameHolder.getInstance().getGameLevel(levelId);
    }

    public boolean isFirstLevel() {
        boolean isFirstLevel = false;
        if (!TextUtils.isEmpty(gameLevels)) {
            String[] levels = gameLevels.split(",");
            // The current level is compared as text against the first id in the list.
            isFirstLevel = TextUtils.equals(levels[0], String.valueOf(level));
        }
        return isFirstLevel;
    }

    // 最新拼图完成后进入的下一关是第二关，第二关完成后进入的下一关是第三关
    public int nextLevelIndex() {
        // Only the number of completed entries matters, not which ones: empty gives 0, one gives
        // 1, two give 2 and three give -1 (no next level). Any other count also gives 0.
        if (TextUtils.isEmpty(completeGameLevels)) {
            return 0;
        }

        String[] levels = completeGameLevels.split(",");
        switch (levels.length) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return -1;
        }

        return 0;
    }

    // 此行代码以下均是游戏存档相关

    // 重置存档
    public void resetProgress() {
        // Clears the puzzle save state only. The completed and unlocked lists and the current
        // level stay as they are.
        puzzleSlicesJson = null;
        puzzleSlices = null;
        progress = 0;
        usedTime = 0;
    }

    // 记录关卡
    public void complete() {
        // Appends the current level unless it is already listed, and drops empty entries while
        // rebuilding. For example, "1,,2" with level 3 becomes "1,2,3", and "" with level 3
        // becomes "3". Unlike resetProgress, it leaves usedTime untouched.
        if (completeGameLevels == null) {
            completeGameLevels = ValueOf.toString(level);
        } else {
            String[] levels = completeGameLevels.split(",");
            if (!Arrays.asList(levels).contains(ValueOf.toString(level))) {
                StringBuilder sb = new StringBuilder();
                for (String str : levels) {
                    if (!StringUtils.isEmptyOrNullStr(str)) {
                        sb.append(str);
                        sb.append(",");
                    }
                }
                sb.append(level);
                completeGameLevels = sb.toString();
            }
        }

        // 通关以后 清空之前的缓存
        puzzleSlices = null;
        puzzleSlicesJson = null;
        progress = 0;
    }

    public void unlock() {
        // This marks the picture unlocked before recording the level. The append then follows the
        // same dedupe-and-rebuild steps as complete().
        unlockType = 0;
        if (levelsUnLockStatus == null) {
            levelsUnLockStatus = ValueOf.toString(level);
        } else {
            String[] levels = levelsUnLockStatus.split(",");
            if (!Arrays.asList(levels).contains(ValueOf.toString(level))) {
                StringBuilder sb = new StringBuilder();
                for (String str : levels) {
                    if (!StringUtils.isEmptyOrNullStr(str)) {
                        sb.append(str);
                        sb.append(",");
                    }
                }
                sb.append(level);
                levelsUnLockStatus = sb.toString();
            }
        }
    }

    /**
     * 所有关卡是否都已完成
     */
    public boolean isAllComplete() {

        // True only when every id in gameLevels is in the completed list. For example, gameLevels
        // "1,2" with completed "2,1" gives true, while an empty completed list gives false.
        String[] levels = null;

        if (!StringUtils.isEmptyOrNullStr(completeGameLevels)) {
            levels = completeGameLevels.split(",");
        }

        if (levels == null || levels.length == 0) {
            return false;
        }
        if (gameLevels == null) {
            return false;
        }
        String[] levelsUnlock = gameLevels.split(",");

        List<String> list = Arrays.asList(levels);
        for (String unlocklevel : levelsUnlock) {
            if (!list.contains(unlocklevel)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否已解锁到最大关卡
     */
    public boolean isUnlockMaxLevel() {
        // User-defined pictures answer through canUpgradeNextLevel instead. For the others, an
        // empty unlock list gives false, empty gameLevels gives true, and at least as many unlock
        // entries as levels gives true. Otherwise the highest ids of both lists are compared after
        // a numeric sort, so "1,2,3" with unlocked "3" gives true.
        if (userDefined) {
            return canUpgradeNextLevel();
        }
        if (StringUtils.isEmptyOrNullStr(levelsUnLockStatus)) {
            return false;
        }
        if (TextUtils.isEmpty(gameLevels)) {
            return true;
        }

        String[] levels = gameLevels.split(",");
        String[] statusLeves = levelsUnLockStatus.split(",");

        if (statusLeves.length >= levels.length) {
            return true;
        }

        sort(levels);
        sort(statusLeves);

        return levels[levels.length - 1].equals(statusLeves[statusLeves.length - 1]);
    }

    /**
     * 判断是否可以解锁下一个关卡了
     */
    public boolean canUpgradeNextLevel() {
        // The next level is the id level + 1, not the next position in gameLevels. The result is
        // true when that id is absent from gameLevels or already completed. An empty completed
        // list or null gameLevels gives false first, even if no next level exists. For example,
        // level 2, gameLevels "1,2,3" and completed "2" give false.
        String[] levels = null;
        if (!StringUtils.isEmptyOrNullStr(completeGameLevels)) {
            levels = completeGameLevels.split(",");
        }
        if (levels == null || levels.length == 0) {
            return false;
        }
        if (gameLevels == null) {
            return false;
        }
        String[] levelsUnlock = gameLevels.split(",");

        List<String> list = Arrays.asList(levels);
        List<String> levelsUnlockList = Arrays.asList(levelsUnlock);
        String nextLevel = String.valueOf(level + 1);
        if (!levelsUnlockList.contains(nextLevel)) {
            //拼图没有下一关
            return true;
        }
        if (list.contains(nextLevel)) {
            // 下一关已完成
            return true;
        } else {
            // 下一关尚未完成
            return false;
        }
    }

    /**
     * 是否完成任意关卡
     */
    public boolean isAnyComplete() {

        // Completed ids that are not in gameLevels do not count toward a true result.
        String[] levels = null;

        if (!StringUtils.isEmptyOrNullStr(completeGameLevels)) {
            levels = completeGameLevels.split(",");
        }

        if (levels == null || levels.length == 0) {
            return false;
        }
        if (gameLevels == null) {
            return false;
        }
        String[] levelsUnlock = gameLevels.split(",");

        List<String> list = Arrays.asList(levels);
        for (String unlocklevel : levelsUnlock) {
            if (list.contains(unlocklevel)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 指定位置的关卡是否完成
     */
    public boolean isComplete(int position) {
        // position is an index into gameLevels, not a level id, and must not be negative. For
        // example, gameLevels "4,7" with completed "7" gives true for position 1 and false for
        // position 2.
        String[] levels = null;

        if (!StringUtils.isEmptyOrNullStr(completeGameLevels)) {
            levels = completeGameLevels.split(",");
        }

        if (levels == null || levels.length == 0) {
            return false;
        }
        if (gameLevels == null) {
            return false;
        }
        String[] levelsUnlock = gameLevels.split(",");

        List<String> list = Arrays.asList(levels);

        if (position < levelsUnlock.length) {
            return list.contains(levelsUnlock[position]);
        } else {
            return false;
        }
    }

    /**
     * 合并存档相关字段
     */
    public ImageModel merge(ImageModel model) {
        // Copies the save-related fields onto this object and returns it for chaining. The slice
        // list is shared by reference. usedTime, the benefit fields and the cached GameLevel are
        // not copied.
        puzzleSlicesJson = model.puzzleSlicesJson;
        puzzleSlices = model.puzzleSlices;
        progress = model.progress;
        unlockType = model.unlockType;
        levelsUnLockStatus = model.levelsUnLockStatus;
        completeGameLevels = model.completeGameLevels;
        level = model.level;
        return this;
    }

    public ArrayList<PuzzleSlice> getPuzzleSlices() {
        // Parses lazily only when the list is absent and JSON exists. Gson builds an ArrayList for
        // the List type, which fits the field.
        if (puzzleSlices == null && !StringUtils.isEmptyOrNullStr(puzzleSlicesJson)) {
            Gson gson = new Gson();
            puzzleSlices = gson.fromJson(puzzleSlicesJson, new TypeToken<List<PuzzleSlice>>() {
            }.getType());
        }
        return puzzleSlices;
    }

    public void setPuzzleSlices(ArrayList<PuzzleSlice> puzzleSlices) {
        this.puzzleSlices = puzzleSlices;
    }


    @Override
    public String toString() {
        return "ImageModel{" +
                "_id=" + _id +
                ", realId='" + realId + '\'' +
                ", imageId='" + imageId + '\'' +
                ", unlockType=" + unlockType +
                ", imageIconUrl='" + imageIconUrl + '\'' +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", tagName='" + tagName + '\'' +
                ", tagDesc='" + tagDesc + '\'' +
                ", star='" + star + '\'' +
                ", preImageId='" + preImageId + '\'' +
                ", afterImageId='" + afterImageId + '\'' +
                ", parentCityName='" + parentCityName + '\'' +
                ", positionInCity=" + positionInCity +
                ", getCompletedReward=" + getCompletedReward +
                ", puzzleSlices=" + puzzleSlices +
                ", puzzleSlicesJson='" + puzzleSlicesJson + '\'' +
                ", progress=" + progress +
                ", level=" + level +
                ", gameLevels='" + gameLevels + '\'' +
                ", completeGameLevels='" + completeGameLevels + '\'' +
                ", gameLevel=" + gameLevel +
                ", levelsUnLockStatus='" + levelsUnLockStatus + '\'' +
                ", benefitStatus='" + benefitStatus + '\'' +
                '}';
    }

    public ImageModel(String realId, String imageId) {
        this.realId = realId;
        this.imageId = imageId;
    }

    public ImageModel() {
    }

    //对象复制，返回一个新的模型对象
    @Override
    public ImageModel clone() {
        // This builds a new object field by field without super.clone. The slice list and the
        // cached GameLevel are shared references, not copies.
        ImageModel model = new ImageModel();
        model._id = this._id;
        model.realId = this.realId;
        model.imageId = this.imageId;
        model.unlockType = this.unlockType;
        model.imageIconUrl = this.imageIconUrl;
        model.imageOrigin = this.imageOrigin;

        model.name = this.name;
        model.desc = this.desc;
        model.tagName = this.tagName;
        model.tagDesc = this.tagDesc;
        model.star = this.star;

        model.preImageId = this.preImageId;
        model.afterImageId = this.afterImageId;
        model.parentCityName = this.parentCityName;
        model.positionInCity = this.positionInCity;
        model.getCompletedReward = this.getCompletedReward;

        model.puzzleSlices = this.puzzleSlices;
        model.puzzleSlicesJson = this.puzzleSlicesJson;
        model.progress = this.progress;
        model.level = this.level;
        model.gameLevels = this.gameLevels;
        model.completeGameLevels = this.completeGameLevels;
        model.userDefined = this.userDefined;
        model.levelsUnLockStatus = this.levelsUnLockStatus;
        model.usedTime = this.usedTime;
        model.gameLevel = this.gameLevel;
        model.benefitStatus = this.benefitStatus;
        model.benefitCoin = this.benefitCoin;
        model.benefitCash = this.benefitCash;

        return model;
    }

    /**
     * Only pictures that are not user-defined carry a benefit piece.
     */
    public boolean existBenefitPiece() {
        return !userDefined;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly, so any new field has to go in
        // at the same place in both.
        dest.writeLong(this._id);
        dest.writeString(this.realId);
        dest.writeString(this.imageId);
        dest.writeInt(this.unlockType);
        dest.writeString(this.imageIconUrl);
        dest.writeString(this.imageOrigin);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.tagName);
        dest.writeString(this.tagDesc);
        dest.writeString(this.star);
        dest.writeString(this.preImageId);
        dest.writeString(this.afterImageId);
        dest.writeString(this.parentCityName);
        dest.writeInt(this.positionInCity);
        dest.writeInt(this.getCompletedReward);
        dest.writeTypedList(this.puzzleSlices);
        dest.writeString(this.puzzleSlicesJson);
        dest.writeFloat(this.progress);
        dest.writeInt(this.level);
        dest.writeString(this.gameLevels);
        dest.writeString(this.completeGameLevels);
        dest.writeByte(this.userDefined ? (byte) 1 : (byte) 0);
        dest.writeString(this.levelsUnLockStatus);
        dest.writeLong(this.usedTime);
        dest.writeParcelable(this.gameLevel, flags);
        dest.writeInt(this.benefitStatus);
        dest.writeInt(this.benefitCoin);
        dest.writeInt(this.benefitCash);
    }

    /**
     * Reads back in the order writeToParcel wrote.
     */
    protected ImageModel(Parcel in) {
        this._id = in.readLong();
        this.realId = in.readString();
        this.imageId = in.readString();
        this.unlockType = in.readInt();
        this.imageIconUrl = in.readString();
        this.imageOrigin = in.readString();
        this.name = in.readString();
        this.desc = in.readString();
        this.tagName = in.readString();
        this.tagDesc = in.readString();
        this.star = in.readString();
        this.preImageId = in.readString();
        this.afterImageId = in.readString();
        this.parentCityName = in.readString();
        this.positionInCity = in.readInt();
        this.getCompletedReward = in.readInt();
        this.puzzleSlices = in.createTypedArrayList(PuzzleSlice.CREATOR);
        this.puzzleSlicesJson = in.readString();
        this.progress = in.readFloat();
        this.level = in.readInt();
        this.gameLevels = in.readString();
        this.completeGameLevels = in.readString();
        this.userDefined = in.readByte() != 0;
        this.levelsUnLockStatus = in.readString();
        this.usedTime = in.readLong();
        this.gameLevel = in.readParcelable(GameLevel.class.getClassLoader());
        this.benefitStatus = in.readInt();
        this.benefitCoin = in.readInt();
        this.benefitCash = in.readInt();
    }

    /**
     * This sorts in place in ascending numeric order, parsing each id as an int on every
     * comparison. So "10" comes after "9", where string order would reverse them. An empty or
     * non-numeric id makes parseInt throw NumberFormatException.
     */
    public void sort(String[] levelsUnlock) {
        Arrays.sort(levelsUnlock, (o1, o2) -> {
            Integer i1 = Integer.parseInt(o1);
            Integer i2 = Integer.parseInt(o2);
            if (i1 > i2) {
                return 1;
            } else if (i1.equals(i2)) {
                return 0;
            } else {
                return -1;
            }
        });
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel through the protected
     * constructor.
     */
    public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel source) {
            return new ImageModel(source);
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };
}

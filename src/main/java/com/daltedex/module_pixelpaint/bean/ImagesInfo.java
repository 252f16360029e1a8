/*
 * Holds image catalogue data as two lists of TabBean, one for tabs and one for story lines. Each
 * tab carries names, normal and selected image URLs, a story line id and name, and a list of
 * ImagesBean. Each ImagesBean holds an id, an unlock type that three predicates classify, public
 * ad text and image fields, and chapter title and content. Fields keep their snake_case names; if
 * data is bound to these classes by field name, renaming a field stops it from being filled.
 */
package com.daltedex.module_pixelpaint.bean;

import java.util.List;

public class ImagesInfo {

    /**
     * 章节信息
     */
    private List<TabBean> tabs;

    /**
     * 故事线
     */
    private List<TabBean> story_line;

    public List<TabBean> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabBean> tabs) {
        this.tabs = tabs;
    }

    public List<TabBean> getStory_line() {
        return story_line;
    }

    public void setStory_line(List<TabBean> story_line) {
        this.story_line = story_line;
    }

    @Override
    public String toString() {
        // Prints both lists in full, including every nested TabBean and ImagesBean, so the output
        // can be long.
        return "ImagesInfo{" +
                "tabs=" + tabs +
                "story_line=" + story_line +
                '}';
    }

    /**
     * The same type is used for entries of both lists. Fields an entry lacks keep Java defaults:
     * null for the strings and the list, 0 for story_line_id.
     */
    public static class TabBean {
        private String name;
        private String en_name;
        private String image_url_normal;
        private String image_url_select;
        private int story_line_id;
        private String story_line_name;
        /**
         * Stays null until it is set, so code that reads it should expect null as well as an empty
         * list.
         */
        private List<ImagesBean> data_source;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEn_name() {
            return en_name;
        }

        public void setEn_name(String en_name) {
            this.en_name = en_name;
        }

        public String getImage_url_normal() {
            return image_url_normal;
        }

        public void setImage_url_normal(String image_url_normal) {
            this.image_url_normal = image_url_normal;
        }

        public String getImage_url_select() {
            return image_url_select;
        }

        public void setImage_url_select(String image_url_select) {
            this.image_url_select = image_url_select;
        }

        public List<ImagesBean> getData_source() {
            return data_source;
        }

        public void setData_source(List<ImagesBean> data_source) {
            this.data_source = data_source;
        }

        public int getStory_line_id() {
            return story_line_id;
        }

        public void setStory_line_id(int story_line_id) {
            this.story_line_id = story_line_id;
        }

        public String getStory_line_name() {
            return story_line_name;
        }

        public void setStory_line_name(String story_line_name) {
            this.story_line_name = story_line_name;
        }

        @Override
        public String toString() {
            // data_source is printed through each ImagesBean's own toString, so chapter content
            // appears in the output.
            return "TabBean{" +
                    "name='" + name + '\'' +
                    ", " + "en_name='" + en_name + '\'' +
                    ", " + "image_url_normal='" + image_url_normal + '\'' +
                    ", " + "image_url_select='" + image_url_select + '\'' +
                    ", " + "story_line_id=" + story_line_id +
                    ", " + "story_line_name='" + story_line_name + '\'' +
                    ", " + "data_source=" + data_source +
                    '}';
        }
    }

    /**
     * One image item in a tab's data_source.
     */
    public static class ImagesBean {
        private String id;
        /**
         * Read by isNormal, isAd and isSubscribe: 0 means normal, 1 means ad and 2 means
         * subscribe. Any other value makes all three false.
         */
        private int unlock_type;
        /**
         * The three ad fields are public and have no accessors, unlike the rest of the class, so
         * they are read and written directly.
         */
        public String adImgUrl;
        public String adTitle;
        public String adDesc;
        private String chapter_content;
        private String chapter_title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getUnlock_type() {
            return unlock_type;
        }

        public void setUnlock_type(int unlock_type) {
            this.unlock_type = unlock_type;
        }

        public boolean isNormal() {
            // An unset unlock_type stays 0, so an item without one counts as normal. For example,
            // unlock_type 0 gives isNormal true and the other two false.
            return unlock_type == 0;
        }

        public boolean isSubscribe() {
            return unlock_type == 2;
        }

        public boolean isAd() {
            return unlock_type == 1;
        }

        public String getChapter_content() {
            return chapter_content;
        }

        public void setChapter_content(String chapter_content) {
            this.chapter_content = chapter_content;
        }

        public String getChapter_title() {
            return chapter_title;
        }

        public void setChapter_title(String chapter_title) {
            this.chapter_title = chapter_title;
        }

        @Override
        public String toString() {
            return "ImagesBean{" +
                    "id='" + id + '\'' +
                    ", " + "unlock_type=" + unlock_type +
                    ", " + "adImgUrl='" + adImgUrl + '\'' +
                    ", " + "adTitle='" + adTitle + '\'' +
                    ", " + "adDesc='" + adDesc + '\'' +
                    ", " + "chapter_content='" + chapter_content + '\'' +
                    ", " + "chapter_title='" + chapter_title + '\'' +
                    '}';
        }
    }
}

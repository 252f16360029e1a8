/*
 * Maps one unlocked picture to a row of table UnLockImageInfo through LiteOrm annotations, keyed
 * by an auto-increment id, with the picture's id in column image_id.
 */
package com.daltedex.module_pixelpaint.data.dbmodel;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * A pixel picture the player has unlocked.
 */
@Table("UnLockImageInfo")
public class UnLockImageInfo {
    @Column("id")
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;

    @Column("image_id")
    private String image_id;

    public UnLockImageInfo() {
    }

    public UnLockImageInfo(String imageId) {
        this.image_id = imageId;
    }

    public String getImage_id() {
        return image_id;
    }
}

/*
 * Builds, once at class load, a shared list of 51 cards named c0.webp to c50.webp, each using that
 * name under the template asset folder for the front and templateBack for the back.
 */
package com.yc.makecard.util;

import com.yc.makecard.entity.CardEntity;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

    public static List<CardEntity> mainData = new ArrayList<>();

    static {
        mainData.clear();
        for (int i = 0; i < 51; i++) {
            CardEntity entity = new CardEntity();
            entity.name = "c" + i + ".webp";
            entity.front = "file:///android_asset/template/" + entity.name;
            entity.back = "file:///android_asset/templateBack/" + entity.name;
            mainData.add(entity);
        }
    }

}

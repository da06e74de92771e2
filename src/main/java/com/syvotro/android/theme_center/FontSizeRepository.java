/*
 * Keeps text sizes in dp in memory, by font level and size name, and persists only the chosen
 * level in private shared preferences. getValue looks up a size name under the stored level. The
 * first level added becomes the stored level when none is set yet.
 */
package com.syvotro.android.theme_center;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvotro.android.theme_center.view_attr_setter.AttrValueGetter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontSizeRepository implements AttrValueGetter<Integer> {

    private static final String SP_NAME = "ThemeFontSize";
    private static final String FONT_LEVEL = "fontLevel";

    private Map<String, Map<String, Integer>> fontLevelMap;

    private SharedPreferences sharedPreferences;

    public FontSizeRepository(Context context) {
        sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        fontLevelMap = new HashMap<>();
    }

    @Override
    public Integer getValue(String themeValueId) {
        // Throws NullPointerException if no sizes were added in this process for the stored level,
        // because the outer lookup returns null; an unknown size name returns null.
        return fontLevelMap.get(getFontLevel()).get(themeValueId);
    }

    public String getFontLevel() {
        return sharedPreferences.getString(FONT_LEVEL, "");
    }

    public void setFontLevel(String fontLevel) {
        // commit writes synchronously, so the new level is stored before the caller goes on to
        // update views.
        sharedPreferences.edit().putString(FONT_LEVEL, fontLevel).commit();
    }

    public void addFontSize(String fontSize, String fontLevel, int sizeInDp) {
        if (getFontLevel().equals("")) {
            sharedPreferences.edit().putString(FONT_LEVEL, fontLevel).commit();
        }
        if (!fontLevelMap.containsKey(fontLevel)) {
            fontLevelMap.put(fontLevel, new HashMap<String, Integer>());
        }
        Map<String, Integer> fontSizeMap = fontLevelMap.get(fontLevel);
        fontSizeMap.put(fontSize, sizeInDp);
        fontLevelMap.put(fontLevel, fontSizeMap);
    }

    public List<String> getFontLevels() {
        List<String> fontLevels = new ArrayList<>();
        fontLevels.addAll(fontLevelMap.keySet());
        return Collections.unmodifiableList(fontLevels);
    }
}

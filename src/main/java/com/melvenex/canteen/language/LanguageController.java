/*
 * Sets text and hints on TextViews from string ids in the current language, switches language by
 * id, and registers further languages.
 */
package com.melvenex.canteen.language;

import android.widget.TextView;

/**
 * 按当前语言设置文字；切换语言时重新设置已登记的视图
 */
public interface LanguageController {

    void setText(TextView textView, String stringId);

    void setHint(TextView textView, String stringId);

    void changeLanguage(String langId);

    void addLanguage(Language language);
}

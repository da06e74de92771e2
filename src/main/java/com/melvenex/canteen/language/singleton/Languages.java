/*
 * Keeps one process-wide LanguageController and forwards every setText, setHint, changeLanguage
 * and addLanguage call to it. Until init runs, these calls go to a StubLanguageSetter. init swaps
 * in a LanguageCenter built from the given Context, so init should run before callers rely on real
 * text lookups.
 */
package com.melvenex.canteen.language.singleton;

import android.content.Context;
import android.widget.TextView;

import com.melvenex.canteen.language.Language;
import com.melvenex.canteen.language.LanguageCenter;
import com.melvenex.canteen.language.LanguageController;
import com.melvenex.canteen.language.StubLanguageSetter;

/**
 * Languages : 语言中心单例
 */

public class Languages implements LanguageController {

    private static final Languages ourInstance = new Languages();
    private LanguageController languageCenter;

    private Languages() {
        languageCenter = new StubLanguageSetter();  //防止空指针异常，先用桩程序，等待上层调用"初始化"方法后更正为LanguageCenter
    }

    public static Languages getInstance() {
        return ourInstance;
    }

    /**
     * Each call builds a new LanguageCenter and replaces the current delegate, so all later
     * forwarded calls go only to the newest one.
     */
    public void init(Context context){
        languageCenter = new LanguageCenter(context);
    }

    @Override
    public void setText(TextView view, String key) {
        languageCenter.setText(view, key);
    }

    @Override
    public void setHint(TextView view, String key) {
        languageCenter.setHint(view,key);
    }

    @Override
    public void changeLanguage(String language) {
        languageCenter.changeLanguage(language);
    }

    @Override
    public void addLanguage(Language language) {
        languageCenter.addLanguage(language);
    }
}

/*
 * A no-op LanguageController. setText writes the raw string id into the view, while hints,
 * language changes and added languages are ignored.
 */
package com.melvenex.canteen.language;

import android.widget.TextView;

public class StubLanguageSetter implements LanguageController {
    @Override
    public void setText(TextView textView, String stringId) {
        textView.setText(stringId);
    }

    @Override
    public void setHint(TextView textView, String stringId) {

    }

    @Override
    public void changeLanguage(String langId) {

    }

    @Override
    public void addLanguage(Language language) {

    }
}

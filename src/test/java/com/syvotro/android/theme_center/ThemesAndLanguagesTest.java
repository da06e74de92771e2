/*
 * Checks that the Themes and Languages singletons keep the views registered through setTextColor,
 * setFontSize, setText and setHint and update them when the theme, the font level or the language
 * changes. Each view is registered once; later changes are asserted on the same views with no
 * further calls on them.
 */
package com.syvotro.android.theme_center;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.TextView;

import com.melvenex.canteen.language.Language;
import com.melvenex.canteen.language.singleton.Languages;
import com.syvotro.android.theme_center.singleton.Themes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemesAndLanguagesTest {

    /**
     * Builds a theme whose id is also its name and which holds one value, the colour string under
     * "text".
     */
    static Theme theme(String id, String textColor) {
        Theme theme = new Theme() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getName() {
                return id;
            }
        };
        theme.addValue("text", textColor);
        return theme;
    }

    /**
     * The instance initialiser adds the "title" text while the anonymous language is constructed,
     * before it is added.
     */
    static Language language(String id, String title) {
        return new Language() {
            {
                addText("title", title);
            }

            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getName() {
                return id;
            }
        };
    }

    @Test
    public void themeAndFontLevelChangesReachRegisteredViews() {
        Themes themes = Themes.getInstance();
        themes.init(RuntimeEnvironment.getApplication());
        themes.addTheme(theme("day", "#FF0000"));
        themes.addTheme(theme("night", "#00FF00"));
        themes.changeTheme("day");
        // The "body" size is 14 at level normal and 21 at level large; the test compares the
        // ratio, 21 / 14 = 1.5, so the check does not depend on how a size is turned into pixels.
        themes.addFontSize("body", "normal", 14);
        themes.addFontSize("body", "large", 21);
        themes.setFontLevel("normal");

        TextView text = new TextView(RuntimeEnvironment.getApplication());
        themes.setTextColor(text, "text");
        themes.setFontSize(text, "body");
        // "#FF0000" is expected to give opaque Color.RED, and "#00FF00" Color.GREEN after the
        // change below.
        assertEquals(Color.RED, text.getCurrentTextColor());
        float normal = text.getTextSize();

        themes.changeTheme("night");
        assertEquals(Color.GREEN, text.getCurrentTextColor());
        themes.setFontLevel("large");
        assertEquals(1.5f, text.getTextSize() / normal, 0.01f);
        assertEquals("large", themes.getFontLevel());
    }

    @Test
    public void languageTextsAreLookedUpAndFollowTheLanguage() {
        Languages languages = Languages.getInstance();
        languages.init(RuntimeEnvironment.getApplication());
        // No language is chosen before setText, and the test expects the first one added, "zh", to
        // supply the text.
        languages.addLanguage(language("zh", "订单"));
        languages.addLanguage(language("en", "Orders"));

        TextView title = new TextView(RuntimeEnvironment.getApplication());
        TextView unknown = new TextView(RuntimeEnvironment.getApplication());
        languages.setText(title, "title");
        languages.setHint(unknown, "no_such_text");
        assertEquals("订单", title.getText().toString());
        // an unknown id shows the id itself
        assertEquals("no_such_text", unknown.getHint().toString());

        languages.changeLanguage("en");
        assertEquals("Orders", title.getText().toString());
        // "fr" was never added; the test expects the view to keep the English text.
        languages.changeLanguage("fr");
        assertEquals("Orders", title.getText().toString());
    }
}

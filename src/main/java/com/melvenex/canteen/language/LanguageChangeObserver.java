/*
 * Callback that is notified with the new Language after the current language changes.
 */
package com.melvenex.canteen.language;

public interface LanguageChangeObserver {

    void onLanguageChanged(Language language);
}

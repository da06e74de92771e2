/*
 * Keeps the registered languages in insertion order, tracks the current one, and pushes translated
 * text into TextViews. addText and addHint observers, or their setText and setHint aliases, write
 * the text right away and remember each view with its id. addLanguage, changeLanguage and an
 * update to the current language then rewrite every remembered view's text and hint and call each
 * LanguageChangeObserver. Views must be registered after a language has been added, because
 * writing text reads the current language.
 */
package com.melvenex.canteen.language;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

//需要支持 添加语言，设置当前语言，获取翻译
public class LanguageCenter implements LanguageController {
    private List<ViewObserver<TextView>> textObservers;
    private List<ViewObserver<TextView>> hintObservers;
    /**
     * Held through weak references, so listeners that nothing else holds are skipped during
     * notification.
     */
    private List<WeakReference<LanguageChangeObserver>> observers;
    /**
     * A LinkedHashMap keeps insertion order, so getLanguages lists languages in the order they
     * were added.
     */
    private Map<String, Language> languages;
    private String currentLangId;
    private WeakReference<Context> contextReference;

    public LanguageCenter(Context context){
        this.textObservers = new ArrayList<>();
        this.hintObservers = new ArrayList<>();
        this.observers = new ArrayList<>();
        this.languages = new LinkedHashMap<>();

        this.contextReference = new WeakReference<>(context);
    }

    @Override
    public void addLanguage(Language language){
        if(language == null || language.getId() == null){
            return;
        }

        // Adding a second language with the same id throws, while a null language or a null id is
        // silently ignored.
        if(languages.containsKey(language.getId())){
            throw new IllegalArgumentException("已添加此语言:" + language.getName() + "," + language.getId());
        }
        languages.put(language.getId(), language);

        // The first language added becomes current. Later additions leave the current language
        // unchanged but still refresh every view.
        if(languages.size() == 1){
            currentLangId = language.getId();
        }

        notifyTextObservers();
        notifyHintObservers();
        notifyObservers();
    }

    @Deprecated
    public void changeLanguage(Language language){
        if(language != null)
            changeLanguage(language.getId());
    }


    private void notifyTextObservers() {
        for (ViewObserver<TextView> observer : textObservers) {
            TextView textView = observer.view.get();
            // Views whose observer.view yields null are skipped, but their entries stay in the
            // list.
            if (textView != null) {
                setTextForView(textView, observer.key);
            }
        }
    }

    private void notifyHintObservers() {
        for (ViewObserver<TextView> observer : hintObservers) {
            TextView textView = observer.view.get();
            if (textView != null) {
                setHintForView(textView, observer.key);
            }
        }
    }

    private void notifyObservers() {
        for (WeakReference<LanguageChangeObserver> observerRef : observers) {
            LanguageChangeObserver observer = observerRef.get();
            if (observer != null) {
                observer.onLanguageChanged(getLanguage());
            }
        }
    }

    public synchronized void addLanguageObserver(LanguageChangeObserver observer) {
        observers.add(new WeakReference<LanguageChangeObserver>(observer));
    }

    public synchronized void removeLanguageObserver(LanguageChangeObserver observer) {
        // Only the first entry holding an equal observer is removed. If the same observer was
        // added twice, one entry remains.
        int pos = getPositionOfObserver(observer);
        if (pos >= 0) {
            observers.remove(pos);
        }
    }

    private int getPositionOfObserver(LanguageChangeObserver observer) {
        int position = -1;
        for (int i = 0; i < observers.size(); i++) {
            WeakReference<LanguageChangeObserver> thisObserverRef = observers.get(i);
            LanguageChangeObserver thisObserver = thisObserverRef.get();
            if (thisObserver != null && thisObserver.equals(observer)) {
                position = i;
                break;
            }
        }
        return position;
    }

    public void addTextObserver(String textId, TextView textView) {
        if(textId == null || textView == null){
            return;
        }

        // The text is written before the view is recorded, so a view that is already registered
        // gets a second entry and is updated twice on each change.
        setTextForView(textView, textId);
        textObservers.add(new ViewObserver<TextView>(textId, textView));
    }

    public void removeTextObserver(TextView textView) {
        if(textView == null){
            return;
        }

        ViewObserver<TextView> observer = findObserver(textView, textObservers);
        if (observer != null) {
            // Removes only the first matching entry, so a view registered twice keeps one
            // registration.
            textObservers.remove(observer);
        }
    }

    public void addHintObserver(String textId, TextView textView) {
        if(textId == null || textView == null){
            return;
        }

        setHintForView(textView, textId);
        hintObservers.add(new ViewObserver<TextView>(textId, textView));
    }

    public void removeHintObserver(TextView textView) {
        if(textView == null){
            return;
        }

        ViewObserver<TextView> observer = findObserver(textView, hintObservers);
        if (observer != null) {
            hintObservers.remove(observer);
        }
    }

    private void setTextForView(TextView textView, String textId) {
        textView.setText(getText(textId));
    }

    private void setHintForView(TextView textView, String textId) {
        textView.setHint(getText(textId));
    }

    private <T extends View> ViewObserver<T> findObserver(View view, List<ViewObserver<T>> observers) {
        for (ViewObserver<T> observer : observers) {
            T textView = observer.view.get();
            // The match uses the view's equals, checked against each live entry in order.
            if (textView != null && textView.equals(view)) {
                return observer;
            }
        }
        return null;
    }

    public List<Language> getLanguages(){
        return new ArrayList<>(languages.values());
    }

    public Language getLanguage(String langId){
        return languages.get(langId);
    }

    public  String  getText(String textId) {
        // getLanguage() returns null until a language has been added, so this call needs one to be
        // registered.
        return getLanguage().getText(textId);
    }

    public Language getLanguage(){
        return languages.get(currentLangId);
    }

    public void update(Language language, Map<String, String> translations){
        // The center's own instance is looked up by id, so the argument only needs the right id.
        // An unregistered id does nothing.
        Language languageInCenter = getLanguage(language.getId());

        if(languageInCenter != null){
            languageInCenter.updateTexts(translations);
            // Views are refreshed only when the updated language is the current one. Updating any
            // other language just stores the new texts.
            if(getLanguage() != null && language.equals(getLanguage())){
                notifyTextObservers();
                notifyHintObservers();
                notifyObservers();
            }
        }
    }

    /*
        实现LanguageController接口的业务逻辑
     */
    @Override
    public void setText(TextView view, String textId) {
        // Registers the view as well as setting its text, so it keeps following later language
        // changes.
        addTextObserver(textId, view);
    }

    @Override
    public void setHint(TextView view, String textId) {
        addHintObserver(textId, view);
    }

    @Override
    public void changeLanguage(String langId) {
        // Unknown or null ids leave the current language unchanged. Passing the current id still
        // re-notifies every view and observer.
        if(langId == null || !languages.containsKey(langId)){
            return;
        }

        currentLangId = langId;

        notifyTextObservers();
        notifyHintObservers();
        notifyObservers();
    }
}

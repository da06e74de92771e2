/*
 * Base class for one display language. It maps text ids to translations, and subclasses supply the
 * id and name. The map is filled through addText and updateTexts and read through getText. Two
 * languages are equal when their ids match.
 */
package com.melvenex.canteen.language;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Language {
    private Map<String, String> textMap = new HashMap<>();

    public abstract String getId();
    public abstract String getName();

    /**
     * Returns [id, translation] pairs for ids that anotherLang has but this language lacks, with
     * the translation taken from anotherLang. A null argument or a language with the same id gives
     * an empty list.
     */
    public List<String[]> getMissingTranslations(Language anotherLang){
        if(anotherLang == null || anotherLang.equals(this)){
            return new ArrayList<>();
        }

        List<String[]> missingTranslations = new ArrayList<>();
        for(Map.Entry<String, String> entry : anotherLang.textMap.entrySet()){
            if(!this.textMap.containsKey(entry.getKey())){
                missingTranslations.add(new String[]{entry.getKey(), entry.getValue()});
            }
        }

        return missingTranslations;
    }

    protected void addText(String textId, String translation){
        // A null id or translation is ignored rather than stored. A repeated id overwrites the
        // earlier translation.
        if(textId == null || translation == null){
            return;
        }
        textMap.put(textId, translation);
    }

    public  String getText(String textId){
        if( textId == null)
            return "";

        // A missing id returns the id itself, so untranslated keys show up as their key text
        // instead of as an empty string.
        if(textMap.containsKey(textId))
            return textMap.get(textId);
        else
            return textId;
    }

    public Map<String, String> getTranslations() {
        // Callers get a read-only view, so changes go only through addText and updateTexts.
        return Collections.unmodifiableMap(textMap);
    }

    @Deprecated
    public String getServerKey(){
        return getId();
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof Language)){
            return false;
        }

        Language other = (Language) obj;
        if(this.getId() == null || other.getId() == null){
            return false;
        }

        // Ids are compared by content. A null id on either side makes the two languages unequal,
        // even to themselves.
        return this.getId().contentEquals(other.getId());
    }

    /**
     * Package-private so that LanguageCenter can merge new translations. Null keys or values are
     * skipped, and existing ids are overwritten.
     */
    void updateTexts(Map<String, String> newWords) {
        if(newWords == null) return;

        for(Map.Entry<String, String> e : newWords.entrySet()){
            if(e.getKey() != null && e.getValue() != null) {
                textMap.put(e.getKey(), e.getValue());
            }
        }
    }
}

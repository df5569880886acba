/*
 * Holds one shared transliterator and converts text one UTF-16 char at a time. A Han char becomes
 * Latin letters with accents stripped and lower-cased, and then anything outside a to z is
 * removed; any other char is copied as is, so "张San" gives "zhangSan".
 */
package com.renbetix.stewarduser.utils;

import android.icu.text.Transliterator;

/**
 * Turns Chinese characters into their pinyin (lower case, no tones, no separators); other
 * characters pass through.
 */
public class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();
    private final Transliterator toPinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    public String getSelling(String chinese) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < chinese.length(); i++) {
            char c = chinese.charAt(i);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                out.append(toPinyin.transliterate(String.valueOf(c)).replaceAll("[^a-z]", ""));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}

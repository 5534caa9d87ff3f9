/*
 * Pairs a display name with its Locale. toString returns the name, so list widgets that use
 * toString show the name.
 */
package com.talsarel.schoollive.setting;

import java.util.Locale;

/**
 * Description: 语言Item对象
 */
class LanguageItem {

    final String name;
    final Locale locale;

    LanguageItem(String name, Locale locale) {
        this.name = name;
        this.locale = locale;
    }

    @Override
    public String toString() {
        return name;
    }
}

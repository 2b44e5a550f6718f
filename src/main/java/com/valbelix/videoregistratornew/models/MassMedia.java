/*
 * Realm-persisted record of one media outlet, keyed by id. Its setters return the object so calls
 * can be chained, and getUrl picks between the Russian and English link by the device's default
 * language.
 */
package com.valbelix.videoregistratornew.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Locale;

public class MassMedia extends RealmObject {
    @PrimaryKey
    private int id;
    private String name;
    private String email;
    private String url;
    /**
     * Realm uses field names as column names, so these underscored names must match the ones added
     * in RealmMigrations.
     */
    private String avatar_url;
    private boolean is_mandatory;
    private String url_en;

    public int getId() {
        return id;
    }

    public MassMedia setId(int id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public MassMedia setName(String name) {
        this.name = name;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public MassMedia setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getUrlRu() {
        return url;
    }

    public MassMedia setUrlRu(String url) {
        this.url = url;
        return this;
    }

    public String getAvatarUrl() {
        return avatar_url;
    }

    public MassMedia setAvatarUrl(String avatar_url) {
        this.avatar_url = avatar_url;
        return this;
    }

    public boolean isMandatory() {
        return is_mandatory;
    }

    public MassMedia setIsMandatory(boolean is_mandatory) {
        this.is_mandatory = is_mandatory;
        return this;
    }

    public String getUrlEn() {
        return url_en;
    }

    public MassMedia setUrlEn(String url_en) {
        this.url_en = url_en;
        return this;
    }

    /**
     * Only language codes are compared: a default locale of ru_RU gives "ru" and returns url,
     * while en_US or de_DE returns url_en.
     */
    public String getUrl() {
        String language = Locale.getDefault().getLanguage();
        // new Locale("ru").getLanguage() yields the code in the same form that
        // getDefault().getLanguage() reports, so equals compares like with like.
        String ru = new Locale("ru").getLanguage();
        if (language.equals(ru)) return url;
        return url_en;
    }

}

/*
 * Describes a teacher as Gson parses it: an id, several name variants, an image, a note, a
 * default-password flag and a list of Intro entries. The unannotated fields take JSON keys equal
 * to their field names under Gson's default naming. Setters exist only for id, name, note and the
 * password flag.
 */
package com.fenroro.course.network.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Teacher {
    int id;
    String name;
    @SerializedName("is_default_password")
    boolean isDefaultPassword;
    /**
     * Stays null when the JSON omits this key, and getIntros returns this same list object.
     */
    private ArrayList<Intro> intros;
    String img;
    @SerializedName("name_en")
    String nameEn;
    @SerializedName("name_hant")
    String nameHant;
    String note;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Intro> getIntros() {
        return intros;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isDefaultPassword() {
        return isDefaultPassword;
    }

    public void setDefaultPassword(boolean defaultPassword) {
        this.isDefaultPassword = defaultPassword;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getImg() {
        return img;
    }

    public String getNameHant() {
        return nameHant;
    }

    /**
     * Holds one intro text along with the variants read from intro_en and intro_hant, all
     * read-only after parsing.
     */
    public class Intro {
        private int id;
        private String intro;
        @SerializedName("intro_en")
        private String introEn;
        @SerializedName("intro_hant")
        private String introHant;

        public int getId() {
            return id;
        }

        public String getIntro() {
            return intro;
        }

        public String getIntroEn() {
            return introEn;
        }

        public String getIntroHant() {
            return introHant;
        }
    }
}

package com.lorvavan.lorvavan_ht.custom.countryCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One country with its international calling code, as listed in assets/countries.json and as
 * handed back by PickActivity in the "country" extra.
 */
public class Country implements PyEntity {

    public String name;
    /** Calling code without "+", e.g. 86. */
    public int code;

    public Country(String name, int code) {
        this.name = name;
        this.code = code;
    }

    /**
     * Parses the JSON written by toJson (or one entry of the data file). Returns null for null or
     * malformed text.
     */
    public static Country fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            return new Country(object.getString("name"), object.getInt("code"));
        } catch (JSONException e) {
            return null;
        }
    }

    public String toJson() {
        try {
            return new JSONObject().put("name", name).put("code", code).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sort key of the list: the English name. */
    @Override
    public String getPinyin() {
        return name;
    }
}

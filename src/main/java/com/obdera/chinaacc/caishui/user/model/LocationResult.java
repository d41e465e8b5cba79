/*
 * Result of a location list request: the server code, the enabled locations when code is "1", and
 * the server msg otherwise.
 */
package com.obdera.chinaacc.caishui.user.model;

import java.util.List;

public class LocationResult {
    private String code;
    /**
     * Stays null unless setLocations is called, which LocationListRequest does only for code "1".
     */
    private List<UserLocation> locations;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<UserLocation> getLocations() {
        return locations;
    }

    public void setLocations(List<UserLocation> locations) {
        this.locations = locations;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}

package com.zalsavik.vas3gapi.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The debug log's entries, kept in order; Vas3GCache stores the whole container as JSON.
 */
public class LogContainer {

    private List<String> logs = new ArrayList<>();

    public void add(String log) {
        logs.add(log);
    }

    public String getLog() {
        StringBuilder log = new StringBuilder();
        for (String entry : logs) {
            log.append(entry);
        }
        return log.toString();
    }
}

package com.zalsavik.vas3gapi.entity;

import java.util.List;

public class LeaderBoard extends Result {

    /**
     * Ranked first to last, as the server sends them.
     */
    private List<LeaderBoardEntry> leaderBoardDTOList;

    public List<LeaderBoardEntry> getLeaderBoardDTOList() {
        return leaderBoardDTOList;
    }
}

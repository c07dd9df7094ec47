/*
 * Result subtype carrying a list of Reward entries through plain accessors.
 */
package com.zalsavik.vas3gapi.entity;

import java.util.List;

public class RewardList extends Result {

    /**
     * Null until set; the setter keeps the caller's list reference.
     */
    private List<Reward> rewardDTOList;

    public List<Reward> getRewardDTOList() {

        return rewardDTOList;
    }

    public void setRewardDTOList(List<Reward> rewardDTOList) {
        this.rewardDTOList = rewardDTOList;
    }
}

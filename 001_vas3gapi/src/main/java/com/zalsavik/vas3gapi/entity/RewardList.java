/*
 * Response entity for getRewardList that adds a list of Reward items to the fields inherited from
 * Result.
 */
package com.zalsavik.vas3gapi.entity;

import java.util.List;

public class RewardList extends Result {

	List<Reward> rewardDTOList;

	public RewardList() {

	}

	public List<Reward> getRewardDTOList() {
		return rewardDTOList;
	}

	public void setRewardDTOList(List<Reward> rewardDTOList) {
		this.rewardDTOList = rewardDTOList;
	}
}

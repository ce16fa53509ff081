package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.RewardsRepository
import app.network.Resource
import com.galnozo.wtm.network.models.rewards.RewardDiscountModel
import com.galnozo.wtm.network.models.rewards.RewardsData

class RewardsViewModel(val repository: RewardsRepository): ViewModel() {
    val rewardsResult = MutableLiveData<Resource<RewardsData>>()
    /**
     * Discounts are a list held apart from rewardsResult, so each request updates only its own
     * observers.
     */
    val discountsResult = MutableLiveData<Resource<List<RewardDiscountModel>>>()
}

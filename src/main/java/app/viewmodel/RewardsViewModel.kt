package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.RewardsRepository
import app.network.Resource
import com.galnozo.wtm.network.models.rewards.EffectiveRewardsDiscountModel
import com.galnozo.wtm.network.models.rewards.RewardDiscountModel
import com.galnozo.wtm.network.models.rewards.RewardsData
import kotlinx.coroutines.launch

class RewardsViewModel(val repository: RewardsRepository): ViewModel() {
    val rewardsResult = MutableLiveData<Resource<RewardsData>>()
    /**
     * Discounts are a list held apart from rewardsResult, so each request updates only its own
     * observers.
     */
    val discountsResult = MutableLiveData<Resource<List<RewardDiscountModel>>>()

    /** Loads the store's reward-point settings from url into rewardsResult. */
    fun getPointsAndRewardsData(url: String) {
        viewModelScope.launch { pointsAndRewardsCoroutine(url) }
    }

    /** Asks the store at url what the points in model take off the cart, into discountsResult. */
    fun getEffectiveRewardsDiscount(url: String, model: EffectiveRewardsDiscountModel) {
        viewModelScope.launch { effectiveDiscountCoroutine(url, model) }
    }
}

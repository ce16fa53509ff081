package app.viewmodel

import androidx.lifecycle.ViewModel
import app.repository.ApplyCouponRepository

class ApplyCouponViewModel(val repository: ApplyCouponRepository) : ViewModel()

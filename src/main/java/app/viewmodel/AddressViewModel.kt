/*
 * Only carries its AddressRepository for screens built on it, and publishes nothing.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.repository.AddressRepository

class AddressViewModel(val repository: AddressRepository) : ViewModel()

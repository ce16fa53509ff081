package app.ui

import androidx.fragment.app.Fragment

/**
 * The secondary screen the side menu's openSecondaryScreen opens; no menu row leads here yet.
 */
class SecondaryScreenFragment : Fragment()

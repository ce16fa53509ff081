package app.ui

import androidx.fragment.app.Fragment

/**
 * The primary screen the side menu's openPrimaryScreen opens; no menu row leads here yet.
 */
class PrimaryScreenFragment : Fragment()

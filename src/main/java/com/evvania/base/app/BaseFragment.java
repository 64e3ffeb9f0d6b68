package com.evvania.base.app;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's support fragments (the file picker is opened from one).
 */
public abstract class BaseFragment extends Fragment {
}

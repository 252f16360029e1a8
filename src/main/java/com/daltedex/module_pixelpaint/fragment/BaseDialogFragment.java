package com.daltedex.module_pixelpaint.fragment;

/**
 * The module's dialogs: the base library's dialog fragment.
 */
public class BaseDialogFragment extends com.daltedex.dialer.base.ui.BaseDialogFragment {
}

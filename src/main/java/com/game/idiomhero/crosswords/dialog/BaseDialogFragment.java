package com.game.idiomhero.crosswords.dialog;

/**
 * The idiom game's dialogs: the base library's dialog fragment.
 */
public class BaseDialogFragment extends com.daltedex.dialer.base.ui.BaseDialogFragment {
}

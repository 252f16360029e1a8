/*
 * Host callback for showing an upgrade dialog, defaulting to UpgradeDataBean.defaultData().
 */
package com.daltedex.ezdist

import com.daltedex.ezdist.model.UpgradeDataBean

interface OnEzUpgradeListener {
    fun showDialog(dialogData: UpgradeDataBean = UpgradeDataBean.defaultData())
}

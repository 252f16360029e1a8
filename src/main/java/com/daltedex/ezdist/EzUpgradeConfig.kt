package com.daltedex.ezdist

/**
 * Host-supplied sink for usage events; defaults apply when callers pass only params.
 */
interface EzUpgradeConfig {
    /**
     * @param eventName 上传 的事件ID
     * @param pagePath 页面的名字
     * @param params 需要上传的参数
     *
     */
    fun record(eventName: String = "usage_ezupgrade", pagePath: String = "path_ezdist_upgrade", params: HashMap<String, Any>)

}

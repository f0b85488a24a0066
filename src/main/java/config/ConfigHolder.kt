package config

import code.name.tingzaobaocom.network.DomainManager

/** Where screens reach the app's DomainManager; null until the App has set it up. */
object ConfigHolder {
    val domainManager: DomainManager?
        get() = DomainManager.instance
}

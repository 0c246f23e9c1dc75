/*
 * Singleton function object; each invocation constructs and returns a new ConfigManager, never
 * cached.
 */
package com.velvafen.config

public object ConfigManagerInstanceFactory : () -> ConfigManager {
    override fun invoke(): ConfigManager {
        return ConfigManager()
    }
}
